/*
 * Base for menu screens that draw inside a band 94 pixels tall, ending 9 pixels above the screen
 * bottom. layout places the content rectangle in that band, below the header if there is one.
 * paintFrame fills the band, renders the header, lays out again, draws the wobbling scroll arrows
 * and then calls the subclass's paintContent. paintLabels draws the soft keys separately. Static
 * helpers measure and draw text in a font picked by id.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen {
	public static int lastKeyCode = 0;
	/**
	 * Bit 1 turns on soft-key text and bit 2 soft-key images in paintLabels, so the value 2 draws
	 * only the images.
	 */
	private int drawFlags = 2;
	public boolean visible = false;
	protected float animTime = 0f;
	protected int offsetX, topY, width, height;
	protected int clipX, clipY;
	protected int clipWidth, clipHeight;
	protected boolean showArrows = false;
	private boolean dirty = false;
	protected int yShift = 0;
	protected GameElement header = null;
	protected Canvas canvas = null;
	/**
	 * Pixel offsets the scroll arrows step through: the up arrow rises and the down arrow falls by
	 * the same amount, so the two move apart and back together.
	 */
	private int[] arrowWobble = { 0, 1, 2, 3, 4, 3, 2, 1 };
	private String labelLeft, labelRight;
	private Image imageLeft, imageRight;

	public final void setHeader(GameElement header) {
		this.header = header;
		// Lays out again right away, so the content area shrinks by the new header's height before
		// the next paint.
		this.layout();
	}

	public final void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public final void setShowArrows(boolean visible) {
		showArrows = visible;
	}

	public final void setLabels(String left, String right) {
		labelLeft = left;
		labelRight = right;
	}

	public final void setImages(Image left, Image right) {
		imageLeft = left;
		imageRight = right;
	}

	protected abstract void onKeyPressed(int keyCode);

	protected abstract void onKeyReleased(int keyCode);

	public abstract void paintContent(Graphics g);

	public abstract void onStart();

	protected abstract void onActivate();

	protected abstract void onDeactivate();

	protected void onResize() {
	}

	public final void paintFrame(Graphics g) {
		int bottomBarY = Application_kart.screenHeight - 9 - 94;
		g.setColor(-6842473);
		g.fillRect(0, bottomBarY, Application_kart.screenWidth, 94);
		if (header != null) {
			header.render(g);
		}

		// Runs on every paint so that changes in screen size or header height reach topY and
		// height before the arrows and the content use them.
		layout();

		if (showArrows) {
			// The index is (int)(animTime*4) mod 8; for example, animTime 1.0 gives index 4 and an
			// offset of 4 pixels.
			int wobble = arrowWobble[(int) (animTime * 4) % arrowWobble.length];
			// Anchored TOP|RIGHT, the arrows sit one fifth and three fifths of the way down the
			// content height: 18 and 56 below topY when height is 94.
			g.drawImage(Images.scrollUp,
					Application_kart.screenWidth - (Images.scrollUp.getWidth() / 2), topY + (height / 5) - wobble + yShift,
					16 | 8);
			g.drawImage(Images.scrollDown,
					Application_kart.screenWidth - (Images.scrollUp.getWidth() / 2), topY + (3 * height / 5) + wobble + yShift,
					16 | 8);
		}

		this.paintContent(g);
	}

	public final void paintLabels(Graphics g) {
		if ((drawFlags & 1) != 0) {
			BottomBar.drawSoftKeyText(g, labelLeft, labelRight);
		}

		if ((drawFlags & 2) != 0) {
			BottomBar.drawSoftKeys(g, imageLeft, imageRight);
		}
	}

	public void updateAnimation(float deltaTime) {
		animTime += (deltaTime * 3f);
		if (header != null) {
			header.update(deltaTime);
		}
	}

	public void onSelect(int action) {
	}

	public BaseScreen() {
		// No header exists yet, so the content spans the whole 94-pixel band until setHeader is
		// called.
		this.layout();
		KartCanvas.clearEvents();
	}

	// Content area sits above the bottom bar, shrunk by the header's own height.
	private void layout() {
		int y = Application_kart.screenHeight - 9 - 94;
		this.offsetX = 0;
		this.topY = y;
		this.width = Application_kart.screenWidth;
		this.height = 94;
		if (this.header != null) {
			this.topY += this.header.getHeight();
			this.height -= this.header.getHeight();
		}
	}

	public static int measureText(String text, int fontId) {
		BitmapFont font = Application_kart.fontRegular;
		// fontId 1 picks the small font, 2 the large font and any other value the regular font;
		// drawText and drawLines map ids the same way.
		switch (fontId) {
		case 1:
			font = Application_kart.fontSmall;
			break;

		case 2:
			font = Application_kart.fontLarge;
			break;
		}

		return font.measure(text);
	}

	public static void drawNumber(Graphics g, long number, int x, int y, int anchor, int fontId) {
		BitmapFont font = Application_kart.fontRegular;
		font.drawTime(g, number, x, y, 20);
	}

	public static void drawText(Graphics g, String text, int x, int y, int anchor, int fontId) {
		BitmapFont font = Application_kart.fontRegular;
		switch (fontId) {
		case 1:
			font = Application_kart.fontSmall;
			break;

		case 2:
			font = Application_kart.fontLarge;
			break;
		}

		font.drawText(g, text, x, y, anchor);
	}

	public static void drawLines(Graphics g, Vector lines, int x, int y, int anchor, int fontId) {
		BitmapFont font = Application_kart.fontRegular;
		switch (fontId) {
		case 1:
			font = Application_kart.fontSmall;
			break;

		case 2:
			font = Application_kart.fontLarge;
			break;
		}

		int lineSpacing = font.getLineHeight();
		int yStart;
		// BOTTOM anchor: stack lines upwards from y
		if ((anchor & 32) != 0) {
			// For example, three lines with spacing 10 land at y-20, y-10 and y, with the last
			// line on y.
			yStart = lines.size() - 1;
			int offsetLine = 0;
			for (int i = yStart; i >= 0; --i) {
				font.drawText(g, (String) lines.elementAt(i), x, y - offsetLine * lineSpacing, anchor);
				++offsetLine;
			}

			return;
		}

		int i;
		// VCENTER anchor: center the block of lines on y
		if ((anchor & 2) != 0) {
			// Half the block height: three lines of spacing 10 give 15, so the lines are drawn at
			// y-15, y-5 and y+5.
			yStart = lineSpacing * lines.size() / 2;

			for (i = 0; i < lines.size(); ++i) {
				font.drawText(g, (String) lines.elementAt(i), x, y + i * lineSpacing - yStart, anchor);
			}
		} else {
			for (i = 0; i < lines.size(); ++i) {
				font.drawText(g, (String) lines.elementAt(i), x, y + i * lineSpacing, anchor);
			}
		}
	}
}
