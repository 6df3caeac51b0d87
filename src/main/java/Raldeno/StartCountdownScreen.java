/*
 * Pre-race countdown scene. It counts whole seconds of wall-clock time since construction and
 * feeds that count to the HUD start lights while the scene is not loading. After four seconds it
 * starts the race and swaps in the race HUD. The second soft key opens the pause menu during the
 * countdown.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class StartCountdownScreen implements Scene {
	private int trackIndex;
	private long startTime;
	private int secondsElapsed = 0;

	public StartCountdownScreen(int levelIndex) {
		this.trackIndex = levelIndex;
		RaceSession.timeScale = 1.0F;
		HudPainter.reset();
		// Only championship mode (selectedMode 3) loads the track here, and only for an index
		// above 0.
		if (GameModeMenu.selectedMode == 3 && levelIndex > 0) {
			Application_kart.gameScene.loadTrack(levelIndex);
		}

		this.startTime = System.currentTimeMillis();
	}

	public StartCountdownScreen() {
		this.startTime = System.currentTimeMillis();
		HudPainter.reset();
	}

	public final void update(float deltaTime) {
		int elapsed;
		// Uses wall-clock time rather than deltaTime, so the countdown does not depend on the
		// frame step.
		if ((elapsed = (int) ((System.currentTimeMillis() - this.startTime) / 1000L)) != this.secondsElapsed) {
			this.secondsElapsed = elapsed;
		}

		if (this.secondsElapsed >= 4) {
			Application_kart.renderer.startRace();
			Application_kart.getGameScene().setScreen(new RaceHud());
		}

	}

	public final void render(Graphics g) {
		if (!Application_kart.getGameScene().isLoading()) {
			g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
			g.setColor(0x070707);
			g.fillRect(0, Application_kart.screenHeight - Application_kart.renderer.bottomBarHeight, Application_kart.screenWidth, Application_kart.renderer.bottomBarHeight);
			BottomBar.drawSoftKey(g, Images.pauseButton, Application_kart.renderer.getPlayer().getSpeed() > 0);
			// The phase is -1 during the first second, then 0, 1 and 2, and the race starts at 4.
			HudPainter.setStartPhase(this.secondsElapsed - 1);
			HudPainter.paintStartLights(g);
			if (!Application_kart.getGameScene().isLoading()) {
				HudPainter.paint(g);
			}
		}

	}

	public final void onKeyPressed(int keyCode) {
		if (keyCode == Application_kart.softKey2Code || keyCode == Application_kart.softKey2aCode) {
			RaceSession.showPauseMenu();
		}

	}

	public final void onEnter() {
		// The lap display starts at 0 of the session's lap count.
		HudPainter.updateLapText(0, RaceSession.lapCount);
	}

	public final void onLeave() {
	}
}
