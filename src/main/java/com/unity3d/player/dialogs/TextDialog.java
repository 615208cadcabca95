package com.unity3d.player.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import unity.template.R;

/**
 * A dialog with an OK button; its content binds dialog_txt_ok to the click listener.
 */
public class TextDialog extends Dialog {
    private final View.OnClickListener mClickListener;

    public TextDialog(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        mClickListener = clickListener;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findViewById(R.id.dialog_txt_ok).setOnClickListener(mClickListener);
    }
}
