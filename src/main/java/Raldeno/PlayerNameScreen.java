/*
 * Edits the stored player name: the editor starts with the current playerName, and confirming
 * saves the edited text, resets the race session and opens the career screen, while going back is
 * forwarded to onKeyPressed as key code -8.
 */
package Raldeno;

public final class PlayerNameScreen extends NameEntryBase {
    public static String playerName;

    public PlayerNameScreen() {
        super(PlayerNameScreen.playerName);
        this.setLabels(Application_kart.texts.get("ID_YES"), Application_kart.texts.get("ID_NO"));
        this.setImages(Images.okButton, Images.backBar);
        this.setHeader(new BottomBar(Application_kart.texts.get("ID_ENTER_PLAYER_NAME")));
    }

    @Override
    protected final void onKeyReleased(final int n) {
    }

    @Override
    protected final void onDeactivate() {
        this.onKeyPressed(-8);
    }

    @Override
    protected final void onActivate() {
        PlayerNameScreen.playerName = this.text;
        RaceSession.resetRace();
        Application_kart.getScreenManager().setScreen(new CareerScreen());
    }
}
