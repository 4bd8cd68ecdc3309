package search;

/**
 * Implemented by the wine-correction screens (EditWineActivity, ChangeWineActivity): the year list
 * hands the chosen vintage year back to the hosting activity.
 */
public interface WineSelectionListener {
    void onYearSelected(int year);
}
