/*
 * Phone-keypad multi-tap text entry for a name of up to 8 characters. onKeyPressed tracks the
 * pending digit key and how often it was pressed. updateAnimation commits that letter once 700 ms
 * pass without a press and sets the cursor text. appendChar adds the letter to text through the
 * regular font's character mapping, and paintContent draws text centred with the cursor or
 * candidate letter just to its right.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class NameEntryBase extends BaseScreen {

    private int maxLength = 8;
    protected String text;
    /**
     * currentKey -1 means no letter is pending; keyRepeat counts the extra presses of the same
     * key.
     */
    private int currentKey = -1;
    private int keyRepeat = 0;
    private long lastKeyTime = 0L;
    private String cursorText = "";
    private boolean cursorBlink = true;
    private static char[] charsKey2 = {'A', 'B', 'C'};
    private static char[] charsKey3 = {'D', 'E', 'F'};
    private static char[] charsKey4 = {'G', 'H', 'I'};
    private static char[] charsKey5 = {'J', 'K', 'L'};
    private static char[] charsKey6 = {'M', 'N', 'O'};
    private static char[] charsKey7 = {'P', 'Q', 'R', 'S'};
    private static char[] charsKey8 = {'T', 'U', 'V'};
    private static char[] charsKey9 = {'W', 'X', 'Y', 'Z'};

    public NameEntryBase(String initialText) {
        text = initialText;
    }

    public final void onStart() {
        clipX = 0;
        clipWidth = super.width;
        clipY = 0;
        clipHeight = super.height;
    }

    public final void paintContent(Graphics g) {
        int lineHeight = Application_kart.fontRegular.getLineHeight();
        int offset = (super.clipHeight - lineHeight) / 2;
        g.setClip(0, super.topY, super.width, super.height);
        int y = super.topY + super.clipY + offset;
        drawText(g, text, 0 + super.width / 2, y, 17, 0);
        // The cursor starts one pixel past half the text width to the right of the centre, which
        // is where the centred text ends.
        int consumedWidth = measureText(text, 0);
        drawText(g, Application_kart.fontRegular.mapString(cursorText),
            1 + consumedWidth / 2 + super.width / 2, y, 20, 0);
    }

    private void appendChar(int key, int altIndex) {
        if (key == -1) {
            return;
        }
        char ch = keyChar(key, altIndex);
        if (ch == 0) {
            return;
        }
        // At the length limit the new letter replaces the last one instead of being added.
        if (text.length() < maxLength) {
            text = new StringBuffer()
                .append(text)
                .append(Application_kart.fontRegular.mapString(new StringBuffer().append("").append(ch).toString()))
                .toString();
        } else {
            text = new StringBuffer()
                .append(text.substring(0, maxLength - 1))
                .append(Application_kart.fontRegular.mapString(new StringBuffer().append("").append(ch).toString()))
                .toString();
        }
    }

    /**
     * The press count wraps on the key's letter count: pressing KEY_NUM2 four times (keyRepeat 3)
     * gives 3 % 3 = 0, which is A again, while KEY_NUM7 cycles through four letters. Keys without
     * letters give 0, which appendChar ignores.
     */
    private static char keyChar(int key, int altIndex) {
        switch (key) {
            case Canvas.KEY_NUM2:
                return charsKey2[altIndex % 3];
            case Canvas.KEY_NUM3:
                return charsKey3[altIndex % 3];
            case Canvas.KEY_NUM4:
                return charsKey4[altIndex % 3];
            case Canvas.KEY_NUM5:
                return charsKey5[altIndex % 3];
            case Canvas.KEY_NUM6:
                return charsKey6[altIndex % 3];
            case Canvas.KEY_NUM7:
                return charsKey7[altIndex % 4];
            case Canvas.KEY_NUM8:
                return charsKey8[altIndex % 3];
            case Canvas.KEY_NUM9:
                return charsKey9[altIndex % 4];
            default:
                return 0;
        }
    }

    public final void updateAnimation(float delta) {
        long now = System.currentTimeMillis();
        // Runs every frame; with no key pending, appendChar returns at once, so this check only
        // matters while a letter is waiting.
        if (now - lastKeyTime > 700L) {
            appendChar(currentKey, keyRepeat);
            currentKey = -1;
            keyRepeat = 0;
        }
        if (currentKey != -1) {
            char ch;
            if ((ch = keyChar(currentKey, keyRepeat)) != 0) {
                cursorText = new String(new StringBuffer().append("").append(ch).toString());
            } else {
                cursorText = "";
                return;
            }
        } else {
            // With nothing pending, the cursor flips between a dot and a space on every call.
            cursorBlink = !cursorBlink;
            cursorText = cursorBlink ? "." : " ";
        }
    }

    protected final void onKeyPressed(int key) {
        // Key code -8 deletes the last character
        if (key == -8) {
            // Deleting also drops any pending letter without committing it.
            currentKey = -1;
            keyRepeat = 0;
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        } else if (currentKey != key) {
            // A different key first commits the pending letter of the previous key.
            appendChar(currentKey, keyRepeat);
            currentKey = key;
            keyRepeat = 0;
        } else {
            keyRepeat++;
        }
        // Every press restarts the 700 ms commit timer.
        lastKeyTime = System.currentTimeMillis();
    }
}
