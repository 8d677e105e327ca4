/*
 * Draws text from a font image by clipping to one glyph cell and shifting the whole image so that
 * only that glyph shows through. drawText uses the variable-width glyphWidths/glyphOffsets tables,
 * and measureWidth supplies the width it centers on. initMetrics must run first, because until
 * then the static metrics are 0 and every clip is zero pixels high. drawSmallText uses fixed 6x5
 * cells in three image rows: letters, digits and symbols. Both draw methods upper-case the string,
 * center it on x, and reset the clip to 128x160 when done.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 位图字体类
public final class BitmapFont
{
    /**
     * Advance used by drawText for characters with no glyph, and by measureWidth for every
     * non-letter.
     */
    private static int spaceWidth; // 空格宽度
    private static int charHeight; // 字符高度
    private static int letterSpacing; // 字符间距
    // Entries 38 to 42 ('.', '+', '-', '?', '!') sit after 'Z' on the letter row.
    private static int[] glyphWidths = { 6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 5, 5, 5, 2 }; // 字符宽度表
    /**
     * Left edge of each glyph within its row of the font image. Indices 0-25 are 'A'-'Z'. Indices
     * 26-35 are '0'-'9' and restart at 0 because digits sit on their own row. Index 36 is drawn
     * for '%'.
     */
    private static int[] glyphOffsets = { 0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 84, 78, 153, 155, 160, 165, 170 }; // 字符偏移表

    // 初始化字体参数
    static void initMetrics()
    {
        // Every glyph cell is 7 pixels high, with one pixel of gap after each glyph.
        spaceWidth = 6;
        charHeight = 7;
        letterSpacing = 1;
    }

    // 绘制文本
    static void drawText(Graphics g1, String s, int x, int y, int anchor, 
                        int extraY, Image fontImage)
    {
        // Centers the string on x. For "AB" at x=64, measureWidth gives 6+6+1 = 13, so drawing
        // starts at 64-6 = 58.
        x = x - measureWidth(s) / 2;
        int sw = spaceWidth;
        int ch = charHeight;
        // measureWidth upper-cases the same way, so the measured and drawn widths agree for
        // letters.
        s = s.toUpperCase();

        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if(c >= 'A' && c <= 'Z')
            {
                // 'A' is 65, so 'A' maps to index 0 and 'Z' to 25.
                int idx = c - 65;
                // The clip exposes only a glyphWidths-wide window at x. The image is drawn shifted
                // left by the glyph's offset, so that glyph lands in the window. For 'B' at x=65,
                // the image goes to 59 and its pixels 6-11 show at 65-70.
                g1.setClip(x, y, glyphWidths[idx], ch);
                g1.drawImage(fontImage, x - glyphOffsets[idx], y, 20);
                x = x + glyphWidths[idx] + letterSpacing;
            } else
            if(c > '/' && c < ':')
            {
                // '0' (48) minus 22 gives index 26 and '9' gives 35. The image is drawn 8 pixels
                // higher because the digit row lies 8 pixels below the letter row.
                int idx = c - 22;
                g1.setClip(x, y, glyphWidths[idx], ch);
                g1.drawImage(fontImage, x - glyphOffsets[idx], y - 8, 20);
                x = x + glyphWidths[idx] + letterSpacing;
            } else
            if(c == '%')
            {
                g1.setClip(x, y, glyphWidths[36], ch);
                g1.drawImage(fontImage, x - glyphOffsets[36], y, 20);
                x = x + glyphWidths[36] + letterSpacing;
            } else
            if(c == '.')
            {
                g1.setClip(x, y, glyphWidths[38], ch);
                g1.drawImage(fontImage, x - glyphOffsets[38], y, 20);
                x = x + glyphWidths[38] + letterSpacing;
            } else
            if(c == '+')
            {
                g1.setClip(x, y, glyphWidths[39], ch);
                g1.drawImage(fontImage, x - glyphOffsets[39], y, 20);
                x = x + glyphWidths[39] + letterSpacing;
            } else
            if(c == '-')
            {
                g1.setClip(x, y, glyphWidths[40], ch);
                g1.drawImage(fontImage, x - glyphOffsets[40], y, 20);
                x = x + glyphWidths[40] + letterSpacing;
            } else
            if(c == '?')
            {
                g1.setClip(x, y, glyphWidths[41], ch);
                g1.drawImage(fontImage, x - glyphOffsets[41], y, 20);
                x = x + glyphWidths[41] + letterSpacing;
            } else
            if(c == '!')
            {
                g1.setClip(x, y, glyphWidths[42], ch);
                g1.drawImage(fontImage, x - glyphOffsets[42], y, 20);
                x = x + glyphWidths[42] + letterSpacing;
            } else
            {
                // Characters with no glyph, such as space, draw nothing and only advance by
                // spaceWidth plus spacing.
                s.indexOf(c);
                x = x + sw + letterSpacing;
            }
        }

        // Restores a 128x160 clip so that later drawing is not cut to the last glyph's window.
        g1.setClip(0, 0, 128, 160);
    }

    /**
     * Letters add their glyphWidths entry and every other character adds spaceWidth (6), so "A1"
     * measures 6+6+1 = 13. An empty string yields -1 from the spacing term.
     */
    static int measureWidth(String s)
    {
        int total = 0;
        s = s.toUpperCase();

        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if(c >= 'A' && c <= 'Z')
            {
                int idx = s.charAt(i) - 65;
                total += glyphWidths[idx];
            } else
            {
                total += spaceWidth;
            }
        }

        // Spacing is counted only between characters: n characters have n-1 gaps.
        total += (s.length() - 1) * letterSpacing;
        return total;
    }

    // 静态方法：绘制小字体文本
    static void drawSmallText(Graphics g, String text, int x, int y, int flags, Image fontImage)
    {
        text = text.toUpperCase();
        // Centers on 6 pixels per character. For "HI" at x=64, x becomes 64 - 6 = 58.
        x -= text.length() * 6 / 2;

        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if(c < ':' && c > '/')
            {
                // Digits occupy the second image row, 5 pixels down, in 6-pixel cells. '3' is
                // drawn with the image shifted 18 left.
                int idx = c - 48;
                g.setClip(x, y, 6, 5);
                g.drawImage(fontImage, x - idx * 6, y - 5, 0);
                x += 6;
            } else
            if(c > '@' && c < '[')
            {
                // Letters occupy the top row in 6-pixel cells. 'H' (index 7) at x=58 draws the
                // image at 58-42 = 16.
                int idx = c - 65;
                g.setClip(x, y, 6, 5);
                g.drawImage(fontImage, x - idx * 6, y, 0);
                x += 6;
            } else
            {
                // Symbols come from the third row, 10 pixels down, each at a fixed x within the
                // image. Any character not listed, including space, draws nothing and advances 5.
                switch(c)
                {
                default:
                    x += 5;
                    break;

                case 33: // '!'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 18, y - 10, 0);
                    x += 6;
                    break;

                case 35: // '#'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 96, y - 10, 0);
                    x += 6;
                    break;

                case 36: // '$'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 132, y - 10, 0);
                    x += 6;
                    break;

                case 37: // '%'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 84, y - 10, 0);
                    x += 6;
                    break;

                case 38: // '&'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 138, y - 10, 0);
                    x += 6;
                    break;

                // The apostrophe and '.' advance only 2, so the next glyph sits tight against
                // them.
                case 39: // '\''
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 36, y - 10, 0);
                    x += 2;
                    break;

                case 40: // '('
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 53, y - 10, 0);
                    x += 6;
                    break;

                case 41: // ')'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 58, y - 10, 0);
                    x += 6;
                    break;

                case 42: // '*'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 90, y - 10, 0);
                    x += 6;
                    break;

                case 43: // '+'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 102, y - 10, 0);
                    x += 6;
                    break;

                case 44: // ','
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 6, y - 10, 0);
                    x += 6;
                    break;

                case 45: // '-'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 42, y - 10, 0);
                    x += 6;
                    break;

                case 46: // '.'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x, y - 10, 0);
                    x += 2;
                    break;

                case 47: // '/'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 78, y - 10, 0);
                    x += 6;
                    break;

                case 58: // ':'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 66, y - 10, 0);
                    x += 6;
                    break;

                case 59: // ';'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 72, y - 10, 0);
                    x += 6;
                    break;

                case 60: // '<'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 108, y - 10, 0);
                    x += 6;
                    break;

                case 61: // '='
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 114, y - 10, 0);
                    x += 6;
                    break;

                case 62: // '>'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 120, y - 10, 0);
                    x += 6;
                    break;

                case 63: // '?'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 12, y - 10, 0);
                    x += 6;
                    break;

                case 64: // '@'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 24, y - 10, 0);
                    x += 6;
                    break;

                // '_' draws the same cell as '-'.
                case 95: // '_'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 42, y - 10, 0);
                    x += 6;
                    break;

                // '{' and '}' use an 8-wide clip at image x 149, '{' from the third row and '}'
                // from the second, but still advance only 6.
                case 123: // '{'
                    g.setClip(x, y, 8, 5);
                    g.drawImage(fontImage, x - 149, y - 10, 0);
                    x += 6;
                    break;

                case 124: // '|'
                    g.setClip(x, y, 6, 5);
                    g.drawImage(fontImage, x - 144, y - 10, 0);
                    x += 6;
                    break;

                case 125: // '}'
                    g.setClip(x, y, 8, 5);
                    g.drawImage(fontImage, x - 149, y - 5, 0);
                    x += 6;
                    break;
                }
            }
        }

        // Restores the full 128x160 clip, as drawText does.
        g.setClip(0, 0, 128, 160);
    }
}
