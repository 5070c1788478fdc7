/*
 * Bottom action sheet offering take photo, pick from album, record video and cancel. The caller
 * opens it with showWithType. The type value is stored and handed back to the ActionListener with
 * the chosen action, so one dialog can serve several requesters. Each button closes the sheet
 * before calling the listener.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selrelin.jiading.R;

public class TakePhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * These flags only record the last setter call. Until a setter runs, button visibility is
     * whatever the layout declares.
     */
    private boolean videoEnabled = false;
    private boolean albumEnabled = true;

    private View takePhotoButton;
    private View albumButton;
    private View videoButton;
    private View cancelButton;
    private ActionListener listener;

    /**
     * Request tag from the latest showWithType call. It is 0 if the dialog was opened with plain
     * show.
     */
    private int type;

    public TakePhotoDialog(Context context) {
        this(context, R.style.simple_dialog);
    }

    public TakePhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The views are bound in the constructor, so the visibility setters can be used before the
        // dialog is shown.
        setContentView(R.layout.layout_take_photo_dialog);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        takePhotoButton = findViewById(R.id.btn_take_photo);
        albumButton = findViewById(R.id.btn_select_from_album);
        videoButton = findViewById(R.id.btn_take_video);
        cancelButton = findViewById(R.id.btn_cancel);

        takePhotoButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Passing true shows the video button. Passing false removes it from the layout with GONE
     * rather than leaving a blank gap.
     */
    public void setTakeVideoVisible(boolean visible) {
        videoEnabled = visible;
        if (videoEnabled) {
            videoButton.setVisibility(View.VISIBLE);
        } else {
            videoButton.setVisibility(View.GONE);
        }
    }

    public void setAlbumVisible(boolean visible) {
        albumEnabled = visible;
        if (albumEnabled) {
            albumButton.setVisibility(View.VISIBLE);
        } else {
            albumButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Dismiss runs first in every branch, so the dialog closes even when no listener
                // is set, and the listener may reopen it.
                dismiss();
                if (listener != null) {
                    listener.onCancel(this, type);
                }
                break;
            case R.id.btn_select_from_album:
                dismiss();
                if (listener != null) {
                    listener.onSelectFromAlbum(this, type);
                }
                break;
            case R.id.btn_take_photo:
                dismiss();
                if (listener != null) {
                    listener.onTakePhoto(this, type);
                }
                break;
            case R.id.btn_take_video:
                dismiss();
                if (listener != null) {
                    listener.onTakeVideo(this, type);
                }
                break;
            default:
                break;
        }
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sets type before show, so any click during this display reports it.
     */
    public void showWithType(int type) {
        this.type = type;
        super.show();
    }

    public interface ActionListener {

        void onTakePhoto(Dialog dialog, int type);

        void onTakeVideo(Dialog dialog, int type);

        void onCancel(Dialog dialog, int type);

        void onSelectFromAlbum(Dialog dialog, int type);

    }
}
