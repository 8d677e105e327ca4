/*
 * Runs the score jobs against the score server from stubs/ScoreServer.java, started before the
 * game so the game's HTTP goes to it as its proxy. Tests run in name order: the country test runs
 * first, and job18b, which stops the server, runs last. Records saved along the way are read back
 * through savedRecord.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 15, 16 and 18 against stubs/ScoreServer.java, then with the server stopped. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreJobsTest extends GameDriver {
    private static Process server;

    @BeforeClass
    public static void launch() throws Exception {
        server = startScoreServer();
        startToMenu();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static Form submitForm(int softKey, String name, String email) throws Exception {
        Form form = submitQuestionForm(softKey);
        ((TextField) form.get(0)).setString(name);
        ((TextField) form.get(1)).setString(email);
        return form;
    }

    /**
     * Record 1 holds one writeUTF string laid out as level@score%name&email$country+, as the
     * asserts below show.
     */
    private static String savedRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("_Boxing", false);
        String record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
        store.closeRecordStore();
        return record;
    }

    @Test
    public void countryChoiceWrapsAroundBothWays() {
        game().initCountrySelect();
        Assets choice = game().countrySelect;
        // frameIndex wraps from 0 to 25 on LEFT and back on RIGHT; frameCount wraps over
        // labelTable[0]'s length on UP and DOWN.
        press(LEFT);
        assertEquals(25, choice.frameIndex);
        press(RIGHT);
        assertEquals(0, choice.frameIndex);
        press(UP);
        assertEquals(choice.labelTable[0].length - 1, choice.frameCount);
        press(DOWN);
        assertEquals(0, choice.frameCount);
        game().scoreScreen.returnToGame();
    }

    @Test
    public void job15SubmitScoreSendsItAndSavesTheRecord() throws Exception {
        game().scoreScreen.score = 7;
        // An empty name makes OK show an Alert and then the same form again, where the name is
        // filled in.
        Form form = submitForm(STAR, "", "a@b.c");
        assertEquals("Submit", form.getTitle());
        softKey("OK");
        waitShown(Alert.class);
        waitUntil("the form again", () -> GameMIDlet.display.getCurrent() == form);
        ((TextField) form.get(0)).setString("Ann Lee");
        softKey("OK");
        assertEquals(5, game().state);
        waitShown(BoxingCanvas.class);
        // RIGHT then DOWN picks the country that ends up in the saved record; the level is 0
        // because nothing set playerLevel.
        press(RIGHT);
        press(DOWN);
        paint();
        press(FIRE);
        assertEquals(3, game().state);
        assertEquals("0@7%Ann Lee&a@b.c$Bangladesh+", savedRecord());
    }

    @Test
    public void job16SaveWithoutSubmittingOrCancel() throws Exception {
        // Level 9 reaches the record only through the second form's OK; Cancel leaves the record
        // as job15 saved it.
        game().scoreScreen.playerLevel = 9;
        submitForm(POUND, "Ann Lee", "a@b.c");
        softKey("Cancel");
        assertEquals(3, game().state);
        waitShown(BoxingCanvas.class);
        assertEquals("0@7%Ann Lee&a@b.c$Bangladesh+", savedRecord());
        submitForm(POUND, "Ann Leeson", "ann@lee.example");
        softKey("OK");
        assertEquals(3, game().state);
        waitShown(BoxingCanvas.class);
        assertEquals("9@7%Ann Leeson&ann@lee.example$Bangladesh+", savedRecord());
        // The submit form's shorter fields take the longer saved name and email cut to fit.
        Form form = submitQuestionForm(STAR);
        // The ten-character name keeps 8 characters, and the fifteen-character email keeps 10.
        assertEquals("Ann Lees", ((TextField) form.get(0)).getString());
        assertEquals("ann@lee.ex", ((TextField) form.get(1)).getString());
        softKey("Cancel");
    }

    @Test
    public void job18GlobalScorecardListsTheSubmittedScore() throws Exception {
        // Item 4 opens state 21, where POUND goes back and STAR fetches the list.
        chooseMenuItem(4);
        assertEquals(21, game().state);
        paint();
        press(POUND);
        assertEquals(3, game().state);
        chooseMenuItem(4);
        press(STAR);
        ScoreCanvas list = (ScoreCanvas) waitShown(ScoreCanvas.class);
        // job15's name comes back with an underscore for its space, ranked first with 7.
        assertArrayEquals(new String[] {"Ann_Lee", "7"}, GlobalScoreScreen.scores[0]);
        onPhone(() -> list.paint(Image.createImage(128, 160).getGraphics()));
        press('0');
        assertEquals(3, game().state);
        waitShown(BoxingCanvas.class);
    }

    @Test
    public void job18aScorecardReadsAReplyThatComesInParts() throws Exception {
        // This server sends its 12 bytes in two writes 300 ms apart, so the list must be read to
        // the end: the halves join into one entry, Bo with 500.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 12);
            OutputStream body = exchange.getResponseBody();
            body.write("1.Bo,-".getBytes());
            body.flush();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            body.write("500~~{".getBytes());
            body.close();
        });
        slow.start();
        String port = System.getProperty("http.proxyPort");
        // The game's request goes to this server until finally puts back the port that job18b
        // needs.
        System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
        try {
            chooseMenuItem(4);
            press(STAR);
            waitShown(ScoreCanvas.class);
            assertArrayEquals(new String[] {"Bo", "500"}, GlobalScoreScreen.scores[0]);
            press('0');
        } finally {
            System.setProperty("http.proxyPort", port);
            slow.stop(0);
        }
    }

    @Test
    public void job18bServerStoppedScorecardAndSubmitGoBackToTheMenu() throws Exception {
        server.destroy();
        // Waiting for the exit makes sure the fetch below finds no server.
        server.waitFor();
        chooseMenuItem(4);
        press(STAR);
        // A failed fetch returns to the main menu at state 3 with the game canvas shown.
        waitUntil("main menu", () -> game().state == 3 && GameMIDlet.display.getCurrent() == game());
        submitForm(STAR, "Cy", "");
        softKey("OK");
        waitShown(BoxingCanvas.class);
        press(FIRE);
        assertEquals(3, game().state);
        // A failed submit still saves: level 9 and score 7 carry over from job16, and the empty
        // email leaves nothing between & and $.
        assertEquals("9@7%Cy&$Bangladesh+", savedRecord());
    }
}
