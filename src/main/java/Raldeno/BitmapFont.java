package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from one square sprite sheet cut into a grid of equal square cells. Glyph index i
 * sits at row i / columns and column i % columns. All drawing methods take glyph indices, not
 * character codes.
 */
public final class BitmapFont
{
    /** The sprite sheet image containing all glyphs arranged in a grid. */
    private Image image;

    /** Edge length of the sprite sheet in pixels, as read from the font file. */
    private int sheetSize;

    /** Number of grid rows, as read from the font file. */
    private int rows;

    /** Number of glyphs per grid row. */
    private int columns;

    /** Width of one glyph cell in pixels. */
    private int cellWidth;

    /** Height of one glyph cell in pixels (also the line height). */
    private int cellHeight;

    /**
     * Glyph character codes array.
     * Each entry is the character code this glyph slot represents.
     */
    private short[] glyphCodes = null;

    /** Per-glyph value read from the font file. */
    private int[] glyphRefs = null;

    /** Per-glyph value read from the font file. */
    private int[] glyphFlags = null;

    /**
     * Glyph advance widths array.
     * {@code glyphAdvances[i]} = number of pixels to move right after drawing glyph i.
     */
    private int[] glyphAdvances = null;

    /**
     * Small reusable buffer for formatting numbers and time values
     * as fixed-width digit strings before rendering them digit by digit.
     * Size 8 is enough for {@code "00:00:00"} (8 characters).
     */
    private char[] digitBuffer = new char[8];

    /**
     * Two extra pixels of spacing go under each row of cells.
     */
    public final int getLineHeight()
    {
        // Example: 8-pixel cells give a line height of 10.
        return this.cellHeight + 2;
    }

    /**
     * Loads a bitmap font from the specified resource path.
     *
     * @param s  absolute resource path of the font data file
     * @return  a new loaded font, or null if an exception occurred
     */
    public static BitmapFont load(final String s)
    {
    	BitmapFont bitmapFont = new BitmapFont();
        try
        {
            // Any failure returns null, including a missing resource, a bad header or a grid size
            // of zero.
            final InputStream resourceAsStream = Application_kart.getInstance().getClass().getResourceAsStream(s);
            final DataInputStream dis = new DataInputStream(resourceAsStream);
            bitmapFont.readGlyphs(dis);
            dis.close();
        }
        catch (Exception ex)
        {
            return null;
        }
        return bitmapFont;
    }

    /**
     * Reads the entire font file from the given stream and populates
     * the sprite sheet, the grid sizes and the glyph tables.
     *
     * @param dis  open input stream positioned at the start of the font file
     * @return    always null
     * @throws IOException  if the stream cannot be read
     */
    private BitmapFont readGlyphs(final DataInputStream dis) throws IOException
    {
    	
    	// File layout: int name length, name bytes, int sheet size, int grid size, then per glyph
    	// a short code and three ints, the last being the advance.
    	final byte[] name = new byte[dis.readInt()];
        dis.read(name, 0, name.length);
        // The stored sprite name has no leading slash; one is added to make an absolute resource
        // path.
        this.image = SpriteLoader.findSprite("/" + new String(name));
        this.sheetSize = dis.readInt();
        // The grid is always square, so one stored count sets both rows and columns.
        this.columns = this.rows = dis.readInt();
        // Cells are square, and the size is rounded down by integer division. Example: a 128-pixel
        // sheet with 16 rows gives 8-pixel cells.
        this.cellWidth = this.cellHeight = this.sheetSize / this.rows;
        // Example: a 16 by 16 grid gives 256 glyph slots, and all four tables get that length.
        final int n = this.columns * this.rows;
        this.glyphCodes = new short[n];
        this.glyphRefs = new int[n];
        this.glyphFlags = new int[n];
        this.glyphAdvances = new int[n];
        for (int n2 = 0; n2 < n; ++n2)
        {
            this.glyphCodes[n2] = dis.readShort();
            this.glyphRefs[n2] = dis.readInt();
            this.glyphFlags[n2] = dis.readInt();
            this.glyphAdvances[n2] = dis.readInt();
        }
        // The loaded state lives in this instance, so callers ignore the return value.
        return null;
    }

    /** Replaces each character of {@code s} by its glyph index. */
    public final String mapString(final String s)
    {
        // The result is meant for measure and drawText. A code not in the font maps to -1, stored
        // as char 0xFFFF, which getCharWidth measures as 0 wide.
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); ++i)
        {
            sb.append((char)indexOfGlyph((short)s.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Returns the glyph table index for the given character code.
     *
     * <p>Performs a linear scan of {@link #glyphCodes} to find the slot whose
     * character code matches {@code n}.
     *
     * @param n  the character code to look up
     * @return   the glyph table index, or -1 if the character is not in the font
     */
    public final int indexOfGlyph(final short n)
    {
        // With duplicate codes, the first slot wins.
        for (int i = 0; i < this.glyphCodes.length; ++i)
        {
            if (n == this.glyphCodes[i])
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Measures the total pixel width of a substring without drawing it.
     *
     * <p>Sums the {@link #getCharWidth} value for each character from
     * {@code n} for {@code n2} characters. This is used internally
     * for alignment calculations in {@link #drawText}.
     *
     * @param s   the string containing the region to measure
     * @param n   index of the first character to measure
     * @param n2  number of characters to include in the measurement
     * @return    total pixel width of the substring
     */
    private int measureRange(final String s, final int n, final int n2)
    {
        int n3 = 0;
        // Each char is a glyph index. The range must lie inside s, or charAt throws.
        for (int i = n; i < n + n2; ++i)
        {
            n3 += this.getCharWidth((char)s.charAt(i));
        }
        return n3;
    }

    /**
     * Returns the pixel advance width of a single glyph.
     *
     * @param c  the glyph index
     * @return   pixel advance width, or 0 if {@code c} is outside the glyph table
     */
    private int getCharWidth(final char c)
    {
        // A char is never negative, so only the upper bound needs checking.
        return (c >= this.glyphAdvances.length) ? 0 : this.glyphAdvances[c];
    }

    public final int measure(final String s)
    {
        return measureRange(s, 0, s.length());
    }

    /**
     * Draws a single glyph at the given screen position.
     *
     * <p>Uses the clip-and-offset technique to select the correct glyph cell
     * from the sprite sheet:
     * <ol>
     *   <li>Save the current clip rectangle on {@code graphics}.</li>
     *   <li>Set the clip to exactly one cell ({@code cellWidth x cellHeight}) at {@code (n, n2)}.</li>
     *   <li>Draw the sprite sheet offset so that the correct glyph is positioned
     *       inside the clip — effectively revealing only that glyph.</li>
     *   <li>Restore the original clip on {@code graphics}.</li>
     * </ol>
     *
     * <p>This avoids creating an individual sub-image per glyph, which would
     * be expensive in both memory and processing time.
     *
     * @param graphics  the graphics context to draw onto
     * @param c         the glyph index
     * @param n         screen X of the left edge of the cell
     * @param n2        screen Y of the top edge of the cell
     * @param n3        not used
     */
    private void drawGlyph(final Graphics graphics, final char c, final int n, final int n2, final int n3)
    {
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        // Example: with 16 columns, glyph 35 is at row 2, column 3.
        final int n4 = c / this.columns;
        final int n5 = c - n4 * this.columns;
        graphics.setClip(n, n2, this.cellWidth, this.cellHeight);
        // Intersecting with the saved clip keeps the glyph inside whatever area the caller had
        // clipped to.
        graphics.clipRect(clipX, clipY, clipWidth, clipHeight);
        // Anchor 20 is TOP | LEFT. The whole sheet is shifted so the wanted cell lands on (n, n2).
        // Example: 8-pixel cells at column 3, row 2 draw the sheet at (n - 24, n2 - 16).
        graphics.drawImage(this.image, n - this.cellWidth * n5, n2 - this.cellHeight * n4, 20);
        // The caller's clip is restored, so one glyph draw leaves no clip change behind.
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /** Draws a value as three digit glyphs; negative values are drawn as 0. */
    public final void drawNumber(final Graphics graphics, final long value, final int n, final int n2, final int n3)
    {
        // Values above 999 are not clamped; the first slot then gets value / 100, e.g. 1234 gives
        // 12.
        long n4 = value;
        if (n4 < 0L)
        {
            n4 = 0L;
        }
        final long n5 = n4 / 100L;
        final long n6 = (n4 - n5 * 100L) / 10L;
        final long units = n4 - n5 * 100L - n6 * 10L;
        // Digit d is glyph 16 + d. Example: 472 draws glyphs 20, 23 and 18.
        this.digitBuffer[0] = (char)(n5 + 16L);
        this.digitBuffer[1] = (char)(n6 + 16L);
        this.digitBuffer[2] = (char)(units + 16L);
        // Each glyph moves x by its own advance, so digits need not be equal in width.
        int n7 = n;
        for (int i = 0; i < 3; ++i)
        {
            final char c;
            drawGlyph(graphics, c = this.digitBuffer[i], n7, n2, 20);
            n7 += this.getCharWidth(c);
        }
    }

    /**
     * Draws a string of text at the specified screen position.
     *
     * <p>Each character is used directly as a glyph index and drawn left to
     * right, each advancing by its defined pixel width. The anchor parameter
     * controls horizontal and vertical alignment:
     * <ul>
     *   <li>{@code 8} ({@code Graphics.RIGHT}) — the right edge is at {@code n}</li>
     *   <li>{@code 1} ({@code Graphics.HCENTER}) — the horizontal center is at {@code n}</li>
     *   <li>Otherwise the left edge is at {@code n}</li>
     *   <li>{@code 32} ({@code Graphics.BOTTOM}) — the bottom edge is at {@code n2}</li>
     *   <li>{@code 2} ({@code Graphics.VCENTER}) — the vertical center is at {@code n2}</li>
     *   <li>Otherwise the top edge is at {@code n2}</li>
     * </ul>
     *
     * <p>Alignment is computed by measuring the full string width first, then
     * subtracting the offset from {@code n} (for horizontal) and by using
     * {@link #cellHeight} (for vertical).
     *
     * @param graphics  the graphics context to draw onto
     * @param s         the text string to draw
     * @param n         X reference point (left, center, or right edge of text)
     * @param n2        Y reference point (top, center, or bottom edge of text)
     * @param n3        combination of TOP/BOTTOM/VCENTER and LEFT/RIGHT/HCENTER flags
     */

    public final void drawText(final Graphics graphics, final String s, int n, int n2, final int n3)
    {
        final int length = s.length();
        // Drawing always starts at character 0 of s.
        final int n4 = 0;
        if ((n3 & 8) != 0x0)
        {
            n -= this.measureRange(s, n4, length);
        }
        else if ((n3 & 0x1) != 0x0)
        {
            // The halved width is rounded down. Example: a 45-pixel string moves 22 pixels left.
            n -= this.measureRange(s, n4, length) / 2;
        }
        if ((n3 & 0x20) != 0x0)
        {
            // Vertical alignment uses the cell height, not getLineHeight, so the 2 spacing pixels
            // are not included.
            n2 -= this.cellHeight;
        }
        else if ((n3 & 0x2) != 0x0)
        {
            n2 -= this.cellHeight / 2;
        }
        int n5 = n;
        for (int i = 0; i < length; ++i)
        {
            final char c;
            drawGlyph(graphics, c = s.charAt(i + n4), n5, n2, 20);
            n5 += this.getCharWidth(c);
        }
    }

    /**
     * Formats a duration in milliseconds as {@code "MM:SS:HH"}
     * and draws it using the font's digit glyphs.
     *
     * <p>Conversion: {@code n} is split into:
     * <ul>
     *   <li>minutes = {@code n / 60000}</li>
     *   <li>seconds part = {@code (n / 1000) % 60}</li>
     *   <li>hundredths = {@code (n % 1000) / 10}</li>
     * </ul>
     *
     * <p>The glyphs are laid out as: {@code [m1 m0] : [s1 s0] : [h1 h0]},
     * where each digit is glyph {@code 16 + digit} and each separator is glyph 26.
     *
     * @param graphics  the graphics context to draw onto
     * @param n         duration in milliseconds
     * @param n2        X of the left edge
     * @param n3        Y of the top edge
     * @param n4        not used
     */
    public final void drawTime(final Graphics graphics, final long n, final int n2, final int n3, final int n4)
    {
    	long seconds;
        // Example: 83456 ms gives 1 minute, 23 seconds and 45 hundredths, drawn as 01:23:45.
        final long n5 = (seconds = n / 1000L) / 60L;
        final long n6 = seconds % 60L;
        final long n7 = n % 1000L / 10L;
        // Minutes are not capped. From 100 minutes the tens slot holds 10 or more and goes past
        // the digit glyphs.
        this.digitBuffer[0] = (char)(16L + n5 / 10L);
        this.digitBuffer[1] = (char)(16L + n5 % 10L);
        this.digitBuffer[2] = '\u001a';
        this.digitBuffer[3] = (char)(16L + n6 / 10L);
        this.digitBuffer[4] = (char)(16L + n6 % 10L);
        this.digitBuffer[5] = '\u001a';
        this.digitBuffer[6] = (char)(16L + n7 / 10L);
        this.digitBuffer[7] = (char)(16L + n7 % 10L);
        int n8 = n2;
        for (int i = 0; i < 8; ++i)
        {
            final char c = this.digitBuffer[i];
            drawGlyph(graphics, c, n8, n3, 20);
            n8 += this.getCharWidth(c);
        }
    }
}
