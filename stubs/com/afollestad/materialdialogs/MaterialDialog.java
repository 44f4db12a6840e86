/*
 * Stand-in for material-dialogs' 0.9 Java API (the served 0.9.6.0 needs the old support library,
 * which is not served), over android.app.Dialog: a title, a content text with an optional
 * spinner, a custom view, a single-choice list or an input field, and positive and negative
 * buttons, built by the Builder as the app calls it.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Lays out the whole view tree once, in the constructor, from the Builder's fields, top to bottom:
 * the title, a row with the spinner and the content text, the custom layout, one text row per
 * item, the input field, and a row with the negative button and then the positive one. Click
 * listeners keep the Builder and read its callbacks and autoDismiss when clicked. The Builder's
 * cancelable flag and dismiss listener are applied to the Dialog last.
 */
public class MaterialDialog extends Dialog {
    private final TextView mContent;

    private MaterialDialog(final Builder builder) {
        super(builder.context);
        Context context = builder.context;
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            root.addView(title);
        }
        LinearLayout body = new LinearLayout(context);
        body.setGravity(Gravity.CENTER_VERTICAL);
        if (builder.progress) {
            body.addView(new ProgressBar(context));
        }
        mContent = new TextView(context);
        mContent.setText(builder.content);
        mContent.setVisibility(builder.content == null ? View.GONE : View.VISIBLE);
        body.addView(mContent);
        root.addView(body);
        if (builder.customView != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.customView, root, false);
            if (builder.wrapInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom);
                custom = scroll;
            }
            root.addView(custom);
        }
        if (builder.items != null) {
            for (int i = 0; i < builder.items.length; i++) {
                final int which = i;
                // Items are plain text rows without radio buttons, unlike material-dialogs, where
                // a single-choice list shows a radio button on each item.
                final TextView item = new TextView(context);
                item.setText(builder.items[i]);
                item.setTextSize(16);
                item.setPadding(0, pad / 2, 0, pad / 2);
                item.setOnClickListener(v -> {
                    if (builder.choiceCallback != null) {
                        // The boolean that onSelection returns is ignored here, whereas
                        // material-dialogs uses it to decide whether the choice is accepted.
                        builder.choiceCallback.onSelection(this, item, which, builder.items[which]);
                    }
                    if (builder.autoDismiss) {
                        dismiss();
                    }
                });
                root.addView(item);
            }
        }
        final EditText input = builder.inputCallback == null ? null : new EditText(context);
        if (input != null) {
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            root.addView(input);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        addButton(buttons, builder, builder.negativeText, DialogAction.NEGATIVE, null);
        addButton(buttons, builder, builder.positiveText, DialogAction.POSITIVE, input);
        root.addView(buttons);
        setContentView(root);
        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
    }

    private void addButton(LinearLayout buttons, final Builder builder, CharSequence text,
                           final DialogAction action, final EditText input) {
        if (text == null) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setPadding(30, 20, 30, 20);
        button.setOnClickListener(v -> {
            if (input != null) {
                builder.inputCallback.onInput(this, input.getText());
            }
            SingleButtonCallback callback = action == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
            if (callback != null) {
                callback.onClick(this, action);
            }
            if (builder.onAny != null) {
                builder.onAny.onClick(this, action);
            }
            if (builder.autoDismiss) {
                dismiss();
            }
        });
        buttons.addView(button);
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
        mContent.setVisibility(View.VISIBLE);
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface InputCallback {
        void onInput(@NonNull MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onAny;
        private boolean autoDismiss = true;
        private boolean cancelable = true;
        private boolean progress;
        private int customView;
        private boolean wrapInScroll;
        private CharSequence[] items;
        private ListCallbackSingleChoice choiceCallback;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private InputCallback inputCallback;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            this.onAny = callback;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Shows a spinner beside the content; only the indeterminate kind is drawn.
         */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = indeterminate;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customView = layoutRes;
            this.wrapInScroll = wrapInScrollView;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /**
         * The callback gets the chosen item at once; the preselected index is not marked.
         */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.choiceCallback = callback;
            return this;
        }

        /**
         * An input field; the positive button hands its text to the callback.
         */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
