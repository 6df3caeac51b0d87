/*
 * Scene that draws the race HUD: a bottom bar with the pause soft key, HudPainter overlays, start
 * lights for the first 10 frames and a flag near the finish. update hands over to a results screen
 * when the race reaches the lap count. Soft key 2 opens the pause menu.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class RaceHud implements Scene {
	private int frameCount;

	public final void onLeave() {
	}

	public RaceHud() {
		this.frameCount = 0;
	}

	public final void onEnter() {
	}

	public final void update(float delta) {
		HudPainter.update(delta);
		// The switch happens only while findNextCheckpoint equals lapCount and the phase time is
		// under 1.0. Mode 5 goes to HighScoreScreen, mode 1 to TimeAttackScreen and any other mode
		// to RaceStandingsHud.
		if (Application_kart.renderer.getRace().findNextCheckpoint() == RaceSession.lapCount
				&& Application_kart.renderer.getRace().getPhaseTime() < 1.0f) {
			if (GameModeMenu.selectedMode == 5) {
				Application_kart.getGameScene().setScreen(new HighScoreScreen());
			} else if (GameModeMenu.selectedMode == 1) {
				Application_kart.getGameScene().setScreen(new TimeAttackScreen());
			} else {
				Application_kart.getGameScene().setScreen(new RaceStandingsHud());
			}
		}
	}

	public static String formatTime(long time) {
		// The formatted time is passed through the regular font's mapString so it can be drawn
		// with that font.
		return Application_kart.fontRegular.mapString(HudPainter.formatTime(time));
	}

	public final void render(Graphics graphics) {
		if (!Application_kart.getGameScene().isLoading()) {
			graphics.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
			graphics.setColor(-16316665);
			graphics.fillRect(0, Application_kart.screenHeight - Application_kart.renderer.bottomBarHeight, Application_kart.screenWidth,
					Application_kart.renderer.bottomBarHeight);
			// The pause key is drawn as enabled only once findNextCheckpoint is above 0.
			BottomBar.drawSoftKey(graphics, Images.pauseButton, Application_kart.renderer.getRace().findNextCheckpoint() > 0);
			if (!Application_kart.getGameScene().isLoading()) {
				HudPainter.paint(graphics);
			}

			// frameCount counts render calls, so the start lights appear, with phase 3, on the
			// first 10 renders only.
			if (this.frameCount < 10) {
				HudPainter.setStartPhase(3);
				HudPainter.paintStartLights(graphics);
			}

			++this.frameCount;
			if (Application_kart.renderer.getRace().isNearFinish()) {
				// Anchored TOP|HCENTER at the horizontal centre, one sixth of the way down the
				// screen.
				graphics.drawImage(Images.flagDouble,
						Application_kart.screenWidth >> 1, Application_kart.screenHeight / 6, 16 | 1);
			}

		}
	}

	public final void onKeyPressed(int key) {
		if (key == Application_kart.softKey2Code || key == Application_kart.softKey2aCode) {
			RaceSession.showPauseMenu();
		}

	}
}
