/*
 * init scatters the particles over the camera's screen area. draw paints them on the shared canvas
 * either as single-pixel dots tinted by each particle's speed or as streaks sized by the camera
 * scale.
 */
package Raldeno;

import java.util.Random;

// Randomly placed particles, drawn as dots or slanted streaks
public final class Snowfall {

    int count;
    int[] xs = null;
    int[] ys = null;
    int[] speeds = null;
    private int[] flakeColors = {0xFFD0D0FF, 0xFFD8D8FF, 0xFFF0F0FF, 0xFFF8F8FF, 0xFFFFFFFF};
    int timer;
    boolean small;
    Random random;

    public final void init(int particleCount, boolean useSmallFlakes) {
        small = useSmallFlakes;
        count = particleCount;
        random = new Random();
        xs = new int[count];
        ys = new int[count];
        speeds = new int[count];
        for (int i = 0; i < count; i++) {
            xs[i] = Math.abs(random.nextInt()) % Application_kart.renderer.camera.screenWidth;
            ys[i] = Math.abs(random.nextInt()) % Application_kart.renderer.camera.screenHeight;
            // Speeds run from 1 to 5, which draw maps onto the five entries of flakeColors.
            speeds[i] = Math.abs(random.nextInt(5)) + 1;
        }
        timer = 0;
    }

    public final void draw() {
        if (small) {
            for (int i = 0; i < count; i++) {
                Application_kart.canvas.drawPoint(flakeColors[speeds[i] - 1], xs[i], ys[i], 1, 1);
            }
        } else {
            // Each streak runs from the particle down and to the left, twice as far down as
            // across: at scale 1 it ends 6 pixels left and 12 below.
            int streakLength = (int) (6.0f * Application_kart.renderer.camera.scale);
            for (int i = 0; i < count; i++) {
                Application_kart.canvas.drawLine(0x666677, xs[i], ys[i], xs[i] - streakLength, ys[i] + streakLength * 2);
            }
        }
    }
}
