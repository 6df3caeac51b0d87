/*
 * Top-level mode menu. Each entry records a numeric mode in the static selectedMode, which other
 * screens read, and then shows a hint screen that leads to that mode's first screen. The right and
 * left soft actions switch to the options menu and the abort dialog.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;

public final class GameModeMenu extends SelectionMenu {
	/**
	 * Mode codes set here are 3 for championships, 2 for single race, 1 for time attack and 5 for
	 * hot seat; the best-results entry leaves the value unchanged.
	 */
	public static int selectedMode;

	public GameModeMenu() {
		addText(Application_kart.texts.get("GAME_TYPE_CHAMPIONSHIPS"));
		addText(Application_kart.texts.get("GAME_TYPE_COMPETITION"));
		addText(Application_kart.texts.get("GAME_TYPE_TIMEATTACK"));
		addText(Application_kart.texts.get("GAME_TYPE_HOT_SEAT"));
		addText(Application_kart.texts.get("ID_BEST_RESULTS"));
		setImages(Images.okButton, null);
		setLabels(Application_kart.texts.get("SOFT_BUTTON_SELECT"), Application_kart.texts.get("SOFT_BUTTON_BACK"));
		setHeader(new MenuPanel(0, this));
	}

	public final void onSelect(int action) {
		if (action == Canvas.RIGHT) {
			Application_kart.getScreenManager().setScreen(new OptionsMenu());
			return;
		}

		if (action == Canvas.LEFT) {
			Application_kart.getScreenManager().setScreen(new AbortDialog());
		}

	}

	public final void onItemSelected(int index) {
		switch (index) {
			case 0:
				selectedMode = 3;
				// When a championship save exists, name entry is skipped and the main menu screen
				// follows the hint.
				if (!RaceSession.hasSavedGame()) {
					HintScreen.show(new PlayerNameScreen(), HintScreen.HINT_CHAMPIONSHIPS);
				} else {
					HintScreen.show(new MainMenuScreen(), HintScreen.HINT_CHAMPIONSHIPS);
				}
				break;
			case 1:
				selectedMode = 2;
				HintScreen.show(new TrackSelectScreen(), HintScreen.HINT_SINGLE_RACE);
				break;
			case 2:
				selectedMode = 1;
				HintScreen.show(new TrackSelectScreen(), HintScreen.HINT_TIME_ATTACK);
				break;
			case 3:
				// Hot seat clears the player list before the mode is set.
				HighScoreScreen.resetPlayers();
				selectedMode = 5;
				HintScreen.show(new TrackSelectScreen(), HintScreen.HINT_HOT_SEAT);
				break;
			case 4:
				Application_kart.getScreenManager().setScreen(new BestResultsScreen());
		}

	}

	protected final void onDeactivate() {
	}

	protected final void onActivate() {
		// Activation re-runs the handler for the highlighted entry.
		this.onItemSelected(this.selected);
	}
}
