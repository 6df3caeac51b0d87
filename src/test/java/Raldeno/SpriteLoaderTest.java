/*
 * Checks SpriteLoader against the menu atlas index, whose lines read name, x, y, width, height.
 * Every listed sprite must be found with its listed size, and an unknown name must give null. The
 * 60 lines match the number of sprites MakeData puts in the menu atlas.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteLoaderTest {

	@Test
	public void findsEachSpriteOfAnAtlasWithItsSize() throws Exception {
		Phone.start();
		BufferedReader index = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/menu.txt")));
		String line;
		int count = 0;
		while ((line = index.readLine()) != null) {
			String[] entry = line.split(" ");
			Image sprite = SpriteLoader.findSprite(entry[0]);
			assertEquals(line, Integer.parseInt(entry[3]), sprite.getWidth());
			assertEquals(line, Integer.parseInt(entry[4]), sprite.getHeight());
			count++;
		}
		assertEquals(60, count);
		assertNull(SpriteLoader.findSprite("/no_such_sprite.png"));
	}
}
