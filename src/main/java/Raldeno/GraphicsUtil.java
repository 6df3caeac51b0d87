/*
 * Static image and text helpers. scaleImage resizes an image by bilinear blending. splitText
 * breaks text at a delimiter and passes the pieces to wrapLines, which regroups words into lines
 * narrower than a width measured by BaseScreen.measureText. loadImage fetches a sprite and returns
 * null on any failure. Instances hold only three public fields.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GraphicsUtil {
	public String text;
    public long timestamp;
    public boolean enabled;

    /**
     * The store argument is never read; only enabled is set.
     */
    public GraphicsUtil(BestResultsStore store) {
        this.enabled = false;
    }

    public GraphicsUtil() {
    }    
        
    // Bilinear resize of the colour channels; alpha comes from the top-left source pixel.
    public static Image scaleImage(Image image, int width, int height, boolean smoothScaling) {
        final int[] pixels = new int[width * height];
        final int[] rgb = new int[image.getWidth() * image.getHeight()];
        // If the size already matches, the original image comes back unchanged and its pixels are
        // never read.
        if (image.getWidth() == width && image.getHeight() == height) {
            return image;
        }
        try {
            image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        }
        catch (Exception ex) {
            // If the pixels can't be read, the method returns null instead of throwing.
            return null;
        }
        final int srcWidth = image.getWidth();
        final int srcHeight = image.getHeight();
        final int dstHeight = height;
        final int dstWidth = width;
        final int[] dst = pixels;
        final int[] src = rgb;
        // Source pixels per destination pixel: scaling 100 wide down to 50 gives 2.0, so
        // destination column 10 samples source x 20.0.
        final float stepX = (float)srcWidth / dstWidth;
        final float stepY = (float)srcHeight / dstHeight;
        for (int i = 0; i < dstWidth; ++i) {
            for (int j = 0; j < dstHeight; ++j) {
                final float srcX = stepX * i;
                final float srcY = stepY * j;
                final int x0 = (int)srcX;
                final int y0 = (int)srcY;
                final float fracX = srcX - x0;
                final float fracY = srcY - y0;
                final float invX = 1.0f - fracX;
                final float invY = 1.0f - fracY;
                int x1;
                // The right and bottom neighbours are clamped to the last column or row so that
                // edge samples stay inside src.
                if (x0 + 1 >= srcWidth) {
                    x1 = x0;
                }
                else {
                    x1 = x0 + 1;
                }
                int y1;
                if (y0 + 1 >= srcHeight) {
                    y1 = y0;
                }
                else {
                    y1 = y0 + 1;
                }
                final float blue00 = src[x0 + y0 * srcWidth] & 0xFF;
                final float green00 = src[x0 + y0 * srcWidth] >> 8 & 0xFF;
                final float red00 = src[x0 + y0 * srcWidth] >> 16 & 0xFF;
                final float alpha00 = src[x0 + y0 * srcWidth] >> 24;
                final float blue10 = src[x1 + y0 * srcWidth] & 0xFF;
                final float green10 = src[x1 + y0 * srcWidth] >> 8 & 0xFF;
                final float red10 = src[x1 + y0 * srcWidth] >> 16 & 0xFF;
                final float blue11 = src[x1 + y1 * srcWidth] & 0xFF;
                final float green11 = src[x1 + y1 * srcWidth] >> 8 & 0xFF;
                final float red11 = src[x1 + y1 * srcWidth] >> 16 & 0xFF;
                // Each colour channel is blended across with invX/fracX and then down with
                // invY/fracY; fracX 0.25 between 100 and 200 gives 125. The final << 24 restores
                // the alpha byte after the arithmetic shift.
                dst[i + j * dstWidth] = (int)((blue00 * invX + blue10 * fracX) * invY + ((src[x0 + y1 * srcWidth] & 0xFF) * invX + blue11 * fracX) * fracY) + ((int)((green00 * invX + green10 * fracX) * invY + ((src[x0 + y1 * srcWidth] >> 8 & 0xFF) * invX + green11 * fracX) * fracY) << 8) + ((int)((red00 * invX + red10 * fracX) * invY + ((src[x0 + y1 * srcWidth] >> 16 & 0xFF) * invX + red11 * fracX) * fracY) << 16) + ((int)alpha00 << 24);
            }
        }
        // Passing processAlpha as true keeps the alpha byte copied in.
        return Image.createRGBImage(pixels, width, height, true);
    }

    public static Vector splitText(String text, String delimiter, int maxWidth, int fontId) {
        Vector lines = new Vector();
        String mappedDelim = Application_kart.fontRegular.mapString(delimiter);

        int start = 0;
        int index;
        // The search uses the delimiter as returned by the regular font's mapString, not the raw
        // argument.
        while ((index = text.indexOf(mappedDelim, start)) != -1) {
            lines.addElement(text.substring(start, index));
            // The search moves one character past each match, so the mapped delimiter is expected
            // to be one character long. "ab+cd" gives "ab" and "cd"; "a++b" gives an empty middle
            // line.
            start = index + 1;
        }
        // A trailing delimiter adds no empty last line, and empty text yields no lines at all.
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }

        return wrapLines(lines, maxWidth, fontId);
        
    }

    /**
     * Each input line is handled on its own: words gather in temp with their trailing space, and a
     * line is emitted as soon as adding the next word would bring the width up to maxWidth.
     */
    public static Vector wrapLines(Vector lines, int maxWidth, int fontId) {
        Vector wrapped = new Vector();
        String mappedSpace = Application_kart.fontRegular.mapString(" ");
        String newLine = new String();

        int i = 0;
        while (i < lines.size()) {
            String line = (String)lines.elementAt(i);
            int start = 0;
            String temp = new String();

            while (true) {
                
                int spaceIndex;
                if ((spaceIndex = line.indexOf(mappedSpace, start)) == -1) {
                    newLine = temp + line.substring(start);
                    // This is the line's last word: if temp plus the rest fits, they go out as one
                    // line; otherwise temp and the rest go out as two.
                    if (BaseScreen.measureText(newLine, fontId) >= maxWidth) {
                        wrapped.addElement(temp);
                        wrapped.addElement(line.substring(start));
                    } else {
                        wrapped.addElement(newLine);
                    }

                    ++i;
                    break;
                }
                
                newLine = temp + line.substring(start, spaceIndex + 1);
                // A width equal to maxWidth counts as too wide. A single word wider than maxWidth
                // is never broken and lands on its own line.
                if (BaseScreen.measureText(newLine, fontId) >= maxWidth) {
                    wrapped.addElement(temp);
                    temp = line.substring(start, spaceIndex + 1);
                } else {
                    temp += line.substring(start, spaceIndex + 1);
                }
                
                start = spaceIndex + 1;
            }
        }

        return wrapped;
    }

    public static Image loadImage(String name) {
        try {
            return SpriteLoader.findSprite(name);
        } catch (Exception ex) {
            return null;
        }
    }
}
