/*
 * Shows a player number and a flashing prompt before a race, then waits for a key. update advances
 * a timer that drives the flashing and picks the prompt text. A key press either opens the pause
 * menu or hands the game scene to a StartCountdownScreen for the stored menuId.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class ReadyScreen implements Scene {
    private float time = 0.0F;
    private int menuId;

    public ReadyScreen(int menuId, int playerCount) {
        this.menuId = menuId;
        RaceSession.timeScale = 1.0F;
    }

    public final void update(float deltaTime) {
        this.time += deltaTime * 3.0F;
    }

    public final void render(Graphics graphics) {
        // Nothing is drawn while the game scene is still loading.
        if(!Application_kart.getGameScene().isLoading()) {
            graphics.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
            graphics.setColor(-16316665);
            graphics.fillRect(0, Application_kart.screenHeight - Application_kart.renderer.bottomBarHeight, Application_kart.screenWidth, Application_kart.renderer.bottomBarHeight);
            int y = Application_kart.screenWidth >> 3;
            String playerText = Application_kart.texts.get("EDIT_PLAYERS_DEFAULT_PLAYER") + Application_kart.fontRegular.mapString(" " + (HighScoreScreen.playerCount + 1));
            BaseScreen.drawText(graphics, playerText, Application_kart.screenWidth >> 1, y, 3, 0);
            // time grows by 3 per unit of deltaTime, and the prompt is visible while its whole
            // part mod 4 is 0 or 1. For example, 5.2 gives 1 and shows the prompt, while 7.5 gives
            // 3 and hides it. Past 15, the prompt switches to ID_PRESS_ANY_KEY.
            if(((int)this.time) % 4 < 2) {
                String flashText;
                y += Application_kart.fontRegular.getLineHeight() << 1;
                flashText = Application_kart.texts.get("ID_GET_READY");
                if(this.time > 15.0F) {
                    flashText = Application_kart.texts.get("ID_PRESS_ANY_KEY");
                }
                BaseScreen.drawText(graphics, flashText, Application_kart.screenWidth >> 1, y, 3, 0);
            }
            BottomBar.drawSoftKeys(graphics, Images.okButton, Images.pauseButton);
        }
    }

    public final void onEnter() {
    }

    public final void onKeyPressed(int keyCode) {
        if(keyCode == Application_kart.softKey2Code || keyCode == Application_kart.softKey2aCode) {
            RaceSession.showPauseMenu();
        } else {
            Application_kart.getGameScene().setScreen(new StartCountdownScreen(this.menuId));
        }

    }

    public final void onLeave() {
    }
}
