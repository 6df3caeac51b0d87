/*
 * Holds the images that screens draw, as public static fields filled by load(). load() reads each
 * PNG resource through GraphicsUtil.loadImage in a fixed order and also runs HudPainter's own
 * gauge and image loading. The fields stay null until load() has set them, so it must run before
 * any screen reads them.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

public final class Images {
    public static Image gradient = null;
    /**
     * Six entries, filled from /main_menu_1.png through /main_menu_6.png; menuSmallIcons uses the
     * same numbering with the menuSmall_ prefix.
     */
    public static Image[] menuIcons = new Image[6];
    public static Image title = null;
    public static Image line = null;
    public static Image footer = null;
    public static Image highlight = null;
    public static Image redSquare = null;
    public static Image whiteSquare = null;
    public static Image backBar = null;
    public static Image okButton = null;
    public static Image pauseButton = null;
    public static Image kartBottomBar = null;
    public static Image trackBackground = null;
    public static Image trackLength = null;
    public static Image trackRecord = null;
    public static Image trackWeather = null;
    public static Image[] menuSmallIcons = new Image[6];
    /**
     * For menuScrollArrows, mainMenuSides and lapArrows, slot 0 holds the left or first image and
     * slot 1 the right or second.
     */
    public static Image[] menuScrollArrows = new Image[2];
    public static Image[] mainMenuSides = new Image[2];
    public static Image scrollDown = null;
    public static Image scrollUp = null;
    public static Image scrollLeft = null;
    public static Image scrollRight = null;
    public static Image[] lapArrows = new Image[2];
    public static Image greenLights = null;
    public static Image redLights = null;
    public static Image flagDouble = null;
    public static Image[] miscFrames = new Image[2];
    private static Image[] redDots = new Image[4];

    /**
     * Returns true only when every call in the try block finishes. The first exception from any of
     * them, HudPainter calls included, ends loading and yields false.
     */
    public static boolean load() {
        try {
            // The HUD gauge loads first, so a failure there stops loading before any field here is
            // set.
            HudPainter.loadGauge();
            miscFrames[0] = GraphicsUtil.loadImage("/misc_frame_01.png");
            miscFrames[1] = GraphicsUtil.loadImage("/misc_frame_02.png");
            scrollUp = GraphicsUtil.loadImage("/scrollUp.png");
            scrollDown = GraphicsUtil.loadImage("/scrollDown.png");
            scrollLeft = GraphicsUtil.loadImage("/scroll_left.png");
            scrollRight = GraphicsUtil.loadImage("/scroll_right.png");
            flagDouble = GraphicsUtil.loadImage("/flag_double.png");
            greenLights = GraphicsUtil.loadImage("/green_lights.png");
            redLights = GraphicsUtil.loadImage("/red_lights.png");
            GraphicsUtil.loadImage("/lock.png");
            HudPainter.loadImages();
            gradient = GraphicsUtil.loadImage("/gradient.png");

            int mainMenuIndex;
            // The loop index is zero-based while the file names start at 1, so index 2 loads
            // /main_menu_3.png.
            for(mainMenuIndex = 0; mainMenuIndex < 6; ++mainMenuIndex) {
                menuIcons[mainMenuIndex] = GraphicsUtil.loadImage("/main_menu_" + (mainMenuIndex + 1) + ".png");
            }

            title = GraphicsUtil.loadImage("/raldeno3d.png");
            line = GraphicsUtil.loadImage("/line.png");
            footer = GraphicsUtil.loadImage("/footerImage.png");
            highlight = GraphicsUtil.loadImage("/menu_highlight.png");
            GraphicsUtil.loadImage("/menu_mask.png");

            for(mainMenuIndex = 0; mainMenuIndex < 6; ++mainMenuIndex) {
                menuSmallIcons[mainMenuIndex] = GraphicsUtil.loadImage("/menuSmall_" + (mainMenuIndex + 1) + ".png");
            }

            menuScrollArrows[0] = GraphicsUtil.loadImage("/menu_scroll_left.png");
            menuScrollArrows[1] = GraphicsUtil.loadImage("/menu_scroll_right.png");
            mainMenuSides[0] = GraphicsUtil.loadImage("/main_menu_left.png");
            mainMenuSides[1] = GraphicsUtil.loadImage("/main_menu_right.png");
            redSquare = GraphicsUtil.loadImage("/menu_redSquare.png");
            whiteSquare = GraphicsUtil.loadImage("/menu_whiteSquare.png");
            backBar = GraphicsUtil.loadImage("/sb_back.png");
            okButton = GraphicsUtil.loadImage("/sb_ok.png");
            GraphicsUtil.loadImage("/sb_cancel.png");
            pauseButton = GraphicsUtil.loadImage("/sb_pause.png");
            kartBottomBar = GraphicsUtil.loadImage("/selKart_bottomBar.png");
            trackBackground = GraphicsUtil.loadImage("/selTrack_bckg.png");
            trackLength = GraphicsUtil.loadImage("/selTrack_length.png");
            trackRecord = GraphicsUtil.loadImage("/selTrack_record.png");
            trackWeather = GraphicsUtil.loadImage("/selTrack_weather.png");
            lapArrows[0] = GraphicsUtil.loadImage("/selTrack_lapArrows1.png");
            lapArrows[1] = GraphicsUtil.loadImage("/selTrack_lapArrows2.png");
            redDots[0] = GraphicsUtil.loadImage("/redDot_1.png");
            redDots[1] = GraphicsUtil.loadImage("/redDot_2.png");
            redDots[2] = GraphicsUtil.loadImage("/redDot_3.png");
            redDots[3] = redDots[1];
            GraphicsUtil.loadImage("/yellowDot.png");
            GraphicsUtil.loadImage("/menu_scroll_Down.png");
            GraphicsUtil.loadImage("/menu_scroll_Up.png");
            return true;
        } catch(Exception e) {
            return false;
        }
    }
}
