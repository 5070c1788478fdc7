/*
 * Confirm-dialog callback that dismisses its dialog on both confirm and cancel; it keeps the
 * owning activity reference alongside the dialog.
 */
package com.selrelin.jiading.ui.activity.safemanage;

import com.selrelin.jiading.widget.dialog.ConfirmDialog;

class ConfirmDismissListener implements ConfirmDialog.ConfirmCallback
{
    final AddRectificateNoticeActivityNew activity;

    final ConfirmDialog dialog;

    ConfirmDismissListener(AddRectificateNoticeActivityNew activity, ConfirmDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm()
    {
        dialog.dismiss();
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }
}
