package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A screen's title bar, drawn at the top of its area; also draws the soft-key bar at the bottom of the screen. */
public final class BottomBar implements GameElement {
	private String title;

	public BottomBar(String title) {
		this.title = title;
	}

	public final void update(float delta) {
		// a title does not move
	}

	public final int getHeight() {
		// One line of the regular font, the divider image and 2 pixels of space; render fits the
		// title and the line inside this height.
		return Application_kart.fontRegular.getLineHeight() + Images.line.getHeight() + 2;
	}

	public final void render(Graphics g) {
		// The title's top sits at a fixed distance above the screen's bottom edge, whatever area
		// the bar is placed in.
		int y = Application_kart.screenHeight - 9 - 94;
		// Earlier drawing may have narrowed the clip, so it is reset to the whole screen before
		// drawing.
		g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
		BaseScreen.drawText(g, title, Application_kart.screenWidth >> 1, y + 1, Graphics.TOP | Graphics.HCENTER, 0);
		g.drawImage(Images.line, Application_kart.screenWidth >> 1, y + getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
	}

	/**
	 * Either label may be null to leave that corner empty; labels sit 2 pixels in from the bottom
	 * corners.
	 */
	public static void drawSoftKeyText(Graphics g, String left, String right) {
		g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
		if (left != null) {
			BaseScreen.drawText(g, left, 2, Application_kart.screenHeight, Graphics.BOTTOM | Graphics.LEFT, 0);
		}
		if (right != null) {
			BaseScreen.drawText(g, right, Application_kart.screenWidth - 2, Application_kart.screenHeight, Graphics.BOTTOM | Graphics.RIGHT, 0);
		}
	}

	public static void drawSoftKeys(Graphics g, Image left, Image right) {
		g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
		if (left != null) {
			g.drawImage(left, 0, Application_kart.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		}
		// The right image goes through drawSoftKey, so a null right image draws nothing, like a
		// null left one.
		drawSoftKey(g, right, true);
	}

	/** Draws the image of the right soft key when it is shown. */
	public static void drawSoftKey(Graphics g, Image image, boolean shown) {
		if (image != null && shown) {
			g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
			g.drawImage(image, Application_kart.screenWidth, Application_kart.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
}
