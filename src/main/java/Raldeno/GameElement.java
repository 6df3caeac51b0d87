package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * An item that advances by a time step, draws itself and reports its pixel height.
 */
public interface GameElement
{
    /**
     * Update this game element.
     * @param delta Time step
     */
    void update(float delta);
    
    /**
     * Render this game element.
     * @param g The graphics context
     */
    void render(Graphics g);
    
    /**
     * Get the height of this element.
     * @return Height in pixels
     */
    int getHeight();
}
