/*
 * Drives the main menu with real key presses. RIGHT and LEFT switch between the options tab and
 * the game-mode tab; four DOWN presses and the left soft key open best results, which the right
 * soft key leaves.
 */
package Raldeno;

import org.junit.Test;

public class ScreenManagerTest {

	@Test
	public void softKeysActivateAndDeactivateAndLeftRightSwitchTabs() throws Exception {
		Phone.start();
		Phone.home();
		Phone.press(Phone.RIGHT);
		Phone.expect(OptionsMenu.class);
		Phone.press(Phone.LEFT);
		Phone.expect(GameModeMenu.class);
		for (int i = 0; i < 4; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.SOFT_LEFT);
		Phone.expect(BestResultsScreen.class);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(GameModeMenu.class);
	}
}
