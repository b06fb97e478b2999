/*
 * Builds and shows a custom confirmation dialog with a title, a message, OK and Cancel buttons and
 * a checkbox. Callers set options on the nested Builder, and build() hands the Builder to the
 * constructor, which copies each value and creates a Dialog without a title bar. Nothing is
 * inflated until show(). show() loads the layout, fills in only the texts that were given, sizes
 * the window and wires the three click handlers before displaying the dialog. Each button runs the
 * caller's listener first and then closes the dialog, while the checkbox only reports its state.
 */
package com.TelsaZo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selteria.arabic.R;

public class MyAlertDialog {

    /**
     * When false, the Back key and taps outside the window do not close the dialog; Builder
     * defaults this to false.
     */
    private boolean cancelable;
    private View.OnClickListener cancelListner;

    private String cancel_text;

    private View.OnClickListener onClickListener;
    private Context context = null;
    private String title, ok_Text;
    private String msgText;
    private CheckBoxListner checkBoxListner;
    private Dialog dialog;
    private TextView title_tv, message_tv, ok_button, cancel_button;
    private CheckBox checkBox_tv;
    private boolean showTitle = true;

    public MyAlertDialog(Builder builder) {
        context = builder.context;
        title = builder.title;
        ok_Text = builder.okText;
        msgText = builder.message;
        cancelable = builder.cancelable;
        checkBoxListner = builder.checkBoxListner;
        onClickListener = builder.onClickListener;
        cancelListner = builder.cancelListner;
        cancel_text = builder.cancelTxt;
        showTitle = builder.showTitle;
        dialog = new Dialog(builder.context);
        // Must run before show() calls setContentView, because a window feature can no longer be
        // requested once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void show() {

        // The view fields below are looked up here and not in the constructor, so they stay null
        // until show() has run.
        dialog.setContentView(R.layout.my_dialog_layout);
        title_tv = dialog.findViewById(R.id.title_id);
        dialog.setCancelable(cancelable);
        message_tv = dialog.findViewById(R.id.text_id);
        ok_button = dialog.findViewById(R.id.ok_button);
        checkBox_tv = dialog.findViewById(R.id.do_not_show_btn);
        cancel_button = dialog.findViewById(R.id.cancel_button);

        ConstraintLayout constraintLayout = dialog.findViewById(R.id.root_layout);
        TextView txt = dialog.findViewById(R.id.do_not_show_txt);


        // A null text leaves whatever text the layout defines in place; the two button labels
        // below follow the same rule.
        if (title != null) {
            title_tv.setText(title);
        }

        // Visibility does not depend on the text, so a title can be set and still be hidden when
        // showTitle is false.
        if (showTitle)
            title_tv.setVisibility(View.VISIBLE);
        else
            title_tv.setVisibility(View.GONE);


        if (msgText != null) {
            message_tv.setText(msgText);
        }

        if (dialog.getWindow() != null) {
            // The window spans the full width and fits its content's height, and the transparent
            // background means only the layout's own background is drawn.
            dialog.getWindow().setAttributes(getLayoutParams(dialog));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }


        // Set text for Ok Button
        if (ok_Text != null) {
            ok_button.setText(ok_Text);
        }

        // Set Click Listner for Ok Button
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dialog closes, so it can still read the
                // dialog's views.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                // cancel() also fires any OnCancelListener attached through getDialog(), unlike
                // the dismiss() used by the Cancel button.
                dialog.cancel();
            }
        });

        // Set text for Cancel Button
        if (cancel_text != null) {
            cancel_button.setText(cancel_text);
        }

        // Set Click Listner for Cancel Button
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListner != null) {
                    cancelListner.onClick(v);
                }
                dialog.dismiss();
            }
        });

        // Set Click Listner for Checkbox
        checkBox_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no listener was supplied.
                if (checkBoxListner == null) {
                    return;
                }
                // By the time this click listener runs, the checkbox has already toggled, so the
                // value passed on is the new state.
                if (checkBox_tv.isChecked()) {
                    checkBoxListner.isChecked(true);
                } else {
                    checkBoxListner.isChecked(false);
                }
            }
        });
        dialog.show();

    }

    /**
     * Starts from a copy of the window's current attributes, so gravity, flags and animations are
     * kept and only the size is overridden.
     */
    private WindowManager.LayoutParams getLayoutParams(Dialog dialog) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        if (dialog.getWindow() != null) {
            lp.copyFrom(dialog.getWindow().getAttributes());
        }

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Uses dismiss(), so unlike the OK button no cancel callback fires.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Collects options for MyAlertDialog; every setter returns this for chaining, and each build()
     * call creates a new MyAlertDialog with its own Dialog.
     */
    public static class Builder {
        private Context context = null;
        private String title = null;
        private String okText = null;
        private String message = null;
        private boolean cancelable = false;
        private CheckBoxListner checkBoxListner = null;
        private View.OnClickListener onClickListener, cancelListner;

        private String cancelTxt;
        private boolean showTitle = true;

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
         * The Boolean is unboxed into a primitive field, so passing null throws a
         * NullPointerException.
         */
        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCheckBoxListner(CheckBoxListner listner) {
            this.checkBoxListner = listner;
            return this;
        }

        public Builder setOkListner(View.OnClickListener listner) {
            this.onClickListener = listner;
            return this;
        }

        public Builder showTitle(boolean isShow) {
            this.showTitle = isShow;
            return this;
        }

        /**
         * Sets the OK label together with its listener; the one-argument overload leaves any
         * earlier label unchanged.
         */
        public Builder setOkListner(String name, View.OnClickListener listner) {
            this.onClickListener = listner;
            this.okText = name;
            return this;
        }

        public Builder setCancelListner(View.OnClickListener listner) {
            this.cancelListner = listner;
            return this;
        }

        /**
         * Sets the Cancel label and listener together; as with OK, the one-argument form keeps the
         * previous label.
         */
        public Builder setCancelListner(String name, View.OnClickListener listner) {
            this.cancelTxt = name;
            this.cancelListner = listner;
            return this;
        }

        public MyAlertDialog build() {
            return new MyAlertDialog(this);
        }
    }
}
