/*
 * Drives competition mode through key presses. It covers track selection and lap limits, a one-lap
 * race with a countdown and four riders, and each pause-menu item.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class CompetitionTest {

	/**
	 * From home, one DOWN and FIRE opens the competition, and the hint shown before track
	 * selection is passed.
	 */
	private static TrackSelectScreen openTrackSelection() throws Exception {
		Phone.start();
		Phone.home();
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.passHint();
		return (TrackSelectScreen) Phone.expect(TrackSelectScreen.class);
	}

	@Test
	public void trackSelectionGoesRoundTheTracksSetsTheLapsAndKeepsLockedTracksShut() throws Exception {
		TrackSelectScreen select = openTrackSelection();
		Phone.press(Phone.UP);
		// UP moves to the next track, and DOWN steps back and wraps round. From index 1, two DOWN
		// presses give 0, then 17.
		Phone.waitUntil("track 2", () -> (Integer) Phone.field(select, "selectedTrack") == 1);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.waitUntil("track 18", () -> (Integer) Phone.field(select, "selectedTrack") == 17);
		Phone.press(Phone.FIRE);
		Thread.sleep(300);
		// The canvas state is still 3, the same value the test expects on return to the game mode
		// menu, so the locked track did not start.
		assertEquals("a locked track does not start", 3, Application_kart.canvas.state);
		// Five presses each way end on 4 laps and on 1 lap.
		for (int i = 0; i < 5; i++) {
			Phone.press(Phone.RIGHT);
		}
		Phone.waitUntil("4 laps", () -> TrackSelectScreen.numLaps == 4);
		for (int i = 0; i < 5; i++) {
			Phone.press(Phone.LEFT);
		}
		Phone.waitUntil("1 lap", () -> TrackSelectScreen.numLaps == 1);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(GameModeMenu.class);
	}

	@Test
	public void aRaceCountsDownRunsItsLapsAndListsTheFourRiders() throws Exception {
		openTrackSelection();
		// One lap keeps the race short.
		TrackSelectScreen.numLaps = 1;
		Phone.press(Phone.SOFT_LEFT);
		Phone.expectScene(StartCountdownScreen.class);
		long start = System.currentTimeMillis();
		Phone.expectScene(RaceHud.class);
		// The countdown lasts more than three seconds.
		assertTrue(System.currentTimeMillis() - start > 3000);
		assertEquals(4, Application_kart.renderer.riderCount);
		Phone.driveUntil("the standings", () -> Phone.scene() instanceof RaceStandingsHud);
		// The time scale reads 20 once the standings show.
		assertEquals(20.0f, RaceSession.timeScale, 0f);
		Phone.waitUntil("all four listed", () -> ((Vector) Phone.field(Phone.scene(), "rowLabels")).size() == 4);
		Vector names = (Vector) Phone.field(Phone.scene(), "rowLabels");
		assertTrue(names.contains(PlayerNameScreen.playerName));
		Phone.press(Phone.SOFT_LEFT);
		Phone.expect(GameModeMenu.class);
		assertEquals(3, Application_kart.canvas.state);
	}

	@Test
	public void thePauseMenuResumesRestartsHelpsSetsAndQuits() throws Exception {
		openTrackSelection();
		Phone.press(Phone.SOFT_LEFT);
		Phone.expectScene(RaceHud.class);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(PauseMenu.class);
		assertTrue(Application_kart.gameScene.isLoading());
		// While paused, the race's elapsed time must not move.
		float paused = Application_kart.renderer.elapsedTime;
		Thread.sleep(300);
		assertEquals("the race stands still", paused, Application_kart.renderer.elapsedTime, 0f);
		Phone.press(Phone.FIRE);
		Phone.waitUntil("resumed", () -> !Application_kart.gameScene.isLoading() && Phone.screen() == null);
		Phone.waitUntil("the race goes on", () -> Application_kart.renderer.elapsedTime > paused);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(PauseMenu.class);
		// The second pause item restarts the race with a new countdown.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.expectScene(StartCountdownScreen.class);
		Phone.expectScene(RaceHud.class);
		Class[] items = { HelpMenu.class, OptionsMenu.class };
		for (int i = 0; i < items.length; i++) {
			Phone.press(Phone.SOFT_RIGHT);
			Phone.expect(PauseMenu.class);
			// Help is the third pause item and Options the fourth, so the number of DOWN presses
			// is i + 2.
			for (int down = 0; down < i + 2; down++) {
				Phone.press(Phone.DOWN);
			}
			Phone.press(Phone.FIRE);
			Phone.expect(items[i]);
			Phone.press(Phone.SOFT_RIGHT);
			Phone.expect(PauseMenu.class);
			Phone.press(Phone.FIRE);
			Phone.waitUntil("resumed", () -> Phone.screen() == null);
		}
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(PauseMenu.class);
		// UP from the first item reaches the quit item. Right soft declines the quit and left soft
		// confirms it.
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.expect(AbortGameDialog.class);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(PauseMenu.class);
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.expect(AbortGameDialog.class);
		Phone.press(Phone.SOFT_LEFT);
		Phone.expect(GameModeMenu.class);
		assertEquals(3, Application_kart.canvas.state);
	}
}
