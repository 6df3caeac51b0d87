package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The road: each screen row shows one row of the road texture, scaled to the road's width at that
 * row's depth. In mode 1 the rows are darkened towards the horizon, every other repeat of the
 * texture to its own shade, so the road's movement shows.
 */
final class SpriteStrip {
	public int mode;
	/** Percent darker at the nearest row. */
	public int colorStart;
	/** Percent darker at the farthest row. */
	public int colorEnd;
	/** Percent darker at the farthest row, on every other repeat of the texture. */
	public int colorEndAlt;
	/** Percent of transparency at the farthest row. */
	public int alphaMax;
	/** Percent of transparency half way to the horizon. */
	public int alphaMid;
	private int[] pixels;
	private int textureWidth;
	private int textureHeight;
	private int[] rowWidths;
	private int[] rowBuffer;

	public final void loadPixels(Image texture) {
		textureWidth = texture.getWidth();
		textureHeight = texture.getHeight();
		pixels = new int[textureWidth * textureHeight];
		texture.getRGB(pixels, 0, textureWidth, 0, 0, textureWidth, textureHeight);
	}

	/**
	 * Must run before drawFrame; scaleTable needs at least rows entries.
	 */
	public final void buildFrames(int roadWidth, float[] scaleTable, int rows) {
		rowWidths = new int[rows];
		int widest = 1;
		for (int row = 0; row < rows; row++) {
			// Each row is at least 1 pixel wide, so drawFrame never divides by zero.
			rowWidths[row] = Math.max(1, (int) (roadWidth * scaleTable[row]));
			widest = Math.max(widest, rowWidths[row]);
		}
		rowBuffer = new int[widest];
	}

	public final void drawFrame(int row, int centreX, int y, float texCoord) {
		int width = rowWidths[row];
		int repeat = (int) Math.floor(texCoord);
		// The whole part of texCoord counts repeats, the fraction picks the row: 2.25 on a 64-row
		// texture gives repeat 2, row 16. floor keeps negatives right: -0.25 gives repeat -1, row
		// 48.
		int sourceRow = (int) ((texCoord - repeat) * textureHeight) % textureHeight;
		// Depth is a percent from 0 at the first row to just under 100 at the last.
		int depth = 100 * row / rowWidths.length;
		int shade = 0;
		int transparency = 0;
		if (mode == 1) {
			// Even and odd repeats fade towards different shades, which makes the road's movement
			// visible.
			int far = (repeat & 1) == 0 ? colorEnd : colorEndAlt;
			// Linear from colorStart to the far shade: start 0, far 40, depth 50 gives 20.
			shade = colorStart + (far - colorStart) * depth / 100;
			// Rises from 0 to alphaMid at depth 50, then on to alphaMax: mid 20, max 60, depth 75
			// gives 40.
			transparency = depth < 50 ? alphaMid * depth / 50 : alphaMid + (alphaMax - alphaMid) * (depth - 50) / 50;
		}
		// Transparency 40 percent gives alpha 153.
		int alpha = 255 * (100 - transparency) / 100;
		int offset = sourceRow * textureWidth;
		int left = centreX - width / 2;
		// the host does not clip drawRGB: draw only the part on the screen
		int first = Math.max(0, -left);
		int last = Math.min(width, Application_kart.screenWidth - left);
		if (first >= last || y < 0 || y >= Application_kart.screenHeight) {
			return;
		}
		for (int x = first; x < last; x++) {
			// The column is scaled from the row's full width, so clipping the edges does not shift
			// the texture.
			int argb = pixels[offset + x * textureWidth / width];
			int r = ((argb >> 16) & 0xFF) * (100 - shade) / 100;
			int gr = ((argb >> 8) & 0xFF) * (100 - shade) / 100;
			int b = (argb & 0xFF) * (100 - shade) / 100;
			// The pixel's own alpha is scaled by the row's alpha, and its colour is darkened by
			// shade percent.
			rowBuffer[x - first] = (((argb >>> 24) * alpha / 255) << 24) | (r << 16) | (gr << 8) | b;
		}
		Graphics g = Application_kart.canvas.prepareGraphics();
		g.drawRGB(rowBuffer, 0, width, left + first, y, last - first, 1, true);
	}
}
