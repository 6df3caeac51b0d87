/*
 * Scene that creates and starts a ChampionshipResultsScreen on entry, then paints it over a dark
 * bottom bar with an OK soft key. The first soft key press clears the dialog, unlocks the current
 * track and advances the level; painting and key handling are skipped while the game scene is
 * loading.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Overlay showing the championship results dialog; a soft key closes it.
 */
public final class HintOverlay implements Scene
{
	private ChampionshipResultsScreen dialog = null;

	public final void onEnter()
	{
		dialog = new ChampionshipResultsScreen();
		dialog.onStart();
	}

	public final void update (float elapsed)
	{
	}

	public final void render (Graphics g)
	{
		if ( Application_kart.getGameScene().isLoading() )
		{
			return;
		}

		g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);

		// Bottom bar
		g.setColor(0xFF070707);		
		g.fillRect( 0, Application_kart.screenHeight - Application_kart.renderer.bottomBarHeight, Application_kart.screenWidth, Application_kart.renderer.bottomBarHeight );
		BottomBar.drawSoftKeys(g, Images.okButton, null);

		if (dialog != null)
		{
			// draw the dialog
			dialog.paintFrame( g );
		}
	}

	public final void onLeave()
	{
	}

	public final void onKeyPressed (int key)
	{
		if ( Application_kart.getGameScene().isLoading() )
		{
			return;
		}
		// The null check together with clearing dialog first lets the unlock and level advance run
		// only once per entry, even if the soft key is pressed again.
		if ( (key == Application_kart.softKey1Code || key == Application_kart.softKey1aCode) && dialog != null)
		{
			dialog = null;
			// Unlock the default track and move on
			BestResultsStore.unlockTrack(RaceSession.trackIndex);
			Application_kart.advanceLevel();
		}
	}
}
