/*
 * Shows the game's online score screens, submits the player's score to a web service and keeps the
 * player's level, score, name, email and tag as one string in a record store. The constructor
 * reads that string and splits it into fields. showScreen builds the form for a numbered state and
 * stores that state, which commandAction later reads to decide what OK and Cancel do. fetchScores
 * downloads the score list, and parseScores fills the shared static scores array before a
 * ScoreCanvas is shown. saveSettingsAndExit writes record 1 back and returns to the game menu.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GlobalScoreScreen implements CommandListener {
	GameController controller;
	private Form form;
    private Form resultForm;
    private static RecordStore recordStore;
    HttpConnection connection;
    private TextField nameField;
    private TextField emailField;	
    private Command cancelCommand;
    private Command okCommand;
    private Alert errorAlert;
    /**
     * Rows of [name, score] text pairs shared by all instances; parseScores replaces the array
     * with 10 rows and showScreen(1) reads rows 0 to 9.
     */
    public static String[][] scores;            
    String playerName;
    private String playerEmail;
    String playerTag;    
    /**
     * The default parses to level 0, score 0 and empty name, email and tag, because each pair of
     * delimiters is adjacent.
     */
    private String savedData = "0@0%&$+";    
    /**
     * Static, so commandAction sees the state set by the latest showScreen call on any instance.
     */
    private static int screenState;
	int playerLevel = 0;
	int score = 0;
	
	//constructor
	GlobalScoreScreen(){
		// Yields null when the store has no records or reading fails, which the next check turns
		// into the default.
		savedData = loadFromRecordStore("_Boxing");

        if (savedData == null || savedData.equals("")){
            savedData = "0@0%&$+";
            saveToRecordStore(savedData, "_Boxing"); // nothing stored yet: store the default data
        }
		
        // saved data format: level@score%name&email$tag+
        try { 
            // Each field is the text between its delimiter and the next, found by the first
            // occurrence: "7@120%Ann&a@b$T+" gives level 7, score 120, name Ann, email a@b and tag
            // T.
            playerLevel = Integer.parseInt(savedData.substring(0,savedData.indexOf('@')));
            score = Integer.parseInt(savedData.substring(savedData.indexOf('@') + 1, savedData.indexOf('%')));
            playerName = savedData.substring(savedData.indexOf('%') + 1, savedData.indexOf('&'));
            playerEmail = savedData.substring(savedData.indexOf('&') + 1, savedData.indexOf('$'));
            playerTag = savedData.substring(savedData.indexOf('$') + 1, savedData.indexOf('+'));
        } catch (Exception e){
              // A malformed record stops parsing at the failing field; fields parsed before it
              // keep their values and the rest keep their initial values (0 or null).
              System.out.println(e);
        }
		
		// Every form shares these two commands, and commandAction tells them apart by identity.
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		okCommand = new Command("OK", Command.SCREEN, 1);
		
	}
	
    final void showScreen(int screen) {
        // Recorded before the form is built so that the commands on the new form are handled for
        // this state.
        this.screenState = screen;
        switch(screenState) {
        case 0: // retrieving online scores screen
            this.resultForm = new Form("Global Scorecard");
            this.resultForm.append("Please wait while retrieving online scores...");
        	new UpdateThread(this).start();
            GameMIDlet.display.setCurrent(this.resultForm);            
            break;
        case 1: // top scores list
                this.form = new Form("Global Scorecard");
                this.form.addCommand(this.cancelCommand);
                this.form.append("Top 10 scores\n");
                // Needs scores to hold at least 10 rows, as parseScores leaves it.
                for (int i = 0; i < 10; i++) {
                	// Empty slots, empty names and the literal "null" are skipped; numbering keeps
                	// the slot index, so gaps show as skipped numbers.
                	if (scores[i][0] == null || scores[i][0].length() == 0 || scores[i][0].equals("null")) 
                		continue;
                	else {
                    	if (scores[i][0].length() != 0)
                    		form.append(i+1+". "+scores[i][0]+" - "+scores[i][1]+"\n");
                	}                

                }
                GameMIDlet.display.setCurrent(this.form);
                break;
        case 2: // submit form
                this.form = new Form("Submit");
                // States 2 and 3 build the same form; only the field lengths differ (8/10 against
                // 15/30). A longer stored name or email is cut to fit.
                this.nameField = new TextField("Your name:", "", 8, TextField.ANY);
                this.emailField = new TextField("Email:", "", 10, TextField.ANY);
                // setString rejects text longer than the field's maximum size, so a stored name
                // such as "Alexander" becomes "Alexande" in the 8-character field.
                this.nameField.setString(fit(this.playerName, this.nameField.getMaxSize()));
                this.emailField.setString(fit(this.playerEmail, this.emailField.getMaxSize()));           
                this.form.addCommand(this.okCommand);
                this.form.addCommand(this.cancelCommand);
                this.form.append(this.nameField);
                this.form.append(this.emailField);
                GameMIDlet.display.setCurrent(this.form);
                break;
        case 3: // submit form
            this.form = new Form("Submit");
            this.nameField = new TextField("Your name:", "", 15, TextField.ANY);
            this.emailField = new TextField("Email:", "", 30, TextField.ANY);
            // No cut here; the stored values are set into the 15- and 30-character fields as they
            // are.
            this.nameField.setString(this.playerName);
            this.emailField.setString(this.playerEmail);           
            this.form.addCommand(this.okCommand);
            this.form.addCommand(this.cancelCommand);
            this.form.append(this.nameField);
            this.form.append(this.emailField);
            GameMIDlet.display.setCurrent(this.form);
            break;
        case 4: // errorScreen
            this.resultForm = new Form("Error");
            this.resultForm.append("Connection Failed\n");
            this.resultForm.addCommand(this.cancelCommand);
            GameMIDlet.display.setCurrent(this.resultForm);
            break;
        }
        // Both forms can still be set from earlier calls, so each existing one gets this listener.
        if(this.resultForm != null) {
            this.resultForm.setCommandListener(this);
        }
        if(this.form != null) {
            this.form.setCommandListener(this);
        }
    }
    
	/**
	 * With the game tag and top count appended, the score request ends in
	 * "?game=RockNrumbleBoxing&top=10".
	 */
	private static final String SCORE_SITE = "http://scores.example/score/globalhighscore1.asp?game=";
	private static final String SUBMIT_SITE = "http://scores.example/score/scoresubmission.asp?game=";
	private static final String GAME_TAG = "RockNrumbleBoxing";
	private static final String TOP_TAG = "&top=";
	
    /**
     * Reads the reply as text, one char per byte with no charset decoding, and hands it to
     * parseScores.
     */
    public final void fetchScores() {
    	String scoreData = "";    	
    	try {
    		scores = null;
        	scores = new String[11][2];
        	
    		connection = (HttpConnection) Connector.open(SCORE_SITE+GAME_TAG+TOP_TAG+10);
    		InputStream is = connection.openInputStream();
    		// getLength gives -1 when the server sends no length, which leads to the byte-by-byte
    		// read below.
    		int length = (int)connection.getLength();
    		int ch;

    		connection.getResponseCode();
    		
    		if (length > 0) {
    			byte[] bytes = new byte[length];
    			// readFully reads on until length bytes have come, however the network splits them.
    			new DataInputStream(is).readFully(bytes);
    			for (int i=0; i<bytes.length; i++)
    				scoreData += (char)bytes[i];
    		} else {
    			while ((ch = is.read()) != -1) {
    				scoreData += (char)ch;
    			}
    		}
    		is.close();

    		System.out.println(scoreData);
    		parseScores(scoreData);
    		
    	} catch (Exception ex) {
    		// Any failure, network or parsing, sends the player back to the game menu.
    		returnToGame();
            ex.printStackTrace();
    	} finally {
    		try {
    			// Runs after success and failure alike, so the connection is closed and the field
    			// cleared either way.
    			connection.close();    			
    			connection = null;    			
        		System.gc();
    		} catch (Exception e) {e.printStackTrace();}    			
    	}
    }
    
    /**
     * Only the text before the first '{' holds entries; "1.Ann,x-500~~2.Bob,y-300~~{" fills rows
     * ["Ann","500"] and ["Bob","300"], and text after the last "~~" is ignored.
     */
    private static void parseScores(String s) {
    	// Rows left unfilled keep null names, which showScreen(1) skips.
    	scores = new String[10][2];
    	String tmpScores;    
    	
    	try {
    		tmpScores = s.substring(0, s.indexOf('{'));

    		String[] score = new String[10];
    		int i = 0; 

    		// entries are separated by "~~"; each holds the name between '.' and ',' and the score after '-'
    		while (tmpScores.indexOf("~~") != -1) {
    			score[i] = tmpScores.substring(0, tmpScores.indexOf("~~"));
    			tmpScores = tmpScores.substring(tmpScores.indexOf("~~")+2);       // drop the entry just read
    			scores[i][0] = score[i].substring(score[i].indexOf(".")+1,score[i].indexOf(","));
    			scores[i][1] = score[i].substring(score[i].indexOf("-")+1, score[i].length());
    			// The index stops at 9, so with more than ten entries each later one overwrites
    			// row 9 and the last entry ends up there.
    			if (i <9) 
    				i++;
    		}
    	} catch (Exception e) {}

    	// A malformed reply ends parsing silently; rows filled so far stay, and the canvas below
    	// is shown anyway.
    	for (int i=0;i<scores.length; i++) {
    		if (scores[i][0] != null) System.out.println("name="+scores[i][0]);
    		if (scores[i][1] != null) System.out.println("score="+scores[i][1]);

    	}
    	
    	// The score canvas replaces the menu canvas whatever was parsed.
    	GameMIDlet.menuCanvas = new ScoreCanvas();
    	GameMIDlet.display.setCurrent(GameMIDlet.menuCanvas);
    }
    
	 public final void commandAction(Command c, Displayable d) {     
	     boolean ok;

	     if(c == this.okCommand) {
	         switch(this.screenState) {         
	         case 2:
	             // With an empty name the alert shows for 3 seconds, after which the display
	             // returns to the submit form.
	             if (this.nameField.getString().length() != 0){
	                 this.playerName = this.nameField.getString();
	                 this.playerEmail = this.emailField.getString();
	                 ok= true;
	             }
	             else {
	                 this.errorAlert = new Alert("Error");
	                 this.errorAlert.setString("Name not be null!");
	                 this.errorAlert.setType(AlertType.ERROR);
	                 this.errorAlert.setTimeout(3000);
	                 GameMIDlet.display.setCurrent(this.errorAlert);
	                 ok = false;
	             }
	            
	             if(ok) {
	            	 // In state 2 the name and email are kept in memory only; they reach the
	            	 // record store only through saveSettingsAndExit.
	            	 controller.game.initCountrySelect();
	            	 GameMIDlet.display.setCurrent(controller.game);
	                 return;
	             } 
	            
	             return;
	         // State 3 stores the edited values and writes them at once.
	         case 3:
	             this.playerName = this.nameField.getString();
	             this.playerEmail = this.emailField.getString();
	             saveSettingsAndExit();
	             return;
	         }
	     } else if(c == this.cancelCommand) {
	         // Cancel in any of states 0 to 6 leads back to the game menu.
	         switch(this.screenState) {
	         case 0: 
	         case 1:
	         case 2:
	         case 3:        
	         case 4:        
	         case 5:
	         case 6:
	            returnToGame();
	         }
	     }

	 }
    final void returnToGame(){
    	controller.game.menu.setMenuType((byte) 0);
    	controller.game.changeState(4, 3);
      GameMIDlet.display.setCurrent(controller.game);    	
    }
    
    /**
     * Opens the store, creating it if missing, reads record 1 written by writeUTF, and closes the
     * store on every path.
     */
    private String loadFromRecordStore(String storeName)
    {
        String s = null;

        try {           
            recordStore = RecordStore.openRecordStore(storeName, true);

            if(recordStore.getNumRecords() != 0) {
                byte[] dat = recordStore.getRecord(1);

                if(dat != null) {
                    try {
                        ByteArrayInputStream byteStream = new ByteArrayInputStream(dat);
                        DataInputStream dataStream = new DataInputStream(byteStream);
                        s = dataStream.readUTF();
                        dataStream.close();
                    } catch(IOException e) {}
                }
            }
        } catch (RecordStoreException ex) {
        	System.out.println(ex);
        }
        closeRecordStore();
        return s;
    }

    // Cuts a stored value to a field's length; null stays null.
    private static String fit(String s, int max) {
        // fit("abcdef", 4) gives "abcd"; strings at or under the limit are returned unchanged.
        return (s == null || s.length() <= max) ? s : s.substring(0, max);
    }

    private static void closeRecordStore() {
        if(recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch(RecordStoreException e) {}
            // Cleared so later calls open a fresh store handle.
            recordStore = null;
        }
    }


    /**
     * writeUTF prefixes the text with a 2-byte length, matching readUTF in loadFromRecordStore.
     */
    private void saveToRecordStore(String str, String storeName) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        byte dat[] = null;
        
        try {
            try {
                dataStream.writeUTF(str);
                dat = byteStream.toByteArray();
                dataStream.close();
            } catch(IOException ex1) {
                // Turning the IOException into a RecordStoreException lets one handler close the
                // store and report.
                throw new RecordStoreException();
            }
            recordStore = RecordStore.openRecordStore(storeName, true);
            // addRecord is used only when there is no stored data; on a first run this makes id 1.
            recordStore.addRecord(dat, 0, dat.length);
            closeRecordStore();
        } catch (RecordStoreException ex) {
            closeRecordStore();
            	System.out.println(ex);
        }
    }
    
    
    /**
     * Level 3, score 250, name Ann, email a@b and tag T give "3@250%Ann&a@b$T+"; a null field is
     * written as the text "null".
     */
    final void saveSettingsAndExit() {
        this.savedData = this.playerLevel + "@" + this.score + "%" + this.playerName + "&" + this.playerEmail + "$" + this.playerTag + "+";
        byte[] dat = null;

        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);

            try {
                dataStream.writeUTF(this.savedData);
                dat = byteStream.toByteArray();
                dataStream.close();
            } catch(IOException ex) {
                throw new RecordStoreException();
            }
            recordStore = RecordStore.openRecordStore("_Boxing", true);
            // Overwrites record 1, which the constructor makes sure exists by storing the default
            // when the store is empty; a failure is dropped and the game is still resumed.
            recordStore.setRecord(1, dat, 0, dat.length);
            closeRecordStore();
        } catch (RecordStoreException ex) {
        }
        this.returnToGame();
    }
    
    /**
     * Sends the name and score as query parameters, with spaces in the name turned into
     * underscores, so "Big Joe" with score 250 gives "&name=Big_Joe&score=250".
     */
    final void submitScore() {
    	try {
    		String name = playerName.replace(' ', '_');
    		String url = SUBMIT_SITE+GAME_TAG+"&name="+name+"&score="+score;
    		System.out.println("url="+url);
    		connection = (HttpConnection) Connector.open(url);
    		// Asking for the response code makes the request go out; the reply is not read.
    		connection.getResponseCode();
    		
    	} catch (Exception ex) {
    		// The record is saved first, so the error screen is shown over the game.
    		this.saveSettingsAndExit();
    		// saveSettingsAndExit has already shown the game, so the error screen replaces it.
    		this.showScreen(4);
    		return;
    	} finally {
    		try {
    			connection.close();
    		} catch (Exception e) {}
    	}
    	// On success the settings are saved and the game resumes.
    	this.saveSettingsAndExit();
    }     

}
