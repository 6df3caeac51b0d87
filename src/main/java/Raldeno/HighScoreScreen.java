/*
 * Collects one finish time per hot-seat player and ranks them after the last one. Each onEnter
 * turns the player's turn number into a default name, reads the finish time and inserts the record
 * into a static list kept sorted by time. Until TrackSelectScreen.numPlayers players have raced,
 * ranking stays null, so update reloads the same track and starts ReadyScreen for the next turn.
 * After the last player, the sorted names and formatted times fill a CompetitionResultsMenu, and
 * its left soft key goes to the intro. playerCount and records are static and outlive each scene
 * until resetPlayers clears them.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Hot seat: keeps each player's time, hands the track to the next player, then ranks all players. */
public final class HighScoreScreen implements Scene {
	/** Whose turn it is: the players who have raced so far. */
	public static int playerCount = 0;
	private static Vector records = new Vector();
	private CompetitionResultsMenu ranking;

	public static void resetPlayers() {
		playerCount = 0;
		records.removeAllElements();
	}

	public final void onEnter() {
		TimeRecord record = new TimeRecord();
		// Turn numbers are 1-based: with playerCount 0 the name is the default player text
		// followed by " 1", passed through the font's mapString.
		record.name = Application_kart.texts.get("EDIT_PLAYERS_DEFAULT_PLAYER") + Application_kart.fontRegular.mapString(" " + (playerCount + 1));
		record.time = Application_kart.renderer.getPlayer().getLastCheckpointMillis();
		int i = 0;
		// Equal times move past the existing ones, so a tie ranks after the earlier player. For
		// example, with times 40000 and 52000 stored, a new 52000 stops at i = 2.
		while (i < records.size() && ((TimeRecord) records.elementAt(i)).time <= record.time) {
			i++;
		}
		records.insertElementAt(record, i);
		playerCount++;
		// Returning here leaves ranking null, and that is what makes update start the next
		// player's race.
		if (playerCount < TrackSelectScreen.numPlayers) {
			return;
		}
		Vector names = new Vector();
		Vector times = new Vector();
		for (i = 0; i < records.size(); i++) {
			names.addElement(((TimeRecord) records.elementAt(i)).name);
			times.addElement(RaceHud.formatTime(((TimeRecord) records.elementAt(i)).time));
		}
		ranking = new CompetitionResultsMenu();
		ranking.onStart();
		ranking.fillResults(names, times);
	}

	public final void onLeave() {
		ranking = null;
	}

	public final void update(float deltaTime) {
		if (ranking != null) {
			ranking.updateAnimation(deltaTime);
		} else {
			// This branch runs on each update while ranking is null. It reloads the track and
			// gives the turn count to the ReadyScreen.
			Application_kart.getGameScene().loadTrack(RaceSession.trackIndex);
			Application_kart.getGameScene().setScreen(new ReadyScreen(RaceSession.trackIndex, playerCount));
		}
	}

	public final void render(Graphics g) {
		// Nothing is drawn while the game scene is loading, nor before a ranking exists.
		if (ranking != null && !Application_kart.getGameScene().isLoading()) {
			g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
			g.setColor(0x070707);
			g.fillRect(0, Application_kart.screenHeight - Application_kart.renderer.bottomBarHeight, Application_kart.screenWidth, Application_kart.renderer.bottomBarHeight);
			BottomBar.drawSoftKeys(g, Images.okButton, null);
			ranking.paintFrame(g);
		}
	}

	public final void onKeyPressed(int keyCode) {
		// Soft keys do nothing until the ranking is shown.
		if (ranking != null && (keyCode == Application_kart.softKey1Code || keyCode == Application_kart.softKey1aCode)) {
			Application_kart.startIntroScreen();
		}
	}
}
