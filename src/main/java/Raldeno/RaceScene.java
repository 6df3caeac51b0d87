/*
 * Keeps one race's track, camera projection and riders. On each update call it moves the riders
 * forward and paints the frame in layers: split sky and ground, clouds, two horizon strips, road
 * rows, track objects, riders, then weather. setupCamera builds the projection tables that
 * initRoad and the drawing code read. setupRiders fills the rider array for a game mode, loadTrack
 * reads the track and its theme images, and startRace moves raceState from 0 to 1; update sets it
 * to 2 once the player's rider reports state 2. Textures come from one static TextureCache shared
 * by every scene. Two CurvePath slots carry a recording between mode-1 races: if the kept one has
 * points, setupRiders adds a second rider in mode 2.
 */
package Raldeno;

import java.io.DataInputStream;

final class RaceScene {
   /**
    * These flags are static, so every scene shares them; each one gates one layer drawn in update.
    */
   private static boolean showBackground = true;
   private static boolean showHorizon = true;
   private static boolean showRoad = true;
   private static boolean showObjects = true;
   private static boolean showRiders = true;
   private static boolean showWeather = true;
   public int trackIndex;
   public int bottomBarHeight = 0;
   /**
    * camX is set each frame to 35 units behind the player's track position and wrapped into the
    * track's length. camY takes the player's steer angle. Both go to buildRenderables.
    */
   private float camX = 3.0F;
   private float camY = 0.0F;
   /**
    * Track objects and riders whose viewY falls outside 0..viewRange are not drawn.
    * getPathProgress also uses this value to pick a projection row.
    */
   private float viewRange = 900.0F;
   Projection camera = new Projection();
   private TrackPath track = new TrackPath();
   private StringPairLoader trackInfo = new StringPairLoader();
   private SpriteStrip roadStrip;
   private Snowfall weather = null;
   /**
    * Static and replaced by reset. Textures loaded before a reset are no longer in the cache, but
    * fields that already hold them keep them.
    */
   private static TextureCache imageLoader = new TextureCache();
   private TrackTexture background = null;
   private TrackTexture horizon1 = null;
   private TrackTexture horizon2 = null;
   private TrackTexture road = null;
   private TrackTexture cloud = null;
   /**
    * The number of used entries in riders. setupRiders sets it to 1, 2 or 4 in the modes it
    * handles, which keeps it within the four-entry scratch arrays below.
    */
   int riderCount;
   private RacerCar[] riders;
   /**
    * update adds this to elapsedTime each frame, and the snow timer multiplies it by 1000 to get
    * its milliseconds, so it is in seconds.
    */
   public float timeStep;
   public float elapsedTime;
   /**
    * firstFinisher is the recording kept across races; nextFinisher is the one being made in the
    * current mode-1 race. swapFinishers decides which one is kept.
    */
   private CurvePath firstFinisher = null;
   private CurvePath nextFinisher = null;
   /**
    * In degrees, taken from pathAngles each frame. Clouds, horizons and rival facing frames are
    * all measured against it.
    */
   private float cameraAngle;
   /**
    * 0 before the start, 1 after startRace, 2 once the player's rider reaches its own state 2
    * during a running race.
    */
   private int raceState;
   /**
    * One progress-bar marker colour per rider index. Rider 0 has its own colour; the other three
    * share one.
    */
   private static int[] riderColors = new int[]{-65536, -16711936, -16711936, -16711936};
   /**
    * These scratch objects are reused across frames. sprites and riderOrder hold riders sorted so
    * that index riderCount-1 is the leader. screenBounds receives the four values projectSprite
    * writes.
    */
   private Vec2 segmentScratch = new Vec2();
   private SceneObject[] sprites = new SceneObject[4];
   private int[] riderOrder = new int[4];
   private RacerCar[] scratchRiders = new RacerCar[4];
   private Vec2 pathOut = new Vec2();
   private Vec2 pathAngles = new Vec2();
   private int[] screenBounds = new int[4];

   public final int getRaceState() {
      return this.raceState;
   }

   public final RacerCar getPlayer() {
      return this.riders[0];
   }

   /** The race as the HUD reads it: the player's kart. */
   public final RacerCar getRace() {
      return this.riders[0];
   }

   /** The player's last lap, in ms. */
   public final int getLapTime() {
      return this.getLapTimeOf(0);
   }

   /** The last lap of the rider at this index, in ms. */
   public final int getLapTimeOf(int index) {
      RacerCar rider = this.riders[index];
      // The split is read for the checkpoint just before the rider's next one, which is the latest
      // checkpoint it has passed.
      return rider.getSplitTime(rider.findNextCheckpoint() - 1);
   }

   /** Forgets the last race, its recorded run and the cached images, before the next race is chosen. */
   public final void reset() {
      // The loader is static, so this new cache is seen by every scene.
      imageLoader = new TextureCache();
      this.clearNextFinisher();
      this.clearFirstFinisher();
      this.raceState = 0;
      this.elapsedTime = 0.0F;
   }

   /** Loads the road into the image cache. */
   public final void load() {
      // Uses camera.scale and its scale table, so setupCamera must run first.
      this.initRoad();
   }

   final TrackPath getTrack() {
      return this.track;
   }

   public static TextureCache getImageLoader() {
      return imageLoader;
   }

   public final RacerCar getRider(int index) {
      return this.riders[index];
   }

   public final void initRoad() {
      this.road = imageLoader.getOrLoad("/Road1.png", 0, 0, null, null);
      this.roadStrip = new SpriteStrip();
      this.roadStrip.mode = 1;
      this.roadStrip.colorEnd = 50;
      this.roadStrip.colorEndAlt = 60;
      this.roadStrip.alphaMax = 0;
      this.roadStrip.alphaMid = 0;
      this.roadStrip.colorStart = 0;
      // The road image's pixels feed the strip. Frames are built for a width of twice
      // TrackPath.trackWidth at camera scale, and each table row gets its own frame through
      // scaleTable; update draws frame i for road row i.
      this.roadStrip.loadPixels(this.road.image);
      float roadWidth = 2.0F * TrackPath.trackWidth * this.camera.scale;
      this.roadStrip.buildFrames((int)roadWidth, this.camera.scaleTable, this.camera.tableSize);
   }

   public final void swapFinishers() {
      // If nothing was recorded, the kept recording is dropped as well. Otherwise the new one
      // replaces the kept one when none is kept or when its getProgress() is lower. For example, a
      // kept 52.0 against a new 48.5 keeps the new one.
      if(this.nextFinisher == null) {
         this.firstFinisher = null;
      } else {
         if(this.firstFinisher == null) {
            this.firstFinisher = this.nextFinisher;
         } else if(this.nextFinisher.getProgress() < this.firstFinisher.getProgress()) {
            this.firstFinisher = this.nextFinisher;
         }

         // The slot is nulled without clear(), since firstFinisher may now be this same object.
         this.nextFinisher = null;
      }
   }

   public final CurvePath getFirstFinisher() {
      return this.firstFinisher;
   }

   public final void clearFirstFinisher() {
      // The recording is emptied first and then the reference is dropped. reset and setupRiders
      // rely on this to discard a kept run.
      if(this.firstFinisher != null) {
         this.firstFinisher.clear();
      }

      this.firstFinisher = null;
   }

   public final CurvePath getNextFinisher() {
      return this.nextFinisher;
   }

   public final void clearNextFinisher() {
      if(this.nextFinisher != null) {
         this.nextFinisher.clear();
         this.nextFinisher = null;
      }
   }

   public final void loadTrack(String path, int index) {
      this.trackIndex = index;
      // The theme picks the spawn routine, the image file suffix and the weather. For example,
      // difficulty level 1 gives theme 2: spawnObstacle, /BackGround2.png and a Snowfall set up
      // with 128 times the camera scale and true.
      int theme = 1 + RaceSession.difficultyLevels[index];
      // Old images, track and string pairs are dropped before reading. If the read fails, the
      // scene is left with an empty track and no theme images.
      this.background = null;
      this.horizon1 = null;
      this.horizon2 = null;
      this.road = null;
      this.track = new TrackPath();
      this.trackInfo = new StringPairLoader();

      try {
         // The track data and then the string pairs come from the same stream, in that order. Any
         // failure, including a missing resource, is rethrown as a RuntimeException that carries
         // only the original exception's text.
         DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream(path));
         this.track.readTrack(stream);
         this.trackInfo.load(stream);
      } catch (Exception e) {
         throw new RuntimeException(e.toString());
      }

      if(theme == 1) {
         this.track.spawnPickup();
      } else if(theme == 2) {
         this.track.spawnObstacle();
      } else if(theme == 3) {
         this.track.spawnRandomPickup();
      }

      // The source keeps its width but is stretched to the full screen height. The unscaled copy
      // is then removed from the cache, and only this scene's scaled copy remains.
      TrackTexture source = imageLoader.getOrLoad(new StringBuffer().append("/BackGround").append(theme).append(".png").toString(), 0, 0, null, null);
      this.background = new TrackTexture();
      this.background.width = source.image.getWidth();
      this.background.height = Application_kart.screenHeight;
      this.background.name = source.name;
      this.background.image = TrackTexture.scaleImage(source.image, this.background.width, this.background.height);
      imageLoader.remove(source);
      this.horizon1 = imageLoader.getOrLoad(new StringBuffer().append("/Horiz1Texture").append(theme).append(".png").toString(), 0, 0, null, null);
      this.horizon2 = imageLoader.getOrLoad(new StringBuffer().append("/Horiz2Texture").append(theme).append(".png").toString(), 0, 0, null, null);
      this.cloud = imageLoader.getOrLoad(new StringBuffer().append("/Cloud").append(theme).append(".png").toString(), 0, 0, null, null);
      this.camX = 1.0F;
      this.camY = 0.0F;
      // The camera restarts at the track's head segment with camX at 1.
      this.camera.setSegment(null);
      this.track.offset.x = -100.0F;
      this.track.offset.y = -100.0F;
      this.camera.setSegment(this.track.head);
      this.raceState = 0;
      if(theme == 2) {
         this.weather = new Snowfall();
         this.weather.init((int)(128.0F * this.camera.scale), true);
      } else if(theme == 3) {
         this.weather = new Snowfall();
         this.weather.init((int)(200.0F * this.camera.scale), false);
      } else {
         this.weather = null;
      }
   }

   /**
    * Call this after setupRiders and loadTrack. It resets each rider, starts the race clock at
    * zero and sets raceState to 1.
    */
   public final void startRace() {
      for(int i = 0; i < this.riderCount; ++i) {
         this.riders[i].initRace();
      }

      this.raceState = 1;
      this.elapsedTime = 0.0F;
   }

   /**
    * The bar's top sits one sixth of the way down the screen and the bar spans half the screen
    * height. Two rails run at x 7 and 13, with caps from 7 to 15. The first drawLine argument is
    * the colour, as the use of riderColors shows.
    */
   public final void drawProgressBar() {
      int top = this.camera.screenHeight / 6;
      int barHeight = this.camera.screenHeight / 2;
      Application_kart.canvas.drawLine(0, 7, top, 7, top + barHeight);
      Application_kart.canvas.drawLine(0, 13, top, 13, top + barHeight);
      Application_kart.canvas.drawLine(0, 7, top, 15, top);
      Application_kart.canvas.drawLine(0, 7, top + barHeight, 15, top + barHeight);

      for(int i = this.riderCount - 1; i >= 0; --i) {
         // Lap progress 0 puts the marker at the bar's bottom and 1 at its top. For example, with
         // screenHeight 240 (top 40, bar 120), progress 0.25 gives markerY 40+120-30 = 130. Riders
         // are drawn last to first, so rider 0's marker ends up on top.
         int markerY = top + barHeight - (int)(this.riders[i].getLapProgress() * (float)barHeight);
         Application_kart.canvas.drawLine(riderColors[i], 8, markerY, 12, markerY);
      }

   }

   public final float getPathProgress() {
      Projection projection = this.camera;
      float range = this.viewRange;
      float height = 0.0F + projection.cameraHeight;
      // For example, cameraHeight 100, cameraDistance 100 and viewRange 900 give row 100*900/1000
      // = 90. The result is scale*scaleTable[90], or -1 when the table has 90 rows or fewer.
      int row = (int)(height * range / (projection.cameraDistance + range));
      return row >= projection.tableSize?-1.0F:projection.scale * projection.scaleTable[row];
   }

   /**
    * The last argument is never read. The camera object is replaced, so initRoad must run again
    * afterwards for the road frames to match the new scale and tables.
    */
   public final void setupCamera(int width, int height, int tableSize, int cameraHeight, int cameraDistance, float scale, int ignored) {
      this.camera = new Projection();
      this.camera.screenWidth = width;
      this.camera.screenHeight = height;
      this.camera.cameraHeight = cameraHeight;
      this.camera.cameraDistance = cameraDistance;
      this.camera.tableSize = tableSize;
      this.camera.scale = scale;
      this.camera.buildTable();
      this.camera.buildScaleTable();
      Projection projection = this.camera;
      int size = projection.tableSize;
      projection.indexBuffer = new int[size];
      // band level per row: 0 for the farthest rows, rising to 7 for the nearest
      int limit1 = size - (int)((float)size * 0.1F);
      for(int row = size - 1; row >= limit1; --row) {
         projection.indexBuffer[row] = 0;
      }

      int limit2 = size - (int)((float)size * 0.16F);
      for(int row = limit1 - 1; row >= limit2; --row) {
         projection.indexBuffer[row] = 1;
      }

      int limit3 = size - (int)((float)size * 0.25F);
      for(int row = limit2 - 1; row >= limit3; --row) {
         projection.indexBuffer[row] = 2;
      }

      int limit4 = size - (int)((float)size * 0.4F);
      for(int row = limit3 - 1; row >= limit4; --row) {
         projection.indexBuffer[row] = 3;
      }

      int limit5 = size - (int)((float)size * 0.55F);
      for(int row = limit4 - 1; row >= limit5; --row) {
         projection.indexBuffer[row] = 4;
      }

      int limit6 = size - (int)((float)size * 0.7F);
      for(int row = limit5 - 1; row >= limit6; --row) {
         projection.indexBuffer[row] = 5;
      }

      int limit7 = size - (int)((float)size * 0.85F);
      for(int row = limit6 - 1; row >= limit7; --row) {
         projection.indexBuffer[row] = 6;
      }

      for(int row = limit7 - 1; row >= 0; --row) {
         projection.indexBuffer[row] = 7;
      }

      this.camX = 1.0F;
      this.camY = 0.0F;
      this.camera.setSegment(null);
      // update subtracts this many pixels from every y it draws, which lifts the whole scene above
      // a bottom strip.
      this.bottomBarHeight = 21;
      this.track.offset.x = -100.0F;
      this.track.offset.y = -100.0F;
   }

   /**
    * Returns the number of rivals counted ahead of the player, so 0 means leading. Unlike
    * getRankOf, an equal distance does not count a rival as ahead. For example, if the player
    * finished at 61000 ms and a rival at 60500 ms, that rival counts.
    */
   public final int getPlayerRank() {
      float distance = this.riders[0].getDistance();
      int rank = 0;
      // a finished rival is ahead unless the player finished before it
      boolean finished = this.riders[0].getRaceState() == 2;

      for(int i = 1; i < this.riderCount; ++i) {
         if(this.riders[i].getRaceState() == 2 && (!finished || this.riders[i].getLastCheckpointMillis() < this.riders[0].getLastCheckpointMillis())
               || !finished && this.riders[i].getDistance() > distance) {
            ++rank;
         }
      }

      return rank;
   }

   public final int getRankOf(int index) {
      float distance = this.riders[index].getDistance();
      int rank = 0;
      // finished riders rank by finish time, the others by distance; ties by index
      boolean finished = this.riders[index].getRaceState() == 2;
      // When the rider is unfinished, finishTime is never compared, because any finished rival
      // counts as ahead anyway.
      int finishTime = finished ? this.riders[index].getLastCheckpointMillis() : 0;

      for(int i = 0; i < this.riderCount; ++i) {
         RacerCar other = this.riders[i];
         // For example, unfinished riders 1 and 3 both at distance 500: rider 3 counts rider 1 as
         // ahead, but rider 1 does not count rider 3.
         if(index != i && (other.getRaceState() == 2 && (!finished || other.getLastCheckpointMillis() < finishTime
               || other.getLastCheckpointMillis() == finishTime && i < index)
               || !finished && (other.getDistance() > distance || other.getDistance() == distance && i < index))) {
            ++rank;
         }
      }

      return rank;
   }

   public final void resetRiders(int checkpoints) {
      for(int i = 0; i < this.riderCount; ++i) {
         this.riders[i].setCheckpointCount(checkpoints);
      }

      this.raceState = 0;
   }

   final void update() {
      // Riders move before the camera and before the sort, so the frame draws the positions just
      // computed.
      this.elapsedTime += this.timeStep;

      for(int i = 0; i < this.riderCount; ++i) {
         this.riders[i].update();
      }

      // The scene only moves to state 2 from a running race (state 1), so a rider that finished
      // earlier does not end a race that has not started.
      if(this.raceState == 1 && this.riders[0].getRaceState() == 2) {
         this.raceState = 2;
      }

      this.camX = this.riders[0].getTrackPos() - 35.0F;
      this.camY = this.riders[0].getSteerAngle();
      // For example, with a track length of 5000 and a player at 20, camX becomes -15 and wraps to
      // 4985. Only the forward wrap resets the camera to the head segment.
      if(this.camX > this.track.length) {
         this.camX -= this.track.length;
         this.camera.setSegment(this.track.head);
      } else if(this.camX < 0.0F) {
         this.camX = this.track.length + this.camX;
      }

      for(int i = 0; i < this.riderCount; ++i) {
         this.scratchRiders[i] = this.riders[i];
      }

      // order riders by distance, the leader last
      for(int i = 0; i < this.riderCount; ++i) {
         int best = -1;
         float bestDistance = -1.0F;

         for(int j = 0; j < this.riderCount; ++j) {
            if(this.scratchRiders[j] != null && this.scratchRiders[j].getDistance() > bestDistance) {
               best = j;
               bestDistance = this.scratchRiders[j].getDistance();
            }
         }

         if(best < 0) {
            break;
         }

         this.sprites[this.riderCount - 1 - i] = this.scratchRiders[best].getStats();
         this.riderOrder[this.riderCount - 1 - i] = best;
         this.scratchRiders[best] = null;
      }

      // Returns the segment the camera should start from and fills pathOut and pathAngles. The
      // drawing loops below treat drawables below riderCount as the riders, in the order of
      // sprites and riderOrder.
      PathSegment segment = this.track.buildRenderables(this.camX, this.camY, null, this.camera.farthestTerm, this.pathOut, this.pathAngles, this.sprites, this.riderCount);
      this.camera.setSegment(segment);
      this.cameraAngle = Vec2.angleOf(this.pathAngles);
      if(showBackground) {
         // The sky and ground meet at the top of the road table, raised by the bottom bar. Both
         // colours are picked by trackIndex.
         Application_kart.canvas.fillSplitBackground(this.camera.screenHeight - this.camera.tableSize - this.bottomBarHeight, RaceSession.groundColors[this.trackIndex], RaceSession.skyColors[this.trackIndex]);
      }

      if(showHorizon) {
         if(this.cloud != null && this.cloud.image != null) {
            // The angle is normalised to -180..180, so half a turn moves the clouds one screen
            // width. For example, width 240 and angle 90 place the clouds at x 120 and the second
            // copy at -360.
            float angle = -this.cameraAngle;
            if(angle > 180.0F) {
               angle -= 360.0F;
            } else if(angle < -180.0F) {
               angle += 360.0F;
            }

            int cloudX = (int)((float)this.camera.screenWidth * (angle / 180.0F));
            int cloudY = (this.camera.screenHeight - this.camera.tableSize) / 2;
            Application_kart.canvas.drawImageAt(this.cloud.image, cloudX, cloudY - this.bottomBarHeight);
            int wrappedX = cloudX - 2 * this.camera.screenWidth;
            Application_kart.canvas.drawImageAt(this.cloud.image, wrappedX, cloudY - this.bottomBarHeight);
         }

         if(this.horizon1 != null && this.horizon1.image != null) {
            // The far strip scrolls at half the near strip's offset and is drawn first. The
            // bottoms of both strips sit on the horizon line.
            int offset = (int)(this.cameraAngle / 180.0F * (float)this.horizon1.image.getWidth());
            if(this.horizon2 != null && this.horizon2.image != null) {
               int farY = this.camera.screenHeight - this.camera.tableSize - this.horizon2.image.getHeight();
               Application_kart.canvas.drawTiledImage(this.horizon2.image, this.camera.screenWidth, offset / 2, farY - this.bottomBarHeight);
            }

            int nearY = this.camera.screenHeight - this.camera.tableSize - this.horizon1.image.getHeight();
            Application_kart.canvas.drawTiledImage(this.horizon1.image, this.camera.screenWidth, offset, nearY - this.bottomBarHeight);
         }
      }

      float roadWidth = TrackPath.trackWidth * this.camera.scale;
      int rows = this.camera.tableSize;
      PathSegment rowSegment = this.camera.getSegment();
      if(showRoad) {
         // Row 0 is the bottom screen row. rowSegment carries over between rows, so each row's
         // lookup starts from the segment found for the row before it. A null result means the
         // track ran out, and the remaining rows stay undrawn.
         for(int i = 0; i < rows; ++i) {
            int rowY = this.camera.screenHeight - 1 - i;
            float distance = this.camera.distanceTable[i];
            PathSegment next = TrackPath.interpolateAlongY(distance, rowSegment, this.segmentScratch);
            if(next == null) {
               break;
            }

            float lateral = this.segmentScratch.x;
            rowSegment = next;
            // The lateral offset is projected at the row's distance and then centred on the
            // screen.
            int rowX = (int)(this.camera.projectDistance(lateral, distance) * this.camera.scale);
            // The texture coordinate grows with distance along the track, so the road pattern
            // scrolls as camX advances.
            float texCoord = (this.camX + distance) / roadWidth;
            this.roadStrip.drawFrame(i, rowX + this.camera.screenWidth / 2, rowY - this.bottomBarHeight, texCoord);
         }
      }

      int objectCount = this.track.drawables.size();
      // Objects are drawn with minSlots as the frame count and riders with maxSlots; each is used
      // only to clamp the frame index.
      TrackTexture.frameSlots = TrackTexture.minSlots;
      if(showObjects) {
         // Only entries from riderCount upward are taken, so the rider entries are left for the
         // next loop. Later entries are drawn first.
         for(int i = objectCount - 1; i >= this.riderCount; --i) {
            SceneObject object = (SceneObject)this.track.drawables.elementAt(i);
            if(!(object.viewY < 0.0F) && !(object.viewY > this.viewRange) && this.camera.projectSprite(object, this.screenBounds) > 0) {
               // Projected y is measured up from the bottom and x from the screen centre; these
               // lines turn both into screen coordinates.
               this.screenBounds[1] = this.camera.screenHeight - this.screenBounds[1];
               this.screenBounds[3] = this.camera.screenHeight - this.screenBounds[3];
               this.screenBounds[0] += this.camera.screenWidth / 2;
               this.screenBounds[2] += this.camera.screenWidth / 2;
               int centerX;
               // A box is drawn only when it overlaps the screen horizontally and its centre is on
               // screen. centerX is assigned only once the first two checks pass.
               if(this.screenBounds[0] <= this.camera.screenWidth && this.screenBounds[2] >= 0 && (centerX = (this.screenBounds[0] + this.screenBounds[2]) / 2) <= this.camera.screenWidth && centerX >= 0) {
                  int bottom = this.screenBounds[3];
                  // Objects with kind above 0 are drawn as a backdrop box of the projected size,
                  // centred on centerX. The others are drawn as a sprite frame.
                  if(object.kind > 0) {
                     int boxWidth = this.screenBounds[2] - this.screenBounds[0] + 1;
                     int boxHeight = this.screenBounds[3] - this.screenBounds[1] + 1;
                     Application_kart.canvas.drawBackdrop(centerX - boxWidth / 2, bottom - boxHeight - this.bottomBarHeight, centerX + boxWidth / 2, bottom - this.bottomBarHeight);
                  } else {
                     float depthScale = this.camera.scaleTable[this.camera.screenHeight - bottom];
                     // The frame comes from the depth scale at the object's projected row, plus
                     // one, clamped to the slot range. For example, 6 slots and a depth scale of
                     // 0.5 give frame 4.
                     int frame = (int)(depthScale * (float)TrackTexture.frameSlots) + 1;
                     if(frame >= TrackTexture.frameSlots) {
                        frame = TrackTexture.frameSlots - 1;
                     }

                     if(frame < 0) {
                        frame = 0;
                     }

                     Application_kart.canvas.drawImageCentered(object.sprite.scaledFrames[frame], centerX, bottom - this.bottomBarHeight, object.variant);
                  }
               }
            }
         }
      }

      TrackTexture.frameSlots = TrackTexture.maxSlots;
      if(showRiders) {
         for(int i = this.riderCount - 1; i >= 0; --i) {
            SceneObject object = (SceneObject)this.track.drawables.elementAt(i);
            if(!(object.viewY < 0.0F) && !(object.viewY > this.viewRange) && this.camera.projectSprite(object, this.screenBounds) > 0) {
               int riderIndex = this.riderOrder[i];
               // A rider in mode 2 stays hidden until the race starts.
               if(this.riders[riderIndex].getMode() != 2 || this.raceState >= 1) {
                  this.screenBounds[1] = this.camera.screenHeight - this.screenBounds[1];
                  this.screenBounds[3] = this.camera.screenHeight - this.screenBounds[3];
                  this.screenBounds[0] += this.camera.screenWidth / 2;
                  this.screenBounds[2] += this.camera.screenWidth / 2;
                  int centerX = (this.screenBounds[0] + this.screenBounds[2]) / 2;
                  int bottom = this.screenBounds[3];
                  int bodyFrame = 3;
                  int helmetFrame = 3;
                  int flip = 0;
                  // Rivals face by the angle between their aiVec and the camera: beyond 35 degrees
                  // frame 0, beyond 20 frame 1, beyond 10 frame 2, otherwise the front frame 3.
                  // Positive angles are drawn flipped. For example, 25 gives frame 1, flipped.
                  float relativeAngle = Vec2.angleOf(this.riders[riderIndex].aiVec) - this.cameraAngle;
                  if(relativeAngle > 180.0F) {
                     relativeAngle -= 360.0F;
                  } else if(relativeAngle < -180.0F) {
                     relativeAngle += 360.0F;
                  }

                  if(riderIndex > 0) {
                     if(relativeAngle > 35.0F) {
                        bodyFrame = 0;
                        helmetFrame = 0;
                        flip = 2;
                     } else if(relativeAngle > 20.0F) {
                        bodyFrame = 1;
                        helmetFrame = 1;
                        flip = 2;
                     } else if(relativeAngle > 10.0F) {
                        bodyFrame = 2;
                        helmetFrame = 2;
                        flip = 2;
                     } else if(relativeAngle < -35.0F) {
                        bodyFrame = 0;
                        helmetFrame = 0;
                     } else if(relativeAngle < -20.0F) {
                        bodyFrame = 1;
                        helmetFrame = 1;
                     } else if(relativeAngle < -10.0F) {
                        bodyFrame = 2;
                        helmetFrame = 2;
                     }
                  } else if(this.riders[riderIndex].isSteeringLeft() > 0) {
                     bodyFrame = 1;
                     helmetFrame = 1;
                  } else if(this.riders[riderIndex].isSteeringRight() > 0) {
                     bodyFrame = 1;
                     helmetFrame = 1;
                     flip = 2;
                  } else {
                     float steerRate = this.riders[riderIndex].getSteerRate();
                     if(steerRate > 0.1F) {
                        bodyFrame = 2;
                        helmetFrame = 2;
                        flip = 2;
                     } else if(steerRate < -0.1F) {
                        bodyFrame = 2;
                        helmetFrame = 2;
                     }
                  }

                  float depthScale = this.camera.scaleTable[this.camera.screenHeight - bottom];
                  // Riders subtract one where objects add one. For example, 12 slots and a depth
                  // scale of 0.5 give frame 5.
                  int frame = (int)(depthScale * (float)TrackTexture.frameSlots) - 1;
                  if(frame >= TrackTexture.frameSlots) {
                     frame = TrackTexture.frameSlots - 1;
                  }

                  if(frame < 0) {
                     frame = 0;
                  }

                  RacerCar rider = this.riders[riderIndex];
                  // The helmet is drawn 0.9 body heights above the base and before the body, so
                  // the body is painted over it.
                  int headY = bottom - (int)(0.9F * (float)rider.sprites[bodyFrame].scaledFrames[frame].getHeight());
                  Application_kart.canvas.drawImageCentered(rider.helmetSprites[helmetFrame].scaledFrames[frame], centerX, headY - this.bottomBarHeight, flip);
                  Application_kart.canvas.drawImageCentered(rider.sprites[bodyFrame].scaledFrames[frame], centerX, bottom - this.bottomBarHeight, flip);
                  TileAnimation nitro;
                  // Only the player shows nitro. Two copies are drawn 20 units apart at camera
                  // scale. For example, unflipped frame 3 gives offsetX of -3 times the scale, and
                  // flipped frame 1 gives 17 times the scale.
                  if(riderIndex == 0 && (nitro = rider.getNitroAnim()) != null) {
                     int offsetY = (int)(23.0F * this.camera.scale);
                     int offsetX = (int)((float)(7 * (bodyFrame - 3) - 3) * this.camera.scale);
                     if(flip > 0) {
                        offsetX = (int)((float)(7 * (3 - bodyFrame) + 3) * this.camera.scale);
                     }

                     int spacing = (int)(20.0F * this.camera.scale);
                     nitro.setOffset(centerX - offsetX, bottom - offsetY - this.bottomBarHeight);
                     nitro.draw();
                     nitro.setOffset(centerX - offsetX - spacing, bottom - offsetY - this.bottomBarHeight);
                     nitro.draw();
                  }
               }
            }
         }
      }

      // Weather also needs the gfxEnabled option. The wrap limits and scale are read from
      // Application_kart.renderer, not from this scene's camera.
      if(showWeather && this.weather != null && OptionsMenu.gfxEnabled) {
         Snowfall snow = this.weather;
         // In small mode each flake falls by its own speed at twice the scale. Otherwise every
         // flake moves 10 left and 23 down per frame, and both coordinates wrap around the screen.
         if(snow.small) {
            for(int i = 0; i < snow.count; ++i) {
               snow.ys[i] += (int)(snow.speeds[i] * (2.0F * Application_kart.renderer.camera.scale));
               if(snow.ys[i] > Application_kart.renderer.camera.screenHeight) {
                  snow.ys[i] -= Application_kart.renderer.camera.screenHeight;
               }
            }
         } else {
            for(int i = 0; i < snow.count; ++i) {
               snow.xs[i] -= 10;
               if(snow.xs[i] < 0) {
                  snow.xs[i] += Application_kart.renderer.camera.screenWidth;
               }

               snow.ys[i] += 23;
               if(snow.ys[i] > Application_kart.renderer.camera.screenHeight) {
                  snow.ys[i] -= Application_kart.renderer.camera.screenHeight;
               }
            }

            // The timer counts milliseconds. When it expires it is reset to between 3000 and 3999.
            snow.timer -= (int)(Application_kart.renderer.timeStep * 1000.0F);
            if(snow.timer <= 0) {
               Math.abs(snow.random.nextInt());
               Math.abs(snow.random.nextInt());
               snow.timer = 3000 + Math.abs(snow.random.nextInt()) % 1000;
               Math.abs(snow.random.nextInt());
            }
         }

         this.weather.draw();
      }

   }

   /**
    * Game modes 10 and above, and mode 4, make four riders; mode 2 makes two. Mode 1 starts a new
    * recording and adds a second rider in mode 2 when a kept recording has points. Mode 0 makes
    * one rider and drops the kept recording. Rider 0 is always the player, in mode 1.
    */
   public final void setupRiders(int gameMode) {
      float[] startPos = new float[4];
      float[] laneOffset = new float[4];
      float[] maxSpeed = new float[4];
      float[] acceleration = new float[4];
      String[] names = new String[4];
      names[0] = PlayerNameScreen.playerName;
      names[1] = Application_kart.texts.get("RIDER_NAME_0");
      names[2] = Application_kart.texts.get("RIDER_NAME_1");
      names[3] = Application_kart.texts.get("RIDER_NAME_2");
      if(gameMode >= 10) {
         this.clearFirstFinisher();
         // The last digit picks one of four start grids, with values 3 to 9 all taking the last
         // one. For example, mode 12 starts the player at 50 on lane -0.6, behind rivals at 150
         // and 100.
         int grid = gameMode % 10;
         if(grid == 0) {
            startPos[0] = 150.0F;
            startPos[1] = 100.0F;
            startPos[2] = 50.0F;
            startPos[3] = 1.0F;
            laneOffset[0] = -0.6F;
            laneOffset[1] = 0.6F;
            laneOffset[2] = -0.6F;
            laneOffset[3] = 0.6F;
         } else if(grid == 1) {
            startPos[0] = 100.0F;
            startPos[1] = 150.0F;
            startPos[2] = 50.0F;
            startPos[3] = 1.0F;
            laneOffset[0] = 0.6F;
            laneOffset[1] = -0.6F;
            laneOffset[2] = -0.6F;
            laneOffset[3] = 0.6F;
         } else if(grid == 2) {
            startPos[0] = 50.0F;
            startPos[1] = 150.0F;
            startPos[2] = 100.0F;
            startPos[3] = 1.0F;
            laneOffset[0] = -0.6F;
            laneOffset[1] = -0.6F;
            laneOffset[2] = 0.6F;
            laneOffset[3] = 0.6F;
         } else {
            startPos[0] = 1.0F;
            startPos[1] = 150.0F;
            startPos[2] = 100.0F;
            startPos[3] = 50.0F;
            laneOffset[0] = 0.6F;
            laneOffset[1] = -0.6F;
            laneOffset[2] = 0.6F;
            laneOffset[3] = -0.6F;
         }

         // Only the modes from 10 upward take the player's top speed from RaceSession; the other
         // modes fix it at 470.
         maxSpeed[0] = RaceSession.getSpeedLimit();
         maxSpeed[1] = 725.0F;
         maxSpeed[2] = 700.0F;
         maxSpeed[3] = 650.0F;
         acceleration[0] = 180.0F;
         acceleration[1] = 180.0F;
         acceleration[2] = 200.0F;
         acceleration[3] = 225.0F;
         this.clearNextFinisher();
         this.clearFirstFinisher();
         this.riderCount = 4;
         this.riders = new RacerCar[this.riderCount];

         for(int i = 0; i < this.riderCount; ++i) {
            this.riders[i] = new RacerCar();
         }

         for(int i = 0; i < this.riderCount; ++i) {
            this.riders[i].setOpponents(this.riderCount, this.riders);
         }

         this.riders[0].setMode(1);
      } else if(gameMode == 4) {
         this.clearFirstFinisher();
         startPos[0] = 1.0F;
         startPos[1] = 50.0F;
         startPos[2] = 100.0F;
         startPos[3] = 150.0F;
         laneOffset[0] = 0.6F;
         laneOffset[1] = -0.6F;
         laneOffset[2] = 0.6F;
         laneOffset[3] = -0.6F;
         maxSpeed[0] = 470.0F;
         maxSpeed[1] = 725.0F;
         maxSpeed[2] = 700.0F;
         maxSpeed[3] = 650.0F;
         acceleration[0] = 180.0F;
         acceleration[1] = 180.0F;
         acceleration[2] = 200.0F;
         acceleration[3] = 225.0F;
         this.clearNextFinisher();
         this.clearFirstFinisher();
         this.riderCount = gameMode;
         this.riders = new RacerCar[this.riderCount];

         for(int i = 0; i < this.riderCount; ++i) {
            this.riders[i] = new RacerCar();
         }

         for(int i = 0; i < this.riderCount; ++i) {
            this.riders[i].setOpponents(this.riderCount, this.riders);
         }

         this.riders[0].setMode(1);
      } else if(gameMode == 2) {
         this.clearFirstFinisher();
         startPos[0] = 150.0F;
         startPos[1] = 150.0F;
         laneOffset[0] = -0.6F;
         laneOffset[1] = 0.6F;
         maxSpeed[0] = 470.0F;
         maxSpeed[1] = 725.0F;
         acceleration[0] = 180.0F;
         acceleration[1] = 180.0F;
         this.clearNextFinisher();
         this.clearFirstFinisher();
         this.riderCount = gameMode;
         this.riders = new RacerCar[this.riderCount];

         for(int i = 0; i < this.riderCount; ++i) {
            this.riders[i] = new RacerCar();
         }

         for(int i = 0; i < this.riderCount; ++i) {
            this.riders[i].setOpponents(this.riderCount, this.riders);
         }

         this.riders[0].setMode(1);
      } else if(gameMode == 1) {
         startPos[0] = 150.0F;
         laneOffset[0] = 0.0F;
         maxSpeed[0] = 470.0F;
         acceleration[0] = 180.0F;
         this.nextFinisher = new CurvePath();
         // Only index 0 of the start arrays is filled here, so the second rider is placed with
         // zero start values and gets no opponents list.
         if(this.firstFinisher != null && this.firstFinisher.pointCount() > 0) {
            this.riderCount = gameMode + 1;
            this.riders = new RacerCar[this.riderCount];

            for(int i = 0; i < this.riderCount; ++i) {
               this.riders[i] = new RacerCar();
            }

            this.riders[0].setMode(1);
            this.riders[1].setMode(2);
         } else {
            this.riderCount = gameMode;
            this.riders = new RacerCar[this.riderCount];

            for(int i = 0; i < this.riderCount; ++i) {
               this.riders[i] = new RacerCar();
            }

            for(int i = 0; i < this.riderCount; ++i) {
               this.riders[i].setOpponents(this.riderCount, this.riders);
            }

            this.riders[0].setMode(1);
         }
      } else if(gameMode == 0) {
         this.clearFirstFinisher();
         this.riderCount = 1;
         startPos[0] = 150.0F;
         laneOffset[0] = 0.0F;
         maxSpeed[0] = 470.0F;
         acceleration[0] = 180.0F;
         this.riders = new RacerCar[this.riderCount];

         for(int i = 0; i < this.riderCount; ++i) {
            this.riders[i] = new RacerCar();
         }

         this.riders[0].setMode(1);
      }

      // Each rider is given its start distance, lane offset, top speed and acceleration, then its
      // index and name. The player's name comes from PlayerNameScreen, and the rivals' names come
      // from the text table.
      for(int i = 0; i < this.riderCount; ++i) {
         this.riders[i].placeAt(startPos[i], laneOffset[i], maxSpeed[i], acceleration[i]);
         this.riders[i].setIndex(i);
         this.riders[i].setCarName(names[i]);
      }

      this.raceState = 0;
   }
}
