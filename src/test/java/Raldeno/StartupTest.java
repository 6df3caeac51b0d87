/*
 * Reads what Phone.start recorded while it answered the sound prompt. The prompt shows English
 * first, German after one LEFT (language index 2), and English again after RIGHT, and answering NO
 * leaves the sound off. Back at home, the main menu must list its five entries in order.
 */
package Raldeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartupTest {

	@Test
	public void soundPromptSwitchesLanguageThenOpensTheMainMenu() throws Exception {
		Phone.start();
		assertEquals("Enable sound?", Phone.promptTexts[0]);
		assertEquals(2, Phone.languageAfterLeft);
		assertEquals("Ton einschalten?", Phone.promptTexts[1]);
		assertEquals("Enable sound?", Phone.promptTexts[2]);
		assertFalse("NO turns the sound off", Application_kart.soundEnabled);
		Phone.home();
		assertArrayEquals(new String[] { "CHAMPIONSHIP", "COMPETITION", "TIME ATTACK", "HOT SEAT", "BEST RESULTS" },
				Phone.items((SelectionMenu) Phone.screen()));
	}
}
