/*
 * Checks that a saved record outlives a restart. firstStartSaves runs main in a child JVM with a
 * fresh user.home and file record stores, and needs exit code 0, which that start gives only when
 * it ends at the main menu. The parent then starts the game on the same folder and reads the
 * record back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 17: a game saved by one start (a child JVM running main below) is read back by the next,
 * both keeping record stores as files under a fresh user.home in target/.
 */
public class SavedRecordTest extends GameDriver {
    /** The first start: plays to the submit form and saves with the score server out of reach. */
    public static void main(String[] args) throws Exception {
        // The proxy points at a free port with nothing listening, so the submit cannot reach a
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(freePort()));
        startToMenu("--rms", "file");
        game().scoreScreen.playerLevel = 4;
        game().scoreScreen.score = 3;
        Form form = submitQuestionForm(STAR);
        ((TextField) form.get(0)).setString("Cy");
        ((TextField) form.get(1)).setString("c@d");
        softKey("OK");
        waitShown(BoxingCanvas.class);
        // LEFT wraps the country choice round to its last entry, the tag job17 reads back.
        press(LEFT);
        press(FIRE);
        System.exit(game().state == 3 ? 0 : 1);
    }

    @BeforeClass
    public static void firstStartSaves() throws Exception {
        File home = new File("target/saved-home-" + System.nanoTime());
        Process first = new ProcessBuilder(JAVA, "-Duser.home=" + home.getAbsolutePath(), "-cp",
                System.getProperty("java.class.path"), "SavedRecordTest")
                .redirectErrorStream(true).redirectOutput(new File("target/saved-first-start.log")).start();
        assertEquals("first start's exit code", 0, first.waitFor());
        System.setProperty("user.home", home.getAbsolutePath());
        startToMenu("--rms", "file");
    }

    @Test
    public void job17NewStartReadsTheSavedRecordBack() throws Exception {
        assertEquals(4, game().scoreScreen.playerLevel);
        assertEquals(3, game().scoreScreen.score);
        assertEquals("Cy", game().scoreScreen.playerName);
        assertEquals("Zambia", game().scoreScreen.playerTag);
        Form form = submitQuestionForm(POUND);
        // The saved email is offered again in the form.
        assertEquals("c@d", ((TextField) form.get(1)).getString());
        softKey("Cancel");
    }

    @Test
    public void recordParsingKeepsWhatItReadBeforeAMalformedField() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF("5@2%Dee");
        // Record 1 of the store the first start saved is overwritten. The string stops after the
        // name with no & to end it, so a new GlobalScoreScreen keeps level 5 and score 2 but no
        // name.
        RecordStore store = RecordStore.openRecordStore("_Boxing", false);
        store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
        GlobalScoreScreen read = new GlobalScoreScreen();
        assertEquals(5, read.playerLevel);
        assertEquals(2, read.score);
        assertNull(read.playerName);
    }
}
