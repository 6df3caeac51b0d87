/*
 * Builds a read-only table of the four championship places; each row gives the rank, the rider's
 * name and the RaceSession score of the rider ranked there. Layout and rows are built once in the
 * constructor, so later score changes need a new screen. Activating the screen returns to the
 * parent screen when one was supplied.
 */
package Raldeno;

import java.util.Vector;

/**
 * Championship results screen listing the four ranked riders with their nick and credits.
 */
public final class ChampionshipResultsScreen extends SelectionMenu {
   private BaseScreen parentScreen;

   public ChampionshipResultsScreen(BaseScreen parentScreen) {
      this.parentScreen = parentScreen;
      this.layout();
   }

   public ChampionshipResultsScreen() {
      this.layout();
   }

   private void layout() {
      this.columns = new Vector();
      this.columns.addElement(new Layer(0.08F, 4));
      this.columns.addElement(new Layer(0.55F, 4));
      this.columns.addElement(new Layer(0.25F, 4));
      // The three labels head the rank, nick and credits columns, in the same order as the column
      // index passed to addItem.
      this.labels.addElement(Application_kart.fontRegular.mapString(""));
      this.labels.addElement(Application_kart.texts.get("ID_RESULTS_NICK"));
      this.labels.addElement(Application_kart.texts.get("ID_RESULTS_CREDITS"));
      this.expanded = true;
      this.showArrow = false;
      this.showArrows = false;
      this.setHeader(new BottomBar(Application_kart.texts.get("ID_CHAMPIONSHIPS_RESULTS")));
      this.populateResults();
      this.setImages(Images.okButton, null);
      this.setLabels(Application_kart.texts.get("SOFT_BUTTON_EXIT"),
                     Application_kart.texts.get("SOFT_BUTTON_NEXT"));
   }

   private void populateResults() {
      this.clearItems();

      // Slot 0 is the human player; any other slot names a computer rider through the text key
      // RIDER_NAME_ plus slot minus one, so slot 2 reads RIDER_NAME_1.
      for(int i = 0; i < 4; ++i) {
         int slot = RaceSession.getRankedSlot(i);

         this.addItem(new TextLabel(Application_kart.fontRegular.mapString(i + 1 + ". ")), 0);

         try {
            String name;
            if (slot == 0) {
               name = PlayerNameScreen.playerName;
               this.addItem(new TextLabel(name), 1);
               this.addItem(new TextLabel(Application_kart.fontRegular.mapString(RaceSession.slotScores[slot] + "")), 2);
            } else {
               name = Application_kart.texts.get("RIDER_NAME_" + (slot - 1));
               this.addItem(new TextLabel(name), 1);
               this.addItem(new TextLabel(Application_kart.fontRegular.mapString(RaceSession.slotScores[slot] + "")), 2);
            }
         } catch (Exception e) {
            // If anything while building the row throws, placeholder name and score cells are
            // added instead.
            this.addItem(new TextLabel(Application_kart.fontRegular.mapString(". ")), 1);
            this.addItem(new TextLabel(Application_kart.fontRegular.mapString("0")), 2);
         }
      }

   }

   public final void onItemSelected(int index) {
   }

   /**
    * With the no-argument constructor there is no parent, so activating does nothing.
    */
   protected final void onActivate() {
      if (this.parentScreen != null) {
         Application_kart.getScreenManager().setScreen(this.parentScreen);
      }
   }

   protected final void onDeactivate() {
   }
}
