package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Life-cycle interface for a single phase of the game loop.
 * <p>
 * The currently active scene receives {@link #update}, {@link #render} and
 * {@link #onKeyPressed} calls.
 */
public interface Scene {
   /** Called when this scene becomes the active one. */
   void onEnter();

   /** Called when this scene is replaced by another. */
   void onLeave();

   /** Advances the scene by {@code deltaTime}. */
   void update(float deltaTime);

   /** Draws the scene into {@code g}. */
   void render(Graphics g);

   /** Called on a key-down. {@code keyCode} is the MIDP key code. */
   void onKeyPressed(int keyCode);
}
