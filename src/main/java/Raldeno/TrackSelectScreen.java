/*
 * Lets the player browse the 18 tracks, showing each track's cost, a random weather, the best
 * saved time, its level and a preview icon, and lets them set laps or player count before starting
 * a race. The selected index drives everything painted: the cost, level and icon tables are all
 * indexed by it, and the preview reloads only when the index changes. In game mode 3 the track
 * comes from the career progress, and browsing and lap edits are disabled; mode 5 edits the player
 * count instead of laps. Activation starts the race only for tracks unlocked in BestResultsStore.
 */
package Raldeno;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TrackSelectScreen extends BaseScreen
{
	/**
	 * Text keys; one is picked at random when the screen is created and kept while browsing.
	 */
	private String[] weatherNames =
	{
		"ID_WEATHER_SUNNY", "ID_WEATHER_WINDY", "ID_WEATHER_CLOUDY"
	};
	
	private int selectedTrack = 0;
	
	/**
	 * Set by onActivate just before the game starts.
	 */
	public static int chosenTrack;

	private static Random random = new Random();

	private int weatherIndex;
	private Image preview = null;
	/**
	 * Vertical offsets cycled by animTime to bob the scroll arrows.
	 */
	private int[] bobOffsets =
	{
		0, 1, 2, 1
	};
	private static String[] trackIcons =
	{
		"/safari_ico.png", "/haloween_ico.png", "/factory_ico.png"
	};
	/**
	 * Every category shows the same lock image.
	 */
	private String[] lockIcons =
	{
		"/lock.png", "/lock.png", "/lock.png"
	};
	
	
	/**
	 * One entry per track, in the order of BestResultsStore.trackIdKeys: five desert, six luna,
	 * seven city.
	 */
	private int[] trackCosts = {
		// desert
		800, 620, 910, 480, 320,
		// luna
		600, 700, 450, 600, 500, 800,
		// city
		500, 700, 450, 600, 500, 800, 500
	};
	
	/**
	 * Index whose preview is loaded; -1 forces the first load.
	 */
	private int previewedTrack = -1;
	/**
	 * Maps a track to its category, which picks the preview or lock icon.
	 */
	private int[] trackCategory = {
		// desert
		0, 0, 0, 0, 0,
		// luna
		1, 1, 1, 1, 1, 1,
		// city
		2, 2, 2, 2, 2, 2, 2
	};
	/**
	 * Position of each track within its category, drawn beside the preview.
	 */
	private int[] trackLevels = {
		// desert
		1, 2, 3, 4, 5,
		// luna
		1, 2, 3, 4, 5, 6,
		// city
		1, 2, 3, 4, 5, 6, 7
	};

	/**
	 * Static, so the chosen laps and players carry over to the next time the screen opens.
	 */
	public static int numLaps = 2;
	public static int numPlayers = 2;
	
	
	public final void onStart()
	{
		
	}
	
	
	public final void updateAnimation(float delta)
	{
		// animTime rises by three per unit of delta; its integer part alternates the lap arrows
		// and steps through the four bob offsets.
		animTime += delta * 3.f;
	}


	public final void paintContent( final Graphics g )
	{
		// Integer division, so when the width is not a multiple of the image width, the last
		// partial strip is left undrawn.
		final int lineCount = (Application_kart.screenWidth / Images.line.getWidth());
		for(int i=0; i < lineCount; i++)
		    g.drawImage( Images.line, i*Images.line.getWidth(), Application_kart.screenHeight - 9, Graphics.BOTTOM | Graphics.LEFT );

		final int btmBanner = (Application_kart.screenHeight - 9 - (Images.line.getHeight() >> 1));
		final int footerWidth = Images.footer.getWidth();
		final int w3 = (Images.trackBackground.getWidth() >> 1);
		final int w = (Application_kart.screenWidth >> 2);
		// Three panels across the footer width: left-aligned, centred and right-aligned, each
		// centred vertically on btmBanner.
		g.drawImage( Images.trackBackground, ( (Application_kart.screenWidth-footerWidth) >> 1 ), btmBanner, Graphics.LEFT | Graphics.VCENTER  );
		g.drawImage( Images.trackBackground, ( Application_kart.screenWidth >> 1 ), btmBanner, Graphics.HCENTER | Graphics.VCENTER  );
		g.drawImage( Images.trackBackground, ( (Application_kart.screenWidth+footerWidth) >> 1 ), btmBanner, Graphics.RIGHT | Graphics.VCENTER  );

		final String cost = Application_kart.fontRegular.mapString( trackCosts[selectedTrack] + "" );
		// Example: with width 240, footer 200 and panel 64, the footer's left edge is 20 and w3 is
		// 32, so the cost centres at x 52 and the best time at 220 minus 32, which is 188.
		drawText( g, cost, w3 + ( (Application_kart.screenWidth-footerWidth) >> 1 ), btmBanner, Graphics.VCENTER | Graphics.HCENTER, 2 );

		drawText( g, Application_kart.texts.get( this.weatherNames[this.weatherIndex] ), Application_kart.screenWidth >> 1, btmBanner, Graphics.VCENTER | Graphics.HCENTER, 2 );
		
		// Gives 0 when the track has no result yet.
		final long bestTime = Application_kart.bestResults.getBestTime( selectedTrack );
		final String timeStr = RaceHud.formatTime( bestTime );

		drawText( g, timeStr, -w3 + ( (Application_kart.screenWidth+footerWidth) >> 1 ), btmBanner, Graphics.VCENTER | Graphics.HCENTER, 2 );

		int tmp = Application_kart.screenHeight - 9 - Images.line.getHeight();
		g.drawImage( Images.trackWeather, w3 + ( (Application_kart.screenWidth-footerWidth) >> 1 ), tmp, Graphics.BOTTOM | Graphics.HCENTER );
		g.drawImage( Images.trackLength, Application_kart.screenWidth >> 1, tmp, Graphics.BOTTOM | Graphics.HCENTER );
		g.drawImage( Images.trackRecord, -w3 + ( (Application_kart.screenWidth+footerWidth) >> 1 ), tmp, Graphics.BOTTOM | Graphics.HCENTER );

		tmp -= Images.trackWeather.getHeight();
		g.drawImage( Images.footer, ( Application_kart.screenWidth >> 1 ), tmp, Graphics.BOTTOM | Graphics.HCENTER );

		tmp -= Images.footer.getHeight();
		// The preview sits at a quarter of the width, above the footer; the name and level are
		// placed relative to its size.
		g.drawImage( preview, w, tmp, Graphics.BOTTOM | Graphics.HCENTER );

		drawText( g, Application_kart.texts.get( BestResultsStore.trackIdKeys[this.selectedTrack] ),
				w, tmp - preview.getHeight(), Graphics.BOTTOM | Graphics.HCENTER, 0 );

		drawText( g, Application_kart.fontRegular.mapString( trackLevels[selectedTrack] + "" ),
				w - (preview.getWidth() >> 1), tmp, Graphics.RIGHT | Graphics.BOTTOM, 0 );

		int dx = Application_kart.screenWidth/2 + w;
		// Mode 3 shows neither counter, mode 5 shows the player count, and every other mode shows
		// the lap count.
		if( GameModeMenu.selectedMode != 5 &&
			GameModeMenu.selectedMode != 3) {
			drawText( g, Application_kart.texts.get("EDIT_PLAYERS_NUM_LAPS"),
					dx, tmp - preview.getHeight(), Graphics.BOTTOM | Graphics.HCENTER, 0 );
			
			drawText( g, Application_kart.fontRegular.mapString( "" + numLaps ),
					dx, tmp - preview.getHeight()/2 - Application_kart.fontRegular.getLineHeight()/2, Graphics.VCENTER | Graphics.HCENTER, 0  );
	
			g.drawImage( Images.lapArrows[(int)animTime%2], dx,
					tmp - preview.getHeight()/2 + Application_kart.fontRegular.getLineHeight(),
					Graphics.BOTTOM | Graphics.HCENTER );
		} else if( GameModeMenu.selectedMode == 5 ) {
			drawText( g, Application_kart.texts.get("EDIT_PLAYERS_NUM_PLAYERS"),
					dx, tmp - preview.getHeight(), Graphics.BOTTOM | Graphics.HCENTER, 0 );
			
			drawText( g, Application_kart.fontRegular.mapString( "" + numPlayers ),
					dx,
					tmp - preview.getHeight()/2 - Application_kart.fontRegular.getLineHeight()/2,
					Graphics.VCENTER | Graphics.HCENTER, 0  );

			g.drawImage( Images.lapArrows[(int)animTime%2], dx,
					tmp - preview.getHeight()/2 + Application_kart.fontRegular.getLineHeight(),
					Graphics.BOTTOM | Graphics.HCENTER );
		} 
		// The scroll arrows are hidden in mode 3 because browsing is disabled there.
		if( GameModeMenu.selectedMode != 3 ) {
			final int bo = bobOffsets[(int)animTime%4];
			final int dy = tmp - (preview.getHeight()>>1);
			g.drawImage( Images.scrollUp, Application_kart.screenWidth >> 1, dy - bo - preview.getHeight()/3,
					Graphics.TOP | Graphics.HCENTER );
			g.drawImage( Images.scrollDown, Application_kart.screenWidth >> 1, dy + bo + preview.getHeight()/3,
					Graphics.BOTTOM | Graphics.HCENTER );
		}
	}


	public TrackSelectScreen()
	{
		// The renderer is reset and reloaded each time this screen is created.
		Application_kart.renderer.reset();
		Application_kart.renderer.load();
		this.setImages( Images.okButton, Images.backBar );
		super.setHeader( new BottomBar( Application_kart.texts.get( ( GameModeMenu.selectedMode == 3 ) ? "TRACK_INFO" : "ID_TRACK_SELECTION" ) ) );

		// in game mode 3 the track is fixed by the session progress
		if( GameModeMenu.selectedMode == 3 ) {
			numLaps = 2;
			this.selectedTrack = RaceSession.raceProgress;
		}
		
		// nextInt(3) gives 0 to 2, one value for each weatherNames entry.
		this.weatherIndex = random.nextInt(3);
		loadPreview();
	}


	protected final void onDeactivate()
	{
		// Return to appropriate parent based on game mode
		if (GameModeMenu.selectedMode != 3) {
		    Application_kart.getScreenManager().setScreen( new GameModeMenu() );
		} else {
			Application_kart.getScreenManager().setScreen( new CareerScreen() );
		}
	}


	protected final void onActivate()
	{
		// Activating a locked track does nothing; otherwise the lap count and track are set before
		// the game starts.
		if( BestResultsStore.unlockedTracks[selectedTrack] ) {
			RaceSession.lapCount = numLaps;
			chosenTrack = selectedTrack;
			Application_kart.getInstance().startGame();
		}
	}


	private void loadPreview()
	{
		try
		{
			// previewedTrack is updated before the lookup, so after a failed lookup the old
			// preview stays and the lookup is not retried until another track is chosen.
			if( previewedTrack == selectedTrack ) return;

			previewedTrack = selectedTrack;
			if( !BestResultsStore.unlockedTracks[selectedTrack] ) {
				this.preview = SpriteLoader.findSprite( lockIcons[trackCategory[selectedTrack]] );
				return;
			}
		    this.preview = SpriteLoader.findSprite( trackIcons[trackCategory[selectedTrack]] );
		} catch( final Exception e ) {
		}
	}


	protected final void onKeyPressed(final int keyCode)
	{
	}


	protected final void onKeyReleased(final int keyCode)
	{
		// Uses game actions, so the device decides which keys mean up, down and fire.
		final int ga = canvas.getGameAction( keyCode );
		switch(ga) {
		case Canvas.UP:
			if( GameModeMenu.selectedMode == 3 ) break;
			// Up moves forward and wraps from 17 to 0; down wraps from 0 to 17.
			++this.selectedTrack;
			if( this.selectedTrack >= 18 )
				this.selectedTrack = 0;
			loadPreview();
			break;
		case Canvas.DOWN:
			if( GameModeMenu.selectedMode == 3 ) break;
			--this.selectedTrack;
			if( this.selectedTrack < 0 )
				this.selectedTrack = 17;
			loadPreview();
			break;
		case Canvas.FIRE:
			onActivate();
			break;
		}
		// Mode 3 leaves laps and players unchanged.
		if( GameModeMenu.selectedMode == 3 )
		    return;
		// Outside mode 5, laps stay within 1 to 4; in mode 5, players stay within 2 to 4.
		if( ga == Canvas.RIGHT ) {
			if( numLaps < 4 && GameModeMenu.selectedMode!=5 )
				++numLaps;
			else if(GameModeMenu.selectedMode==5 && numPlayers<4)
				++numPlayers;
		} else if( ga == Canvas.LEFT ) {
			if( numLaps > 1 && GameModeMenu.selectedMode!=5 )
				--numLaps;
			else if(GameModeMenu.selectedMode==5 && numPlayers>2)
				--numPlayers;
		}
	}
	
	
}
