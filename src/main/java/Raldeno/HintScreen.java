/*
 * Shows one hint text and then returns control to the screen it interrupted. show() checks the
 * static hintShown table and either builds a HintScreen or goes straight back to the previous
 * screen; saveState, loadState and resetHints store, restore or clear that table. The constructor
 * wraps the text and decides whether it must scroll. paintContent and paintHints draw it, and
 * updateAnimation moves scrollOffset while up or down is active.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HintScreen extends BaseScreen {
    public static int HINT_HOT_SEAT = 0;
    public static int HINT_CHAMPIONSHIPS = 1;
    public static int HINT_SINGLE_RACE = 5;
    public static int HINT_TIME_ATTACK = 6;
    public static int HINT_END_OF_CHAMPIONSHIPS = 10;
    public static int HINT_PROMOTED_LEAGUE1 = 15;
    public static int HINT_PROMOTED_LEAGUE2 = 16;
    public static int HINT_FAILED_TO_PROMOTE = 17;
    public static int HINT_FAILED_CHAMPIONSHIPS = 20;
    public static int HINT_GOLD_IN_CHAMPIONSHIPS = 21;
    /**
     * One flag per hint, indexed like hintIds and repeatHints, which also hold 23 entries.
     * saveState, loadState and resetHints walk indices 0 to 22, so all of them must grow together.
     */
    private static boolean[] hintShown = new boolean[23];
    private static String[] hintIds = new String[] { "ID_HINT_HOTSEAT", "ID_HINT_ENTER_CHAMPIONSHIPS", "ID_HINT_ENTER_CAREER_SCREEN", "ID_HINT_ENTER_GARAGE", "ID_HINT_MULTIPLAYER", "ID_HINT_ENTER_SINGLE_RACE", "ID_HINT_ENTER_TIME_ATTACK", "ID_HINT_LOCAL_RESULTS", "ID_HINT_WORLD_RESULTS", "ID_HINT_ENTER_SYNCHRONIZATION", "ID_HINT_END_OF_CHAMPIONSHIPS", "ID_GAME_OVER", "ID_HINT_START_LEAGUE1", "ID_HINT_START_LEAGUE2", "ID_HINT_START_LEAGUE3", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2", "ID_HINT_FAILED_TO_PROMOTE", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B", "ID_HINT_FAILED_CHAMPIONSHIPS", "ID_HINT_GOLD_IN_CHAMPIONSHIPS", "ID_HINT_NOT_IN_DEMO" };
    /**
     * True adds the ID_HINT_REPEAT footer and the backBar soft key, and is the only case where
     * onDeactivate records the hint in hintShown. A hint marked false appears on every show()
     * call.
     */
    private static boolean[] repeatHints = new boolean[]{ true, true, true, true, true, true, true, true, true, true, false, false, true, true, true, false, false, false, false, false, false, false, false };
    private BaseScreen previousScreen;
    private int hintIndex;
    private Vector repeatLines;
    private Vector hintLines;
    private boolean scrollable = false;
    private float scrollOffset = 0.0F;
    private int contentHeight;
    private int headerHeight = 0;
    private int viewHeight;

    /**
     * For example, show(menu, HINT_SINGLE_RACE) checks hintShown[5], and once that is true, menu
     * is shown directly. index must lie in 0 to 22.
     */
    public static void show(BaseScreen previous, int index) {
        if(!hintShown[index])
            Application_kart.screenManager.setScreen(new HintScreen(previous, index));
        else
            Application_kart.screenManager.setScreen(previous);
    }

    private HintScreen(BaseScreen previous, int index) {
        this.previousScreen = previous;
        this.hintIndex = index;
        this.setImages(Images.okButton, this.repeatHints[this.hintIndex] ? Images.backBar : null);
        this.setHeader(new BottomBar(Application_kart.texts.get("ID_HINT_HEADER")));
        if(this.repeatHints[this.hintIndex]) {
            this.repeatLines = GraphicsUtil.splitText(Application_kart.texts.get("ID_HINT_REPEAT"), "+", Application_kart.screenWidth, 0);
        } else {
            this.repeatLines = null;
        }

        if(this.repeatLines != null) {
            int halfLineHeight = Application_kart.fontRegular.getLineHeight() >> 1;
            // This reserves room for the footer lines, one spacer and the divider image. A line
            // height of 15 gives half 7, so two lines and a 4-pixel divider make 14*2+14+4 = 46,
            // and yShift becomes -23.
            this.headerHeight = (halfLineHeight << 1) * this.repeatLines.size() + (halfLineHeight << 1) + Images.line.getHeight();
            this.yShift = -this.headerHeight / 2;
        }

        // onStart resets clipHeight to the full height, so it must run before viewHeight is
        // derived from clipHeight.
        this.onStart();
        this.viewHeight = this.clipHeight - this.headerHeight;
        this.hintLines = GraphicsUtil.splitText(Application_kart.texts.get(this.hintIds[this.hintIndex]), "+", Application_kart.screenWidth, 2);
        this.contentHeight = (this.hintLines.size() + 1) * Application_kart.fontLarge.getLineHeight();
        // The text scrolls when the wrapped lines plus one spare line exceed the view. For
        // example, 5 lines at 20 pixels give 120, which scrolls in a 100-pixel view.
        this.scrollable = this.contentHeight > this.viewHeight;
        this.showArrows = this.scrollable;
        // When scrolling, the text is wrapped again to leave room for the arrows
        if(this.scrollable) {
            this.hintLines = GraphicsUtil.splitText(Application_kart.texts.get(this.hintIds[this.hintIndex]), "+", Application_kart.screenWidth - GameConstants.menuSpacing, 2);
            this.contentHeight = (this.hintLines.size() + 1) * Application_kart.fontLarge.getLineHeight() - 2;
        }
    }

    public final void paintContent(Graphics graphics) {
        int halfBottomMargin = Application_kart.screenHeight - 9;
        int repeatTopY;
        int halfHeight;
        // With a footer, the footer is drawn bottom-centred (anchor 33 is HCENTER|BOTTOM) above
        // screenHeight - 9, with the divider half a line over its top, and paintHints then draws
        // the hint. Without a footer, text that fits is drawn at a fixed offset and the method
        // returns early.
        if(this.repeatHints[this.hintIndex]) {
            halfHeight = Application_kart.fontRegular.getLineHeight() >> 1;
            repeatTopY = halfBottomMargin - halfHeight;
            drawLines(graphics, this.repeatLines, Application_kart.screenWidth >> 1, repeatTopY, 33, 0);
            int repeatBottomY = repeatTopY - (halfHeight << 1) * this.repeatLines.size();
            repeatTopY = repeatBottomY - halfHeight;
            graphics.drawImage(Images.line, Application_kart.screenWidth >> 1, repeatTopY, 33);
        } else if(!this.scrollable) {
            drawLines(graphics, this.hintLines, Application_kart.screenWidth >> 1, halfBottomMargin - 47, 3, 2);
            return;
        }

        this.paintHints(graphics);
    }

    private void paintHints(Graphics graphics) {
        int lineHeight = Application_kart.fontLarge.getLineHeight();
        int verticalOffset = 0;
        // Text that fits is centred vertically in the view; scrolling text starts at the top and
        // moves by scrollOffset.
        if(!this.scrollable)
            verticalOffset = (this.viewHeight - this.hintLines.size()*lineHeight) / 2;

        graphics.setClip(0, this.topY, this.width, this.viewHeight);

        for(int i = 0; i < this.hintLines.size(); ++i) {
            int y = this.topY + this.clipY + i * lineHeight + (int)this.scrollOffset + verticalOffset;
            if(y >= 0 && y <= Application_kart.screenHeight) {
                if(!this.showArrows) {
                    drawText(graphics, (String)this.hintLines.elementAt(i), 0 + this.width / 2, y, 17, 2);
                } else {
                    // With arrows shown, the text was wrapped menuSpacing narrower, so its centre
                    // moves left by half of that to keep clear of them.
                    drawText(graphics, (String)this.hintLines.elementAt(i), 0 + this.width / 2 - GameConstants.menuSpacing / 2, y, 17, 2);
                }
            }
        }

    }

    private void returnToPrevious() {
        Application_kart.screenManager.setScreen(this.previousScreen);
    }

    protected final void onDeactivate() {
        if(this.repeatHints[this.hintIndex]) {
            hintShown[this.hintIndex] = true;
            this.returnToPrevious();
        }
    }

    protected final void onActivate() {
        this.returnToPrevious();
    }

    protected final void onKeyPressed(int i) {
    }

    public static void saveState(DataOutputStream dos) throws IOException {
        // Writes one boolean per hint in index order; loadState must read the same 23 values in
        // the same order.
        for(int i = 0; i <= 22; ++i) {
            dos.writeBoolean(hintShown[i]);
        }

    }

    public static void loadState(DataInputStream dis) throws IOException {
        for(int i = 0; i <= 22; ++i) {
            hintShown[i] = dis.readBoolean();
        }

    }

    // Marks every hint as not shown yet
    public static void resetHints() {
        for(int i = 0; i <= 22; ++i) {
            hintShown[i] = false;
        }

    }

    public final void updateAnimation(float deltaTime) {
        super.updateAnimation(deltaTime);
        if(this.scrollable) {
            Application_kart.readKeyStates();
            // Besides a held key, the code of the last released key keeps the text moving at 30
            // pixels per unit of deltaTime. Upward motion stops once scrollOffset reaches 0.
            if((Application_kart.isUpPressed() || this.lastKeyCode == KartCanvas.KEY_UP) && this.scrollOffset < 0.0F) {
                this.scrollOffset += deltaTime * 30.0F;
            }

            if(Application_kart.isDownPressed() || this.lastKeyCode == KartCanvas.KEY_DOWN) {
                int lineHeight;
                // The lower bound lets the last line plus one spare line scroll into view. For
                // example, 10 lines of height 20 in a 100-pixel view give -20*(11-5) = -120.
                int minScrollOffset = -(lineHeight = Application_kart.fontLarge.getLineHeight()) * (this.hintLines.size() + 1 - this.viewHeight / lineHeight);
                if(this.scrollOffset > (float)minScrollOffset) {
                    this.scrollOffset -= deltaTime * 30.0F;
                }
            }

        }
    }

    protected final void onKeyReleased(int i) {
        this.lastKeyCode = i;
    }

    public final void onStart() {
        this.clipX = 0;
        this.clipWidth = this.width;
        this.clipY = 0;
        this.clipHeight = this.height;
    }
}
