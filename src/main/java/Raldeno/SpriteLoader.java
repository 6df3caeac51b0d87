/*
 * Builds a name-to-image table from sprite atlases. loadSpriteSheet reads the whole index, loads
 * the sheet, then parses each non-blank line into a Sprite cut out of the sheet. Sprites from
 * every loaded sheet are added to one static list. findSprite scans that list in load order and
 * returns null for an unknown name.
 */
package Raldeno;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Sprite atlases: a PNG sheet and a text index with one "name x y width height" line per sprite.
 * Every image of the game is looked up here by its name.
 */
final class SpriteLoader {
	private static Vector sprites = new Vector();

	public static void loadSpriteSheet(String index, String sheet) {
		try {
			InputStream in = SpriteLoader.class.getResourceAsStream(index);
			StringBuffer text = new StringBuffer();
			int c;
			// Each byte becomes one char, so the index must be single-byte text.
			while ((c = in.read()) != -1) {
				text.append((char) c);
			}
			in.close();
			Image image = Image.createImage(sheet);
			String lines = text.toString();
			int start = 0;
			while (start < lines.length()) {
				int end = lines.indexOf('\n', start);
				if (end == -1) {
					end = lines.length();
				}
				// trim also drops a '\r' left by CRLF line ends. Blank lines are skipped below.
				String line = lines.substring(start, end).trim();
				start = end + 1;
				if (line.length() > 0) {
					sprites.addElement(parse(line, image));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	private static Sprite parse(String line, Image sheet) {
		Sprite sprite = new Sprite();
		int[] values = new int[4];
		int space = line.indexOf(' ');
		sprite.label = line.substring(0, space);
		// Each of the four numbers runs to the next space, or to the line end for the last one.
		// For example, "car 0 16 32 24" gives x 0, y 16, width 32 and height 24.
		for (int i = 0; i < 4; i++) {
			int next = line.indexOf(' ', space + 1);
			values[i] = Integer.parseInt(line.substring(space + 1, next == -1 ? line.length() : next));
			space = next;
		}
		sprite.x = values[0];
		sprite.y = values[1];
		sprite.width = values[2];
		sprite.height = values[3];
		// Transform 0 is the MIDP "no transform", so the region is copied as it is.
		sprite.image = Image.createImage(sheet, sprite.x, sprite.y, sprite.width, sprite.height, 0);
		return sprite;
	}

	public static Image findSprite(String name) {
		for (int i = 0; i < sprites.size(); i++) {
			Sprite sprite = (Sprite) sprites.elementAt(i);
			// The first match wins, so a name repeated in a later sheet never replaces the earlier
			// one.
			if (sprite.label.equals(name)) {
				return sprite.image;
			}
		}
		return null;
	}
}
