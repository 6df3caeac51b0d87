/*
 * Results screen after a time-attack run. It shows the recorded times in a labelled two-column
 * layout between two divider lines, and blinks the current-run row when that time equals the best
 * time. It also scrolls a repeat hint leftward across the bottom. updateAnimation advances the
 * blink timer and the scroll position; the key handlers do nothing here.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class TimeAttackResultsScreen extends BaseScreen {
	private String bestTimeText;
	private String currentTimeText;
	private static int scrollSpeed = 40;
	private float blinkTimer;
	private boolean isNewRecord = false;
	private String repeatText;
	private float xPos = 0;
	private int minX = 0;

	public TimeAttackResultsScreen(long bestTime, long currentTime) {
		// Equal times count as a new record; that row then shows the new-record text instead of a
		// time.
		if (currentTime == bestTime) this.isNewRecord = true;
		setHeader(new BottomBar(Application_kart.texts.get("ID_TIMEATTACK_RESULTS")));

		// Repeat message scrolls across the bottom
		String repeat = Application_kart.texts.get("ID_TIMEATTACK_INFO_REPEAT");
		GraphicsUtil.splitText(repeat, "+", Images.line.getWidth(), 2);

		this.currentTimeText = RaceHud.formatTime(currentTime);
		if (currentTime == bestTime)
			this.currentTimeText = Application_kart.texts.get("ID_TIME_ATTACK_NEW_RECORD");
		else
			this.currentTimeText = RaceHud.formatTime(currentTime);

		this.bestTimeText = RaceHud.formatTime(bestTime);
		this.repeatText = repeat;

		// The hint starts at the right edge; minX is minus its width, the point where it has fully
		// left on the left.
		this.xPos = Application_kart.screenWidth;
		this.minX = -BaseScreen.measureText(repeat, 0);
		setImages(Images.okButton, Images.backBar);
	}

	public final void paintContent(Graphics g) {
		int fontH = Application_kart.fontRegular.getLineHeight();
		// Layout around the content middle: divider lines one font height above and below, and
		// both label rows stacked above the upper line.
		int midY = topY + height / 2 - fontH / 2;
		int topLine = midY - fontH;
		int botLine = midY + fontH;
		int labelY1 = topLine - fontH / 2;
		int labelY2 = labelY1 - fontH;
		// Labels end col1X left of centre and values start col1X right of it; at 240 pixels wide
		// col1X is 30, giving x 90 and 150.
		int col1X = Application_kart.screenWidth >> 3;
		// The hint row sits midway between the lower divider and the screen bottom.
		int hintY = (Application_kart.screenHeight + botLine) / 2;

		// Repeat instructions
		BaseScreen.drawText(g, Application_kart.texts.get("ID_TIMEATTACK_REPEAT"),
				Application_kart.screenWidth >> 1, midY, 3, 0);
		// Two horizontal divider lines
		g.drawImage(Images.line, Application_kart.screenWidth >> 1, topLine, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawImage(Images.line, Application_kart.screenWidth >> 1, botLine, Graphics.HCENTER | Graphics.BOTTOM);

		// Time labels and the first value
		BaseScreen.drawText(g, Application_kart.texts.get("ID_TIME_ATTACK_TOTAL_TIME"),
				(Application_kart.screenWidth >> 1) - col1X, labelY2, Graphics.RIGHT | Graphics.BOTTOM, 0);
		BaseScreen.drawText(g, Application_kart.texts.get("ID_TIME_ATTACK_BEST_LAP"),
				(Application_kart.screenWidth >> 1) - col1X, labelY1, Graphics.RIGHT | Graphics.BOTTOM, 0);
		BaseScreen.drawText(g, bestTimeText,
				(Application_kart.screenWidth >> 1) + col1X, labelY2, Graphics.LEFT | Graphics.BOTTOM, 0);

		// Current time row (blinks if new record)
		if (this.isNewRecord) {
			// The row shows only in odd whole seconds: hidden for 0-1 s, shown for 1-2 s, and so
			// on.
			int blinkFrame = (int) blinkTimer;
			if (blinkFrame % 2 == 1) {
				BaseScreen.drawText(g, currentTimeText,
						(Application_kart.screenWidth >> 1) + col1X, labelY1, Graphics.LEFT | Graphics.BOTTOM, 0);
			}
		} else {
			BaseScreen.drawText(g, currentTimeText,
					(Application_kart.screenWidth >> 1) + col1X, labelY1, Graphics.LEFT | Graphics.BOTTOM, 0);
		}

		// Scrolling repeat message at the bottom
		BaseScreen.drawText(g, repeatText, (int) xPos, hintY, Graphics.LEFT | Graphics.VCENTER, 0);
	}

	public final void onStart() {}

	public final void updateAnimation(float deltaTime) {
		blinkTimer += deltaTime;
		// 40 pixels per second; for example, a 200-pixel hint on a 240-pixel screen travels 440
		// pixels, about 11 s per pass, before restarting at the right edge.
		xPos -= scrollSpeed * deltaTime;
		if (xPos < minX) xPos = Application_kart.screenWidth;
	}

	protected final void onDeactivate() {}
	protected final void onActivate() {}
	protected final void onKeyPressed(int keyCode) {}
	protected final void onKeyReleased(int keyCode) {}
}
