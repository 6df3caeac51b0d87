/*
 * Confirmation dialog for leaving a race: the constructor fills in the header, message and two
 * labelled buttons, onDeactivate returns to a fresh PauseMenu, and onActivate ends the race and
 * goes back to the main menu.
 */
package Raldeno;

public final class AbortGameDialog extends ScrollTextScreen {

    public AbortGameDialog() {
        super(false);
        onStart();
        setHeader(new BottomBar(Application_kart.texts.get("ABORT_GAME_HEADER")));
        String message = Application_kart.texts.get("ABORT_GAME_TEXT");
        setText(message, "+");
        setLabels(Application_kart.texts.get("ID_YES"), Application_kart.texts.get("ID_NO"));
        setImages(Images.okButton, Images.backBar);
    }

    protected final void onDeactivate() {
        Application_kart.getScreenManager().setScreen(new PauseMenu());
    }

    protected final void onActivate() {
        // Only mode 3 saves the session before leaving.
        if (GameModeMenu.selectedMode == 3) {
            RaceSession.saveGame();
        }
        Application_kart.getScreenManager().setScreen(null);
        Application_kart.startIntroScreen();
    }
}
