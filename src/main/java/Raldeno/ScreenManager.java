package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Runs the menu screens: hands the current one the queued keys, animates it and paints it. */
public final class ScreenManager {
	private Canvas canvas;
	private BaseScreen screen;

	public final void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public final void setScreen(BaseScreen screen) {
		this.screen = screen;
		if (screen != null) {
			// setCanvas must have run first, or the screen starts with a null canvas.
			screen.setCanvas(canvas);
			screen.onStart();
		}
	}

	public final void update(float deltaTime) {
		MathUtil key;
		// Every queued key is drained on each update, even with no screen shown.
		while ((key = KartCanvas.pollKeyEvent()) != null) {
			int code = key.keyCode;
			if (screen == null) {
				// the keys of a screen that has closed are not the next scene's
				continue;
			} else if (code == Application_kart.softKey1Code || code == Application_kart.softKey1aCode) {
				// Soft keys act only on press; their release never reaches onKeyReleased.
				if (key.pressed) {
					screen.onActivate();
				}
			} else if (code == Application_kart.softKey2Code || code == Application_kart.softKey2aCode) {
				if (key.pressed) {
					screen.onDeactivate();
				}
			} else if (key.pressed) {
				screen.onKeyPressed(code);
				// LEFT and RIGHT also go to onSelect, after onKeyPressed.
				int action = canvas.getGameAction(code);
				if (action == Canvas.LEFT || action == Canvas.RIGHT) {
					screen.onSelect(action);
				}
			} else {
				screen.onKeyReleased(code);
			}
		}
		// A key may have replaced the screen; the current one is animated.
		if (screen != null) {
			screen.updateAnimation(deltaTime);
		}
	}

	public final void render(Graphics g) {
		if (screen != null) {
			screen.paintFrame(g);
			screen.paintLabels(g);
		}
	}
}
