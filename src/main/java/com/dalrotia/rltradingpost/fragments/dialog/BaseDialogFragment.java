package com.dalrotia.rltradingpost.fragments.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Common superclass of the app's dialog fragments. Each subclass inflates its own layout and sizes
 * its own window.
 */
public class BaseDialogFragment extends DialogFragment {
    public BaseDialogFragment() {
        super();
    }
}
