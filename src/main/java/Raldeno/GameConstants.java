/*
 * Holds static, non-final fields used as shared globals: resource paths for the small grey and red
 * fonts, plus integer defaults for selection, scrolling, cursor position, player count, paging and
 * item layout; any class can reassign them at run time.
 */
package Raldeno;

public final class GameConstants {
    /** Small grey font resource path */
    public static String smallGreyFontPath = "/font_small_grey.fte";
    /** Small red font resource path */
    public static String smallRedFontPath = "/font_small_red.fte";
    /** Font resource path */
    public static String menuFontPath = "/font_small_grey.fte";
    public static int selectedIndex = 0;
    public static int scrollOffset = 0;
    public static int cursorX = 0;
    public static int cursorY = 0;
    public static int maxPlayers = 3;
    public static int pageIndex = 0;
    public static int menuSpacing = 10;
    public static int fontSize = 24;
    public static int itemHeight = 40;
    public static int defaultSoundFlag = 2;
    public static int defaultFlag = 0;
}
