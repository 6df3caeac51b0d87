/*
 * Credits screen built on the scrolling text screen, with the credits header and text split on
 * "+". The right action opens AbortDialog and the left action opens HelpMenu.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;

public final class CreditsScreen extends ScrollTextScreen {
	protected final void onDeactivate() {
	}

	protected final void onActivate() {
	}

	public CreditsScreen() {
		super(false);
		this.onStart();
		super.setHeader(new MenuPanel(MenuPanel.CREDITS_INDEX, this));
		super.setText(Application_kart.texts.get("ID_CREDITS_TEXT"), "+");
		this.setLabels(Application_kart.texts.get("ID_YES"), Application_kart.texts.get("ID_NO"));
		// When the canvas state is 3, no right soft-key image is set.
		if (Application_kart.canvas.state != 3) {
			this.setImages(Images.okButton, Images.backBar);
		} else {
			this.setImages(Images.okButton, null);
		}
	}

	public final void onSelect(int action) {
		if (action == Canvas.RIGHT) {
			Application_kart.getScreenManager().setScreen(new AbortDialog());
			return;
		}
		if (action == Canvas.LEFT) {
			Application_kart.getScreenManager().setScreen(new HelpMenu());
		}
	}

}
