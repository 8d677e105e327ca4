/*
 * Holds a font image and mode, and draws strings through BitmapFont: mode 1 uses the
 * variable-width font, mode 2 the small fixed font, and any other mode draws nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TextLabel
{
    private Image fontImage; // 字体图像
    private int fontMode; // 字体模式

    TextLabel()
    {
        new BitmapFont();
        // Sets the shared metrics that drawText needs for non-empty clips.
        BitmapFont.initMetrics();
    }

    // 设置字体
    final void setFont(Image image, int mode)
    {
        fontImage = image;
        fontMode = mode;
    }

    // 绘制标签
    final void drawLabel(Graphics g1, String s, int x, int y)
    {
        if(y <= -8 || y >= 160 || fontImage == null)
        {
            return;
        }
        switch(fontMode)
        {
        default:
            break;

        case 1: // '\001'
            BitmapFont.drawText(g1, s, x, y, 20, 0, fontImage);
            break;

        case 2: // '\002'
            BitmapFont.drawSmallText(g1, s, x, y, 20, fontImage);
            break;
        }
    }
}
