/*
 * Tests the race rules on the game's own objects instead of through the keypad. Each race test
 * starts the emulated game, sets the mode and lap-count statics, and builds a RaceSession. It then
 * advances the shared renderer in fixed 0.03 s steps, with a player that keeps steering back to
 * centre. Track files are walked as linked loops, and rider slots are compared with finish times
 * after a full race. Nitro and brake are watched through the kart's private target speed, and the
 * weather is checked to move only while graphics are on.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/** The rules the race rests on, on a race set up as RaceSession sets it up, stepped as RaceSession steps it. */
public class RaceRulesTest {

	/**
	 * Phone.start runs first so the emulated game is up before its statics are changed. The mode
	 * and lap count are set before the session is built, and the shared renderer, with its race
	 * started, is returned.
	 */
	private static RaceScene race(int mode, int laps) throws Exception {
		Phone.start();
		GameModeMenu.selectedMode = mode;
		TrackSelectScreen.numLaps = laps;
		new RaceSession(0);
		Application_kart.renderer.startRace();
		return Application_kart.renderer;
	}

	/** One step of the race with the player steering back to the middle of the road. */
	private static void step(RaceScene race) {
		RacerCar player = race.getPlayer();
		// Steering outside the band of -0.1 to 0.1 is turned back toward zero, and inside the band
		// it is centred, so the kart stays near the middle of the road without any key input.
		if (player.getSteerAngle() > 0.1f) {
			player.turnLeft();
		} else if (player.getSteerAngle() < -0.1f) {
			player.turnRight();
		} else {
			player.centerSteer(0);
		}
		// A fixed step makes each update advance the same simulated time, so a step count means
		// the same on every run: for example, 150 steps are 4.5 s.
		race.timeStep = 0.03f;
		race.update();
	}

	@Test
	public void everyTrackIsAClosedLoop() throws Exception {
		Phone.start();
		// The resources trck1 to trck7 are each walked forward from the head; the counter stops
		// the walk after 10000 nodes if the loop never comes back to the head.
		for (int i = 1; i <= 7; i++) {
			TrackPath track = new TrackPath();
			track.readTrack(new DataInputStream(getClass().getResourceAsStream("/trck" + i + ".tk")));
			// A non-null previous link on the head shows that reading the track linked the last
			// node back to the first.
			assertNotNull("trck" + i, track.head.previous);
			PathSegment node = track.head;
			int count = 0;
			do {
				node = node.next;
				count++;
			} while (node != track.head && count < 10000);
			assertTrue("trck" + i, node == track.head && track.length > 1000);
		}
	}

	@Test
	public void ridersRankByDistanceThenByFinishTimeAndTheHudFollowsThePlayer() throws Exception {
		// Mode 2 with 1 lap; on the grid, rider 0 starts in slot 3 and rider 3 in slot 0.
		RaceScene race = race(2, 1);
		assertEquals(3, race.getRider(0).getSlot());
		assertEquals(0, race.getRider(3).getSlot());
		int steps = 0;
		boolean allFinished = false;
		// At most 5000 steps (150 s of race time) are taken, ending as soon as every one of the
		// four riders reports race state 2.
		while (!allFinished && steps++ < 5000) {
			step(race);
			allFinished = true;
			for (int i = 0; i < 4; i++) {
				allFinished &= race.getRider(i).getRaceState() == 2;
			}
		}
		assertTrue(allFinished);
		// Each rider's last checkpoint time is stored under its final slot, so the times must not
		// fall from slot 0 to slot 3; the slot order therefore follows the finishing order.
		int[] bySlot = new int[4];
		for (int i = 0; i < 4; i++) {
			bySlot[race.getRider(i).getSlot()] = race.getRider(i).getLastCheckpointMillis();
		}
		for (int slot = 1; slot < 4; slot++) {
			assertTrue(bySlot[slot - 1] <= bySlot[slot]);
		}
		// Once the race is over, the values the HUD reads must agree: rank equals slot, the next
		// checkpoint is back to 1, and the lap time equals the last checkpoint time. The elapsed
		// milliseconds must be the race's elapsed seconds times 1000, and the phase time must lie
		// strictly between zero and the elapsed time.
		RacerCar player = race.getRace();
		assertEquals(player.getSlot(), race.getPlayerRank());
		assertEquals(1, player.findNextCheckpoint());
		assertEquals(player.getLastCheckpointMillis(), player.getLapTime());
		assertEquals((long) (1000 * race.elapsedTime), player.getElapsedTime());
		assertTrue(player.getPhaseTime() > 0 && player.getPhaseTime() < race.elapsedTime);
	}

	@Test
	public void nitroRaisesTheTopSpeedThenRechargesAndTheBrakeStops() throws Exception {
		RaceScene race = race(1, 1);
		RacerCar player = race.getPlayer();
		step(race);
		// targetSpeed is private and read by reflection; after one normal step it holds the kart's
		// usual top speed, which the later checks compare against.
		float topSpeed = (Float) Phone.field(player, "targetSpeed");
		assertEquals(1.0f, player.getNitroRatio(), 0f);
		player.activateNitro();
		assertNotNull("flames", player.getNitroAnim());
		step(race);
		// While the flames show, the target speed is 1.5 times the usual one, within 0.1, and the
		// nitro charge has started to drop.
		assertEquals(1.5f * topSpeed, (Float) Phone.field(player, "targetSpeed"), 0.1f);
		assertTrue(player.getNitroRatio() < 1.0f);
		// Stepping until the flame animation is gone ends the boost. The charge is then below 0.1,
		// and activateNitro must not start flames again while it recharges.
		while (player.getNitroAnim() != null) {
			step(race);
		}
		assertEquals(topSpeed, (Float) Phone.field(player, "targetSpeed"), 0.1f);
		assertTrue("recharging", player.getNitroRatio() < 0.1f);
		player.activateNitro();
		assertTrue("no nitro while it recharges", player.getNitroAnim() == null);
		// 150 braking steps (4.5 s) must bring the speed to within 1 of zero. Ten steps (0.3 s)
		// after the brake is released, the speed must be above 10 again.
		player.engageBrake();
		for (int i = 0; i < 150; i++) {
			step(race);
		}
		assertEquals(0f, player.getSpeed(), 1f);
		player.releaseBrake();
		for (int i = 0; i < 10; i++) {
			step(race);
		}
		assertTrue(player.getSpeed() > 10);
	}

	@Test
	public void rainAndSnowFallOnTheirThemesWhenGraphicsAreOn() throws Exception {
		Phone.start();
		GameModeMenu.selectedMode = 2;
		// Track 0 has no weather; tracks 5 and 11 do, and only 11 uses the small flakes.
		int[] tracks = { 0, 5, 11 };
		boolean[] small = { false, false, true };
		for (int t = 0; t < tracks.length; t++) {
			new RaceSession(tracks[t]);
			Snowfall weather = (Snowfall) Phone.field(Application_kart.renderer, "weather");
			assertEquals("track " + tracks[t], t > 0, weather != null);
			if (weather != null) {
				assertEquals(small[t], weather.small);
				// The flake heights are copied first, so later updates cannot change the snapshot
				// they are compared with.
				int[] before = (int[]) weather.ys.clone();
				OptionsMenu.gfxEnabled = false;
				Application_kart.renderer.update();
				assertTrue("still with graphics off", java.util.Arrays.equals(before, weather.ys));
				OptionsMenu.gfxEnabled = true;
				Application_kart.renderer.update();
				assertTrue("falling", !java.util.Arrays.equals(before, weather.ys));
			}
		}
	}

	@Test
	public void raceTimesReadAsMinutesSecondsHundredths() {
		// The last field counts hundredths: 83450 ms is 1 min 23 s 450 ms, shown as 01:23:45, and
		// 5070 ms is 5 s 70 ms, shown as 00:05:07.
		assertEquals("01:23:45", HudPainter.formatTime(83450));
		assertEquals("00:05:07", HudPainter.formatTime(5070));
	}
}
