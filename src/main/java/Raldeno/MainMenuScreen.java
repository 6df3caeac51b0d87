/*
 * Offers to continue the saved championship or start it again. Item 0 loads the save into
 * RaceSession and opens CareerScreen. Item 1 opens ResetDataDialog(0) to confirm starting over.
 * The left soft key chooses the highlighted item, and back returns to GameModeMenu.
 */
package Raldeno;

/** Championship with one saved: continue the saved one, or start a new one. */
public final class MainMenuScreen extends SelectionMenu {

	public MainMenuScreen() {
		addText(Application_kart.texts.get("ID_MENU_RESUME"));
		addText(Application_kart.texts.get("ID_MENU_RESTART"));
		setImages(Images.okButton, Images.backBar);
		setLabels(Application_kart.texts.get("SOFT_BUTTON_SELECT"), Application_kart.texts.get("SOFT_BUTTON_BACK"));
		setHeader(new BottomBar(Application_kart.texts.get("GAME_TYPE_CHAMPIONSHIPS")));
	}

	public final void onItemSelected(int index) {
		if (index == 0) {
			// Loading first means RaceSession already holds the saved progress and scores when
			// CareerScreen is created.
			RaceSession.loadGame();
			Application_kart.getScreenManager().setScreen(new CareerScreen());
		} else {
			Application_kart.getScreenManager().setScreen(new ResetDataDialog(0));
		}
	}

	protected final void onActivate() {
		onItemSelected(selected);
	}

	protected final void onDeactivate() {
		Application_kart.getScreenManager().setScreen(new GameModeMenu());
	}
}
