/*
 * Text page that wraps a string into lines and draws them in a 61-pixel-tall area. When the text
 * is taller than that area it scrolls vertically at 30 pixels per second while up or down is held;
 * otherwise it is centred. setText decides whether scrolling is needed and, if so, rewraps to a
 * narrower width to leave room for the arrows. FIRE, deactivation and activation all hand control
 * back to returnScreen when one is set.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScrollTextScreen extends BaseScreen {
	private Vector lines; // Vector of pre-split strings
	private int totalHeight;
	/**
	 * Vertical text offset in pixels: 0 at the top and negative when scrolled down.
	 */
	private float scrollY;
	private boolean needsScroll;
	private BaseScreen returnScreen;

	public ScrollTextScreen(boolean showArrows) {
		this.lines = new Vector();
		this.totalHeight = 0;
		this.scrollY = 0;
		this.needsScroll = false;
		this.returnScreen = null;
		this.needsScroll = false;
		setShowArrows(this.needsScroll);
	}

	/**
	 * This form starts with scrolling enabled; setText later recomputes it from the text height.
	 */
	public ScrollTextScreen(boolean showArrows, BaseScreen returnScreen) {
		this.lines = new Vector();
		this.totalHeight = 0;
		this.scrollY = 0;
		this.needsScroll = false;
		this.returnScreen = null;
		this.needsScroll = true;
		this.returnScreen = returnScreen;
		setShowArrows(this.needsScroll);
	}

	public final void onStart() {
		super.clipX = 0;
		super.clipWidth = super.width;
		super.clipY = 0;
		super.clipHeight = 61;
	}

	public final void updateAnimation(float deltaTime) {
		super.updateAnimation(deltaTime);
		if (this.needsScroll) {
			Application_kart.readKeyStates();
			// Held keys are polled, and the last released key code also counts; scrolling up stops
			// at scrollY 0.
			if ((Application_kart.isUpPressed() || lastKeyCode == KartCanvas.KEY_UP) && this.scrollY < 0) {
				this.scrollY += deltaTime * 30.0F;
			}

			if (Application_kart.isDownPressed() || lastKeyCode == KartCanvas.KEY_DOWN) {
				// The lower limit keeps one clip's worth of whole lines in view: with 12-pixel
				// lines, 10 lines and clip height 61, 61/12 = 5 and the limit is -60.
				int maxScrollY = -(Application_kart.fontRegular.getLineHeight() * (this.lines.size() - (super.clipHeight / Application_kart.fontRegular.getLineHeight())));
				if (this.scrollY > (float) maxScrollY) {
					this.scrollY -= deltaTime * 30.0F;
				}
			}
		}

	}

	protected final void onKeyPressed(int keyCode) {
	}

	protected final void onKeyReleased(int keyCode) {
		lastKeyCode = keyCode;
		switch (canvas.getGameAction(keyCode)) {
			case Canvas.FIRE:
				// FIRE falls through to break; switching back also calls onResize on the return
				// screen, the same as deactivation and activation do.
				if (this.returnScreen != null) {
					Application_kart.getScreenManager().setScreen(this.returnScreen);
					this.returnScreen.onResize();
				}
			default:
				break;
		}
	}

	protected void onDeactivate() {
		if (this.returnScreen != null) {
			Application_kart.getScreenManager().setScreen(this.returnScreen);
			this.returnScreen.onResize();
		}
	}

	public final void setText(String text, String delimiter) {
		this.lines = GraphicsUtil.splitText(text, delimiter, Application_kart.screenWidth, 0);
		// The first pass wraps at full width; with 12-pixel lines, 5 lines give 58, within 61, and
		// stay unscrolled, while 6 lines give 70 and scroll.
		this.totalHeight = this.lines.size() * Application_kart.fontRegular.getLineHeight() - 2;
		this.needsScroll = this.totalHeight > super.clipHeight;
		super.showArrows = this.needsScroll;
		if (this.needsScroll) {
			// Scrolling text is rewrapped narrower by menuSpacing, matching the left shift of the
			// text in paintContent, and its height is recounted without the 2-pixel trim.
			this.lines = GraphicsUtil.splitText(text, delimiter, Application_kart.screenWidth - GameConstants.menuSpacing, 0);
			this.totalHeight = this.lines.size() * Application_kart.fontRegular.getLineHeight();
		}

	}

	public final void paintContent(Graphics g) {
		int fontHeight = Application_kart.fontRegular.getLineHeight();
		int yOffset = 0;
		if (!this.needsScroll) {
			// Short text is centred vertically in the clip: 4 lines of 12 pixels give (61-48)/2 =
			// 6.
			yOffset = (super.clipHeight - fontHeight * this.lines.size()) / 2;
		}

		g.setClip(0, super.topY, super.width, super.height);

		for (int i = 0; i < this.lines.size(); ++i) {
			int lineY = super.topY + super.clipY + i * fontHeight + (int) this.scrollY + yOffset;
			// Lines whose top lies off screen are skipped.
			if (lineY >= 0 && lineY <= Application_kart.screenHeight) {
				int textX;
				int textAnchor;
				textX = 0 + super.width / 2;
				// 17 is HCENTER | TOP.
				textAnchor = 17;
				if (this.showArrows) {
					textX -= GameConstants.menuSpacing / 2;
				}

				BaseScreen.drawText(g, (String) this.lines.elementAt(i), textX, lineY, textAnchor, 0);
			}
		}

	}

	protected void onActivate() {
		if (this.returnScreen != null) {
			Application_kart.getScreenManager().setScreen(this.returnScreen);
			this.returnScreen.onResize();
		}

	}
}
