import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void theMidletLoadsBehindTheLoadingScreenThenOpensTheMainMenu() {
        Emulator.start();
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return !Loader.loading && GameCanvas.currentScreen == 4;
            }
        }, 30000);
        assertNotNull(GameCanvas.sprites[428]);
    }
}
