/*
 * Perspective projection for the track view. buildTable maps each screen row to a ground distance,
 * buildScaleTable turns those distances into per-row size factors, and projectSprite uses both to
 * place an object's screen rectangle. buildTable must run before buildScaleTable, and both before
 * projectSprite, since each reads the arrays the previous one fills.
 */
package Raldeno;

/** 3D-to-2D camera projection for racing track rendering. */
final class Projection {
   public int screenWidth;
   public int screenHeight;
   private float offset;
   public float cameraHeight;
   public float cameraDistance;
   public int tableSize;
   public float scale;
   protected float[] distanceTable;
   public float[] scaleTable;
   public int[] indexBuffer;
   private float aspectX;
   private float aspectY;
   protected float farthestTerm;
   private PathSegment segment;

   Projection() {
      this.screenWidth = 240;
      this.screenHeight = 320;
      this.offset = 0.0F;
      this.cameraHeight = 105.0F;
      this.cameraDistance = 150.0F;
      this.tableSize = 100;
      this.scale = 1.0F;
      this.aspectX = 1.0F;
      this.aspectY = 1.0F;
      this.distanceTable = null;
      this.segment = null;
   }

   public final void setSegment(PathSegment segment) {
      this.segment = segment;
   }

   public final PathSegment getSegment() {
      return this.segment;
   }

   /**
    * Each row maps to row * cameraDistance / (cameraHeight - row); with the defaults, row 50 gives
    * about 136.4 and row 99 gives 2475. The denominator stays positive only while tableSize is
    * below cameraHeight.
    */
   public final void buildTable() {
      float horizon = 0.0F + this.cameraHeight;
      int size = this.tableSize;
      this.distanceTable = new float[size];

      for(int row = 0; row < size; ++row) {
         float distance = 0.0F + (float)row;
         distance = distance * this.cameraDistance / (horizon - distance);
         this.distanceTable[row] = distance;
      }

      this.farthestTerm = this.distanceTable[this.tableSize - 1];
   }

   /**
    * With the default cameraDistance of 150 each factor works out to 150/(150+d) relative to row
    * 0, e.g. about 0.52 at row 50; the 100 cancels out.
    */
   public final void buildScaleTable() {
      int size = this.tableSize;
      this.scaleTable = new float[size];
      float nearest = this.projectDistance(100.0F, this.distanceTable[0]);

      for(int row = 0; row < size; ++row) {
         this.scaleTable[row] = this.projectDistance(100.0F, this.distanceTable[row]) / nearest;
      }

   }

   public final float projectDistance(float value, float depth) {
      return value * this.cameraDistance / (this.cameraDistance + depth);
   }

   /**
    * Inverse of buildTable: depth viewY maps back to a row, e.g. 136.4 gives row 50. Beyond the
    * table it returns 0 with only bounds[3] written. Otherwise bounds[0] and bounds[2] get the
    * left and right x, bounds[3] the base row and bounds[1] that row offset by the scaled height,
    * both shifted by the scaled posY, and it returns 1.
    */
   public final int projectSprite(SceneObject object, int[] bounds) {
      float value = 0.0F + this.cameraHeight;
      bounds[3] = (int)(value * object.viewY / (this.cameraDistance + object.viewY));
      if(bounds[3] >= this.tableSize) {
         return 0;
      } else {
         value = this.scaleTable[bounds[3]];
         float halfWidth = 0.5F * object.width * value;
         float extent = object.height * value;
         int shift = (int)(object.posY * value);
         halfWidth *= this.scale;
         extent *= this.scale;
         bounds[1] = bounds[3] + (int)extent;
         bounds[1] += shift;
         bounds[3] += shift;
         // Horizontal centre: viewX shrunk by depth and then scaled, with half the scaled width on
         // either side.
         extent = this.projectDistance(object.viewX, object.viewY);
         shift = (int)(extent * this.scale);
         bounds[0] = shift - (int)halfWidth;
         bounds[2] = shift + (int)halfWidth;
         return 1;
      }
   }
}
