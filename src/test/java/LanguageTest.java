/*
 * Checks how the launch parameters pick the string table's language. Game.launchParams is static
 * and shared with other tests, so each test saves it and puts it back after changing it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// The string table's language, from the launch parameters (App-Init-Params).
public class LanguageTest {
    @Test
    public void thePresetBitNamesALanguageOfTheTableElseTheFirstIsUsed() {
        Emulator.start();
        long params = Game.launchParams;
        try {
            Game.launchParams = 0x10 | 2;
            // With bit 0x10 set, the low bits name language 2, which a table of three languages
            // has, so index 2 is used.
            assertEquals(2, Game.resolveLocaleIndex(3));
            // a language the table does not have
            assertEquals(0, Game.resolveLocaleIndex(2));
            // without the preset bit
            Game.launchParams = 2;
            assertEquals(0, Game.resolveLocaleIndex(3));
        } finally {
            Game.launchParams = params;
        }
    }

    @Test
    public void theStringTableLoadsInTheLanguageTheParametersPick() {
        Emulator.start();
        long params = Game.launchParams;
        Game.launchParams = 0x10;
        Emulator.onGameThread(new Runnable() {
            public void run() {
                GameCanvas.strings = new String[0];
                GameCanvas.loadStrings();
            }
        });
        Game.launchParams = params;
        assertEquals(0, Game.langIndex);
        // Parameters of 0x10 pick language 0, and the loaded table of 600 strings is the very
        // array Images.texts holds.
        assertEquals(600, GameCanvas.strings.length);
        assertSame(GameCanvas.strings, Images.texts);
    }
}
