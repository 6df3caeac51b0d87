/*
 * Asks for confirmation before wiping stored data: yes deletes four record stores, resets hints,
 * player name, settings and best results, then reopens the options menu, while no reopens it
 * unchanged.
 */
package Raldeno;

import javax.microedition.rms.RecordStore;

public final class ResetConfirmMenu extends ScrollTextScreen {
    public ResetConfirmMenu() {
        super(false);
        this.onStart();
        this.setHeader(new BottomBar(Application_kart.texts.get("OPTIONS_RESETAPP_DATA")));
        this.setText(Application_kart.texts.get("RESET_APPLICATION_TB"), "+");
        this.setImages(Images.okButton, Images.backBar);
        this.setLabels(Application_kart.texts.get("ID_YES"), Application_kart.texts.get("ID_NO"));
    }

    protected final void onDeactivate() {
        Application_kart.getScreenManager().setScreen(new OptionsMenu());
    }

    protected final void onActivate() {
        // Deletion failures, such as a store that does not exist, are ignored so the remaining
        // stores are still deleted.
        deleteRecordStore("BestResults");
        deleteRecordStore("Configuration");
        deleteRecordStore("Replays");
        deleteRecordStore("GameState");
        HintScreen.resetHints();
        PlayerNameScreen.playerName = Application_kart.texts.get("EDIT_PLAYERS_DEFAULT_PLAYER");
        // With Configuration gone, settings are re-read from application properties, reloading
        // texts if the language changed.
        OptionsMenu.reloadSettings();
        Application_kart.bestResults.resetAll();
        Application_kart.getScreenManager().setScreen(new OptionsMenu());
    }

    private static void deleteRecordStore(final String s) {
        try {
            RecordStore.deleteRecordStore(s);
        }
        catch (Exception ex) {}
    }
}
