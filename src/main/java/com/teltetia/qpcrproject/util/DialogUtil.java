package com.teltetia.qpcrproject.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.ui.HintDialog;

/**
 * Shows the app's dialogs the same way: transparent window (the layout draws its own background)
 * and a fixed width in pixels, set after show() once the window exists.
 */
public class DialogUtil {

    /**
     * A prompt with the message and one OK button that closes it.
     */
    public static void showDialog(String message, Context context) {
        HintDialog.Builder builder = new HintDialog.Builder(context);
        builder.setTitle(R.string.dialog_title_prompt);
        builder.setMessage(message);
        builder.setBackButton(R.string.dialog_ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        showDialog1(builder.create(), context);
    }

    /**
     * Wide dialogs (colour picker).
     */
    public static void showDialog(Dialog dialog, Context context) {
        show(dialog, 800);
    }

    /**
     * Prompts and confirmations.
     */
    public static void showDialog1(Dialog dialog, Context context) {
        show(dialog, 600);
    }

    /**
     * Dialogs with input fields: the window is resized above the soft keyboard.
     */
    public static void showDialog3(Dialog dialog, Context context) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        show(dialog, 800);
    }

    private static void show(Dialog dialog, int width) {
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }
}
