/*
 * Turns one of four fixed texts into word-wrapped lines and paints them through a TextLabel.
 * selectItem picks the text and the width, setText splits it at spaces, and wrapWords packs the
 * words into lines no longer than that width. paintLines then draws the result ten pixels apart.
 * selectItem must run before paintLines, because lines stays null until then.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ItemMenu {
    /**
     * Heading for the chosen item. selectItem 0 does not set it, so it keeps whatever value it had
     * before.
     */
    String title;
    Image image;
    private String[] lines;
    private TextLabel renderer;

    ItemMenu(TextLabel textLabel) {
        this.renderer = textLabel;
    }

    /**
     * Draws each non-null line at x 64, stacked ten pixels apart from the given top y. The null
     * check skips the trailing empty slot that wrapWords adds.
     */
    final void paintLines(Graphics graphics, int i, int i2) {
        this.renderer.setFont(this.image, 2);
        for (int i3 = 0; i3 < this.lines.length; i3++) {
            if (this.lines[i3] != null) {
                this.renderer.drawLabel(graphics, this.lines[i3], 64, i + (10 * i3));
            }
        }
    }

    /**
     * Splits the text at each single space. For "a bc d", the loop collects "a" and "bc", and the
     * final substring from i2 adds "d". Two spaces in a row yield an empty word.
     */
    private void setText(String str, int i) {
        String str2 = str;
        String str3 = " ";
        int i2 = 0;
        Vector vector = new Vector();
        for (int i3 = str2.indexOf(str3); str2.length() > i3 && i3 != -1; i3 = str2.indexOf(str3, i3 + str3.length())) {
            vector.addElement(str2.substring(i2, i3));
            i2 = i3 + str3.length();
        }
        vector.addElement(str2.substring((i2 + 1) - str3.length()));
        String[] strArr = new String[vector.size()];
        for (int i4 = 0; i4 < vector.size(); i4++) {
            strArr[i4] = (String) vector.elementAt(i4);
        }
        this.lines = wrapWords(strArr, i);
    }

    /**
     * Greedy packing by character count: each word is appended after a space, and if that makes
     * the line longer than i, the current line is kept and the word starts a new one. With i = 5
     * and the words ab, cd, ef, the result is " ab", "cd ef", then null. The first line keeps a
     * leading space, and a word longer than i stands alone on its own line.
     */
    private static String[] wrapWords(String[] strArr, int i) {
        String str2 = "";
        String str3 = "";
        Vector vector = new Vector();
        for (int i2 = 0; i2 < strArr.length; i2++) {
            str2 = new StringBuffer().append(str3).append(" ").append(strArr[i2]).toString();
            if (str2.length() > i) {
                vector.addElement(str3);
                str2 = strArr[i2];
            }
            str3 = str2;
        }
        vector.addElement(str2);
        // The array is one slot longer than the number of lines, so its last element is null.
        String[] strArr2 = new String[vector.size() + 1];
        for (int i3 = 0; i3 < vector.size(); i3++) {
            strArr2[i3] = (String) vector.elementAt(i3);
        }
        return strArr2;
    }

    /**
     * Values 0 to 3 replace the text. Item 0 wraps at 22 characters and the rest at 20, and any
     * other value changes nothing.
     */
    final void selectItem(int i) {
        switch (i) {
            case 0:
                setText("Jump into the ring for some one on one action and lay claim to the World Heavyweight belt in this no-holds bar 'punch fest'. Knock your opponent to the ground and keep him there, to be crowned the undisputed champion", 22);
                return;
            case 1:
                this.title = "About Puffergames";
                setText("Did you know that Puffer is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @www. puffergames.example.", 20);
                return;
            case 2:
                this.title = "Global Scorecard";
                setText("Retrieval of Global Scorecard depends on carrier network and handset compatibility", 20);
                return;
            case 3:
                this.title = "Submit";
                setText("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)", 20);
                return;
            default:
                return;
        }
    }
}
