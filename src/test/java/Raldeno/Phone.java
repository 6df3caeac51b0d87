package Raldeno;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The game running in MicroEmulator (headless; the game's classes on the tests' own class loader), and its keys. */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	private static boolean started = false;

	/** Starts the game once, answers the sound prompt with NO and waits for the main menu. */
	static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
				"--propertiesjad", "src/main/midlet/MANIFEST.MF", "Raldeno.Application_kart" });
		waitUntil("the sound prompt", () -> field(Application_kart.canvas, "keyListener") != null);
		press(SOFT_RIGHT);
		waitUntil("the main menu", () -> screen() instanceof GameModeMenu);
	}

	/** Back to the main menu, as the game itself goes there. */
	static void home() throws Exception {
		Application_kart.startIntroScreen();
		waitUntil("the main menu", () -> screen() instanceof GameModeMenu);
	}

	static void press(int key) {
		Application_kart.canvas.keyPressed(key);
		Application_kart.canvas.keyReleased(key);
	}

	static BaseScreen screen() throws Exception {
		return (BaseScreen) field(Application_kart.screenManager, "screen");
	}

	static Object field(Object owner, String name) throws Exception {
		Class type = owner instanceof Class ? (Class) owner : owner.getClass();
		while (true) {
			try {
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
			plain.append((char) (glyphs.charAt(i) + 32));
		}
		return plain.toString();
	}

	static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
