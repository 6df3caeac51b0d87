package Raldeno;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The game running in MicroEmulator (headless; the game's classes on the tests' own class loader), and its keys. */
final class Phone {
	/**
	 * Key codes handed straight to the emulated display. Digit keys use the positive Canvas codes
	 * instead, as driveUntil and the hot-seat test do.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	private static boolean started = false;

	/** Starts the game once, answers the sound prompt with NO and waits for the main menu. */
	static synchronized void start() throws Exception {
		// Every test calls start, but all test classes share one running game, so only the first
		// call launches it. The method is synchronized so that two callers cannot both pass this
		// check.
		if (started) {
			return;
		}
		started = true;
		// --usesystemclassloader keeps the game's classes on the tests' own class loader. The
		// static fields the tests read and write are then the game's own, not copies in another
		// loader.
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
				"--propertiesjad", "src/main/midlet/MANIFEST.MF", "Raldeno.Application_kart" });
		// The prompt exists only once the canvas has a key listener, so reading it any earlier
		// would give null.
		waitUntil("the sound prompt", () -> field(Application_kart.canvas, "keyListener") != null);
		TimedMenu prompt = (TimedMenu) field(Application_kart.canvas, "keyListener");
		// The first item is read again after each key, because LEFT and RIGHT change the language
		// and with it the text.
		promptTexts[0] = text((String) ((java.util.Vector) field(prompt, "items")).elementAt(0));
		press(LEFT);
		promptTexts[1] = text((String) ((java.util.Vector) field(prompt, "items")).elementAt(0));
		// Recorded between the two presses, because RIGHT moves the language back.
		languageAfterLeft = OptionsMenu.languageIndex;
		press(RIGHT);
		promptTexts[2] = text((String) ((java.util.Vector) field(prompt, "items")).elementAt(0));
		// The right soft key answers NO; StartupTest checks that the sound is then off.
		press(SOFT_RIGHT);
		waitUntil("the main menu", () -> screen() instanceof GameModeMenu);
	}

	/** What the sound prompt said: at first, after LEFT (the previous language), after RIGHT (back). */
	static String[] promptTexts = new String[3];
	static int languageAfterLeft;

	/** The texts of a menu's first column. */
	static String[] items(SelectionMenu menu) throws Exception {
		java.util.Vector items = ((Layer) menu.columns.elementAt(0)).items;
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = text((String) field(items.elementAt(i), "text"));
		}
		return texts;
	}

	static String text(Object owner, String glyphField) throws Exception {
		return text((String) field(owner, glyphField));
	}

	/** Steers the player's kart as a player would (keys 4 and 6) until the condition holds. */
	static void driveUntil(String what, Callable<Boolean> done) throws Exception {
		// Allows 90 s instead of waitUntil's 30 s, because a whole race may have to be driven.
		long end = System.currentTimeMillis() + 90000;
		int held = 0;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out driving until " + what);
			}
			float lane = Application_kart.renderer.getPlayer().getSteerAngle();
			// Steers back toward the middle: a positive angle asks for the left key, a negative
			// one for the right key. The ±0.1 dead zone stops the keys flapping around zero.
			int want = lane > 0.1f ? KartCanvas.KEY_LEFT : lane < -0.1f ? KartCanvas.KEY_RIGHT : 0;
			// Keys are pressed and released only when the wanted key changes, so a key stays held
			// the way a player would hold it.
			if (want != held) {
				if (held != 0) {
					keyReleased(held);
				}
				if (want != 0) {
					keyPressed(want);
				}
				held = want;
			}
			Thread.sleep(5);
		}
		// Releases the held key so the next step does not start with a key down.
		if (held != 0) {
			keyReleased(held);
		}
	}

	/** Goes past a first-time hint with OK (it shows again next time), if one shows. */
	static void passHint() throws Exception {
		// Leaves 100 ms for a hint to appear after the menu choice.
		Thread.sleep(100);
		if (screen() instanceof HintScreen) {
			press(SOFT_LEFT);
			waitUntil("the hint to close", () -> !(screen() instanceof HintScreen));
		}
	}

	/** Waits for the race to show a scene of this class. */
	static Scene expectScene(Class type) throws Exception {
		waitUntil(type.getName(), () -> Application_kart.canvas.state == 4 && type.isInstance(scene()));
		return scene();
	}

	/** From the track selection: starts the selected track and drives it until the race shows a scene of this class. */
	static Scene race(Class end) throws Exception {
		press(SOFT_LEFT);
		expectScene(RaceHud.class);
		driveUntil(end.getName(), () -> end.isInstance(scene()));
		return scene();
	}

	/** The scene the race shows now. */
	static Scene scene() throws Exception {
		return (Scene) field(Application_kart.gameScene, "currentScreen");
	}

	/** Back to the main menu, as the game itself goes there. */
	static void home() throws Exception {
		Application_kart.startIntroScreen();
		waitUntil("the main menu", () -> screen() instanceof GameModeMenu);
	}

	/** Presses and releases a key as the phone's keypad does, then leaves the game two frames to take it. */
	static void press(int key) throws Exception {
		keyPressed(key);
		keyReleased(key);
		// Two frames give the game loop time to read the key before the next press.
		Thread.sleep(2 * Application_kart.FRAME_MILLIS);
	}

	static void keyPressed(int key) {
		org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
	}

	static void keyReleased(int key) {
		org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
	}

	/** Waits for the screen manager to show a screen of this class. */
	static BaseScreen expect(Class type) throws Exception {
		waitUntil(type.getName(), () -> type.isInstance(screen()));
		return screen();
	}

	static BaseScreen screen() throws Exception {
		return (BaseScreen) field(Application_kart.screenManager, "screen");
	}

	static Object field(Object owner, String name) throws Exception {
		// A Class as owner means a static field, which is read with a null instance.
		Class type = owner instanceof Class ? (Class) owner : owner.getClass();
		while (true) {
			try {
				// getDeclaredField sees only the class's own fields, so the search walks up the
				// superclasses. It rethrows once the top of the hierarchy has no such field.
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}

	/** A text of the game (glyph indices) as plain characters: glyph i is character 32 + i. */
	static String text(String glyphs) {
		StringBuffer plain = new StringBuffer();
		for (int i = 0; i < glyphs.length(); i++) {
			// For example, glyph 33 becomes character 65, 'A'.
			plain.append((char) (glyphs.charAt(i) + 32));
		}
		return plain.toString();
	}

	static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for up to 30 s, then fails with the awaited thing's name.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
