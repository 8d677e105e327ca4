/*
 * Walks the main menu of one started game in test-name order, each test ending back at state 3 for
 * the next. It covers loading and intro, cursor and scrolling, sound and volume, and the
 * instruction, about and top-score screens.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 1 to 6: launch, the main menu, sound, instructions, about and top score. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest extends GameDriver {
    @BeforeClass
    public static void launch() throws Exception {
        start();
    }

    @Test
    public void job01LaunchShowsLoadingThenIntroThenMenu() throws Exception {
        assertEquals(1, game().state);
        // The state check keeps the wait from hanging if loading ends before stateTimer reaches
        // 10.
        waitUntil("loading bar half full", () -> game().stateTimer >= 10 || game().state != 1);
        paint();
        waitState(2);
        paint();
        press(FIRE);
        waitState(3);
        paint();
        assertArrayEquals(new String[] {"Start Game", "Instructions", "Sound On", "Top Score",
                "Global Scorecard", "About Acme Games", "Exit"}, game().menu.items);
    }

    @Test
    public void job02MenuMovesScrollsAndStopsAtBothEnds() {
        press(DOWN, 4);
        assertEquals(4, MenuScreen.selectedItem);
        assertEquals(0, MenuScreen.visibleOffset);
        // The fifth DOWN scrolls by one, so five rows show and the offset at the bottom is the
        // selected item minus 4: 5 gives 1, 6 gives 2.
        press(DOWN);
        assertEquals(5, MenuScreen.selectedItem);
        assertEquals(1, MenuScreen.visibleOffset);
        // '8' and '2' move like DOWN and UP, and extra presses stop at the ends.
        press('8', 3);
        assertEquals(6, MenuScreen.selectedItem);
        assertEquals(2, MenuScreen.visibleOffset);
        paint();
        press('2', 6);
        assertEquals(0, MenuScreen.selectedItem);
        assertEquals(0, MenuScreen.visibleOffset);
        press(UP);
        assertEquals(0, MenuScreen.selectedItem);
    }

    @Test
    public void job03SoundTogglesAndVolumeStaysWithinRange() {
        // Sound starts on, so choosing item 2 turns it off and relabels the item; fire on the same
        // item turns it back on.
        chooseMenuItem(2);
        assertFalse(MenuScreen.soundOn);
        assertEquals("Sound Off", game().menu.items[2]);
        press(FIRE);
        assertTrue(MenuScreen.soundOn);
        assertEquals("Sound On", game().menu.items[2]);
        press(RIGHT, 3);
        assertEquals(5, MenuScreen.volume);
        // '4' and '6' change the volume like LEFT and RIGHT; six presses of '4' from 5 stop at 0.
        press('4', 6);
        assertEquals(0, MenuScreen.volume);
        press('6');
        assertEquals(1, MenuScreen.volume);
    }

    @Test
    public void job04Instructions() throws Exception {
        chooseMenuItem(1);
        assertEquals(13, game().state);
        paint();
        press(FIRE);
        assertEquals(3, game().state);
    }

    @Test
    public void job05About() {
        chooseMenuItem(5);
        assertEquals(20, game().state);
        assertEquals("About Puffergames", game().messageBox.title);
        paint();
        press(FIRE);
        assertEquals(3, game().state);
    }

    @Test
    public void job06TopScoreShowsTheSavedRecord() {
        chooseMenuItem(3);
        assertEquals(27, game().state);
        assertEquals(0, game().scoreScreen.playerLevel);
        Image screen = paint();
        // White at x 63 on both rows shows the values are drawn beside their labels.
        assertEquals("played beside its label", 0xffffff, pixel(screen, 63, 60));
        assertEquals("rate beside its label", 0xffffff, pixel(screen, 63, 132));
        press(FIRE);
        assertEquals(3, game().state);
    }
}
