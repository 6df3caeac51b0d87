/*
 * Offers five pause actions: resume, restart, help, options and a confirmation to return to the
 * main menu. The order of texts added in the constructor must match the case numbers in
 * onItemSelected.
 */
package Raldeno;

public final class PauseMenu extends SelectionMenu {
    public PauseMenu()
	{
        super();
        this.addText(Application_kart.texts.get("ID_MENU_RESUME"));
        this.addText(Application_kart.texts.get("ID_MENU_RESTART"));
        this.addText(Application_kart.texts.get("ID_HELP"));
        this.addText(Application_kart.texts.get("ID_OPTIONS"));
        this.addText(Application_kart.texts.get("ID_MAIN_MENU"));
        this.setImages(Images.okButton, Images.backBar);
        this.setLabels(Application_kart.texts.get("SOFT_BUTTON_SELECT"), Application_kart.texts.get("SOFT_BUTTON_EXIT"));
        this.setHeader(new BottomBar(Application_kart.texts.get("ID_PAUSE_MENU")));
    }

    @Override
    protected final void onResize() {
        // Reapplies the soft-key images and labels after a resize.
        this.setImages(Images.okButton, Images.backBar);
        this.setLabels(Application_kart.texts.get("SOFT_BUTTON_SELECT"), Application_kart.texts.get("SOFT_BUTTON_EXIT"));
    }

    public final void onItemSelected(final int n) {
        switch (n) {
            case 0: {
                this.onDeactivate();
                return;
            }
            case 1: {
                // Restart reloads the current track, queues a countdown screen, then closes this
                // menu the same way resume does.
                Application_kart.getGameScene().loadTrack(RaceSession.trackIndex);
                Application_kart.getGameScene().setScreen(new StartCountdownScreen(RaceSession.trackIndex));
                this.onDeactivate();
                return;
            }
            case 2: {
                Application_kart.getScreenManager().setScreen(new HelpMenu());
                return;
            }
            case 3: {
                // OptionsMenu returns to a new pause menu when deactivated outside state 3.
                Application_kart.getScreenManager().setScreen(new OptionsMenu());
                return;
            }
            case 4: {
                Application_kart.getScreenManager().setScreen(new AbortGameDialog());
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected final void onDeactivate() {
        // Closing finishes loading in the game scene and clears the screen manager's current
        // screen.
        Application_kart.getGameScene().finishLoading();
        Application_kart.getScreenManager().setScreen(null);
    }

    @Override
    protected final void onActivate() {
        // Activation runs the action of the highlighted row.
        this.onItemSelected(selected);
    }
}
