/*
 * Timer task that shows each splash image in turn, one per 3-second tick starting immediately. On
 * the tick after the last image it cancels its timer and calls showSplashScreen.
 */
package Raldeno;

import java.util.Timer;
import java.util.TimerTask;

public final class SplashSequence extends TimerTask {
	private int stepIndex;
	private Timer timer;
	private String[] imagePaths = new String[] { "/128x128_published.png", "/128x128_developed.png" };
	private int[] imageColors = new int[] { 0x000000, 0xffffff };

	public SplashSequence() {
		this.timer = new Timer();
		this.timer.schedule(this, 0L, 3000L);
	}

	public final void run() {
		if (this.stepIndex >= this.imagePaths.length) {
			this.timer.cancel();
			this.timer = null;
			Application_kart.getInstance().showSplashScreen();
		} else {
			Application_kart.canvas.drawSplashScreen(this.imagePaths[this.stepIndex], this.imageColors[this.stepIndex], null);
			this.stepIndex++;
		}
	}
}
