/*
 * Plays championships through simulated key presses and checks the game state they leave behind.
 * One case checks a first race's points, the track unlock and the save on back. Another checks
 * resuming or restarting a saved championship, and another checks league promotion and the final
 * race directly. The last checks that hiding the canvas pauses a race.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChampionshipTest {

	/**
	 * Starts with no saved game, opens the championship from home, skips the hint and types a
	 * name. Six right soft-key presses come before the typing, and the name field must then read
	 * exactly RT.
	 */
	private static CareerScreen newChampionship() throws Exception {
		Phone.start();
		RaceSession.deleteSavedGame();
		Phone.home();
		Phone.press(Phone.FIRE);
		Phone.passHint();
		PlayerNameScreen entry = (PlayerNameScreen) Phone.expect(PlayerNameScreen.class);
		for (int i = 0; i < 6; i++) {
			Phone.press(Phone.SOFT_RIGHT);
		}
		// These are multi-tap keys: three presses of 7 give R, and one press of 8 gives T.
		Phone.press(javax.microedition.lcdui.Canvas.KEY_NUM7);
		Phone.press(javax.microedition.lcdui.Canvas.KEY_NUM7);
		Phone.press(javax.microedition.lcdui.Canvas.KEY_NUM7);
		Phone.press(javax.microedition.lcdui.Canvas.KEY_NUM8);
		// The pause lets the last multi-tap letter settle before the field is checked.
		Thread.sleep(900);
		Phone.waitUntil("the letters", () -> Phone.text(entry, "text").equals("RT"));
		Phone.press(Phone.SOFT_LEFT);
		CareerScreen career = (CareerScreen) Phone.expect(CareerScreen.class);
		assertEquals("RT", Phone.text(PlayerNameScreen.playerName));
		assertEquals(0, RaceSession.raceProgress);
		return career;
	}

	@Test
	public void aRaceEarnsPointsUnlocksTheNextTrackAndMovesOn() throws Exception {
		newChampionship();
		Phone.press(Phone.LEFT);
		Phone.press(Phone.SOFT_LEFT);
		Phone.expect(ChampionshipResultsScreen.class);
		Phone.press(Phone.SOFT_LEFT);
		Phone.expect(CareerScreen.class);
		Phone.press(Phone.LEFT);
		Phone.press(Phone.SOFT_LEFT);
		TrackSelectScreen info = (TrackSelectScreen) Phone.expect(TrackSelectScreen.class);
		assertEquals(0, Phone.field(info, "selectedTrack"));
		// A championship race has two laps, and pressing right on this screen does not change
		// that.
		assertEquals(2, TrackSelectScreen.numLaps);
		Phone.press(Phone.RIGHT);
		assertEquals("laps are fixed", 2, TrackSelectScreen.numLaps);
		Phone.race(RaceStandingsHud.class);
		CompetitionResultsMenu standings = (CompetitionResultsMenu) Phone.field(Phone.scene(), "standings");
		int points = 0;
		for (int i = 0; i < 4; i++) {
			// After one race the four slots hold 9 points between them: 5, 3 and 1 for the places
			// that score.
			points += RaceSession.slotScores[i];
		}
		assertEquals(5 + 3 + 1, points);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitUntil("the points of each place", () -> standings.isCreditsMode());
		Phone.press(Phone.SOFT_LEFT);
		Phone.expectScene(HintOverlay.class);
		Phone.press(Phone.SOFT_LEFT);
		Phone.passHint();
		Phone.expect(CareerScreen.class);
		assertEquals(1, RaceSession.raceProgress);
		assertTrue(BestResultsStore.unlockedTracks[1]);
		// The finished race has unlocked the second track and stored a best time for the first.
		assertTrue(Application_kart.bestResults.getBestTime(0) > 0);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(GameModeMenu.class);
		assertTrue("back saves the championship", RaceSession.hasSavedGame());
		// Clearing the results keeps this run's time out of later tests.
		Application_kart.bestResults.resetAll();
	}

	@Test
	public void aSavedChampionshipContinuesOrStartsAgain() throws Exception {
		newChampionship();
		// Made-up progress and score, so the resume path must bring back these exact values.
		RaceSession.raceProgress = 7;
		RaceSession.slotScores[0] = 12;
		Phone.press(Phone.SOFT_RIGHT);
		Phone.expect(GameModeMenu.class);
		// The in-memory race state is cleared, so the values checked next can only come from the
		// save.
		RaceSession.resetRace();
		Phone.press(Phone.FIRE);
		Phone.passHint();
		Phone.expect(MainMenuScreen.class);
		Phone.press(Phone.FIRE);
		Phone.expect(CareerScreen.class);
		assertEquals(7, RaceSession.raceProgress);
		assertEquals(12, RaceSession.slotScores[0]);
		// On the first pass the dialog is declined and the test backs out again. On the second it
		// is accepted, which clears the championship and asks for a name.
		for (int answer : new int[] { Phone.SOFT_RIGHT, Phone.SOFT_LEFT }) {
			Phone.press(Phone.SOFT_RIGHT);
			Phone.expect(GameModeMenu.class);
			Phone.press(Phone.FIRE);
			Phone.passHint();
			Phone.expect(MainMenuScreen.class);
			Phone.press(Phone.DOWN);
			Phone.press(Phone.FIRE);
			Phone.expect(ResetDataDialog.class);
			Phone.press(answer);
		}
		Phone.expect(PlayerNameScreen.class);
		Phone.press(Phone.SOFT_LEFT);
		Phone.expect(CareerScreen.class);
		assertEquals(0, RaceSession.raceProgress);
		assertEquals(0, RaceSession.slotScores[0]);
		Phone.home();
	}

	@Test
	public void leaguesPromoteAtTheirEndAndTheLastRaceEndsTheChampionship() throws Exception {
		Phone.start();
		// Tier boundaries: progress 4 is still tier 0, 5 starts tier 1, and 11 is tier 2.
		assertEquals(0, RaceSession.getTier(4));
		assertEquals(1, RaceSession.getTier(5));
		assertEquals(2, RaceSession.getTier(11));
		RaceSession.raceProgress = 4;
		// The first slot leads with 20 points, so ending race 4 promotes to progress 5 and resets
		// the scores.
		RaceSession.slotScores = new int[] { 20, 9, 8, 3 };
		Application_kart.advanceLevel();
		assertEquals("promoted to the advanced league", 5, RaceSession.raceProgress);
		assertEquals(0, RaceSession.slotScores[0]);
		RaceSession.raceProgress = 10;
		// The first slot does not lead here, so ending race 10 sends progress back to 5, the start
		// of the same league.
		RaceSession.slotScores = new int[] { 1, 9, 8, 3 };
		Application_kart.advanceLevel();
		assertEquals("the advanced league again", 5, RaceSession.raceProgress);
		RaceSession.raceProgress = 18;
		RaceSession.saveGame();
		Phone.home();
		// Sets the career screen directly, skipping the menus, with progress 18 already saved.
		Application_kart.screenManager.setScreen(new CareerScreen());
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitUntil("the save cleared", () -> !RaceSession.hasSavedGame());
		assertEquals(0, RaceSession.raceProgress);
		Phone.home();
	}

	@Test
	public void hidingTheGameDuringARacePausesIt() throws Exception {
		newChampionship();
		Phone.press(Phone.SOFT_LEFT);
		Phone.expect(TrackSelectScreen.class);
		Phone.press(Phone.SOFT_LEFT);
		Phone.expectScene(RaceHud.class);
		// Hiding the canvas opens the pause menu. Showing it again does not resume; only FIRE
		// does.
		Application_kart.canvas.hideNotify();
		Phone.expect(PauseMenu.class);
		Application_kart.canvas.showNotify();
		Thread.sleep(200);
		assertTrue("still paused", Application_kart.gameScene.isLoading());
		Phone.press(Phone.FIRE);
		Phone.waitUntil("resumed", () -> !Application_kart.gameScene.isLoading());
		assertFalse(Phone.screen() instanceof PauseMenu);
		Phone.home();
	}
}
