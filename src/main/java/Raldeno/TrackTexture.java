/*
 * Holds one named image in one of three forms chosen at load time: the plain image, its ARGB pixel
 * array, or a set of pre-scaled frames. The static slot counts are shared with RaceScene, which
 * switches frameSlots between minSlots and maxSlots while drawing.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

public final class TrackTexture {
   public String name;
   public Image image = null;
   private int[] pixels = null;
   public int width;
   public int height;
   public Image[] scaledFrames;
   public static int frameSlots = 10;
   public static int minSlots = 4;
   public static int maxSlots = 10;

   /**
    * Both arguments are ignored; the counts are always set to 6, 12 and 12.
    */
   public static void setFrameLimits(int screenWidth, int screenHeight) {
      minSlots = 6;
      maxSlots = 12;
      frameSlots = 12;
   }

   public static Image scaleImage(Image source, int width, int height) {
      return GraphicsUtil.scaleImage(source, width, height, true);
   }

   public TrackTexture() {
      this.name = new String("");
      this.image = null;
      this.scaledFrames = null;
      this.pixels = null;
   }

   /**
    * Returns 0 when the sprite lookup fails or throws, and 1 otherwise. Pixels take precedence
    * over frames. Pixels and frames are each built only the first time, although width and height
    * are refreshed on every load. widths and heights need at least frameSlots entries, and sizes
    * of zero or below are raised to 1 in the caller's arrays.
    */
   public final int load(String path, int keepPixels, int scaleFrames, int[] widths, int[] heights) {
      Image loaded = null;

      try {
         loaded = SpriteLoader.findSprite(path);
      } catch (Exception e) {
      }

      if(loaded == null) {
         return 0;
      } else {
         this.width = loaded.getWidth();
         this.height = loaded.getHeight();
         if(keepPixels > 0) {
            if(this.pixels == null) {
               this.pixels = new int[this.width * this.height];
               loaded.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
            }
         } else if(scaleFrames > 0) {
            if(this.scaledFrames == null) {
               this.scaledFrames = new Image[frameSlots];

               for(int i = 0; i < frameSlots; ++i) {
                  if(widths[i] <= 0) {
                     widths[i] = 1;
                  }

                  if(heights[i] <= 0) {
                     heights[i] = 1;
                  }

                  this.scaledFrames[i] = GraphicsUtil.scaleImage(loaded, widths[i], heights[i], true);
               }
            }
         } else {
            this.image = loaded;
         }

         return 1;
      }
   }
}
