/*
 * Lists the four game modes and shows the help text for the chosen one. Selecting a mode opens a
 * ScrollTextScreen that takes its title from modeKeys and its text from helpKeys, using the same
 * index for both. The screen passes itself into that text screen. Back returns to HelpMenu.
 */
package Raldeno;

/** Help on the four game modes: pick a mode to read its help; back returns to the help menu. */
public final class HelpMenuScreen extends SelectionMenu {
	private static String[] modeKeys = { "GAME_TYPE_CHAMPIONSHIPS", "GAME_TYPE_COMPETITION", "GAME_TYPE_TIMEATTACK", "GAME_TYPE_HOT_SEAT" };
	/**
	 * helpKeys[i] is the help for modeKeys[i]. Both arrays must keep the same order and length,
	 * because onItemSelected indexes them with one index.
	 */
	private static String[] helpKeys = { "ID_HINT_ENTER_CHAMPIONSHIPS", "ID_HINT_ENTER_SINGLE_RACE", "ID_HINT_ENTER_TIME_ATTACK", "ID_HINT_HOTSEAT" };

	public HelpMenuScreen() {
		for (int i = 0; i < modeKeys.length; i++) {
			addText(Application_kart.texts.get(modeKeys[i]));
		}
		setImages(Images.okButton, Images.backBar);
		setLabels(Application_kart.texts.get("SOFT_BUTTON_SELECT"), Application_kart.texts.get("SOFT_BUTTON_BACK"));
		setHeader(new BottomBar(Application_kart.texts.get("HELP_MENU_GAME_MODES")));
	}

	public final void onItemSelected(int index) {
		// The text screen's left label is empty and it has no left image, so only back is offered
		// there.
		ScrollTextScreen textScreen = new ScrollTextScreen(true, this);
		textScreen.setHeader(new BottomBar(Application_kart.texts.get(modeKeys[index])));
		textScreen.setImages(null, Images.backBar);
		textScreen.setLabels("", Application_kart.texts.get("SOFT_BUTTON_BACK"));
		textScreen.onStart();
		textScreen.setText(Application_kart.texts.get(helpKeys[index]), "+");
		Application_kart.getScreenManager().setScreen(textScreen);
	}

	/**
	 * The left soft key acts like choosing the highlighted mode.
	 */
	protected final void onActivate() {
		onItemSelected(selected);
	}

	protected final void onDeactivate() {
		Application_kart.getScreenManager().setScreen(new HelpMenu());
	}
}
