/*
 * Plays one shared game from the fighter choice through fights, knockdowns, knockouts, rounds,
 * replays and the submit question, then the phone's own pause. Tests run in name order, and each
 * starts where the last one left the game, because launch starts it only once. newFight brings any
 * screen back to a fight, and humanPunch freezes the fight so that one key decides the damage.
 * Energy, timers and rounds are set directly on the game's fields.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 7 to 14 and 20: a game from the fighter choice to the submit question, and phone pause. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightJobsTest extends GameDriver {
    @BeforeClass
    public static void launch() throws Exception {
        startToMenu();
    }

    /** From wherever the game is, back to the main menu and into a fight with the first fighter. */
    private static void newFight() throws Exception {
        // State 3 also shows the in-fight menu (job10), so menu type 0 is set first;
        // chooseMenuItem(0) then starts a game whatever screen the last test left.
        game().menu.setMenuType((byte) 0);
        game().changeState(game().state, 3);
        chooseMenuItem(0);
        // As traced in job07, four fires pass state 12, the fighter choice, the opponent choice
        // and state 7; the fight at state 4 then follows on its own.
        press(FIRE, 4);
        waitState(4);
    }

    /** Pauses the fight and lets the game thread finish the frame it is in. */
    private static void pauseFight() throws Exception {
        press(POUND);
        assertTrue(game().pauseFlag);
        Thread.sleep(200);
    }

    /**
     * Returns the energy player2 lost to one punch at the given gap. Both fighters are idled so no
     * move already under way adds to the loss. The key goes in while paused and acts after the
     * second POUND, and energy is read once player1 is back at state 0.
     */
    private static int humanPunch(int key, int gap) throws Exception {
        pauseFight();
        game().player1.idle();
        game().player2.idle();
        game().player1.position = game().player2.position - gap;
        int before = game().player2.energy;
        press(key);
        press(POUND);
        paint();
        waitUntil("punch ends", () -> game().player1.state == 0);
        return before - game().player2.energy;
    }

    @Test
    public void job07NewGameChoosesFightersAndStartsTheFight() throws Exception {
        chooseMenuItem(0);
        assertEquals(12, game().state);
        paint();
        press(FIRE);
        assertEquals(6, game().state);
        // LEFT at index 0 stays at 0, and eight RIGHT presses stop at 7, so the choice clamps at
        // both ends.
        press(LEFT);
        assertEquals(0, BoxingCanvas.selectedIndex);
        press(RIGHT, 8);
        assertEquals(7, BoxingCanvas.selectedIndex);
        assertEquals(3, BoxingCanvas.playerId);
        paint();
        press(FIRE);
        assertTrue(BoxingCanvas.opponentId >= 4);
        paint();
        int opponent = BoxingCanvas.opponentId;
        press(FIRE);
        assertEquals(7, game().state);
        // Player id 3 is stored as fighter 4, which is why the damage tables are read at Fighter -
        // 1.
        assertFalse(GameThread.playerFirst);
        assertEquals(4, Player2.player1Fighter);
        assertEquals(opponent + 1, Player2.player2Fighter);
        paint();
        press(FIRE);
        assertEquals(8, game().state);
        paint();
        waitState(4);
        paint();
    }

    @Test
    public void job08PunchThatLandsLowersTheOpponentsEnergy() throws Exception {
        assertEquals(Player2.hookDamage[Player2.player1Fighter - 1], humanPunch('5', 50));
        assertEquals(game().player1.position + 48, game().leftBloodX);
        assertEquals(game().player2.position - 5, game().rightBloodX);
    }

    @Test
    public void job08bEachPunchHasItsReachAndTheFightersDamage() throws Exception {
        // Keys 5, 2, 1 and 3 throw the hook, straight, low and side punches. Each is tried one
        // unit past its reach, where it must do nothing, then at its reach, where it does its
        // table's damage.
        int[] keys = {'5', '2', '1', '3'};
        int[] reach = {58, 48, 58, 60};
        byte[][] tables = {Player2.hookDamage, Player2.straightDamage, Player2.lowPunchDamage, Player2.sidePunchDamage};
        for (int i = 0; i < keys.length; i++) {
            assertEquals("key " + (char) keys[i] + " out of reach", 0, humanPunch(keys[i], reach[i] + 1));
            assertEquals("key " + (char) keys[i], tables[i][Player2.player1Fighter - 1], humanPunch(keys[i], reach[i]));
        }
        // The computer's fighter hits with its own table row.
        pauseFight();
        game().player1.idle();
        game().player2.idle();
        game().player1.position = game().player2.position - 50;
        int before = game().player1.energy;
        game().player2.onKeyPressed(5);
        press(POUND);
        paint();
        waitUntil("computer's punch lands", () -> game().player1.energy < before);
        assertEquals(Player2.hookDamage[Player2.player2Fighter - 1], before - game().player1.energy);
    }

    @Test
    public void job09PauseStopsTheClock() throws Exception {
        pauseFight();
        int timer = GameMIDlet.gameThread.timer;
        Thread.sleep(300);
        assertEquals(timer, GameMIDlet.gameThread.timer);
        paint();
        press(POUND);
        assertFalse(game().pauseFlag);
        waitUntil("clock runs", () -> GameMIDlet.gameThread.timer < timer);
        // Each lamp spot keeps its own tick count, so a change shows that the lamp animation
        // resumed as well.
        int lampTicks = game().spotManager.spots[0].ticks;
        waitUntil("lamps flicker", () -> game().spotManager.spots[0].ticks != lampTicks);
    }

    @Test
    public void job10FightMenuContinuesRestartsOrLeaves() throws Exception {
        press(STAR);
        assertEquals(3, game().state);
        assertArrayEquals(new String[] {"Continue", "New Game", "Main Menu", "Exit"}, game().menu.items);
        press(DOWN, 5);
        assertEquals(3, MenuScreen.selectedItem);
        paint();
        press(UP, 3);
        press(FIRE);
        assertEquals(4, game().state);
        press(STAR);
        press(DOWN);
        press(FIRE);
        assertEquals(12, game().state);
        press(FIRE, 4);
        waitState(4);
        press(STAR);
        press(DOWN, 2);
        press(FIRE);
        assertEquals(3, game().state);
        assertEquals("Start Game", game().menu.items[0]);
    }

    @Test
    public void job11KnockdownsCountAndRefillOncePerCheckpoint() throws Exception {
        newFight();
        // Energy 105 leads through states 15, 16 and 18 back to the fight with energy refilled to
        // 160. Energy 52 leads to state 16 and back to 160 again. At 40 no knockdown follows
        // within 300 ms, and energy stays 40.
        game().player2.energy = 105;
        waitState(15);
        paint();
        waitState(16);
        paint();
        waitState(18);
        paint();
        waitState(4);
        assertEquals(160, game().player2.energy);
        game().player2.energy = 52;
        waitState(16);
        // Here 7000 lets the fighter get up, while job12's 8000 ends the count as a knockout.
        game().stateTimer = 7000;
        waitState(4);
        assertEquals(160, game().player2.energy);
        game().player2.energy = 40;
        Thread.sleep(300);
        assertEquals(4, game().state);
        assertEquals(40, game().player2.energy);
    }

    @Test
    public void job12KnockOutEndsTheGameAndCountsIt() throws Exception {
        // playerLevel counts games played and score counts games won: a loss adds one to the first
        // only, a win adds one to both.
        int played = game().scoreScreen.playerLevel, won = game().scoreScreen.score;
        newFight();
        game().player1.energy = 0;
        waitState(16);
        game().stateTimer = 8000;
        waitState(11);
        assertFalse(game().playerWon);
        assertEquals(played + 1, game().scoreScreen.playerLevel);
        assertEquals(won, game().scoreScreen.score);
        newFight();
        game().player2.energy = 0;
        waitState(16);
        game().stateTimer = 8000;
        waitState(11);
        paint();
        assertTrue(game().playerWon);
        assertEquals(played + 2, game().scoreScreen.playerLevel);
        assertEquals(won + 1, game().scoreScreen.score);
    }

    @Test
    public void job13RoundsRunOutThenTheGameEnds() throws Exception {
        newFight();
        GameMIDlet.gameThread.timer = 0;
        // A timer of 0 ends the round; states 9 and 10 lead back to the fight at round 1 with the
        // clock reset to between 9000 and 10000.
        waitState(9);
        paint();
        waitState(10);
        paint();
        waitState(4);
        assertEquals(1, GameMIDlet.gameThread.round);
        assertTrue(GameMIDlet.gameThread.timer <= 10000 && GameMIDlet.gameThread.timer > 9000);
        // Running out of time in round 8 ends the game at state 11 instead.
        GameMIDlet.gameThread.round = 8;
        GameMIDlet.gameThread.timer = 0;
        waitState(11);
    }

    @Test
    public void job14ReplayOnBothSidesThenResultThenSubmitQuestion() throws Exception {
        // A fire press at state 11 leaves it there; with stateTimer set to 248, the next one
        // starts the replay.
        press(FIRE);
        assertEquals(11, game().state);
        game().stateTimer = 248;
        press(FIRE);
        waitUntil("replay", () -> game().state == 23);
        waitState(25);
        waitState(26);
        paint();
        press(FIRE);
        assertEquals(19, game().state);
        assertEquals("Submit", game().messageBox.title);
        paint();
        // With player2 out instead, the replay runs at state 24.
        game().player2.energy = 0;
        game().changeState(19, 11);
        game().stateTimer = 248;
        press(FIRE);
        waitUntil("replay", () -> game().state == 24);
        waitState(26);
    }

    @Test
    public void job20PhonePauseAndResumeKeepThePlayersPause() throws Exception {
        newFight();
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        // pauseApp sets pauseFlag and startApp clears it again, but if the player had paused
        // first, startApp leaves the pause on.
        midlet.pauseApp();
        assertTrue(game().pauseFlag);
        midlet.startApp();
        assertFalse(game().pauseFlag);
        int timer = GameMIDlet.gameThread.timer;
        waitUntil("clock runs", () -> GameMIDlet.gameThread.timer < timer);
        pauseFight();
        midlet.pauseApp();
        midlet.startApp();
        assertTrue(game().pauseFlag);
    }
}
