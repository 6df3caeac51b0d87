/*
 * A confirmation dialog showing the ABORT_GAME_TEXT string, split at '+', with ID_YES and ID_NO
 * labels. Activating it calls Application_kart.stopRunning().
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;

public final class AbortDialog extends ScrollTextScreen {
    public AbortDialog() {
        super(false);
        this.onStart();
        this.setHeader(new MenuPanel(5, this));
        String abortText = Application_kart.texts.get("ABORT_GAME_TEXT");
        this.setText(abortText, "+");
        this.setLabels(Application_kart.texts.get("ID_YES"), Application_kart.texts.get("ID_NO"));
        this.setImages(Images.okButton, null);
    }

    protected final void onDeactivate() {
    }

    protected final void onActivate() {
        Application_kart.stopRunning();
    }

    /**
     * Canvas.RIGHT replaces this dialog with a new GameModeMenu and Canvas.LEFT with a new
     * CreditsScreen; any other code leaves it showing.
     */
    public final void onSelect(int action) {
        if(action == Canvas.RIGHT) {
            Application_kart.getScreenManager().setScreen(new GameModeMenu());
        } else if(action == Canvas.LEFT) {
            Application_kart.getScreenManager().setScreen(new CreditsScreen());
        }

    }
}
