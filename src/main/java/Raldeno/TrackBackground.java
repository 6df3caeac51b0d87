package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the menu background (black fill, ground strip, scanlines, a scrolling
 * title image and a footer image) and then the active screen on top of it.
 */
public final class TrackBackground {
	private float scrollOffset = 0;
	private static boolean showStripes = true;

	/**
	 * The active screen updates first. The title moves 25 px per unit of deltaTime and jumps right
	 * by screenWidth once it is a full image width off the left.
	 */
	public final void update(float deltaTime) {
		Application_kart.getScreenManager().update(deltaTime);
		scrollOffset -= deltaTime * 25f;
		if (scrollOffset < -Images.title.getWidth())
			scrollOffset += Application_kart.screenWidth;
	}

	public final void render(Graphics g) {
		// Fill background
		g.setColor(0x000000);
		g.fillRect(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);

		// Ground strip at bottom
		g.setColor(0x4B4B4B);
		g.fillRect(0, Application_kart.screenHeight - 9, Application_kart.screenWidth, 9);

		// The horizon is 94 px above the 9 px ground strip. Six scanlines run 2 px apart up to 12
		// px above it, where the title's top edge is drawn.
		int horizonY = Application_kart.screenHeight - 9 - 94;

		if (showStripes) {
			// Horizontal scanlines
			g.setColor(0x4B4B4B);
			for (int i = 1; i <= 6; i++) {
				g.drawLine(0, horizonY - (i << 1), Application_kart.screenWidth, horizonY - (i << 1));
			}
			// Scrolling title image
			g.drawImage(Images.title, (int) scrollOffset, horizonY - 12, Graphics.TOP | Graphics.LEFT);
			// The second copy, one screenWidth to the right, fills the gap left as the first moves
			// off.
			g.drawImage(Images.title, (int) (scrollOffset + Application_kart.screenWidth), horizonY - 12, Graphics.TOP | Graphics.LEFT);
		}

		// Footer emblem
		g.drawImage(Images.footer, Application_kart.screenWidth / 2, Application_kart.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);

		// Draw the active screen on top
		Application_kart.getScreenManager().render(g);
	}
}
