/*
 * Holds the option list, its label and the index to select in the option combo box.
 */
package solsavo.viewer.gui;

import java.util.List;

import unnamed.ActivationCheck;

class ComboState {
    List<? extends ActivationCheck> options;
    String selectedLabel;
    int selectedIndex;
}
