/*
 * Shows a three-column results table of place, player name and either total time or points from
 * RaceSession.pointTable. showCredits switches the table to points, and it must run before
 * fillResults because the mode is read while the rows are built.
 */
package Raldeno;

import java.util.Vector;

public final class CompetitionResultsMenu extends SelectionMenu {

    private boolean creditsMode = false;

    /**
     * Header labels follow the column order, so showCredits can swap the third label by its index,
     * 2.
     */
    public CompetitionResultsMenu() {
        columns = new Vector();
        columns.addElement(new Layer(0.1f, 4));
        columns.addElement(new Layer(0.4f, 4));
        columns.addElement(new Layer(0.45f, 1));
        labels.addElement(Application_kart.fontRegular.mapString(""));
        labels.addElement(Application_kart.texts.get("ID_RESULTS_NICK"));
        labels.addElement(Application_kart.texts.get("ID_RESULTS_TOTALTIME"));
        expanded = true;
        showArrow = false;
        showArrows = false;
        setHeader(new BottomBar(Application_kart.texts.get("ID_COMPETITION_RESULTS")));
        setImages(Images.okButton, Images.backBar);
        setLabels(Application_kart.texts.get("SOFT_BUTTON_EXIT"), Application_kart.texts.get("SOFT_BUTTON_NEXT"));
    }

    /**
     * Row i gets place i+1, names[i], and then times[i] or pointTable[i]; whichever one is read
     * needs at least names.size() entries.
     */
    public final void fillResults(Vector names, Vector times) {
        clearItems();
        for (int i = 0; i < names.size(); i++) {
            addItem(new TextLabel(Application_kart.fontRegular.mapString(new StringBuffer().append(i + 1).append(". ").toString())), 0);
            addItem(new TextLabel((String) names.elementAt(i)), 1);
            if (!creditsMode) {
                addItem(new TextLabel((String) times.elementAt(i)), 2);
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append("");
                sb.append(RaceSession.pointTable[i]);
                addItem(new TextLabel(Application_kart.fontRegular.mapString(sb.toString())), 2);
            }
        }
    }

    /**
     * Only this method sets creditsMode, so once it is on it stays on for this menu.
     */
    public final void showCredits() {
        creditsMode = true;
        labels.removeElementAt(2);
        labels.addElement(Application_kart.texts.get("ID_RESULTS_CREDITS"));
    }

    public final boolean isCreditsMode() {
        return creditsMode;
    }

    public final void onItemSelected(int index) {
    }

    protected final void onActivate() {
    }

    protected final void onDeactivate() {
    }
}
