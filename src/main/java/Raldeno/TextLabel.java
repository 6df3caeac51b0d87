/*
 * Widget that draws a fixed string: a height of exactly 1 places it at the middle of the given
 * width, and any other height places it at x.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Widget {

    private String text;

    public TextLabel(String text) {
        this.text = text;
    }

    public final void draw(Graphics g, int x, int y, int width, int height) {
        if (height == 1) {
            BaseScreen.drawText(g, text, x + width / 2, y, 17, 0);
        } else {
            BaseScreen.drawText(g, text, x, y, 20, 0);
        }
    }
}
