/*
 * Help menu with three entries, built in one of two forms depending on whether the canvas state is
 * 3. In that state it gets a MenuPanel header, left and right links to options and credits, and no
 * back bar. Otherwise it gets a titled bar with a back image, and deactivation returns to the
 * pause menu. Entries 0 and 2 open a scrolling text page that returns here, and entry 1 opens a
 * separate screen.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;

public final class HelpMenu extends SelectionMenu {
	public HelpMenu() {
		addText(Application_kart.texts.get("HELP_MENU_CONTROLS"));
		addText(Application_kart.texts.get("HELP_MENU_GAME_MODES"));
		addText(Application_kart.texts.get("HELP_MENU_OTHERS"));
		if (Application_kart.canvas.state != 3) {
			setImages(Images.okButton, Images.backBar);
		} else {
			setImages(Images.okButton, null);
		}

		setLabels(Application_kart.texts.get("SOFT_BUTTON_SELECT"), null);
		if (Application_kart.canvas.state == 3) {
			setHeader(new MenuPanel(3, this));
		} else {
			setHeader(new BottomBar(Application_kart.texts.get("ID_HELP")));
		}
	}

	public final void onSelect(int action) {
		if (Application_kart.canvas.state == 3) {
			if (action == Canvas.RIGHT) {
				Application_kart.getScreenManager().setScreen(new CreditsScreen());
				return;
			}

			if (action == Canvas.LEFT) {
				Application_kart.getScreenManager().setScreen(new OptionsMenu());
			}
		}

	}

	public final void onItemSelected(int index) {
		if (index != 1) {
			// This menu is passed as the page's return screen, so FIRE or back on the page comes
			// back here.
			ScrollTextScreen textScreen = new ScrollTextScreen(true, this);
			String text = "";
			switch (index) {
				case 0:
					textScreen.setHeader(new BottomBar(Application_kart.texts.get("HELP_MENU_CONTROLS")));
					break;
				case 2:
					textScreen.setHeader(new BottomBar(Application_kart.texts.get("HELP_MENU_OTHERS")));
			}

			switch (index) {
				case 0:
					text = Application_kart.texts.get("HELP_CONTROLS");
					break;
				case 2:
					text = Application_kart.texts.get("HELP_OTHERS");
			}

			textScreen.setImages(null, Images.backBar);
			textScreen.setLabels("", Application_kart.texts.get("SOFT_BUTTON_BACK"));
			// onStart must run before setText: it sets the 61-pixel clip height that setText
			// compares the wrapped text against to decide whether to scroll.
			textScreen.onStart();
			textScreen.setText(text, "+");
			Application_kart.getScreenManager().setScreen(textScreen);
		} else {
			Application_kart.getScreenManager().setScreen(new HelpMenuScreen());
		}
	}

	protected final void onDeactivate() {
		// In the canvas-state-3 form deactivation does nothing, matching the missing back bar in
		// that form.
		if (Application_kart.canvas.state != 3) {
			Application_kart.getScreenManager().setScreen(new PauseMenu());
		}

	}

	protected final void onActivate() {
		this.onItemSelected(this.selected);
	}
}
