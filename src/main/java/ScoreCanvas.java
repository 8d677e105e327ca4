/*
 * Draws the high-score table over a background image and returns to the fight canvas on any key.
 * Names and scores are copied from GlobalScoreScreen.scores, whose rows hold a name at index 0 and
 * a score at index 1.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreCanvas extends Canvas
{   

    private Image background;
	
	protected final void paint(Graphics g)
	{
		// The image loads on first paint after each keyPressed clears it. A load failure leaves it
		// null.
		if(background==null)
		{
			try
			{
				background = Image.createImage("/menubg.png");
			}
			catch(IOException e)
			{
				
			}
		}
		// Anchor 20 is TOP|LEFT, pinning the image to the top-left corner.
		g.drawImage(background, 0, 0, 20);
		
		if(GlobalScoreScreen.scores != null) {
	        String[] playersName = new String[GlobalScoreScreen.scores.length];
	        String[] playersScore = new String[GlobalScoreScreen.scores.length];
	        for(int i = 0; i < GlobalScoreScreen.scores.length; i++) {
	            playersName[i] = GlobalScoreScreen.scores[i][0];
	            playersScore[i] = GlobalScoreScreen.scores[i][1];
	        }
	        
	        g.setColor(0xffffff);
	        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	        g.drawString("Name",18+14,45,Graphics.TOP|Graphics.HCENTER);
	        g.drawString("Score",84,45,Graphics.TOP|Graphics.HCENTER);
	        
	        for(int i = 0; i < playersName.length; i++) {
	            // Rows are 1.5 font heights apart from y=65, and drawing stops past 145. With a
	            // 12-pixel font, rows land at 65, 83, 101, 119 and 137, so five entries fit.
	            int ty = 65 + i * (g.getFont().getHeight() * 3 / 2);
	            if(ty > 145) {
	                break;
	            }
	            // The rank number is right-aligned to end at x=32, where the name column starts.
	            g.drawString((i + 1) + ".", 18 + 14 - g.getFont().stringWidth((i + 1) + "."), ty, Graphics.TOP | Graphics.LEFT);
	            if(playersName[i] != null) {
	                g.drawString(playersName[i], 18 + 14, ty, Graphics.TOP | Graphics.LEFT);
	            }
	            if(playersScore[i] != null) {
	                g.drawString(playersScore[i], 84, ty, Graphics.TOP | Graphics.HCENTER);
	            }
	        }    
	    }
	}
	
	/**
	 * Any key drops the cached image, resets the menu type to 0, switches the fight canvas state
	 * and shows that canvas again.
	 */
	public final void keyPressed(int keyCode) 
	{
		background = null;
		GameMIDlet.fightCanvas.menu.setMenuType((byte)0);
		GameMIDlet.fightCanvas.changeState(4, 3);
		GameMIDlet.display.setCurrent(GameMIDlet.fightCanvas);
	}
}
