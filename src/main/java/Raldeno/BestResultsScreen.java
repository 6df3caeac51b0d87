/*
 * Shows the five best times for one track at a time from Application_kart.bestResults. Left and
 * right step through the tracks, wrapping at both ends, and leaving the screen opens a fresh
 * GameModeMenu.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class BestResultsScreen extends BaseScreen {

    private int trackIndex = 0;

    public BestResultsScreen() {
        setImages(null, Images.backBar);
        setHeader(new BottomBar(Application_kart.texts.get("ID_BEST_RESULTS")));
    }

    /**
     * Columns sit on a grid of sixteenths of the screen width: on a 240-wide screen colWidth is
     * 15, so ranks are drawn at x 30, names at 105 and times at 195.
     */
    public final void paintContent(Graphics g) {
        int colWidth = Application_kart.screenWidth / 16;
        int labelWidth = BaseScreen.measureText(Application_kart.texts.get("ID_TRACK_NAME"), 0);
        BaseScreen.drawText(g, Application_kart.texts.get("ID_TRACK_NAME"),
            colWidth * 2, topY, 6, 0);
        BaseScreen.drawText(g, Application_kart.texts.get(BestResultsStore.trackIdKeys[trackIndex]),
            colWidth * 2 + labelWidth, topY, 6, 0);
        // animTime grows by 3 per second, so the two arrow frames alternate about three times a
        // second.
        g.drawImage(Images.lapArrows[(int) animTime % 2], colWidth * 13, topY, 6);
        // history is the running y: one font line below topY comes a divider line, and the rows
        // start 13 pixels lower.
        int history = Application_kart.fontRegular.getLineHeight() + topY;
        g.drawImage(Images.line, Application_kart.screenWidth >> 1, history, 3);
        history += 13;
        int lineHeight = Application_kart.fontRegular.getLineHeight();
        Vector rows = Application_kart.bestResults.bestTimes[trackIndex];
        // Five rows are always drawn; a rank with no stored entry shows dots in its name and time
        // columns.
        for (int i = 0; i < 5; i++) {
            BaseScreen.drawText(g, Application_kart.fontRegular.mapString(new StringBuffer().append(i + 1).append(".").toString()),
                colWidth * 2, history + i * lineHeight, 3, 0);
            if (i < rows.size()) {
                BestResultsStore.BestResultEntry row = (BestResultsStore.BestResultEntry) rows.elementAt(i);
                BaseScreen.drawText(g, row.name, colWidth * 7, history + i * lineHeight, 3, 0);
                BaseScreen.drawText(g, RaceHud.formatTime(row.time), colWidth * 13, history + i * lineHeight, 3, 0);
            } else {
                BaseScreen.drawText(g, Application_kart.fontRegular.mapString("..."), colWidth * 7, history + i * lineHeight, 3, 0);
                BaseScreen.drawText(g, Application_kart.fontRegular.mapString("..."), colWidth * 13, history + i * lineHeight, 3, 0);
            }
        }
    }

    protected final void onActivate() {
    }

    protected final void onKeyPressed(int key) {
    }

    public final void onStart() {
    }

    public final void updateAnimation(float delta) {
        animTime += delta * 3.0f;
    }

    protected final void onDeactivate() {
        Application_kart.getScreenManager().setScreen(new GameModeMenu());
    }

    /**
     * Uses the game action rather than the raw key code. Stepping left from the first track goes
     * to the last, and stepping right from the last goes back to index 0.
     */
    protected final void onKeyReleased(int key) {
        int action;
        switch (action = canvas.getGameAction(key)) {
            case Canvas.LEFT:
                --trackIndex;
                break;
            case Canvas.RIGHT:
                ++trackIndex;
                break;
        }
        if (trackIndex < 0) {
            trackIndex = BestResultsStore.trackIdKeys.length - 1;
        }
        if (trackIndex == BestResultsStore.trackIdKeys.length) {
            trackIndex = 0;
        }
    }
}
