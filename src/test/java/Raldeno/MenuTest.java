/*
 * Walks the main menu tabs, options, reset, help, credits, best results and hints by key presses
 * and checks the screens and stored state they produce.
 */
package Raldeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuTest {

	/**
	 * Reads MenuPanel's static selectedIndex, which is the tab currently shown.
	 */
	private static int tab() throws Exception {
		return (Integer) Phone.field(MenuPanel.class, "selectedIndex");
	}

	@Test
	public void tabsGoRoundBothWays() throws Exception {
		Phone.start();
		Phone.home();
		Class[] right = { OptionsMenu.class, HelpMenu.class, CreditsScreen.class, AbortDialog.class, GameModeMenu.class };
		int[] tabs = { 2, 3, 4, 5, 0 };
		for (int i = 0; i < right.length; i++) {
			Phone.press(Phone.RIGHT);
			Phone.expect(right[i]);
			assertEquals(tabs[i], tab());
		}
		for (int i = right.length - 2; i >= 0; i--) {
			Phone.press(Phone.LEFT);
			Phone.expect(right[i]);
		}
		Phone.press(Phone.LEFT);
		Phone.expect(GameModeMenu.class);
	}

	@Test
	public void optionsToggleSoundAndGraphicsAndCycleTheLanguages() throws Exception {
		Phone.start();
		Phone.home();
		Phone.press(Phone.RIGHT);
		SelectionMenu options = (SelectionMenu) Phone.expect(OptionsMenu.class);
		// Sound starts off and details start on, and FIRE toggles the highlighted item.
		assertArrayEquals(new String[] { "SOUND: OFF", "DETAILS: ON", "RESET DATA", "LANGUAGE: ENGLISH" }, Phone.items(options));
		Phone.press(Phone.FIRE);
		Phone.waitUntil("sound on", () -> Application_kart.soundEnabled);
		Phone.press(Phone.FIRE);
		Phone.waitUntil("sound off", () -> !Application_kart.soundEnabled);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitUntil("graphics off", () -> Phone.items(options)[1].equals("DETAILS: OFF"));
		assertFalse(OptionsMenu.gfxEnabled);
		Phone.press(Phone.FIRE);
		Phone.waitUntil("graphics on", () -> OptionsMenu.gfxEnabled);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		String[] languages = { "LANGUE: FRANCAIS", "SPRACHE: DEUTSCH", "LANGUAGE: ENGLISH" };
		for (int i = 0; i < languages.length; i++) {
			Phone.press(Phone.FIRE);
			// A copy is made because the lambda can only capture a variable that is effectively
			// final, and the loop index is not.
			String expected = languages[i];
			Phone.waitUntil(expected, () -> Phone.items(options)[3].equals(expected));
		}
		// Three changes cycle French, German and English, ending back at index 0.
		assertEquals(0, OptionsMenu.languageIndex);
		Phone.home();
	}

	@Test
	public void resetAsksFirstAndYesDeletesTheStoredData() throws Exception {
		Phone.start();
		// A stored result and a saved configuration give the reset something to delete.
		Application_kart.bestResults.addResult(0, "x", 50000);
		OptionsMenu.saveConfiguration();
		Phone.home();
		Phone.press(Phone.RIGHT);
		Phone.expect(OptionsMenu.class);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.expect(ResetConfirmMenu.class);
		// Declining returns to Options with the result kept. The same two DOWN presses then reach
		// the reset item again.
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(OptionsMenu.class);
		assertEquals(50000, Application_kart.bestResults.getBestTime(0));
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.expect(ResetConfirmMenu.class);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitUntil("the results cleared", () -> Application_kart.bestResults.getBestTime(0) == 0);
		Phone.expect(OptionsMenu.class);
		String[] stores = RecordStore.listRecordStores();
		// listRecordStores returns null when no record store exists, so both null and a list
		// without "Configuration" pass.
		assertFalse(stores != null && java.util.Arrays.asList(stores).contains("Configuration"));
		Phone.home();
	}

	@Test
	public void helpShowsControlsGameModesAndOthersAndScrolls() throws Exception {
		Phone.start();
		Phone.home();
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.RIGHT);
		Phone.expect(HelpMenu.class);
		Phone.press(Phone.FIRE);
		// The first help item is the controls text, which has more than four lines. KEY_DOWN
		// scrolls it, which makes scrollY negative.
		ScrollTextScreen controls = (ScrollTextScreen) Phone.expect(ScrollTextScreen.class);
		assertTrue(((java.util.Vector) Phone.field(controls, "lines")).size() > 4);
		Phone.press(KartCanvas.KEY_DOWN);
		Phone.waitUntil("the text to scroll", () -> (Float) Phone.field(controls, "scrollY") < -5);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(HelpMenu.class);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		SelectionMenu modes = (SelectionMenu) Phone.expect(HelpMenuScreen.class);
		assertArrayEquals(new String[] { "CHAMPIONSHIP", "COMPETITION", "TIME ATTACK", "HOT SEAT" }, Phone.items(modes));
		Phone.press(Phone.DOWN);
		// The second mode is the competition, so its help text must start with that mode's name.
		Phone.press(Phone.FIRE);
		ScrollTextScreen help = (ScrollTextScreen) Phone.expect(ScrollTextScreen.class);
		assertTrue(Phone.text((String) ((java.util.Vector) Phone.field(help, "lines")).elementAt(0)).startsWith("COMPETITION"));
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(HelpMenuScreen.class);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(HelpMenu.class);
		// UP from the game modes item goes back to the first item, the controls text.
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.expect(ScrollTextScreen.class);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(HelpMenu.class);
		Phone.home();
	}

	@Test
	public void creditsShowTheirTextAndQuitAsksFirst() throws Exception {
		Phone.start();
		Phone.home();
		// Two LEFT presses from home reach the credits, whose first line is checked.
		Phone.press(Phone.LEFT);
		Phone.press(Phone.LEFT);
		ScrollTextScreen credits = (ScrollTextScreen) Phone.expect(CreditsScreen.class);
		assertEquals("RALDENO KART", Phone.text((String) ((java.util.Vector) Phone.field(credits, "lines")).elementAt(0)));
		Phone.press(Phone.RIGHT);
		Phone.expect(AbortDialog.class);
		// Right soft closes the quit dialog, and one more RIGHT wraps to the game modes.
		Phone.press(Phone.SOFT_RIGHT);
		Phone.press(Phone.RIGHT);
		Phone.expect(GameModeMenu.class);
	}

	@Test
	public void bestResultsGoRoundTheEighteenTracks() throws Exception {
		Phone.start();
		// A stored result gives the results screen a row to paint on the first track.
		Application_kart.bestResults.addResult(0, Application_kart.fontRegular.mapString("ANN"), 61000);
		Phone.home();
		for (int i = 0; i < 4; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
		BaseScreen results = Phone.expect(BestResultsScreen.class);
		// Paints once onto a 240x320 offscreen image so the drawing code runs with a stored
		// result.
		results.paintContent(Image.createImage(240, 320).getGraphics());
		// LEFT from the first track wraps to the last of the 18, and RIGHT wraps back.
		Phone.press(Phone.LEFT);
		Phone.waitUntil("the last track", () -> (Integer) Phone.field(results, "trackIndex") == 17);
		Phone.press(Phone.RIGHT);
		Phone.waitUntil("the first track", () -> (Integer) Phone.field(results, "trackIndex") == 0);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(GameModeMenu.class);
		Application_kart.bestResults.resetAll();
	}

	@Test
	public void aHintShowsUntilItIsDismissedWithBack() throws Exception {
		Phone.start();
		// Hints are reset first, so the competition hint is shown on the first visit.
		HintScreen.resetHints();
		Phone.home();
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.expect(HintScreen.class);
		// Dismissing with the left soft key still shows the hint on the next visit. Dismissing
		// with back stops it, and the third visit goes straight to track selection.
		Phone.press(Phone.SOFT_LEFT);
		Phone.expect(TrackSelectScreen.class);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(GameModeMenu.class);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.expect(HintScreen.class);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(TrackSelectScreen.class);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(GameModeMenu.class);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.expect(TrackSelectScreen.class);
		Phone.home();
		HintScreen.resetHints();
	}
}
