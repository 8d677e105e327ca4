/*
 * Holds shared image resources (background, icon, animation frames), a frame index and count,
 * label string tables and a controller reference.
 */
import javax.microedition.lcdui.Image;

/**
 * 保存图像和文本资源。
 */
final class Assets
{
    Image backgroundImage ;
    Image iconImage ;
    Image[] frames ;

    int frameIndex ;
    int frameCount ;
    String[][] labelTable;
    String[] labels;
    GameController controller;

    Assets()
    {
        frameCount = 0;
        frameIndex = 0;
        iconImage = null;
        backgroundImage = null;
        frames = null;
    }
}
