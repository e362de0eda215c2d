package com.britelor.soulsapp.Utils;

import java.util.List;

/**
 * Multiple choice picker; its listener hears the chosen positions and texts.
 */
public class MultiSelectionSpinner {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }
}
