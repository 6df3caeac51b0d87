/*
 * Scene that on entry speeds up time, records a best result in mode 3, awards points by finishing
 * slot and creates a results menu. Each update rebuilds the name and time rows in slot order and
 * hands them to that menu, and render draws the bottom bar, soft keys and the menu. Nothing is
 * drawn, updated or handled while the game scene is loading. The soft keys either leave, step
 * through credits, or open the pause menu.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RaceStandingsHud implements Scene {
    private CompetitionResultsMenu standings;
    private Vector rowLabels;
    private Vector rowTimes;
    private int[] rowOrder;

    public RaceStandingsHud() {
        this.standings = null;
        this.rowLabels = new Vector();
        this.rowTimes = new Vector();
        this.rowOrder = new int[4];
    }

    public final void onEnter() {
        // Time runs 20 times faster while this scene is shown; onLeave restores 1.
        RaceSession.timeScale = 20.0f;
        if (GameModeMenu.selectedMode == 3) {
            // Only rider 0's last checkpoint time is recorded, under the stored player name.
            Application_kart.bestResults.addResult(RaceSession.trackIndex, PlayerNameScreen.playerName, Application_kart.renderer.getRider(0).getLastCheckpointMillis());
        }
        (this.standings = new CompetitionResultsMenu()).onStart();
        
        int i = 0;
    slots:
        while (i < 4) {
            int targetIndex = -1;
            for (int j = 0; j < Application_kart.renderer.riderCount; ++j) {
                if (Application_kart.renderer.getRider(j).getSlot() == i) {
                    targetIndex = j;
                    break;
                }
            }
            if (targetIndex < 0) {
                // Stops at the first slot with no rider, so with three riders only slots 0 to 2
                // score.
                break slots;
            }
            // Points go to the rider's index, not the slot: if rider 2 holds slot 0 it gains
            // pointTable[0].
            RaceSession.slotScores[targetIndex] += RaceSession.pointTable[i];
            ++i;
        }
    }

    public final void onLeave() {
        RaceSession.timeScale = 1.0f;
    }

    public final void update(final float n) {
        if (!Application_kart.getGameScene().isLoading() && this.standings != null) {
            this.rowLabels.removeAllElements();
            this.rowTimes.removeAllElements();
            this.rowOrder[0] = 0;
            
            int i = 0;
        slots:
            while (i < 4) {
                int targetIndex = -1;
                for (int j = 0; j < Application_kart.renderer.riderCount; ++j) {
                    if (Application_kart.renderer.getRider(j).getSlot() == i) {
                        targetIndex = j;
                        break;
                    }
                }
                if (targetIndex < 0) {
                    break slots;
                }
                // Rows are rebuilt every update so the shown times follow the riders' current
                // checkpoint values.
                this.rowTimes.addElement(RaceHud.formatTime(Application_kart.renderer.getRider(targetIndex).getLastCheckpointMillis()));
                this.rowLabels.addElement(Application_kart.renderer.getRider(targetIndex).getCarName());
                ++i;
            }
            this.standings.fillResults(this.rowLabels, this.rowTimes);
        }
    }

    public final void render(final Graphics graphics) {
        if (!Application_kart.getGameScene().isLoading()) {
            graphics.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
            
            graphics.setColor(-16316665);
            graphics.fillRect(0, Application_kart.screenHeight - Application_kart.renderer.bottomBarHeight, Application_kart.screenWidth, Application_kart.renderer.bottomBarHeight);
            
            BottomBar.drawSoftKeys(graphics, Images.okButton, Images.backBar);
            
            if (this.standings != null) {
                this.standings.paintFrame(graphics);
            }
        }
    }

    public final void onKeyPressed(final int keyCode) {
        if (!Application_kart.getGameScene().isLoading()) {
            if (keyCode == Application_kart.softKey1Code || keyCode == Application_kart.softKey1aCode) {
                // Outside mode 3 the first soft key goes straight to the intro screen; in mode 3
                // the first press shows credits and the next opens the hint overlay.
                if (GameModeMenu.selectedMode != 3) {
                    Application_kart.startIntroScreen();
                }
                else if (this.standings.isCreditsMode()) {
                    Application_kart.getGameScene().setScreen(new HintOverlay());
                }
                else {
                    this.standings.showCredits();
                }
            }
            else if (keyCode == Application_kart.softKey2Code || keyCode == Application_kart.softKey2aCode) {
                RaceSession.showPauseMenu();
            }
        }
    }
}
