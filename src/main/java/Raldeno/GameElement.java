package Raldeno;

import javax.microedition.lcdui.Graphics;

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
     * Get the layer of this element.
     * @return Layer number
     */
    int getLayer();
}
