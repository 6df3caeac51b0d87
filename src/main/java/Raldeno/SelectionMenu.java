/*
 * Scrolling list menu whose rows are Widgets stored in one or more column Layers. All columns
 * share a row index, and column 0's size sets the row count. paintContent draws a window of rows
 * around selected, wrapping past the list ends, while key release moves the selection with
 * wrap-around or reports it through onItemSelected. onStart sets the clip to the menu's full width
 * and height, so it should run before painting.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class SelectionMenu extends BaseScreen
{

	/**
	 * Horizontal gap in pixels between columns.
	 */
	private static int itemGap = 4;
	
	protected Vector columns = null;
	protected Vector labels = new Vector();

	protected boolean showArrow = true;

	// Keep track of selected item
	protected int selected = 0;

	public boolean expanded = false;

	public SelectionMenu ()
	{
		this.showArrows = true;

		this.columns = new Vector ();
		// Starts with a single Layer of scale 1.0, so that column takes the whole clip width.
		columns.addElement(new Layer (1.0f, 1));

	}

	private Layer column (int i)
	{
		return (Layer)columns.elementAt (i);
	}

	protected final void onKeyPressed ( int keyCode )
	{
	}

	/**
	 * Called with the selected row when fire is pressed.
	 */
	public abstract void onItemSelected (int i);

	public final void paintContent (Graphics g)
	{
		int i;
		int cury;
		Layer curcol;
		int listsize = column(0).items.size();

		g.setClip( this.clipX + 0,	this.topY + this.clipY, this.clipWidth, this.clipHeight);

		final int f = 6;
		int cy = topY + this.height / 2 - f;
		// Draw the highlight where the cursor is
		if (showArrow)
		{
			g.drawImage (Images.highlight,
						 Application_kart.screenWidth >> 1,
						 cy - 3,
						 17);
		}


		int pre, post;

		// pre and post are the rows drawn above and below the selection. Four items show one above
		// and two below, and five or more show two on each side, so short lists never repeat a
		// row.
		switch (listsize)
		{
			case 4:
				pre = 1;
				post = 2;
				break ;
			case 3:
				pre = 1;
				post = 1;
				break ;
			case 2:
				pre = 0;
				post = 1;
				break ;
			case 1:
				pre = 0;
				post = 0;
				break ;

			default :
				pre = post = 2;
				break ;
		}

		// Without arrows, the list is drawn from the top starting at row 0, with every row shown.
		if (showArrows == false)
		{
			// Don't keep interior selection
			selected = 0;
			pre = 0;
			post = listsize - 1;
			cy = topY;
		}

		if (expanded)
		{
			cy += 12;
		}

		// Out-of-range offsets wrap around: with 6 items and selected 0, offsets -2 to 2 map to
		// rows 4, 5, 0, 1 and 2, each 12 px apart, with the selection at cy.
		for(int offset = selected - pre; offset <= selected + post ; offset++)
		{
			i = offset;

			if (offset < 0)
				i += listsize;

			if (i >= listsize)
				i -= listsize;

			int curx = 0;
			cury = cy + (offset - selected) * 12;

			for (int col = 0; col < columns.size(); ++col)
			{
				curcol = column (col);
				// Each column is its scale fraction of clipWidth wide, and the next column starts
				// after that width plus itemGap.
				float addition = (float) this.clipWidth * curcol.scale;

				Widget w = (Widget)curcol.items.elementAt(i);

				if(w.isVisible() == true)
					w.draw (g, curx, cury, (int) addition, curcol.count);

				curx += addition + itemGap;
			}
		}

		if (expanded)
		{
			int curx = 0 + this.clipX;

			for (int col = 0; col < columns.size(); ++col)
			{
				curcol = column (col);
				float addition = (float) this.clipWidth * curcol.scale;

				// Column headers are centred for layers with a count of 1 and left-aligned
				// otherwise.
				if (curcol.count == 1)
				{
					drawText (g, (String)this.labels.elementAt(col),
							  curx + (int) addition / 2, this.topY + this.clipY,
							  Graphics.TOP | Graphics.HCENTER,0);
				}
				else
				{
					drawText (g, (String)labels.elementAt(col),
							  curx, this.topY + this.clipY,
							  Graphics.TOP | Graphics.LEFT,0);
				}

				curx = (int) (curx + addition) + itemGap;
			}
		}
		
		if(canvas != null)
			g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		else
			g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
	}
	

	public final void onStart()
	{
		this.clipX	= 0;
		this.clipWidth 	= this.width;
		this.clipY	= 0;
		this.clipHeight	= this.height;
		
		
	}
	
	protected void onActivate()
	{
	}

	protected void onDeactivate()
	{
	}

	public final void clearItems()
	{
		int i;

		for (i = 0; i < columns.size(); ++i)
		{
			Layer rb = column (i);
			rb.items = new Vector ();
		}
	}

	public final void addItem (Widget m, int column)
	{
		column (column).items.addElement (m);
	}

	public final void addText (String s)
	{
		column (0).items.addElement(new TextLabel (s));
	}

	protected final void onKeyReleased ( int keyCode )
	{
		int action  = canvas.getGameAction(keyCode);

		if (showArrow)
		{

			switch(action)
			{

				// Up from the first row jumps to the last, and down from the last row returns to
				// the first.
				case Canvas.UP:
					if (selected > 0)
						selected--;
					else
						selected = column (0).items.size () - 1;
					break;
					case Canvas.DOWN:
						if (selected < column (0).items.size () - 1 )
							selected++;
						else
							selected = 0;
						break;

					case Canvas.FIRE:
						if (selected != -1)
							onItemSelected(selected);
							break;

					default:
						break;
			}

		}
	}

}
