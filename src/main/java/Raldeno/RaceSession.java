/*
 * Keeps race-series state in statics: progress through an 18-step series, four slot scores, option
 * flags and per-step track tables. startTrack loads a track and tunes riders according to
 * GameModeMenu.selectedMode. loadGame and saveGame persist progress and scores in the "GameState"
 * record store. Each frame, update drains queued key events and forwards releases to the current
 * Scene. It then steers the player's rider and advances the renderer. The loading flag gates
 * update and makes render draw a dimmed overlay.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class RaceSession {

    /**
     * Held flags track press and release events from the KartCanvas queue. update ORs them with
     * the polled Application_kart key states, so either source drives the rider.
     */
    private static boolean upHeld;
    private static boolean leftHeld;
    private static boolean rightHeld;
    private static boolean downHeld;
    public static final int[] pointTable = { 5, 3, 1, 0 };
    /**
     * Four score slots; findPlayerRank treats slot 0 as the player's. They are persisted by
     * writeState and readState and zeroed by clearScores.
     */
    public static int[] slotScores = { 0, 0, 0, 0 };
    public static int lapCount = 0;
    public static int trackIndex;
    /**
     * Persisted series position. isFinished compares it with 18, and getTier and getSpeedLimit
     * split it into bands.
     */
    public static int raceProgress = 0;
    /**
     * While true, update returns false before touching input or the renderer. render also draws
     * the dimmed overlay. loadTrack and showPauseMenu set it; finishLoading clears it.
     */
    private boolean loading = false;
    /**
     * Multiplies each frame's delta before it reaches the renderer's timeStep.
     */
    public static float timeScale = 1.0f;
    private Scene currentScreen = null;
    public static boolean musicOn;
    public static boolean soundOn;
    public static boolean vibrationOn;
    public static boolean debugMode;
    /**
     * Each of these three tables has 18 entries. Their value changes fall at indices 5 and 11, the
     * same boundaries getTier uses.
     */
    public static int[] difficultyLevels;
    public static int[] groundColors;
    public static int[] skyColors;
    /**
     * Indexed by trackIndex in startTrack and setupDefaultTrack. The 18 entries cycle through
     * seven distinct files.
     */
    private static String[] trackFiles;

    /**
     * Starts a new series: progress back to step 0 and all four slot scores zeroed.
     */
    public static void resetRace() {
        raceProgress = 0;
        clearScores();
    }

    /**
     * True only at exactly 18; a progress value above 18 does not count as finished.
     */
    public static boolean isFinished() {
        return raceProgress == 18;
    }

    /**
     * Bands: n=4 gives 0, n=5 and n=10 give 1, n=11 and n=17 give 2, n=18 gives 3. Zero and
     * negative values give 0.
     */
    public static int getTier(int n) {
        if (n > 4 && n <= 10) {
            return 1;
        }
        if (n > 10 && n <= 17) {
            return 2;
        }
        if (n > 17) {
            return 3;
        }
        return 0;
    }

    /**
     * Uses the same bands as getTier, but tiers 0 and 3 share 530. For example, raceProgress 12
     * returns 470 and raceProgress 3 returns 530.
     */
    public static float getSpeedLimit() {
        if (raceProgress > 4 && raceProgress <= 10) {
            return 500.0f;
        }
        if (raceProgress > 10 && raceProgress <= 17) {
            return 470.0f;
        }
        return 530.0f;
    }

    public static void clearScores() {
        for (int i = 0; i < 4; ++i) {
            RaceSession.slotScores[i] = 0;
        }
    }

    /**
     * Selection by repeated maximum on a copy, so slotScores is not disturbed. Pass j picks the
     * highest remaining score, and pass rank returns its slot. Because the comparison is strict,
     * ties go to the lower slot index. Example: with scores {3,5,5,0}, rank 0 gives slot 1 and
     * rank 1 gives slot 2. A negative rank skips the loop and returns -1.
     */
    public static int getRankedSlot(int rank) {
        final int[] scores = new int[4];
        for (int i = 0; i < 4; ++i) {
            scores[i] = RaceSession.slotScores[i];
        }
        for (int j = 0; j <= rank; ++j) {
            int bestScore = scores[0];
            int bestSlot = 0;
            for (int k = 0; k < 4; ++k) {
                if (scores[k] > bestScore) {
                    bestScore = scores[k];
                    bestSlot = k;
                }
            }
            if (j == rank) {
                return bestSlot;
            }
            // Marking the chosen slot with -100 keeps it out of the following passes.
            scores[bestSlot] = -100;
        }
        return -1;
    }

    // Returns the rank position held by slot 0; the argument is not used.
    public static int findPlayerRank(final int n) {
        // Each pass reruns the full selection in getRankedSlot, so this costs up to four calls.
        for (int i = 0; i < 4; ++i) {
            if (getRankedSlot(i) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the store, creating it if absent, and reads record 1 only when the store holds a
     * record. The store is closed in finally. Any failure reaches the caller unchanged through
     * rethrow.
     */
    public static void loadGame() {
        try {
            final RecordStore open = RecordStore.openRecordStore("GameState", true);
            try {
                if (open != null && open.getNumRecords() != 0) {
                    readState(new DataInputStream(new ByteArrayInputStream(open.getRecord(1))));
                }
            }
            finally {
                open.closeRecordStore();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Record layout: one int for progress, then four ints for the slot scores, 20 bytes in all.
     * readState must read in this same order.
     */
    private static void writeState(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(RaceSession.raceProgress);
        for (int i = 0; i < 4; ++i) {
            dataOutputStream.writeInt(RaceSession.slotScores[i]);
        }
    }

    /**
     * Overwrites the statics field by field. A short record fails partway and leaves the earlier
     * fields already replaced.
     */
    private static void readState(final DataInputStream dataInputStream) {
        try {
            RaceSession.raceProgress = dataInputStream.readInt();
            for (int i = 0; i < 4; ++i) {
                RaceSession.slotScores[i] = dataInputStream.readInt();
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets trackIndex and starts the music, then configures the renderer per mode. Modes 1 and
     * unknown use setupDefaultTrack with one rider; mode 2 uses four; mode 5 uses zero. Mode 3
     * passes 10 plus the player's current rank. Rider 0 always gets nitro 1.5, steer 1.7 and speed
     * 2.2, and resetRiders with the lap count comes last.
     */
    private void startTrack(final int n) {
        try {
            trackIndex = n;
            Application_kart.playMidi("/antigravity.mid");
            switch (GameModeMenu.selectedMode) {
                case 1: {
                    setupDefaultTrack();
                    break;
                }
                case 2: {
                    lapCount = TrackSelectScreen.numLaps;
                    Application_kart.renderer.loadTrack(trackFiles[trackIndex], trackIndex);
                    Application_kart.renderer.bottomBarHeight = 21;
                    Application_kart.renderer.setupRiders(4);
                    Application_kart.renderer.getRider(0).setNitroBoost(1.5f);
                    Application_kart.renderer.getRider(0).setSteerScale(1.3f + 0.4f);
                    Application_kart.renderer.getRider(0).setSpeedScale(2.2f);
                    for (int i = 1; i < 4; ++i) {
                        Application_kart.renderer.getRider(i).setAccelScale(1.9f);
                    }
                    Application_kart.renderer.resetRiders(lapCount);
                    break;
                }
                case 5: {
                    lapCount = TrackSelectScreen.numLaps;
                    Application_kart.renderer.loadTrack(trackFiles[trackIndex], trackIndex);
                    Application_kart.renderer.bottomBarHeight = 21;
                    Application_kart.renderer.setupRiders(0);
                    Application_kart.renderer.getRider(0).setNitroBoost(1.5f);
                    Application_kart.renderer.getRider(0).setSteerScale(1.3f + 0.4f);
                    Application_kart.renderer.getRider(0).setSpeedScale(2.2f);
                    Application_kart.renderer.resetRiders(lapCount);
                    break;
                }
                case 3: {
                    lapCount = TrackSelectScreen.numLaps;
                    // Slot 0's rank position 0..3, so setupRiders receives 10 to 13.
                    final int freeSlot = findPlayerRank(0);
                    Application_kart.renderer.loadTrack(trackFiles[trackIndex], trackIndex);
                    Application_kart.renderer.bottomBarHeight = 21;
                    Application_kart.renderer.setupRiders(freeSlot + 10);
                    Application_kart.renderer.getRider(0).setNitroBoost(1.5f);
                    Application_kart.renderer.getRider(0).setSteerScale(1.3f + 0.4f);
                    Application_kart.renderer.getRider(0).setSpeedScale(2.2f);
                    for (int j = 1; j < 4; ++j) {
                        Application_kart.renderer.getRider(j).setAccelScale(2f);
                    }
                    Application_kart.renderer.resetRiders(lapCount);
                    break;
                }
                default: {
                    setupDefaultTrack();
                    break;
                }
            }
        }
        catch (Exception ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Same sequence as the other modes, with a single rider set up and no opponent acceleration
     * tuning.
     */
    private static void setupDefaultTrack() {
        lapCount = TrackSelectScreen.numLaps;
        Application_kart.renderer.loadTrack(trackFiles[trackIndex], trackIndex);
        Application_kart.renderer.bottomBarHeight = 21;
        Application_kart.renderer.setupRiders(1);
        Application_kart.renderer.getRider(0).setNitroBoost(1.5f);
        Application_kart.renderer.getRider(0).setSteerScale(1.3f + 0.4f);
        Application_kart.renderer.getRider(0).setSpeedScale(2.2f);
        Application_kart.renderer.resetRiders(lapCount);
    }

    public final void finishLoading() {
        this.loading = false;
    }

    public final boolean isLoading() {
        return this.loading;
    }

    /**
     * Mode 5 goes to ReadyScreen with argument 1; every other mode goes to the countdown screen.
     */
    public final void openNextScreen() {
        if (GameModeMenu.selectedMode == 5) {
            this.setScreen(new ReadyScreen(RaceSession.trackIndex, 1));
        }
        else {
            this.setScreen(new StartCountdownScreen(RaceSession.trackIndex));
        }
    }

    /**
     * Loads the track at construction. An exception is only printed, so the session object still
     * exists with whatever state startTrack reached.
     */
    public RaceSession(final int n) {
        try {
            this.startTrack(n);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * loading stays true for the whole of startTrack, so a concurrent update call returns early.
     * If startTrack throws, the catch does not reset loading, and update keeps returning false
     * until finishLoading.
     */
    public final void loadTrack(final int trackIndex) {
        RaceSession.trackIndex = trackIndex;
        try {
            this.loading = true;
            this.startTrack(trackIndex);
            Application_kart.getScreenManager().setScreen(null);
            this.loading = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The old screen gets onLeave before the new one gets onEnter. The argument is dereferenced,
     * so it must not be null.
     */
    public final void setScreen(final Scene currentScreen) {
        if (this.currentScreen != null) {
            this.currentScreen.onLeave();
        }
        currentScreen.onEnter();
        this.currentScreen = currentScreen;
    }

    /**
     * Returns false without side effects while loading; otherwise returns true after one full
     * frame.
     */
    public final boolean update(final float n) {
        if (this.loading) {
            return false;
        }
        try {
            MathUtil keyPoll;
            // Drains every queued event each frame. A press sets the matching held flag and a
            // release clears it.
            while ((keyPoll = KartCanvas.pollKeyEvent()) != null) {
                if (keyPoll.pressed) {
                    if (keyPoll.keyCode == KartCanvas.KEY_UP) {
                        upHeld = true;
                    }
                    else if (keyPoll.keyCode == KartCanvas.KEY_LEFT) {
                        leftHeld = true;
                    }
                    else if (keyPoll.keyCode == KartCanvas.KEY_RIGHT) {
                        rightHeld = true;
                    }
                    else if (keyPoll.keyCode == KartCanvas.KEY_DOWN) {
                        downHeld = true;
                    }
                }
                else if (!keyPoll.pressed) {
                    if (keyPoll.keyCode == KartCanvas.KEY_UP) {
                        upHeld = false;
                    }
                    else if (keyPoll.keyCode == KartCanvas.KEY_LEFT) {
                        leftHeld = false;
                    }
                    else if (keyPoll.keyCode == KartCanvas.KEY_RIGHT) {
                        rightHeld = false;
                    }
                    else if (keyPoll.keyCode == KartCanvas.KEY_DOWN) {
                        downHeld = false;
                    }
                }
                // Only key releases are forwarded to the current screen.
                if (!keyPoll.pressed) {
                    // With no current screen, the release is dropped; the held flag has already
                    // been updated.
                    if (this.currentScreen == null) {
                        continue;
                    }
                    this.currentScreen.onKeyPressed(keyPoll.keyCode);
                }
            }
        }
        catch (Exception ex) {}
        if (this.currentScreen != null) {
            this.currentScreen.update(n);
        }
        // Example: a delta of 0.05 with timeScale 1.0 gives a timeStep of 0.05.
        Application_kart.renderer.timeStep = n * timeScale;
        Application_kart.readKeyStates();
        // Up takes precedence: while it is held, the brake branch is skipped entirely. Nitro fires
        // only when the race state is 1.
        if (Application_kart.isUpPressed() || upHeld) {
            if (Application_kart.renderer.getRaceState() == 1) {
                Application_kart.renderer.getPlayer().activateNitro();
            }
        }
        else if (Application_kart.renderer.getRaceState() == 1) {
            if (Application_kart.isDownPressed() || downHeld) {
                Application_kart.renderer.getPlayer().engageBrake();
                Application_kart.renderer.getPlayer().startBraking(1);
            }
            else {
                Application_kart.renderer.getPlayer().releaseBrake();
            }
        }
        // Left wins over right when both are held. With neither held, steering recenters through
        // centerSteer(0).
        if (Application_kart.isLeftPressed() || leftHeld) {
            Application_kart.renderer.getPlayer().turnLeft();
        }
        else if (Application_kart.isRightPressed() || rightHeld) {
            Application_kart.renderer.getPlayer().turnRight();
        }
        else {
            Application_kart.renderer.getPlayer().centerSteer(0);
        }
        // The renderer advances only after this frame's controls have been applied to the player.
        Application_kart.renderer.update();
        Application_kart.renderer.drawProgressBar();
        return true;
    }

    /**
     * Sets loading on the application's shared scene, so its update stops until finishLoading is
     * called.
     */
    public static void showPauseMenu() {
        Application_kart.gameScene.loading = true;
        Application_kart.getScreenManager().setScreen(new PauseMenu());
    }

    /** The game was hidden during a race: silence it and show the pause menu. */
    public static void pause() {
        Application_kart.stopMidi();
        // Only shows the menu when the canvas state is 4 and the scene is not already loading.
        // This avoids stacking a second pause menu.
        if (Application_kart.canvas.state == 4 && !Application_kart.gameScene.isLoading()) {
            showPauseMenu();
        }
    }

    /** The game is shown again: its music plays on; the race stays paused until resume is chosen. */
    public static void resume() {
        Application_kart.playMidi("/antigravity.mid");
    }

    /**
     * Serializes first, then overwrites record 1 or adds it when the store is empty. Failures are
     * silently ignored.
     */
    public static void saveGame() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            writeState(new DataOutputStream(byteArrayOutputStream));
            final RecordStore open = RecordStore.openRecordStore("GameState", true);
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            try {
                if (open.getNumRecords() != 0) {
                    open.setRecord(1, byteArray, 0, byteArray.length);
                }
                else {
                    open.addRecord(byteArray, 0, byteArray.length);
                }
            }
            finally {
                open.closeRecordStore();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Opens without creating. A missing store throws inside the try, so the result stays false.
     */
    public static boolean hasSavedGame() {
        boolean b = false;
        try {
            final RecordStore open;
            b = (open = RecordStore.openRecordStore("GameState", false)) != null && open.getNumRecords() != 0;
            open.closeRecordStore();
        }
        catch (Exception ex) {}
        return b;
    }

    /**
     * Removes the whole store; a missing store's exception is ignored.
     */
    public static void deleteSavedGame() {
        try {
            RecordStore.deleteRecordStore("GameState");
        }
        catch (Exception ex) {}
    }

    /**
     * While loading, a black line is drawn on every second row, for example rows 0, 2, ..., 318 on
     * a 320-pixel screen. The bottom 23 rows are filled black. The current screen and then the
     * screen manager draw on top.
     */
    public final void render(final Graphics graphics) {
        if (Application_kart.getGameScene() != null) {
            if (Application_kart.getGameScene().loading) {
                graphics.setColor(0);
                for (int i = 0; i < Application_kart.screenHeight; i += 2) {
                    graphics.drawLine(0, i, Application_kart.screenWidth, i);
                }
            }
            if (Application_kart.getGameScene().loading) {
                graphics.setColor(0);
                graphics.fillRect(0, Application_kart.screenHeight - 23, Application_kart.screenWidth, 23);
            }
        }
        if (this.currentScreen != null) {
            this.currentScreen.render(graphics);
        }
        Application_kart.getScreenManager().render(graphics);
    }

    // Throws the given throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        RaceSession.upHeld = false;
        RaceSession.leftHeld = false;
        RaceSession.rightHeld = false;
        RaceSession.downHeld = false;
        RaceSession.musicOn = false;
        RaceSession.soundOn = false;
        RaceSession.vibrationOn = false;
        RaceSession.debugMode = false;
        RaceSession.difficultyLevels = new int[] { 0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1 };
        RaceSession.groundColors = new int[] { 8560314, 8560314, 8560314, 8560314, 8560314, 2763860, 2763860, 2763860, 2763860, 2763860, 2763860, 8560314, 8560314, 8560314, 8560314, 8560314, 8560314, 8560314 };
        RaceSession.skyColors = new int[] { 7957040, 7957040, 7957040, 7957040, 7957040, 4936992, 4936992, 4936992, 4936992, 4936992, 4936992, 16711422, 16711422, 16711422, 16711422, 16711422, 16711422, 16711422 };
        RaceSession.trackFiles = new String[] { "/trck1.tk", "/trck2.tk", "/trck3.tk", "/trck4.tk", "/trck5.tk", "/trck6.tk", "/trck7.tk", "/trck1.tk", "/trck2.tk", "/trck3.tk", "/trck4.tk", "/trck5.tk", "/trck6.tk", "/trck7.tk", "/trck1.tk", "/trck2.tk", "/trck3.tk", "/trck4.tk" };
    }
}
