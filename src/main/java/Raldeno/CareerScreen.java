/*
 * Career hub screen for championship mode. The constructor turns RaceSession state into four fixed
 * info strings once, and paintContent redraws them each frame under a two-tab selector for the
 * next race and the ranking. Left and right key releases move selectedTab with wrap-around. FIRE
 * calls onActivate, which opens the screen for the selected tab, or, once the championship is
 * finished, clears the session and the saved game. animTime, advanced by updateAnimation, drives
 * only the bobbing arrows. onDeactivate saves when a game scene exists and then goes back to
 * GameModeMenu.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CareerScreen extends BaseScreen {
	/**
	 * Pixel offsets for the side arrows, one per animation frame; the values rise to 4 and fall
	 * back, so the arrows move in and out and then repeat.
	 */
	private int[] bobOffsets = new int[] { 0, 1, 2, 3, 4, 3, 2, 1 };
	/**
	 * Number of tabs, used for the dot count and for wrapping selectedTab and the side labels; it
	 * is kept equal to tabTexts.length, and a larger value would index past that array.
	 */
	private static int tabCount = 2;
	private static int bottomOffset = 1;
	private int selectedTab = 0;
	private String[] tabTexts = new String[] { "ID_CAREER_NEXT_RACE", "ID_CAREER_RANKING" };
	private String pointsText;
	private String leagueText;
	private String positionText;
	private String tracksText;

	public final void onStart() {
	}

	public CareerScreen() {
		setImages(Images.okButton, Images.backBar);
		setHeader(new BottomBar(Application_kart.texts.get("ID_CAREER_SCREEN_HEADER")));

		int league;
		int levelInLeague;
		int levelsPerLeague;
		league = RaceSession.getTier(RaceSession.raceProgress);
		levelsPerLeague = 5;
		levelInLeague = RaceSession.raceProgress;
		// raceProgress counts tracks across all leagues: 0-4 form a 5-track league, 5-10 a 6-track
		// one and 11 onward a 7-track one. For example, progress 7 gives 7-5 = 2 and shows "3/6",
		// and progress 12 gives 1 and shows "2/7".
		if (RaceSession.raceProgress > 4 && RaceSession.raceProgress <= 10) {
			levelInLeague -= 5;
			levelsPerLeague = 6;
		} else if (RaceSession.raceProgress > 10) {
			levelInLeague -= 11;
			levelsPerLeague = 7;
		}
		this.pointsText = Application_kart.texts.get("ID_CAREER2D_POINTS")
				+ Application_kart.fontRegular.mapString("" + RaceSession.slotScores[0]);
		this.leagueText = Application_kart.texts.get("ID_CAREER2D_LEAGUE");
		// Any tier other than 0 or 1 falls through to the masters label.
		if (league == 0)
			this.leagueText += Application_kart.texts.get("ID_CAREER2D_JUNIORS");
		else if (league == 1)
			this.leagueText += Application_kart.texts.get("ID_CAREER2D_ADVANCED");
		else
			this.leagueText += Application_kart.texts.get("ID_CAREER2D_MASTERS");
		// findPlayerRank is zero-based here, hence the +1 for display.
		this.positionText = Application_kart.texts.get("ID_CAREER2D_POSITION")
				+ Application_kart.fontRegular.mapString("" + (RaceSession.findPlayerRank(0) + 1));
		this.tracksText = Application_kart.texts.get("ID_CAREER2D_TRACKS")
				+ Application_kart.fontRegular.mapString("" + (levelInLeague + 1) + "/" + levelsPerLeague);
	}

	public final void updateAnimation(float deltaTime) {
		super.animTime += deltaTime;
	}

	public final void paintContent(Graphics g) {
		int cx = Application_kart.screenWidth - Images.line.getWidth() >> 1;
		// Bottom of the dot row: 9 pixels plus bottomOffset above the screen's bottom edge.
		int baseY = Application_kart.screenHeight - 9 - bottomOffset;

		// Draw pagination dots
		if (tabCount > 0) {
			int dotW = 6;
			// Centres the row of 6-pixel slots; on a 240-wide screen with two tabs the start is
			// 114, so the dots are centred at x 114 and 120.
			int dotsStartX = (Application_kart.screenWidth - tabCount * dotW) / 2;
			for (int i = 0; i < tabCount; i++) {
				Image dotImg = (i == selectedTab) ? Images.whiteSquare : Images.redSquare;
				g.drawImage(dotImg, dotsStartX + i * dotW, baseY, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}

		// Draw navigation arrows and scrolling tab label
		int row2Y = baseY - (Images.whiteSquare.getHeight() + bottomOffset);
		int third = Application_kart.screenWidth / 3;
		// End caps: icons 0 and 1 bound the middle third from inside, and icons 2 and 3 sit at the
		// screen edges; the loops below fill the gaps between them one pixel column at a time.
		g.drawImage(Images.menuSmallIcons[0], third, row2Y, Graphics.LEFT | Graphics.BOTTOM);
		g.drawImage(Images.menuSmallIcons[1], third << 1, row2Y, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(Images.menuSmallIcons[2], 0, row2Y, Graphics.LEFT | Graphics.BOTTOM);
		g.drawImage(Images.menuSmallIcons[3], Application_kart.screenWidth, row2Y, Graphics.RIGHT | Graphics.BOTTOM);

		int lineX;
		// The left and right gaps use filler icon 5; the middle gap between caps 0 and 1 uses
		// filler icon 4.
		for (lineX = Images.menuSmallIcons[2].getWidth(); lineX < third; ++lineX) {
			g.drawImage(Images.menuSmallIcons[5], lineX, row2Y, Graphics.LEFT | Graphics.BOTTOM);
		}
		for (lineX = third << 1; lineX <= Application_kart.screenWidth - Images.menuSmallIcons[3].getWidth(); ++lineX) {
			g.drawImage(Images.menuSmallIcons[5], lineX, row2Y, Graphics.LEFT | Graphics.BOTTOM);
		}
		for (lineX = third + Images.menuSmallIcons[0].getWidth(); lineX <= (third << 1) - Images.menuSmallIcons[1]
				.getWidth(); ++lineX) {
			g.drawImage(Images.menuSmallIcons[4], lineX, row2Y, Graphics.LEFT | Graphics.BOTTOM);
		}

		// Six frames per second through the 8-entry table: animTime 1.0 gives frame 6 and offset
		// 2, and the arrows move that many pixels toward the centre.
		int bobFrame = (int) (super.animTime * 6.0F) % this.bobOffsets.length;
		int bobOffset = this.bobOffsets[bobFrame];
		g.drawImage(Images.menuScrollArrows[0], 0 + bobOffset, row2Y, Graphics.LEFT | Graphics.BOTTOM);
		g.drawImage(Images.menuScrollArrows[1], Application_kart.screenWidth - bobOffset, row2Y,
				Graphics.RIGHT | Graphics.BOTTOM);

		// Tab labels: center (selected), left (next), right (previous)
		int labelY = row2Y - (Images.menuSmallIcons[0].getHeight() >> 1);
		BaseScreen.drawText(g, Application_kart.texts.get(this.tabTexts[this.selectedTab]),
				Application_kart.screenWidth >> 1, labelY, Graphics.HCENTER | Graphics.VCENTER, 2);
		int sixth = Application_kart.screenWidth / 6;
		// With two tabs both neighbours are the same other tab; for example, with tab 0 selected,
		// tab 1's label appears at both one sixth and five sixths of the width.
		BaseScreen.drawText(g,
				Application_kart.texts.get(this.tabTexts[(this.selectedTab + 1) % tabCount]), sixth, labelY,
				Graphics.HCENTER | Graphics.VCENTER, 2);
		BaseScreen.drawText(g,
				Application_kart.texts.get(
						this.tabTexts[(this.selectedTab - 1 + tabCount) % tabCount]),
				5 * Application_kart.screenWidth / 6, labelY, Graphics.HCENTER | Graphics.VCENTER, 2);

		// Career info lines above the tab bar
		int row3Y = row2Y - (Images.menuSmallIcons[0].getHeight() + bottomOffset);
		// Info lines are bottom-anchored and stacked upward 14 pixels apart: points lowest, then
		// league, then position, with tracks on top.
		labelY = row3Y - 7;
		BaseScreen.drawText(g, this.pointsText, 0 + 2, labelY, Graphics.LEFT | Graphics.BOTTOM, 0);
		labelY -= 14;
		BaseScreen.drawText(g, this.leagueText, 0 + 2, labelY, Graphics.LEFT | Graphics.BOTTOM, 0);
		labelY -= 14;
		BaseScreen.drawText(g, this.positionText, 0 + 2, labelY, Graphics.LEFT | Graphics.BOTTOM, 0);
		labelY -= 14;
		BaseScreen.drawText(g, this.tracksText, 0 + 2, labelY, Graphics.LEFT | Graphics.BOTTOM, 0);
	}

	protected final void onDeactivate() {
		// Saves only when a game scene exists; either way it returns to the mode menu.
		if (Application_kart.getGameScene() != null) {
			RaceSession.saveGame();
		}

		Application_kart.getScreenManager().setScreen(new GameModeMenu());
	}

	protected final void onActivate() {
		// A finished championship is reset and its save deleted before the end hint is shown.
		if (RaceSession.isFinished()) {
			RaceSession.resetRace();
			RaceSession.deleteSavedGame();
			HintScreen.show(new GameModeMenu(), HintScreen.HINT_END_OF_CHAMPIONSHIPS);
		} else {
			// Tab 0 goes to track selection; tab 1 opens the ranking, passing this screen along.
			if (this.selectedTab == 0) {
				Application_kart.getScreenManager().setScreen(new TrackSelectScreen());
				return;
			}

			if (this.selectedTab == 1) {
				Application_kart.getScreenManager().setScreen(new ChampionshipResultsScreen(this));
				return;
			}
		}
	}

	protected final void onKeyPressed(int keyCode) {
	}

	protected final void onKeyReleased(int keyCode) {
		// LEFT raises and RIGHT lowers the index, and the checks below wrap it into 0..tabCount-1,
		// so with two tabs either key simply toggles.
		switch (canvas.getGameAction(keyCode)) {
			case Canvas.LEFT:
				this.selectedTab++;
				break;
			case Canvas.RIGHT:
				this.selectedTab--;
				break;
			case Canvas.FIRE:
				// FIRE leaves selectedTab unchanged; the wrap checks still run afterwards.
				this.onActivate();
		}

		if (this.selectedTab < 0) {
			this.selectedTab = tabCount - 1;
		}

		if (this.selectedTab >= tabCount) {
			this.selectedTab = 0;
		}

	}
}
