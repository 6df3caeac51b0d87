/*
 * MIDlet entry point that holds the shared game state in static fields read by the screens, and
 * runs the frame loop. startApp loads sprite sheets and, on its first call only, fonts, settings,
 * texts and the splash sequence. initGame then loads images and records, sets up the renderer and
 * starts a thread on run(). run paces frames and, depending on canvas.state, either animates the
 * menu background or steps the race or the screen manager. advanceLevel decides career promotion
 * after each race from RaceSession's static progress counter.
 */
package Raldeno;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Application_kart extends MIDlet implements Runnable {

    public boolean loading = false;
    private boolean firstStart = true;
    private static boolean paused = false;
    /**
     * Latest snapshot from readKeyStates. Each isXPressed test clears the whole snapshot on a hit,
     * so once one query returns true the others return false until the next read.
     */
    private static int keyStates = 0;
    public static boolean soundEnabled = false;
    public static RaceScene renderer;
    private static Player player;
    private boolean running = false;
    public static int screenWidth;
    public static int screenHeight;
    public static BitmapFont fontRegular = null;
    public static BitmapFont fontSmall = null;
    public static BitmapFont fontLarge = null;
    public static StringTable texts = null;
    private static Application_kart instance;
    public static RaceSession gameScene;
    public static TrackBackground animator;
    public static KartCanvas canvas = new KartCanvas();
    public static ScreenManager screenManager = new ScreenManager();
    public static BestResultsStore bestResults;
    public static boolean initialized;
    /**
     * Soft key codes come from the application properties and fall back to -6 and -7 when a
     * property is missing.
     */
    public static int softKey1Code = 0;
    public static int softKey2Code = 0;
    public static int softKey1aCode = 0;
    public static int softKey2aCode = 0;
    private long lastFrameTime;
    /** The shortest frame, in ms: the loop keeps a handset's 25 frames a second. */
    public static final int FRAME_MILLIS = 40;

    public static Application_kart getInstance() {
        return instance;
    }

    public static RaceSession getGameScene() {
        return gameScene;
    }

    public Application_kart() {
        instance = this;
    }

    public static ScreenManager getScreenManager() {
        return screenManager;
    }

    /**
     * Clears the current screen and builds the race for TrackSelectScreen.chosenTrack. Setting
     * canvas.state to 4 makes run() stop animating the menu and drive gameScene instead.
     */
    public final void startGame() {
        canvas.drawSplashScreen(null, 0, texts.get("ID_GAME_LOADING"));
        loading = false;
        screenManager.setScreen(null);
        gameScene = new RaceSession(TrackSelectScreen.chosenTrack);
        gameScene.openNextScreen();
        canvas.state = 4;
    }

    /**
     * Called after a race: raises raceProgress by one and, at progress 0, 5, 11 or 18, checks the
     * player's rank in the league that getTier returns. Ranks count from 0, so league 1 promotes
     * ranks 0 to 2, league 2 ranks 0 and 1, and league 3 only rank 0; for example, rank 1 in
     * league 2 promotes and rank 2 does not.
     */
    public static void advanceLevel() {
        screenManager.setCanvas(canvas);
        canvas.state = 3;
        playMidi("/skiJump.mid");
        int league = RaceSession.getTier(++RaceSession.raceProgress);
        boolean atLeagueBoundary = (RaceSession.raceProgress == 0) || (RaceSession.raceProgress == 5) || (RaceSession.raceProgress == 11) || (RaceSession.raceProgress == 18);

        if (atLeagueBoundary) {
            int position = RaceSession.findPlayerRank(0);
            boolean promoted = ((league == 1) && (position < 3))
                || ((league == 2) && (position < 2))
                || ((league == 3) && (position == 0));

            // Leagues 1 and 2 clear the scores before the promotion hint; league 3 shows the gold
            // hint leading to the mode menu and then resets the race.
            if (promoted) {
                if (league == 1) {
                    RaceSession.clearScores();
                    HintScreen.show(new CareerScreen(), HintScreen.HINT_PROMOTED_LEAGUE1);
                    return;
                }
                if (league == 2) {
                    RaceSession.clearScores();
                    HintScreen.show(new CareerScreen(), HintScreen.HINT_PROMOTED_LEAGUE2);
                    return;
                }
                if (league == 3) {
                    HintScreen.show(new GameModeMenu(), HintScreen.HINT_GOLD_IN_CHAMPIONSHIPS);
                    RaceSession.resetRace();
                    return;
                }
                return;
            }

            // Failing to promote rewinds progress to the start of the league before the hint is
            // shown.
            prepareLevel(league);
            if (league == 2) {
                HintScreen.show(new CareerScreen(), HintScreen.HINT_FAILED_CHAMPIONSHIPS);
            } else {
                HintScreen.show(new CareerScreen(), HintScreen.HINT_FAILED_TO_PROMOTE);
            }
        } else {
            screenManager.setScreen(new CareerScreen());
        }
    }

    /**
     * Clears scores and sets raceProgress to the league's first value: league 1 to 0, 2 to 5, 3 to
     * 11; any other league only clears scores. For example, after league 2 is rewound to 5, six
     * more advanceLevel calls bring it back to the boundary check at 11.
     */
    private static void prepareLevel(int league) {
        RaceSession.clearScores();
        switch (league) {
            case 1:
                 RaceSession.raceProgress = 0;
                break;
            case 2:
                 RaceSession.raceProgress = 5;
                break;
            case 3:
                 RaceSession.raceProgress = 11;
                break;
        }
    }

    /**
     * Returns to the main menu in menu mode: selectedMode becomes 2, onStart runs after the screen
     * is installed, and canvas.state 3 lets run() animate the background.
     */
    public static void startIntroScreen() {
        GameModeMenu.selectedMode = 2;
        screenManager.setCanvas(canvas);
        SelectionMenu mainMenuScreen = new GameModeMenu();
        screenManager.setScreen(mainMenuScreen);
        mainMenuScreen.onStart();
        canvas.state = 3;
        playMidi("/skiJump.mid");
    }

    public final void showSplashScreen() {
        String languageLabel = texts.get(OptionsMenu.languageKeys[OptionsMenu.languageIndex]);
        String prompt = texts.get("SPLASH_ENABLESOUND");
        new LanguageOption(texts.get("GAME_TITLE"), prompt, languageLabel, 0, "/sndTube", 1, 100L, this);
    }

    /**
     * Needs the texts loaded by startApp for the loading splash, and must build renderer and
     * animator before the frame thread starts at its end.
     */
    public final void initGame() {
        canvas.drawSplashScreen("/splash.png", 0, texts.get("ID_GAME_LOADING"));
        playMidi("/skiJump.mid");
        Images.load();
        initialized = true;
        softKey1Code = getIntProperty("SoftButton1_Code", -6);
        softKey2Code = getIntProperty("SoftButton2_Code", -7);
        softKey1aCode = getIntProperty("SoftButton1a_Code", -6);
        softKey2aCode = getIntProperty("SoftButton2a_Code", -7);
        getBooleanProperty("NetScores", false);
        screenManager.setCanvas(canvas);
        screenManager.setScreen(new GameModeMenu());
        bestResults = new BestResultsStore();
        bestResults.resetRecords();
        bestResults.loadRecords();
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        TrackTexture.setFrameLimits(6, 12);
        renderer = new RaceScene();
        // Layout scales from a 240x320 reference. At that size the scale is 1, top is 80, bottom
        // is 82 and segments is 120 (28800 / 240); narrower screens get more segments, for example
        // 225 at 128 wide.
        float scaleX = screenWidth / 240.0f;
        float scaleY = screenHeight / 320.0f;
        int top = (int) (80.0f * scaleY);
        int bottom = (int) (82.0f * scaleY);
        // On short screens both values can truncate to the same row: at height 128 scaleY is 0.4,
        // top and bottom both come out as 32, and bottom is pushed to 33.
        if (bottom <= top) {
            bottom = top + 1;
        }
        int segments = (int) (28800.0f / screenWidth);
        renderer.setupCamera(screenWidth, screenHeight, top, bottom, segments, scaleX, 21);
        renderer.initRoad();
        animator = new TrackBackground();
        // Resetting the clock here keeps the loading time out of the first frame's elapsed value.
        lastFrameTime = System.currentTimeMillis();
        running = true;
        new Thread(this).start();
    }

    /**
     * Sprite sheets load on every call, including a resume after pauseApp. The landscape and cloud
     * sheets are optional, and a failure to load them is ignored.
     */
    public void startApp() {
        SpriteLoader.loadSpriteSheet("/logo.txt", "/logo.png");
        SpriteLoader.loadSpriteSheet("/font.txt", "/font.png");
        SpriteLoader.loadSpriteSheet("/menu.txt", "/menu.png");
        SpriteLoader.loadSpriteSheet("/trasa.txt", "/trasa.png");
        try {
            SpriteLoader.loadSpriteSheet("/landshafts.txt", "/landshafts.png");
        } catch (Exception e) {
        }
        try {
            SpriteLoader.loadSpriteSheet("/clouds.txt", "/clouds.png");
        } catch (Exception e) {
        }
        // One-time start-up. Texts must be loaded before the texts.get calls below, and the screen
        // size is read only after full-screen mode is switched on because that changes the canvas
        // size.
        if (firstStart) {
            fontRegular = BitmapFont.load(GameConstants.smallGreyFontPath);
            fontSmall = BitmapFont.load(GameConstants.smallRedFontPath);
            fontLarge = BitmapFont.load(GameConstants.menuFontPath);
            softKey1Code = getIntProperty("SoftButton1_Code", -6);
            softKey2Code = getIntProperty("SoftButton2_Code", -7);
            softKey1aCode = getIntProperty("SoftButton1a_Code", -6);
            softKey2aCode = getIntProperty("SoftButton2a_Code", -7);
            OptionsMenu.loadSettings();
            OptionsMenu.loadConfiguration();
            if (OptionsMenu.languageIndex == -1) {
                OptionsMenu.languageIndex = 1;
            }
            texts = StringTable.load("/gameTexts.EEE", OptionsMenu.languageIndex);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.setFullScreenMode(true);
            screenHeight = canvas.getHeight();
            screenWidth = canvas.getWidth();
            new SplashSequence();
            if (PlayerNameScreen.playerName == null) {
                PlayerNameScreen.playerName = texts.get("EDIT_PLAYERS_DEFAULT_PLAYER");
            }
            firstStart = false;
        }
        // Cleared on every start or resume so that run() resumes race updates.
        paused = false;
    }

    public static void readKeyStates() {
        keyStates = canvas.getKeyStates();
    }

    public static boolean isLeftPressed() {
        if ((keyStates & 4) != 0) {
            keyStates = 0;
            return true;
        }
        return false;
    }

    public static boolean isRightPressed() {
        if ((keyStates & 32) != 0) {
            keyStates = 0;
            return true;
        }
        return false;
    }

    public static boolean isUpPressed() {
        if ((keyStates & 2) != 0) {
            keyStates = 0;
            return true;
        }
        return false;
    }

    public static boolean isDownPressed() {
        if ((keyStates & 64) != 0) {
            keyStates = 0;
            return true;
        }
        return false;
    }

    /**
     * Only the exact string true gives true; any other value, including TRUE, gives false.
     */
    public final boolean getBooleanProperty(String key, boolean defaultValue) {
        String valueStr;
        if ((valueStr = readAppProperty(key)) == null) {
            return defaultValue;
        }
        return valueStr.compareTo("true") == 0;
    }

    /**
     * A value that is not a decimal integer makes Integer.parseInt throw NumberFormatException to
     * the caller.
     */
    public final int getIntProperty(String key, int defaultValue) {
        String valueStr;
        if ((valueStr = readAppProperty(key)) == null) {
            return defaultValue;
        }
        return Integer.parseInt(valueStr);
    }

    public final String getStringProperty(String key, String defaultValue) {
        String valueStr;
        if ((valueStr = readAppProperty(key)) == null) {
            return defaultValue;
        }
        return valueStr;
    }

    /**
     * Any exception from getAppProperty becomes null, so the typed getters fall back to their
     * defaults.
     */
    private String readAppProperty(String key) {
        try {
            return getAppProperty(key);
        } catch (Exception e) {
            return null;
        }
    }

    public void pauseApp() {
        paused = true;
    }

    /**
     * bestResults exists only after initGame, so records are saved only if start-up got that far.
     */
    public void destroyApp(boolean unconditional) {
        OptionsMenu.saveConfiguration();
        if (bestResults != null) {
            bestResults.saveRecords();
        }
    }

    /**
     * run() checks this flag at the top of each frame, so the loop ends after the current frame
     * and then destroys the MIDlet.
     */
    public static void stopRunning() {
        instance.running = false;
    }

    /**
     * Always stops the current player first, so at most one tune plays; with sound disabled the
     * call just silences the music. The new player loops without end (loop count -1), and any
     * error while creating it is ignored.
     */
    public static void playMidi(String music) {
        stopMidi();
        if (!soundEnabled) {
            return;
        }
        try {
            player = Manager.createPlayer(instance.getClass().getResourceAsStream(music), "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
        }
    }

    public static void stopMidi() {
        try {
            if (player != null) {
                player.stop();
                player.close();
                player = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each pass waits until at least FRAME_MILLIS have passed since the last frame, then hands the
     * gap to the updates in seconds. For example, if the last frame was at 1000 ms and it is now
     * 1015, the loop sleeps 25 ms and passes about 0.04.
     */
    public void run() {
        try {
            while (running) {
                long now = System.currentTimeMillis();
                if (now - lastFrameTime < FRAME_MILLIS) {
                    Thread.sleep(FRAME_MILLIS - (now - lastFrameTime));
                    now = System.currentTimeMillis();
                }
                final long elapsed = now - lastFrameTime;
                lastFrameTime = now;
                if (canvas.state == 3) {
                    animator.update(elapsed / 1000.0f);
                    canvas.renderFrame();
                    canvas.flushGraphics();
                } else {
                    // While the game is paused or hidden nothing updates, and the clock reset
                    // stops the pause from counting as one huge step on resume.
                    if (paused || !canvas.isShown()) {
                        lastFrameTime = System.currentTimeMillis();
                        continue;
                    }
                    // gameScene.update reports whether a repaint is needed. While gameScene is
                    // loading, the screen manager is updated instead, and the clock is reset so
                    // the next elapsed value starts from this point.
                    if (!gameScene.isLoading()) {
                        if (gameScene.update(elapsed / 1000.0f)) {
                            canvas.renderFrame();
                            canvas.flushGraphics();
                        }
                    } else {
                        lastFrameTime = System.currentTimeMillis();
                        screenManager.update(elapsed / 1000.0f);
                        canvas.renderFrame();
                        canvas.flushGraphics();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop and falls through to the same shutdown as stopRunning.
            e.printStackTrace();
        }
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
