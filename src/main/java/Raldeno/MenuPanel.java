/*
 * Draws the main menu bar near the bottom of the screen: a tiled strip with end pieces and a
 * gradient, one dot per entry in menuIds with the selected one white, the selected entry's label,
 * and two side images that bob in and out. selectedIndex is static, so each new panel resets it
 * for every instance.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class MenuPanel implements GameElement {

    private static int selectedIndex = 0;
    private float elapsed = 0.0f;
    /**
     * These match the positions of ID_OPTIONS and ID_CREDITS in menuIds.
     */
    public static int OPTIONS_INDEX = 2;
    public static int CREDITS_INDEX = 4;
    private int[] bobOffsets = {0, 1, 2, 3, 4, 5, 4, 3, 2, 1};
    private static String[] menuIds = {"ID_START", "ID_BEST_RESULTS", "ID_OPTIONS", "ID_HELP", "ID_CREDITS", "ID_QUIT"};

    public MenuPanel(int selected, BaseScreen parent) {
        selectedIndex = selected;
    }

    public final void update(float delta) {
        elapsed += delta;
    }

    public final int getHeight() {
        return Images.menuIcons[0].getHeight() + 3 * Images.gradient.getHeight() / 4;
    }

    public final void render(Graphics g) {
        g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
        int y = Application_kart.screenHeight - 9 - 94;
        int iconWidth = Images.menuIcons[4].getWidth();
        // The loop uses <= so that one extra tile covers any remainder when the width is not a
        // multiple of the tile width.
        for (int x = 0; x <= Application_kart.screenWidth / iconWidth; x++) {
            g.drawImage(Images.menuIcons[4], x * iconWidth, y, 0x14);
        }
        g.drawImage(Images.menuIcons[2], 0, y, 0x14);
        g.drawImage(Images.menuIcons[3], Application_kart.screenWidth, y, 0x18);
        g.drawImage(Images.menuIcons[0], Images.menuIcons[2].getWidth(), y, 0x14);
        g.drawImage(Images.menuIcons[1], Application_kart.screenWidth - Images.menuIcons[3].getWidth(), y, 0x18);
        int gradWidth = Application_kart.screenWidth / Images.gradient.getWidth();
        for (int x = 0; x <= gradWidth; x++) {
            g.drawImage(Images.gradient, x * Images.gradient.getWidth(),
                y + Images.menuIcons[0].getHeight(), 0x14);
        }
        g.drawImage(Images.line, Application_kart.screenWidth >> 1,
            y + Images.menuIcons[0].getHeight() + 5, 0x11);
        // Dots are 6 pixels apart and centred: six entries span 36 pixels, so on a 240-wide screen
        // they start at x 102.
        int startX = (Application_kart.screenWidth - menuIds.length * 6) / 2;
        for (int i = 0; i < menuIds.length; i++) {
            g.drawImage(i == selectedIndex ? Images.whiteSquare : Images.redSquare,
                startX + i * 6, y + Images.menuIcons[0].getHeight(), 0x11);
        }
        BaseScreen.drawText(g, Application_kart.texts.get(menuIds[selectedIndex]),
            Application_kart.screenWidth >> 1, y + Images.menuIcons[0].getHeight() / 2, 3, 0);
        // The offset index advances 8 steps a second, so the 10-step cycle takes 1.25 seconds. The
        // left image is anchored at its left edge and the right one at its right edge, so both
        // move inward together.
        int bobIndex = bobOffsets[(int) (elapsed * 8.0f) % bobOffsets.length];
        g.drawImage(Images.mainMenuSides[0], bobIndex, y + Images.menuIcons[0].getHeight() / 2, 6);
        g.drawImage(Images.mainMenuSides[1],
            Application_kart.screenWidth - bobIndex,
            y + Images.menuIcons[0].getHeight() / 2, 10);
    }
}
