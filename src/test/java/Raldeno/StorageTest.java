/*
 * Each storage test changes static settings or records, saves them, and clears or resets the
 * copies in memory before reloading. A value that comes back after the reload must therefore have
 * come from the record store. The first two tests put the defaults back and save again, because
 * every test shares the one running game. The text test splits mapped glyph strings on '+' and
 * checks word wrapping against a measured width.
 */
package Raldeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** What the game keeps in the phone's record stores, and how it splits its texts. */
public class StorageTest {

	@Test
	public void settingsNameAndDismissedHintsSurviveARestart() throws Exception {
		Phone.start();
		// The current name is kept so it can be put back after the test.
		String name = PlayerNameScreen.playerName;
		OptionsMenu.languageIndex = 2;
		OptionsMenu.gfxEnabled = false;
		// Player names are held as glyph strings, so the plain name is mapped through the font
		// here and turned back into characters with Phone.text when it is checked.
		PlayerNameScreen.playerName = Application_kart.fontRegular.mapString("ZOE");
		HintScreen.resetHints();
		HintScreen.show(new GameModeMenu(), HintScreen.HINT_SINGLE_RACE);
		Phone.expect(HintScreen.class);
		// The right soft key closes the hint; after the reload its hintShown flag must be set.
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(GameModeMenu.class);
		// After destroyApp(true), every setting is put back to a different value by hand, so the
		// values asserted next can only come from what loadConfiguration reads.
		Application_kart.getInstance().destroyApp(true);
		OptionsMenu.languageIndex = 0;
		OptionsMenu.gfxEnabled = true;
		PlayerNameScreen.playerName = name;
		HintScreen.resetHints();
		assertTrue(OptionsMenu.loadConfiguration());
		assertEquals(2, OptionsMenu.languageIndex);
		assertFalse(OptionsMenu.gfxEnabled);
		assertEquals("ZOE", Phone.text(PlayerNameScreen.playerName));
		assertTrue(((boolean[]) Phone.field(HintScreen.class, "hintShown"))[HintScreen.HINT_SINGLE_RACE]);
		// The defaults are restored and saved so later tests do not start in German with graphics
		// off.
		OptionsMenu.languageIndex = 0;
		OptionsMenu.gfxEnabled = true;
		PlayerNameScreen.playerName = name;
		HintScreen.resetHints();
		OptionsMenu.saveConfiguration();
	}

	@Test
	public void bestResultsKeepTheFastestFirstAndSurviveARestart() throws Exception {
		Phone.start();
		BestResultsStore store = new BestResultsStore();
		// On an emptied store for track 4, adding 70000 and then 90000 returns false, while 65000,
		// which is faster than 70000, returns true.
		store.resetRecords();
		assertFalse(store.addResult(4, "b", 70000));
		assertTrue(store.addResult(4, "a", 65000));
		assertFalse(store.addResult(4, "c", 90000));
		// Unlocking track 4 opens track 5 but not track 6, as the checks after the reload show.
		BestResultsStore.unlockTrack(4);
		store.saveRecords();
		// A new store that is emptied before loadRecords proves the times come from the saved
		// records.
		BestResultsStore loaded = new BestResultsStore();
		loaded.resetRecords();
		loaded.loadRecords();
		assertEquals(65000, loaded.getBestTime(4));
		assertEquals(3, loaded.bestTimes[4].size());
		assertEquals("the slowest is kept last", 90000, ((BestResultsStore.BestResultEntry) loaded.bestTimes[4].elementAt(2)).time);
		assertTrue(BestResultsStore.unlockedTracks[5]);
		assertFalse(BestResultsStore.unlockedTracks[6]);
		// Both the test's store and the game's shared store are wiped, so these records do not
		// show up in other tests.
		loaded.resetAll();
		Application_kart.bestResults.resetAll();
	}

	@Test
	public void textsSplitOnPlusAndWrapToTheWidth() throws Exception {
		Phone.start();
		BitmapFont font = Application_kart.fontRegular;
		// '+' ends a line, so the text splits into three pieces at width 240, with "two" and
		// "three" at index 1 and 2.
		Vector lines = GraphicsUtil.splitText(font.mapString("one+two+three"), "+", 240, 0);
		assertEquals(3, lines.size());
		assertEquals("two", Phone.text((String) lines.elementAt(1)));
		assertEquals("three", Phone.text((String) lines.elementAt(2)));
		String sentence = font.mapString("aaaa bbbb cccc dddd+");
		// The width fits "aaaa bbbb " plus 2 px but not the next word, so the text wraps after the
		// second word, and the trailing '+' adds no empty line.
		int width = font.measure(font.mapString("aaaa bbbb ")) + 2;
		lines = GraphicsUtil.splitText(sentence, "+", width, 0);
		String[] wrapped = new String[lines.size()];
		for (int i = 0; i < wrapped.length; i++) {
			wrapped[i] = Phone.text((String) lines.elementAt(i));
		}
		assertArrayEquals(new String[] { "aaaa bbbb ", "cccc dddd" }, wrapped);
	}
}
