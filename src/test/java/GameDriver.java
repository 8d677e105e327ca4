import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's headless mode (once per JVM) and plays it as a phone user
 * does: MIDP key codes into the canvas, soft keys into the shown form's commands.
 */
abstract class GameDriver {
    /**
     * FIRE is '5' (53), STAR '*' (42) and POUND '#' (35); the arrows are negative codes.
     */
    static final int FIRE = 53, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, STAR = 42, POUND = 35;
    static final String JAVA = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

    /**
     * --usesystemclassloader lets the game share this JVM's classes, so the tests read the same
     * static fields.
     */
    static void start(final String... options) throws Exception {
        String[] args = new String[options.length + 2];
        System.arraycopy(options, 0, args, 0, options.length);
        args[options.length] = "--usesystemclassloader";
        args[options.length + 1] = "GameMIDlet";
        // A daemon thread never keeps the JVM alive after the tests end.
        Thread host = new Thread(() -> Headless.main(args));
        host.setDaemon(true);
        host.start();
        // Keys need both the canvas and the display.
        waitUntil("GameMIDlet starts", () -> game() != null && GameMIDlet.display != null);
    }

    /** Starts the game and plays through the loading screen and the intro to the main menu. */
    static void startToMenu(String... options) throws Exception {
        start(options);
        waitState(2);
        press(FIRE);
        waitState(3);
    }

    static BoxingCanvas game() {
        return GameMIDlet.fightCanvas;
    }

    /** Runs the action on the phone's event thread, where keys, commands and paints take turns. */
    static void onPhone(Runnable action) {
        // Whatever the action throws is carried back and rethrown here, so a failure on the event
        // thread fails the test.
        Throwable[] thrown = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        GameMIDlet.display.callSerially(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done.countDown();
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS)) {
                throw new AssertionError("the phone's event thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    static void press(int keyCode) {
        onPhone(() -> {
            Displayable shown = GameMIDlet.display.getCurrent();
            // The score list gets only the press; the game canvas gets a press and a release, like
            // a real key.
            if (shown instanceof ScoreCanvas) {
                ((ScoreCanvas) shown).keyPressed(keyCode);
            } else {
                game().keyPressed(keyCode);
                game().keyReleased(keyCode);
            }
        });
    }

    static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    /** Presses the shown screen's soft key labelled so, as the phone does. */
    static void softKey(String label) throws Exception {
        Displayable shown = GameMIDlet.display.getCurrent();
        // These methods are not in the public MIDP Displayable API, so reflection reaches them.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector list = (Vector) commands.invoke(shown);
        CommandListener formListener = (CommandListener) listener.invoke(shown);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getLabel().equals(label)) {
                onPhone(() -> formListener.commandAction(c, shown));
                return;
            }
        }
        // A missing label fails at once rather than timing out.
        throw new AssertionError("no " + label + " on " + shown);
    }

    /** Paints the game screen once, as the phone does, and returns it; a missing image throws here. */
    static Image paint() {
        Image screen = Image.createImage(128, 160);
        onPhone(() -> game().paint(screen.getGraphics()));
        return screen;
    }

    static int pixel(Image screen, int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so that colours compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    static void waitState(int state) throws InterruptedException {
        waitUntil("state " + state, () -> game().state == state);
    }

    /** Waits until the phone shows a screen of that type (setCurrent takes effect on its own thread). */
    static Displayable waitShown(Class<?> type) throws InterruptedException {
        waitUntil(type.getSimpleName(), () -> type.isInstance(GameMIDlet.display.getCurrent()));
        return GameMIDlet.display.getCurrent();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(String what, Condition condition) throws InterruptedException {
        // Polls every 20 ms for up to 30 s; the message gives the game's state to show where it
        // stuck.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what + (game() == null ? "" : " (state " + game().state + ")"));
                }
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            // Other exceptions become AssertionError; an AssertionError from the condition is no
            // Exception and passes unchanged.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the main menu's cursor from the top to the item and fires. */
    static void chooseMenuItem(int item) {
        // Seven UPs reach the top from any item, because the cursor stops at item 0.
        press(UP, 7);
        press(DOWN, item);
        press(FIRE);
    }

    /** From the main menu to the form behind the submit question's soft key, as after a game's result. */
    static Form submitQuestionForm(int softKey) throws Exception {
        // State 26 is the result; FIRE there asks the submit question, state 19.
        game().changeState(3, 26);
        press(FIRE);
        assertEquals(19, game().state);
        // STAR submits and POUND saves without submitting, as ScoreJobsTest uses them.
        press(softKey);
        return (Form) waitShown(Form.class);
    }

    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** Starts stubs/ScoreServer.java on a free loopback port and points this JVM's HTTP at it. */
    static Process startScoreServer() throws Exception {
        int port = freePort();
        Process server = new ProcessBuilder(JAVA, "stubs/ScoreServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/score-server.log")).start();
        waitUntil("score server", () -> {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return true;
            } catch (IOException notYet) {
                // A server that exited fails at once instead of after 30 s.
                assertTrue("score server exited", server.isAlive());
                return false;
            }
        });
        // The game's HTTP goes through this proxy, so its requests reach the local server whatever
        // host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return server;
    }
}
