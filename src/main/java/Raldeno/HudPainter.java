/*
 * Keeps the in-race heads-up display in static fields. update pulls elapsed time, lap, rank, speed
 * and nitro from the renderer's race each frame and caches the mapped text, and paint draws the
 * gradient, lap and time panels, nitro diode, position digit and speed bar from those cached
 * values. loadImages and loadGauge must run before paint, because paint reads all eight images and
 * timeWidth directly. reset clears the per-race values, and the start lights are drawn separately
 * from startPhase.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudPainter
{
	/**
	 * Phase 0 or below shows red lights, 1 and 2 show partly red, and 3 or more show green.
	 */
	private static int startPhase = 0;
	
	// HUD images
	private static Image gradientImage = null;
	private static Image downImage 	= null;
	private static Image downRightImage	= null;
	private static Image diodImage	= null;
	private static Image timeImage		= null;
	private static Image positionImage	= null;
	private static Image lapsImage		= null;
	private static Image posDigitsImage	= null;
	
	// HUD data
	private static float markerX 		= 0;
	private static float downFill 		= 0;
	/**
	 * -1 means no rank; paint draws a digit only for values 0 to 3.
	 */
	private static int position 		= 0;
	private static int lapCurrent;
	private static int lapTotal;
	private static float nitroCharge 	= 0;
	private static long lapTime 		= 0;
	
	// HUD cached text
	private static String lapText = "";
	private static String timeText = "";
	private static int timeWidth = 0;
	
	private static float elapsed = 0;
	private static float hudTimer = 0;
	private static boolean paused = false;
	private static boolean finished = false;
	
	// Position smoothing
	private static int positionSum = 0;
	/**
	 * Running sum and count of recent rank readings, used to average out rank flicker.
	 */
	private static int positionCount = 0;
	/**
	 * Last time value that was formatted, so mapString runs only when the time actually changes.
	 */
	private static long lastTime = 0;
	
	public static void setStartPhase(int phase)
	{
		startPhase = phase;
	}
	
	public static void reset()
	{
		markerX = 0;
		downFill = 0;
		position = -1;
		nitroCharge = 0;
		lapTime = 0;
		
		// Calling updateTimeText with 0 records lastTime as 0, and the text is then blanked, so
		// the time stays empty until the race time first differs from 0.
		updateTimeText(lapTime);
		timeText = "";
		elapsed = 0;
	}
	
	public static void update(float deltaTime)
	{
		elapsed += deltaTime;
		updateTimeText( Application_kart.renderer.getRace().getElapsedTime() );
		updateLapText( Application_kart.renderer.getRace().findNextCheckpoint(), RaceSession.lapCount);
		
		// Race slots 0 and 1 show the leader's lap time; other slots show the player's own lap
		// time.
		if( Application_kart.renderer.getRace().getSlot() < 2)
			lapTime = Application_kart.renderer.getRace().getLeaderLapTime();
		else
			lapTime = Application_kart.renderer.getRace().getLapTime();
		
		int rankedPosition = Application_kart.renderer.getPlayerRank();
		position = rankedPosition;
		
		// Averages up to five readings. For ranks 1, 1, 2 the sums are 1, 2, 4 over counts 1, 2,
		// 3, so position stays 1 (4/3 is 1 in integer division). After the fifth reading the sum
		// and count restart. A -1 reading skips averaging and leaves position at -1.
		if (rankedPosition != -1)
		{
			positionCount++;
			positionSum += rankedPosition;
			position = positionSum / positionCount;
			
			if(positionCount > 4)
			{
				positionCount = 0;
				positionSum = 0;
			}
		}

		// The number drawn beside the speed bar is speed divided by 4.5, so a speed of 90 shows
		// 20.
		markerX = Application_kart.renderer.getRace().getSpeed() / 4.5f;
		downFill = Application_kart.renderer.getRace().getSpeedRatio();
		nitroCharge = Application_kart.renderer.getRace().getNitroRatio();
		
	}
	
	private static void updateTimeText(long time)
	{

		if(lastTime != time)
		{
			lastTime = time;
			timeText = Application_kart.fontRegular.mapString(formatTime(time));
		}
		
	}
	
	public static void updateLapText(int current, int max)
	{
		
		// Skips rebuilding the mapped lap string when neither value has changed.
		if(current == lapCurrent && max == lapTotal)
			return;
			
		// current is zero-based, so it is shown plus one and capped at max. With current 3 and max
		// 3 the text is 3/3, not 4/3.
		lapText = Application_kart.fontRegular.mapString( Math.min(current+1,  max) + "/" + max);
		
		lapCurrent = current;
		lapTotal = max;
		
	}
	
	public static void loadImages()
	{
		try
		{
			diodImage = SpriteLoader.findSprite( "/hud_diod.png" );
			timeImage = SpriteLoader.findSprite( "/hud_time.png" );
			positionImage = SpriteLoader.findSprite( "/hud_position.png" );
			lapsImage = SpriteLoader.findSprite( "/hud_laps.png" );
			posDigitsImage = SpriteLoader.findSprite( "/hud_posDigits.png" );
		}
		catch (Exception e)
		{}
	}
	
	public static void loadGauge()
	{		
		try
		{
			gradientImage = SpriteLoader.findSprite( "/hud_gradient.png" );
			downImage = SpriteLoader.findSprite( "/hud_down.png" );
			downRightImage = SpriteLoader.findSprite( "/hud_down_r.png" );
		}
		catch (Exception e)
		{}
		
		// Measuring a padded sample string gives the time column a fixed width, so the digits do
		// not shift as they change.
		timeWidth = BaseScreen.measureText( Application_kart.fontRegular.mapString(" 00:00:00 "), 0);
	}
	
	public static void paint(Graphics g)
	{
		boolean showPosition = true;
		int w, h;
		
		// No position display in modes 1 and 5
		if(GameModeMenu.selectedMode == 5 || GameModeMenu.selectedMode == 1)
			showPosition = false;
		
		g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
		
		// Background gradient
		w = gradientImage.getWidth();
		// Only whole tiles are drawn. A 240 px screen with 50 px tiles draws 4 tiles and leaves
		// the last 40 px uncovered.
		int count = Application_kart.screenWidth / w;
		for(int i = 0 ; i < count ;i++)
			g.drawImage(gradientImage, i * w , 6, Graphics.TOP | Graphics.LEFT);
		
		// The lap panel starts a quarter of the way across the screen.
		int barMidWidth = (Application_kart.screenWidth / 4);
		
		// Draw images
		if(showPosition == true)
		{
			g.drawImage(positionImage, 0, 1, Graphics.TOP | Graphics.LEFT);
		}
		
		g.drawImage(lapsImage, barMidWidth, 1, Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(timeImage, Application_kart.screenWidth - timeWidth, 1, Graphics.RIGHT | Graphics.TOP);
		
		BaseScreen.drawText(g, lapText, barMidWidth + lapsImage.getWidth(), lapsImage.getHeight() / 2, 0, 0);
		
		BaseScreen.drawNumber(g, lapTime, Application_kart.screenWidth - timeWidth, timeImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT, 0);
		
		// Draw lap time when second lap begins
        if (lapCurrent > 0)
        	BaseScreen.drawText(g, timeText, Application_kart.screenWidth - timeWidth, timeImage.getHeight() / 2 + Application_kart.fontRegular.getLineHeight() , Graphics.TOP | Graphics.LEFT, 0);

		// Nitro gauge - Draw diode blinking
		g.drawImage(downImage, Application_kart.screenWidth >> 1, Application_kart.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
		
		// The clip height follows the charge, so the diode fills upward from the bottom. A 40 px
		// diode at charge 0.5 shows its lower 20 px.
		h = (int) (diodImage.getHeight() * nitroCharge);
		w = diodImage.getWidth();
		int x = (Application_kart.screenWidth - downImage.getWidth()) >> 1;
		g.setClip(x, Application_kart.screenHeight - h, w, h);
		
		// Blinking only if is full
		if ((nitroCharge != 1.0f) || (((int)elapsed) % 2) != 0)
		{
			g.drawImage(diodImage, x, Application_kart.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			
			if (nitroCharge == 1.0f)
			{
				// The clip is restored first, because the ready text lies outside the diode's
				// clip.
				g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
				BaseScreen.drawText(g, Application_kart.texts.get("ID_NITRO_READY"), (int) (Application_kart.screenWidth >> 1), (int) (Application_kart.screenHeight / 6), Graphics.TOP | Graphics.HCENTER, 0);
			}
		}

		// Position
		if(showPosition == true)
		{
			h = posDigitsImage.getWidth();
			// The digit strip holds frames sx wide. Shifting the image left by position times sx
			// puts that frame inside the clip, so position 2 with sx 10 shows strip pixels 20 to
			// 29.
			int sx = posDigitsImage.getWidth() / 4;
			g.setClip(positionImage.getWidth(), positionImage.getHeight() / 2 + 1 + 0, sx, h);
			if (position >= 0 && position <= 3)
				g.drawImage(posDigitsImage, (int) (0 + positionImage.getWidth() - position * sx), (int) (positionImage.getHeight() / 2 + 1), Graphics.TOP | Graphics.LEFT);
		}
		
		// Down bar
		w = (int) (downRightImage.getWidth() * downFill);

		x = (Application_kart.screenWidth - downRightImage.getWidth()) / 2 + 1;

		g.setClip(x, Application_kart.screenHeight - downRightImage.getHeight(), w, downRightImage.getHeight());
		g.drawImage(downRightImage, x, Application_kart.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		
		// The full-screen clip is restored so the speed number and later drawing are not cut to
		// the bar.
		g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);

		// Down - Draw mark
		Application_kart.fontRegular.drawNumber(g, (int)markerX, (Application_kart.screenWidth + downRightImage.getWidth()) / 2 + 2, Application_kart.screenHeight + 1 - Application_kart.fontRegular.getLineHeight(), Graphics.BOTTOM | Graphics.LEFT);
	}
	
	/**
	 * Treats time as milliseconds and builds mm:ss:hh with hundredths. For example, 83456 gives 83
	 * s, so m is 1, s is 23 and d is 45, producing 01:23:45.
	 */
	public static String formatTime(long time)
	{
		StringBuffer text = new StringBuffer();
		
		long s = time / 1000;
		long m = s / 60;
		s %= 60;

		long d = (time % 1000) / 10;
		
		if (m < 10)
			text.append(0);
		text.append(m);
		text.append(":");
		if (s < 10)
			text.append(0);
		text.append(s);
		text.append(":");
		if (d < 10)
			text.append(0);
		text.append(d);
		
		return text.toString();
	}
	
	public static void paintStartLights(Graphics g)
	{
		int width = Images.greenLights.getWidth();
		int height = Images.greenLights.getWidth();
		int i = startPhase;
		
		if (i <= 0) // RED
		{
			g.drawImage(Images.redLights, Application_kart.screenWidth >> 1, Application_kart.screenHeight / 6, Graphics.TOP | Graphics.HCENTER);
		}
		else if (i >= 3) // Green
		{
			g.drawImage(Images.greenLights, Application_kart.screenWidth >> 1, Application_kart.screenHeight / 6, Graphics.TOP | Graphics.HCENTER);
		}
		else if (i == 1) // Orange 1
		{
			g.drawImage(Images.greenLights, Application_kart.screenWidth >> 1, Application_kart.screenHeight / 6, Graphics.TOP | Graphics.HCENTER);
			// Red is drawn over green, clipped to the left two thirds of the centred image in
			// phase 1 and the left third in phase 2; the clip x is the image's left edge.
			g.setClip((Application_kart.screenWidth >> 1) - width / 2, Application_kart.screenHeight / 6, width * 2 / 3, height);
			g.drawImage(Images.redLights, Application_kart.screenWidth >> 1, Application_kart.screenHeight / 6, Graphics.TOP | Graphics.HCENTER);
		}
		else if (i == 2) // Orange 2
		{
			g.drawImage(Images.greenLights, Application_kart.screenWidth >> 1, Application_kart.screenHeight / 6, Graphics.TOP | Graphics.HCENTER);
			g.setClip((Application_kart.screenWidth >> 1) - width / 2, Application_kart.screenHeight / 6, width / 3, height);
			g.drawImage(Images.redLights, Application_kart.screenWidth >> 1, Application_kart.screenHeight / 6, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
