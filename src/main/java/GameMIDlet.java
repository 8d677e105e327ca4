/*
 * Boots the game. The constructor builds the fight canvas, game thread and input controller and
 * keeps them in static fields for other classes. The first startApp shows the canvas and starts
 * both threads. pauseApp and startApp save and restore the canvas pause flag.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    private boolean paused = false;
    public static Display display = null;
    public static ScoreCanvas menuCanvas;
    public static BoxingCanvas fightCanvas;
    public static GameThread gameThread;
    private static GameController inputHandler;
    private static GameMIDlet instance;

    public GameMIDlet() {
        fightCanvas = new BoxingCanvas();
        // GameThread's constructor reads fightCanvas, so the canvas must be assigned before this
        // line or the thread exits at once.
        gameThread = new GameThread();
        inputHandler = new GameController();
        fightCanvas.setContext(inputHandler);
        instance = this;
    }

    public void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            display.setCurrent(fightCanvas);
            fightCanvas.startThread();
            gameThread.start();
        }
        // Restores the pause flag saved by pauseApp, so a match the player had paused stays paused
        // after a resume.
        fightCanvas.pauseFlag = paused;
    }

    public void pauseApp() {
        paused = fightCanvas.pauseFlag;
        fightCanvas.pauseFlag = true;
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Depends on the constructor having set instance.
     */
    public static void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
