/*
 * Hosts the game's drawing and key input, rendering either the menu animator or the game scene
 * depending on state. Its drawing helpers each fetch and clip a fresh Graphics before drawing. Key
 * presses and releases become event objects in a static first-in, first-out queue that other code
 * drains with pollKeyEvent. When a TimedMenu listener is set, non-soft-key releases go to it
 * instead of the queue. The helpers clip to the size stored in Application_kart, which renderFrame
 * copies from the canvas.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class KartCanvas extends GameCanvas
{
	/**
	 * Numeric keypad defaults; the fields are public and not final, so other code may rebind them.
	 */
	public static int
		KEY_UP = Canvas.KEY_NUM2,
		KEY_DOWN = Canvas.KEY_NUM8,
		KEY_LEFT = Canvas.KEY_NUM4,
		KEY_RIGHT = Canvas.KEY_NUM6;


	/**
	 * Static, so events from any canvas share one queue; it is emptied only by clearEvents or by
	 * draining it with pollKeyEvent.
	 */
	private static Vector keyEvents = new Vector();

	/* Screen state: 3 renders the animator, 4 renders the game scene */
	public int state = 3;

	private TimedMenu keyListener = null;

	private Graphics graphics;

	public final void keyReleased(final int k)
	{
		// Soft keys are skipped here because keyPressed already handles both their press and their
		// release.
		if (k == Application_kart.softKey1Code || k == Application_kart.softKey2Code
			|| k == Application_kart.softKey1aCode || k == Application_kart.softKey2aCode)
			return;
		if (this.keyListener != null)
		{
			this.keyListener.handleKey(k);
			return;
		}
		queueKey(k, false);
	}


	public final void keyPressed(final int k)
	{
		// Every press is queued, even while a listener is set; soft keys also get their release
		// handled here, at the moment of the press.
		queueKey(k, true);
		if (k == Application_kart.softKey1Code || k == Application_kart.softKey2Code
		|| k == Application_kart.softKey1aCode || k == Application_kart.softKey2aCode)
		{
			if (this.keyListener != null)
			{
				this.keyListener.handleKey(k);
				return;
			}
			queueKey(k, false);
		}
	}


	protected final void hideNotify()
	{
		// pause the running race in game mode 3 when the canvas is hidden
		if (GameModeMenu.selectedMode == 3 && Application_kart.getGameScene() != null)
			RaceSession.pause();
	}


	protected final void showNotify()
	{
		// Resumes based on state 4, not on the game mode that hideNotify checks.
		if (this.state == 4)
			RaceSession.resume();
	}


	public final void renderFrame()
	{
		final Graphics g = this.prepareGraphics();
		try
		{
			// The size is stored after prepareGraphics has set the clip, so a size change reaches
			// the clip only on the next prepareGraphics call.
			Application_kart.screenWidth = super.getWidth();
			Application_kart.screenHeight = super.getHeight();
			// States other than 3 and 4 draw nothing; exceptions thrown while rendering are
			// swallowed, and this method does not flush.
			switch (this.state)
			{
				case 3:
					Application_kart.animator.render(g);
					return;

				case 4:
					Application_kart.gameScene.render(g);
					return;
			}
		}
		catch (final Exception e)
		{
		}
	}


	public final void setKeyListener(final TimedMenu keyHandler)
	{
		this.keyListener = keyHandler;
	}


	public final void drawSplashScreen(final String src, final int bgColor, final String caption)
	{
		final Graphics g = this.prepareGraphics();
		Image splash = null;
		try
		{
			// A null src or a failed load falls back to GraphicsUtil.loadImage; if that also gives
			// null, only the background colour is drawn.
			splash = (src == null) ? null : Image.createImage(src);
		}
		catch (final Exception e)
		{
		}
		if (splash == null)
			splash = GraphicsUtil.loadImage(src);
		g.setColor(bgColor);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		if (splash != null)
			g.drawImage(splash, this.getWidth() >> 1, this.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
		if (caption != null)
		{
			// The caption sits at the bottom centre of the stored screen size, while the image is
			// centred on the canvas's own size.
			final int y = Application_kart.screenHeight;
			final int x = Application_kart.screenWidth >> 1;
			BaseScreen.drawText(g, caption, x, y, Graphics.BOTTOM | Graphics.HCENTER, 0);
		}
		this.flushGraphics();
	}


	public final static void clearEvents()
	{
		keyEvents.removeAllElements();
	}


	private void queueKey(final int keyCode, final boolean pressed)
	{
		keyEvents.addElement(new MathUtil(this, keyCode, pressed));
	}


	/**
	 * Removes and returns the oldest event, or null when the queue is empty.
	 */
	public final static MathUtil pollKeyEvent()
	{
		if (keyEvents.size() > 0)
		{
			final MathUtil ret = (MathUtil) keyEvents.elementAt(0);
			keyEvents.removeElementAt(0);
			return ret;
		}
		return null;
	}


	public KartCanvas()
	{
		// false keeps key events flowing to keyPressed and keyReleased instead of suppressing
		// them.
		super(false);
		graphics = super.getGraphics();
	}


	protected final void sizeChanged(final int w, final int h)
	{ }


	public final Graphics prepareGraphics()
	{
		// the host makes a new screen buffer when the canvas goes full screen
		graphics = super.getGraphics();
		// The clip comes from the stored screen size, not getWidth, so it follows the last values
		// renderFrame copied.
		graphics.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
		return graphics;
	}


	public final void fillSplitBackground(final int splitY, final int topColor, final int bottomColor)
	{
		final Graphics g = this.prepareGraphics();
		g.setColor(topColor);
		g.fillRect(0, 0, Application_kart.screenWidth, splitY);
		g.setColor(bottomColor);
		g.fillRect(0, splitY, Application_kart.screenWidth, Application_kart.screenHeight - splitY);
	}


	public final void drawLine(final int color, final int x1, final int y1, final int x2, final int y2)
	{
		final Graphics g = this.prepareGraphics();
		g.setColor(color);
		g.drawLine(x1, y1, x2, y2);
	}


	public final void drawImage2(final Image im, final int x, final int y)
	{
		final Graphics g = this.prepareGraphics();
		g.drawImage(im, x, y, 0);
	}


	/**
	 * Draws copies of im side by side, starting at or just left of 0 and shifted by rawX, until
	 * maxX is reached; im must have a nonzero width because it is the divisor. Example with width
	 * 20: rawX 45 gives 45 % 20 = 5, so drawing starts at -5; rawX -45 gives -5, negated to 5 and
	 * flipped back to -5. The do-while draws at least one copy.
	 */
	public final void drawTiledImage(final Image im, final int maxX, final int rawX, final int y)
	{
		final Graphics g = this.prepareGraphics();
		final int w = im.getWidth();
		int ix = -(rawX % w);
		if (ix > 0)
			ix = -ix;
		do
		{
			g.drawImage(im, ix, (y), 0);
			ix += w;
		}
		while (ix < maxX);
	}


	public final void drawPoint(final int color, final int x1, final int y1, final int x2, final int y2)
	{
		final Graphics g = this.prepareGraphics();
		g.setColor(color);
		// A 1 by 1 drawRect outlines a 2 by 2 pixel block, because MIDP draws outlines one pixel
		// wider and taller than the size given.
		g.drawRect(x1, y1, 1, 1);
	}


	public final void drawBackdrop(final int left, final int top, final int right, final int bottom)
	{
		// Draws a start gate in a design space 1000 units wide, scaled to right minus left, and
		// clamps every size to at least one pixel. Example: width 200 gives zoom 0.2, so the
		// 3-unit gap becomes 0 and is clamped to 1, a 38-unit post becomes 7 pixels and a 7-unit
		// stripe becomes 1.
		float zoom = (right - left) / 1000.f;
		int z1 = 0;
		int z2 = 0;
		final Graphics g = this.prepareGraphics();
		int zoomx = (int) (3.f * zoom);
		if (zoomx < 1)
			zoomx = 1;
		// left post
		g.setColor(0x000000);
		z1 = (int) (38.f * zoom);
		if (z1 < 1)
			z1 = 1;
		g.fillRect(left, top, z1, bottom - top);
		g.setColor(0xd1 << 16 | 0xd1 << 8 | 0xd1);
		z1 = (int) (7.f * zoom);
		if (z1 < 1)
			z1 = 1;
		g.fillRect(left + zoomx, top, z1, bottom - top);
		g.setColor(0x9a << 16 | 0x9a << 8 | 0x9a);
		z2 = (int) (7.f * zoom);
		if (z2 < 1)
			z2 = 1;
		g.fillRect(left + zoomx + z1, top, z2, bottom - top);
		g.setColor(0x3c << 16 | 0x3c << 8 | 0x3c);
		// The two darker stripes reuse z2, so the three grey bands after the light one share the
		// same width.
		g.fillRect(left + zoomx + z1 + z2, top, z2, bottom - top);
		g.setColor(0x21 << 16 | 0x21 << 8 | 0x21);
		g.fillRect(left + zoomx + z1 + (z2 << 1), top, z2, bottom - top);
		// right post
		g.setColor(0x000000);
		z1 = (int) (38.f * zoom);
		if (z1 < 1)
			z1 = 1;
		// The right post mirrors the left one, starting one post width in from the right edge.
		final int rx = right - z1;
		g.fillRect(rx, top, z1, bottom - top);
		g.setColor(0xd1 << 16 | 0xd1 << 8 | 0xd1);
		z1 = (int) (7.f * zoom);
		if (z1 < 1)
			z1 = 1;
		g.fillRect(rx + zoomx, top, z1, bottom - top);
		g.setColor(0x9a << 16 | 0x9a << 8 | 0x9a);
		z2 = (int) (7.f * zoom);
		if (z2 < 1)
			z2 = 1;
		g.fillRect(rx + zoomx + z1, top, z2, bottom - top);
		g.setColor(0x3c << 16 | 0x3c << 8 | 0x3c);
		g.fillRect(rx + zoomx + z1 + z2, top, z2, bottom - top);
		g.setColor(0x21 << 16 | 0x21 << 8 | 0x21);
		g.fillRect(rx + zoomx + z1 + (z2 << 1), top, z2, bottom - top);
		// top bar
		int y = top + zoomx;
		g.setColor(0x000000);
		z2 = (int) (35.f * zoom);
		if (z2 < 1)
			z2 = 1;
		z1 = (int) (28.f * zoom);
		if (z1 < 1)
			z1 = 1;
		g.fillRect(left + z2, y, right - left - (z2 << 1), z1);
		g.setColor(0xd1 << 16 | 0xd1 << 8 | 0xd1);
		z1 = (int) (7.f * zoom);
		if (z1 < 1)
			z1 = 1;
		g.fillRect(left + z2, y + z1, right - left - (z2 << 1), z1);
		g.setColor(0x9a << 16 | 0x9a << 8 | 0x9a);
		g.fillRect(left + z2, y + (z1 << 1), right - left - (z2 << 1), z1);
		// bottom bar
		y = top + (int) (237.f * zoom);
		g.setColor(0x000000);
		z2 = (int) (35.f * zoom);
		if (z2 < 1)
			z2 = 1;
		z1 = (int) (28.f * zoom);
		if (z1 < 1)
			z1 = 1;
		g.fillRect(left + z2, y, right - left - (z2 << 1), z1);
		g.setColor(0xd1 << 16 | 0xd1 << 8 | 0xd1);
		z1 = (int) (7.f * zoom);
		if (z1 < 1)
			z1 = 1;
		g.fillRect(left + z2, y + z1, right - left - (z2 << 1), z1);
		g.setColor(0x9a << 16 | 0x9a << 8 | 0x9a);
		g.fillRect(left + z2, y + (z1 << 1), right - left - (z2 << 1), z1);
		// banner frame
		final int frameTop = top + zoomx;
		final int x2 = left + (int) (205.f * zoom);
		g.setColor(0x000000);
		g.fillRect(x2, frameTop, z1, y + z1 - frameTop);
		g.setColor(0xd1 << 16 | 0xd1 << 8 | 0xd1);
		g.fillRect(x2 + z1, frameTop + z1, z1, y + z1 - frameTop - z1);
		final int x3 = left + (int) (788.f * zoom);
		g.setColor(0x000000);
		g.fillRect(x3, frameTop, z1, y + z1 - frameTop);
		g.setColor(0xd1 << 16 | 0xd1 << 8 | 0xd1);
		g.fillRect(x3 - z1, frameTop + z1, z1, y + z1 - frameTop - z1);
		g.setColor(0x3c << 16 | 0x3c << 8 | 0x3c);
		// Dark panel filling the inside of the frame; the white flag squares are drawn on top of
		// it.
		g.fillRect(x2 + (z1 << 1), frameTop + (z1 << 1), x3 - x2 - z1 * 3, y - (frameTop + (z1 << 1)));
		//DRAW CHECKER FLAG
		final float cfs = 55.f * zoom;
		final int cfh = (int) cfs;
		final int cf_x = x2 + z1 * 5;
		final int cf_y = frameTop + z1 * 3;
		g.setColor(0xffffff);
		// Each pass draws two columns of two white squares offset by one row, giving ten columns
		// and four rows of checks. Positions use the float size so that rounding does not build up
		// across columns.
		for (int j = 0; j < 5; j++)
		{
			final int cx = cf_x + (int) (2.f * j * cfs);
			g.fillRect(cx, cf_y, cfh, cfh);
			g.fillRect(cx, cf_y + (int) (cfs * 2.f), cfh, cfh);
			final int cx2 = cf_x + (int) (2.f * j * cfs + cfs);
			g.fillRect(cx2, cf_y + cfh, cfh, cfh);
			g.fillRect(cx2, cf_y + (int) (3.f * cfs), cfh, cfh);
		}
		//END CHECKER FLAG
	}


	public final void drawImageAt(final Image im, final int x, final int y)
	{
		final Graphics g = this.prepareGraphics();
		g.drawImage(im, x, y, 0);
	}


	public final void drawImageRegion(final Image im, final int x, final int y, final int w, final int h, final int dx, final int dy)
	{
		final Graphics g = this.prepareGraphics();
		g.drawRegion(im, x, y, w, h, 0, dx, dy, 0);
	}


	/**
	 * Places the image with its horizontal centre and bottom edge at (x, y); rot is passed as the
	 * drawRegion transform, and the offsets use the untransformed width and height.
	 */
	public final void drawImageCentered(final Image im, final int x, final int y, final int rot)
	{
		final Graphics g = this.prepareGraphics();
		final int dx = x - (im.getWidth() / 2), dy = y - im.getHeight();
		g.drawRegion(im, 0, 0, im.getWidth(), im.getHeight(), rot, dx, dy, 0);
	}

}
