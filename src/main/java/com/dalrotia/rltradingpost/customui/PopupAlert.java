package com.dalrotia.rltradingpost.customui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.dalrotia.rltradingpost.R;

/**
 * A plain alert with a title, a message and an OK button that only closes it.
 */
public class PopupAlert {
    public static void show(Context context, String title, String message) {
        // Callers often show this from a network callback, when a fragment may already be detached
        // (null context) or its activity finishing, where showing a dialog would crash.
        if (context == null) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null)
                .show();
    }
}
