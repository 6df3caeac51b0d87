/*
 * A timer task that steps a TimedMenu's frame back and forth between its ends and redraws the menu
 * after every step.
 */
package Raldeno;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

final class RefreshTask extends TimerTask {
    private final TimedMenu owner;

    public RefreshTask(TimedMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        if(!TimedMenu.isReady(this.owner)) {
            // Reaching the frame count steps back once and reverses direction; going below zero
            // resets to frame 0 and reverses again.
            if(TimedMenu.nextFrame(this.owner) == TimedMenu.getFrames(this.owner).length) {
                TimedMenu.previousFrame(this.owner);
                TimedMenu.setReady(this.owner, true);
            }
        } else if(TimedMenu.previousFrame(this.owner) < 0) {
            TimedMenu.resetFrame(this.owner, 0);
            TimedMenu.setReady(this.owner, false);
        }

        Graphics graphics = Application_kart.canvas.prepareGraphics();
        this.owner.draw(graphics);
    }
}
