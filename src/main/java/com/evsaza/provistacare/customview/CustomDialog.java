/*
 * Builds a themed dialog from the dialog_custom layout. The builder setters only store strings and
 * listeners, and create inflates the layout, fills the title and message, and wires each button.
 * Each create call makes a new dialog from the stored values.
 */
package com.evsaza.provistacare.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsaza.provistacare.R;

/**
 * 提示对话框：标题、内容、确定和取消按钮（没有设置的按钮不显示）
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null text hides the confirm button, while an empty string keeps it visible with no
         * label.
         */
        public Builder setConfrimButton(String text, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            // The layout is inflated without a parent, so layout_ attributes on its root element
            // are not applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.tv_dialogTitle)).setText(title);
            layout.findViewById(R.id.tv_dialogTitle).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) layout.findViewById(R.id.tv_dialogMessage)).setText(message);
            // which is passed to the listener, so one shared listener can tell BUTTON_POSITIVE
            // from BUTTON_NEGATIVE.
            bindButton(dialog, (TextView) layout.findViewById(R.id.tv_dialogConfirm), confirmText, confirmListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.tv_dialogCancel), cancelText, cancelListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(v -> {
                // A supplied listener replaces the default dismiss, so it must close the dialog
                // itself if the dialog should go away.
                if (listener != null) listener.onClick(dialog, which);
                else dialog.dismiss();
            });
        }
    }
}
