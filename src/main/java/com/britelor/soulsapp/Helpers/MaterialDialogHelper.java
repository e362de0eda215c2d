package com.britelor.soulsapp.Helpers;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialDialogHelper {

    /**
     * Shows a modal that can't be cancelled, with the given layout as its content. The caller
     * dismisses it.
     */
    public MaterialDialog createLoadingModal(Context context, int layout) {
        return new MaterialDialog.Builder(context)
                .customView(layout, false)
                .cancelable(false)
                .show();
    }
}
