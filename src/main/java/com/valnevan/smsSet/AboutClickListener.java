/*
 * Opens an about dialog when clicked, with DetailActivity as its context, so the dialog belongs to
 * that screen.
 */
package com.valnevan.smsSet;

import android.app.AlertDialog;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final DetailActivity activity;

    AboutClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The single confirm button is wired to an AboutDialogCloseListener, which only closes the
        // dialog.
        new AlertDialog.Builder(activity).setTitle("关于我们")
                .setMessage("开发者:示例团队\ncontact@studio.example")
                .setPositiveButton("确定", new AboutDialogCloseListener(this))
                .show();
    }
}
