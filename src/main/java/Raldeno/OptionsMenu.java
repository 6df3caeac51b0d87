/*
 * Shows an options list with sound, graphics, an optional reset entry and a language cycler, and
 * keeps those settings in the Configuration record store. Settings come from loadConfiguration or,
 * when that fails, from application properties via loadSettings, and saveConfiguration writes them
 * back in the same field order. Each selection changes a static setting and calls rebuildMenu,
 * which reloads the text table when the language changed and regenerates every label. In canvas
 * state 3 the list gains the reset entry and left/right switch to neighbouring menus.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class OptionsMenu extends SelectionMenu {
    /**
     * Menu index of the language entry as seen by onItemSelected; the constructor sets it to 3,
     * which matches the language row both with the reset entry and after the index remapping done
     * without it.
     */
    private static int languageItemIndex = 4;
    
    public static boolean gfxEnabled = true;
    public static int languageIndex = 1;
    private static String netResultsUrl = new String();
    
    public static String[] languageKeys = {
        "ID_LANGUAGE_ENGLISH", "ID_LANGUAGE_FRENCH", "ID_LANGUAGE_GERMAN",
        "ID_LANGUAGE_ITALIAN", "ID_LANGUAGE_SPANISH", "ID_LANGUAGE_PORTUGUESE"
    };

    public OptionsMenu() {
        this.columns = new Vector<Layer>();
        final Layer column = new Layer(1.0f, 1);
        this.columns.addElement(column);
        
        if (Application_kart.canvas.state == 3) {
            this.setHeader(new MenuPanel(MenuPanel.OPTIONS_INDEX, this));
        } else {
            this.setHeader(new BottomBar(Application_kart.texts.get("ID_OPTIONS")));
        }
        
        this.rebuildMenu();
        // In state 3 the back soft key gets no image.
        this.setImages(Images.okButton, (Application_kart.canvas.state == 3) ? null : Images.backBar);
        this.setLabels(Application_kart.texts.get("SOFT_BUTTON_SELECT"), null);
        languageItemIndex = 3;
    }

    /**
     * Re-reads the property-backed settings and reloads the text table only when the language
     * index actually changed.
     */
    public static void reloadSettings() {
        final int previousLanguage = languageIndex;
        loadSettings();
        if (previousLanguage != languageIndex) {
            Application_kart.texts = StringTable.load("/gameTexts.EEE", languageIndex);
        }
    }

    public static void loadSettings() {
        gfxEnabled = Application_kart.getInstance().getBooleanProperty("Options_GFXOnOff", false);
        languageIndex = Application_kart.getInstance().getIntProperty("default_lang", -1);
        netResultsUrl = Application_kart.getInstance().getStringProperty("netResultsURL", "http://results.example:8080/");
    }

    public static boolean loadConfiguration() {
        RecordStore rs = null;
        try {
            // Opening with createIfNecessary false throws when the store does not exist, which
            // sends control to the property fallback below.
            rs = RecordStore.openRecordStore("Configuration", false);
            rs.enumerateRecords(null, null, true);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            // Fields are read in the exact order saveConfiguration writes them; changing one side
            // without the other misaligns every later field.
            gfxEnabled = in.readBoolean();
            languageIndex = in.readInt();
            netResultsUrl = in.readUTF();
            PlayerNameScreen.playerName = in.readUTF();
            HintScreen.loadState(in);
        } catch (Exception e) {
            // Any failure, including a missing or short record, reloads graphics, language and URL
            // from properties; the player name and hint state keep whatever was read before the
            // failure.
            loadSettings();
        }
        try {
           // Returns true even when nothing was opened; only a failure while closing yields false.
           if (rs != null) rs.closeRecordStore();
           return true;
        } catch (Exception e) {
           return false;
        }
    }

    public static void saveConfiguration() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(baos);
        try {
            out.writeBoolean(gfxEnabled);
            out.writeInt(languageIndex);
            out.writeUTF(netResultsUrl);
            out.writeUTF(PlayerNameScreen.playerName);
            HintScreen.saveState(out);
        } catch (IOException io) {
        }
        final byte[] data = baos.toByteArray();
        try {
            final RecordStore rs = RecordStore.openRecordStore("Configuration", true);
            // Record 1 is overwritten when the store has any record; otherwise the first addRecord
            // in a fresh store receives ID 1, the ID loadConfiguration reads.
            if (rs.getNumRecords() != 0) {
                rs.setRecord(1, data, 0, data.length);
            }
            else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    private void addOption(final String text) {
        // Every option goes into column 0, the single column created in the constructor.
        this.addItem(new TextLabel(text), 0);
    }

    private void rebuildMenu() {
        this.clearItems();
        // When the language differs from the loaded table, texts are reloaded and the header and
        // soft-key labels rebuilt so they show the new language.
        if (languageIndex != StringTable.currentLanguage) {
            Application_kart.texts = StringTable.load("/gameTexts.EEE", languageIndex);
            if (Application_kart.canvas.state == 3) {
                this.setHeader(new MenuPanel(MenuPanel.OPTIONS_INDEX, this));
            } else {
                this.setHeader(new BottomBar(Application_kart.texts.get("ID_OPTIONS")));
            }
            
            this.setImages(Images.okButton, Images.backBar);
            this.setLabels(Application_kart.texts.get("SOFT_BUTTON_SELECT"), Application_kart.texts.get("SOFT_BUTTON_BACK"));
        }
        
        if (Application_kart.soundEnabled) {
            this.addOption(Application_kart.texts.get("OPTIONS_SOUND_ON"));
        } else {
            this.addOption(Application_kart.texts.get("OPTIONS_SOUND_OFF"));
        }
        
        if (gfxEnabled) {
            this.addOption(Application_kart.texts.get("OPTIONS_GFX_ON"));
        } else {
            this.addOption(Application_kart.texts.get("OPTIONS_GFX_OFF"));
        }
        
        // The reset entry exists only in state 3, so outside it the language entry moves up from
        // index 3 to 2.
        if (Application_kart.canvas.state == 3) {
            this.addOption(Application_kart.texts.get("OPTIONS_RESETAPP_DATA"));
        }
        
        this.addOption(Application_kart.texts.get("ID_LANGUAGE") + Application_kart.texts.get(OptionsMenu.languageKeys[languageIndex]));
    }

    public final void onItemSelected(int index) {
        // The reset option is only listed in the menus (state 3); skip its index elsewhere
        if (Application_kart.canvas.state != 3) {
            if (index == 2) {
                index = 3;
            }
        }
        
        if (index == 0) {
            Application_kart.soundEnabled = !Application_kart.soundEnabled;
            if (Application_kart.soundEnabled) {
                // Turning sound on starts a MIDI clip immediately; turning it off stops playback.
                Application_kart.playMidi("/skiJump.mid");
            } else {
                Application_kart.stopMidi();
            }
        } else if (index == 1) {
            gfxEnabled = !gfxEnabled;
        } else if (index == 2) {
            Application_kart.getScreenManager().setScreen(new ResetConfirmMenu());
        } else if (index == OptionsMenu.languageItemIndex && Application_kart.initialized) {
            ++languageIndex;
        }
        
        // Wraps the language into 0..sectionCount-1: stepping past the last section returns to 0,
        // and a negative index becomes the last section.
        if (languageIndex < 0) {
            languageIndex = Application_kart.texts.getSectionCount() - 1;
        }
        if (languageIndex >= Application_kart.texts.getSectionCount()) {
            languageIndex = 0;
        }
        
        // Rebuilding after every selection refreshes the on/off labels and, if the language
        // changed, the whole text set.
        this.rebuildMenu();
    }

    public final void onSelect(final int action) {
        if (Application_kart.canvas.state == 3) {
            if (action == Canvas.RIGHT) {
                Application_kart.getScreenManager().setScreen(new HelpMenu());
            } else if (action == Canvas.LEFT) {
                Application_kart.getScreenManager().setScreen(new GameModeMenu());
            }
        }
    }

    protected final void onDeactivate() {
        // Outside state 3 backing out returns to the pause menu; in state 3 nothing happens here.
        if (Application_kart.canvas.state != 3) {
            Application_kart.getScreenManager().setScreen(new PauseMenu());
        }
    }

    protected final void onActivate() {
        this.onItemSelected(selected);
    }
}
