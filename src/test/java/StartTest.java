/*
 * Drives start-up through the emulator and checks what it leaves behind: the loading-progress
 * values recorded before the first screen appears, and the defaults a fresh phone with no saved
 * game leaves in the game's fields.
 */
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class StartTest {
    @Test
    public void theLoadingScreenBarFillsThenTheLoadClosesOnTheMainMenu() {
        Emulator.start();
        // Polls until firstScreen leaves -1, giving the load up to 30000 ms.
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.firstScreen != -1;
            }
        }, 30000);
        List<Integer> seen = Emulator.loadProgress;
        assertTrue("progress values seen: " + seen, seen.size() >= 3);
        assertEquals(0, (int) seen.get(0));
        for (int i = 1; i < seen.size(); i++) {
            assertTrue("progress rises: " + seen, seen.get(i) > seen.get(i - 1));
        }
        assertTrue(seen.get(seen.size() - 1) < 100);
        assertEquals(4, Emulator.firstScreen);
        assertNotNull(GameCanvas.sprites[428]);
    }

    @Test
    public void aFreshPhoneHasNoSavedGameAndTheDescriptorGivesOnlyTheVersion() {
        Emulator.start();
        assertFalse(Emulator.savedAtStart);
        assertEquals(" 1.0.0", Game.versionLabel);
        assertEquals(-1L, Game.launchParams);
        assertNull(Game.moreGamesUrl);
        assertFalse(GameCanvas.moreGamesEnabled);
        // Item set 4 should hold five entries when the more-games option is off.
        assertEquals(5, GameCanvas.getItemCount(GameCanvas.itemSet(4)));
    }
}
