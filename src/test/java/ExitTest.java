import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 19: Exit in the main menu stops both threads and ends the MIDlet. */
public class ExitTest extends GameDriver {
    @Test
    public void job19ExitStopsBothThreadsAndEndsTheMidlet() throws Exception {
        startToMenu();
        // Item 6 is Exit, the last of the seven main-menu items; chooseMenuItem always starts from
        // the top.
        chooseMenuItem(6);
        assertFalse(game().running);
        waitUntil("game thread ends", () -> !GameMIDlet.gameThread.isAlive());
        waitUntil("MIDlet ends", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
    }
}
