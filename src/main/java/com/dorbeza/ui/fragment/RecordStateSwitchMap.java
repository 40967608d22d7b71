/*
 * Lookup table from each hint state's ordinal to a small case number, filled once when the class
 * loads.
 */
package com.dorbeza.ui.fragment;

// Maps RecordFragment.HintState constants to switch case labels.
class RecordStateSwitchMap {
    /**
     * Sized to the enum's constant count and indexed by ordinal; any constant not set below keeps
     * 0.
     */
    static final int[] hintStateMap = new int[RecordFragment.HintState.values().length];

    static {
        // Each entry sits in its own try so that a constant missing at run time only leaves its
        // slot at 0, and class setup does not fail.
        try {
            hintStateMap[RecordFragment.HintState.RELEASE_TO_CANCEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            hintStateMap[RecordFragment.HintState.SLIDE_UP_TO_CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            hintStateMap[RecordFragment.HintState.HOLD_TO_REPLACE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
