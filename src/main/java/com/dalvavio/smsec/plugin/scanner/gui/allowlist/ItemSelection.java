package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

/**
 * Tracks the selected list rows, addressed by their positions in the list.
 */
interface ItemSelection {

    /**
     * Delete all current selections.
     */
    void clearSelection();

    /**
     * @return the number of selected items
     */
    int count();

    /**
     * Get the current selections as int array with the positions.
     *
     * @return an int array with positions
     */
    int[] getSelectedPositions();
}
