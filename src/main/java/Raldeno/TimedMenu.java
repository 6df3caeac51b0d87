/*
 * Full-screen menu showing a title, text split on "+" and wrapped to the screen width, a button
 * line, an animation loaded from files named path+i+".png", and pulsing side arrows. A Timer runs
 * RefreshTask every period milliseconds; RefreshTask moves frameIndex and ready through the static
 * accessors at the end. The menu registers itself as the canvas key listener. handleKey turns soft
 * keys into onNo or onYes, after stopping the timer and unregistering, and turns left and right
 * into onPrevious or onNext.
 */
package Raldeno;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TimedMenu {
	private Vector items;
	private int backColor;
	private String title;
	private Image currentFrame;
	private int arrowOffset;
	private Timer timer;
	private Image[] frames;
	private int frameIndex;
	private boolean ready;
	private Image leftArrow;
	private Image rightArrow;
	private int width;
	private int height;

	public abstract void onNo();

	public abstract void onYes();

	public abstract void onPrevious();

	public abstract void onNext();

	public TimedMenu(String title, String text, String buttonText, int back, String path, int frameCount,
			long period) {
		this.items = new Vector();
		this.arrowOffset = 0;
		this.frameIndex = 0;
		this.ready = false;
		this.leftArrow = null;
		this.rightArrow = null;
		this.width = Application_kart.canvas.getWidth();
		this.height = Application_kart.canvas.getHeight();
		this.backColor = back;
		this.title = title;
		// The wrapped lines come first and the button text is added as the final line.
		this.items = GraphicsUtil.splitText(text, "+", this.width, 0);
		this.items.addElement(buttonText);
		this.frames = new Image[frameCount];
		// A failure while loading frames, arrows or the timer is swallowed: later frames stay
		// null, and the timer may never start. The key listener is still registered.
		try {
			for (int i = 0; i < frameCount; ++i) {
				this.frames[i] = SpriteLoader.findSprite(path + i + ".png");
			}

			this.leftArrow = GraphicsUtil.loadImage("/main_menu_left.png");
			this.rightArrow = GraphicsUtil.loadImage("/main_menu_right.png");
			this.timer = new Timer();
			// Uses period as both the first delay and the repeat interval, in milliseconds.
			this.timer.schedule(new RefreshTask(this), period, period);
		} catch (Exception ex) {
		}

		Application_kart.canvas.setKeyListener(this);
	}

	/**
	 * Replaces the title and text only; frames, arrows and timer are left as they are.
	 */
	public final void setContent(String text1, String text2, String text3) {
		this.title = text1;
		this.items = GraphicsUtil.splitText(text2, "+", this.width, 0);
		this.items.addElement(text3);
	}

	public final void draw(Graphics g) {
		// Each draw refreshes both this menu's size and the shared screen size in Application_kart
		// from the canvas.
		this.width = Application_kart.screenWidth = Application_kart.canvas.getWidth();
		this.height = Application_kart.screenHeight = Application_kart.canvas.getHeight();
		if (this.frames != null) {
			// frameIndex must stay within frames, since it is used here as an index without a
			// check.
			this.currentFrame = this.frames[this.frameIndex];
		}
		g.setColor(this.backColor);
		g.fillRect(0, 0, this.width, this.height);
		BaseScreen.drawText(g, this.title, this.width >> 1, 0, 17, 0);
		int lineHeight = Application_kart.fontRegular.getLineHeight();
		// Center the text lines plus the animation frame vertically
		int yTop = (this.height - lineHeight * this.items.size()
				- ((this.currentFrame != null)? this.currentFrame.getHeight() : 0)) / 2;
		// After the loop this holds the last line's y, so the frame lands one line below it; with
		// no items the frame sits at lineHeight.
		int yText = 0;
		for (int i = 0; i < this.items.size(); ++i) {
			yText = i * lineHeight + yTop;
			BaseScreen.drawText(g, (String) this.items.elementAt(i),
					this.width >> 1, yText, 17, 0);
		}

		if (this.currentFrame != null) {
			g.drawImage(this.currentFrame, this.width >> 1,
					yText + lineHeight, 17);
		}

		if (this.leftArrow != null) {
			// arrowOffset cycles 0 to 4, one step per draw, pushing each arrow outward. With width
			// 240 and 20-pixel arrows, the centres are at 44-offset and 196+offset.
			int arrowMargin = this.width / 10;
			g.drawImage(this.leftArrow, (this.leftArrow.getWidth() + arrowMargin) - this.arrowOffset, this.height >> 1, 17);
			g.drawImage(this.rightArrow, this.width - (this.rightArrow.getWidth() + arrowMargin) + this.arrowOffset,
					this.height >> 1, 17);
			++this.arrowOffset;
			if (this.arrowOffset >= 5) {
				this.arrowOffset = 0;
			}
		}

		BottomBar.drawSoftKeyText(g, Application_kart.texts.get("ID_YES"),
				Application_kart.texts.get("ID_NO"));
		// Pushes the off-screen buffer to the display.
		Application_kart.canvas.flushGraphics();
	}

	private void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			// Nulling the field makes a second call a no-op.
			this.timer = null;
		}
	}

	protected final void handleKey(int keyCode) {
		Application_kart.readKeyStates();
		// Soft keys are checked before directions, and each branch returns, so one key press
		// triggers at most one callback.
		if (Application_kart.softKey2Code == keyCode || Application_kart.softKey2aCode == keyCode) {
			// Unregisters and stops the timer before the callback, so no further keys or refreshes
			// reach this menu afterwards.
			Application_kart.canvas.setKeyListener(null);
			this.stopTimer();
			this.onNo();
			return;
		}
		if (Application_kart.softKey1Code == keyCode || Application_kart.softKey1aCode == keyCode) {
			Application_kart.canvas.setKeyListener(null);
			this.stopTimer();
			this.onYes();
			return;
		}
		// Either the polled key state or the key code itself triggers the move.
		if (Application_kart.isLeftPressed() || keyCode == KartCanvas.KEY_LEFT) {
			this.onPrevious();
			return;
		}
		if (Application_kart.isRightPressed() || keyCode == KartCanvas.KEY_RIGHT) {
			this.onNext();
		}
	}

	// Accessors used by the refresh timer task
	static boolean isReady(TimedMenu timedMenu) {
		return timedMenu.ready;
	}

	static int nextFrame(TimedMenu timedMenu) {
		// Increments first and returns the new index; there is no range check here, so the caller
		// keeps it below frames.length.
		return ++timedMenu.frameIndex;
	}

	static Image[] getFrames(TimedMenu timedMenu) {
		return timedMenu.frames;
	}

	static int previousFrame(TimedMenu timedMenu) {
		// Decrements first and returns the new index; the caller keeps it from going below 0.
		return --timedMenu.frameIndex;
	}

	static boolean setReady(TimedMenu timedMenu, boolean ready) {
		timedMenu.ready = ready;
		return ready;
	}

	static int resetFrame(TimedMenu timedMenu, int frameIndex) {
		// Sets the index to 0 whatever value is passed, and returns 0.
		timedMenu.frameIndex = 0;
		return 0;
	}
}
