/*
 * Plays time attack and hot seat through the emulated keypad. openTrackSelection goes home,
 * presses DOWN once per mode index (2 for time attack, 3 for hot seat), confirms with FIRE and
 * passes any hint. The time attack test races twice and checks the saved best time, the recorded
 * ghost path and its replay, and that a run started from the track selection races alone. A direct
 * test of swapFinishers shows that a slower run keeps the stored path and a faster one replaces
 * it. The hot seat test plays three one-lap turns and checks the ranking.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TimeAttackHotSeatTest {

	private static BaseScreen openTrackSelection(int mode) throws Exception {
		Phone.start();
		Phone.home();
		for (int i = 0; i < mode; i++) {
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
		Phone.passHint();
		return Phone.expect(TrackSelectScreen.class);
	}

	@Test
	public void timeAttackStoresTheRunAndReplaysTheBestOne() throws Exception {
		openTrackSelection(2);
		// Clearing the best results makes the first run a new record.
		Application_kart.bestResults.resetAll();
		TrackSelectScreen.numLaps = 1;
		Phone.race(TimeAttackScreen.class);
		// The player's last checkpoint time is the run's time in milliseconds, and it becomes
		// track 0's best time.
		long first = Application_kart.renderer.getPlayer().getLastCheckpointMillis();
		assertEquals(first, Application_kart.bestResults.getBestTime(0));
		assertTrue((Boolean) Phone.field(Phone.field(Phone.scene(), "results"), "isNewRecord"));
		// The first finisher holds the path recorded during the best run; a 65000 ms run, for
		// example, must have at least 65 points.
		CurvePath best = Application_kart.renderer.getFirstFinisher();
		assertTrue("one point a second", best.pointCount() >= first / 1000);
		// The left soft key on the results starts another run, now with two riders, where rider 1
		// runs in mode 2.
		Phone.press(Phone.SOFT_LEFT);
		Phone.expectScene(RaceHud.class);
		RaceScene race = Application_kart.renderer;
		assertEquals(2, race.riderCount);
		assertEquals(2, race.getRider(1).getMode());
		// The shortest time step over the first 3 s is tracked; it must never be below one frame,
		// which is FRAME_MILLIS / 1000 seconds.
		float[] shortest = { 1 };
		Phone.driveUntil("3 seconds", () -> {
			shortest[0] = Math.min(shortest[0], race.timeStep);
			return race.elapsedTime > 3;
		});
		assertTrue("no step shorter than a frame", shortest[0] >= Application_kart.FRAME_MILLIS / 1000f);
		Vec2 recorded = new Vec2();
		// Interpolating the best path at the current elapsed time gives the distance in its x, and
		// the replay rider must be within 30 of it.
		best.interpolate(race.elapsedTime, recorded);
		assertEquals("the replay is where the best run was", recorded.x, race.getRider(1).getDistance(), 30f);
		Phone.driveUntil("the end", () -> Phone.scene() instanceof TimeAttackScreen);
		long second = race.getPlayer().getLastCheckpointMillis();
		assertEquals(Math.min(first, second), Application_kart.bestResults.getBestTime(0));
		// The kept path's progress is the better of the two runs in seconds: runs of 70000 and
		// 65000 ms, for example, leave 65.0, within 0.05.
		assertEquals(second < first ? second / 1000f : first / 1000f, race.getFirstFinisher().getProgress(), 0.05f);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(GameModeMenu.class);
		// Time attack is opened again from the menu, and one UP moves the selection to index 1; a
		// race started from there has only one rider.
		TrackSelectScreen select = (TrackSelectScreen) openTrackSelection(2);
		Phone.press(Phone.UP);
		Phone.waitUntil("track 2", () -> (Integer) Phone.field(select, "selectedTrack") == 1);
		Phone.press(Phone.SOFT_LEFT);
		Phone.expectScene(StartCountdownScreen.class);
		assertEquals("a run chosen from the track selection is alone", 1, race.riderCount);
		Phone.home();
		Application_kart.bestResults.resetAll();
	}

	@Test
	public void aSlowerRunDoesNotReplaceTheReplay() throws Exception {
		Phone.start();
		RaceScene race = Application_kart.renderer;
		GameModeMenu.selectedMode = 1;
		// With the stored best cleared, the first swap with progress 40 installs that path as the
		// best.
		race.clearFirstFinisher();
		race.setupRiders(1);
		race.getNextFinisher().addPoint(10, 0);
		race.getNextFinisher().setProgress(40);
		race.swapFinishers();
		CurvePath best = race.getFirstFinisher();
		// Progress 45 is slower, so the same path object stays; progress 35 is faster and replaces
		// it.
		race.setupRiders(1);
		race.getNextFinisher().setProgress(45);
		race.swapFinishers();
		assertTrue(best == race.getFirstFinisher());
		race.setupRiders(1);
		race.getNextFinisher().setProgress(35);
		race.swapFinishers();
		assertEquals(35f, race.getFirstFinisher().getProgress(), 0f);
	}

	@Test
	public void hotSeatPlayersTakeTurnsAndAreRankedFastestFirst() throws Exception {
		openTrackSelection(3);
		// RIGHT on the track selection changes the player count, which is waited on until it reads
		// 3.
		Phone.press(Phone.RIGHT);
		Phone.waitUntil("3 players", () -> TrackSelectScreen.numPlayers == 3);
		TrackSelectScreen.numLaps = 1;
		Phone.press(Phone.SOFT_LEFT);
		// Before each turn, playerCount equals the number of finished turns. Key 5 leaves the
		// ready screen, and the turn ends once the count has grown to the turn number.
		for (int player = 1; player <= 3; player++) {
			Phone.expectScene(ReadyScreen.class);
			assertEquals(player - 1, HighScoreScreen.playerCount);
			Phone.press(Canvas.KEY_NUM5);
			Phone.expectScene(StartCountdownScreen.class);
			Phone.expectScene(RaceHud.class);
			assertEquals(1, Application_kart.renderer.riderCount);
			int turn = player;
			Phone.driveUntil("the end of the turn", () -> HighScoreScreen.playerCount == turn);
		}
		// The ranking menu is read from the result scene and the records from a static list. The
		// times must not fall from one record to the next, so the fastest is first, and the menu's
		// second column must have one row per player.
		CompetitionResultsMenu ranking = (CompetitionResultsMenu) Phone.field(Phone.expectScene(HighScoreScreen.class), "ranking");
		Vector records = (Vector) Phone.field(HighScoreScreen.class, "records");
		assertEquals(3, records.size());
		for (int i = 1; i < 3; i++) {
			assertTrue(((TimeRecord) records.elementAt(i - 1)).time <= ((TimeRecord) records.elementAt(i)).time);
		}
		assertEquals(3, ((Layer) ranking.columns.elementAt(1)).items.size());
		Phone.press(Phone.SOFT_LEFT);
		Phone.expect(GameModeMenu.class);
		// Three DOWN presses from the main menu reach hot seat again, and a new game there must
		// start with playerCount back at 0.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.passHint();
		Phone.expect(TrackSelectScreen.class);
		assertEquals("a new game starts from player 1", 0, HighScoreScreen.playerCount);
		Phone.home();
	}
}
