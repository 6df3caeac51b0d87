/*
 * Ends a time-attack run. onEnter reads the player's finish time, adds it to the track's best
 * results under the entered player name and calls swapFinishers. It then builds the results screen
 * from the track's best time and this run's time. render draws the bottom bar, soft keys and
 * results. The left soft key starts the game again and the right one returns to the intro.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

/** End of a time attack: stores the run, keeps the faster run for the replay, shows the times; OK repeats the track. */
public final class TimeAttackScreen implements Scene {
	private TimeAttackResultsScreen results;

	public final void onEnter() {
		long time = Application_kart.renderer.getPlayer().getLastCheckpointMillis();
		Application_kart.bestResults.addResult(RaceSession.trackIndex, PlayerNameScreen.playerName, time);
		Application_kart.renderer.swapFinishers();
		// The best time is read after addResult, so it already counts this run.
		results = new TimeAttackResultsScreen(Application_kart.bestResults.getBestTime(RaceSession.trackIndex), time);
		results.onStart();
	}

	public final void onLeave() {
		results = null;
	}

	public final void update(float deltaTime) {
		results.updateAnimation(deltaTime);
	}

	public final void render(Graphics g) {
		// Nothing is drawn while the game scene is loading.
		if (!Application_kart.getGameScene().isLoading()) {
			g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
			g.setColor(0x070707);
			g.fillRect(0, Application_kart.screenHeight - Application_kart.renderer.bottomBarHeight, Application_kart.screenWidth, Application_kart.renderer.bottomBarHeight);
			BottomBar.drawSoftKeys(g, Images.okButton, Images.backBar);
			results.paintFrame(g);
		}
	}

	public final void onKeyPressed(int keyCode) {
		if (keyCode == Application_kart.softKey1Code || keyCode == Application_kart.softKey1aCode) {
			Application_kart.getInstance().startGame();
		} else if (keyCode == Application_kart.softKey2Code || keyCode == Application_kart.softKey2aCode) {
			Application_kart.startIntroScreen();
		}
	}
}
