/*
 * Stand-in for AppRatingDialog (com.stepstone.apprating:app-rating, not served on Maven Central):
 * a small working rating dialog with a title, a description, a row of stars whose note follows the
 * chosen rating, an optional comment field and up to three buttons, each of which closes it. Only
 * the members the app calls.
 */
package com.stepstone.apprating;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a plain AlertDialog from the Builder's settings each time show() is called, and swaps the
 * note under the stars whenever the rating changes.
 */
public class AppRatingDialog {

    private final FragmentActivity activity;
    private final Builder builder;

    private AppRatingDialog(FragmentActivity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public void show() {
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);

        TextView description = new TextView(activity);
        description.setText(builder.description);
        setTextColor(description, builder.descriptionTextColor);
        content.addView(description);

        final TextView note = new TextView(activity);
        setTextColor(note, builder.noteDescriptionTextColor);

        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(builder.noteDescriptions.isEmpty() ? 5 : builder.noteDescriptions.size());
        ratingBar.setStepSize(1);
        ratingBar.setRating(builder.defaultRating);
        if (builder.starColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, builder.starColor)));
        }
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> showNote(note, (int) rating));
        content.addView(ratingBar);
        showNote(note, builder.defaultRating);
        content.addView(note);

        if (builder.commentInputEnabled) {
            EditText comment = new EditText(activity);
            comment.setHint(builder.hint);
            if (builder.hintTextColor != 0) {
                comment.setHintTextColor(ContextCompat.getColor(activity, builder.hintTextColor));
            }
            content.addView(comment);
        }

        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextSize(20);
        title.setPadding(padding, padding, padding, 0);
        setTextColor(title, builder.titleTextColor);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                .setCustomTitle(title)
                .setView(content)
                .setCancelable(builder.cancelable);
        if (!TextUtils.isEmpty(builder.positiveButtonText)) {
            // The buttons get null click listeners in this stub, so they only close the dialog and
            // the chosen rating and comment go nowhere. The library instead passes them to the
            // host activity through its RatingDialogListener.
            dialogBuilder.setPositiveButton(builder.positiveButtonText, null);
        }
        if (!TextUtils.isEmpty(builder.negativeButtonText)) {
            dialogBuilder.setNegativeButton(builder.negativeButtonText, null);
        }
        if (!TextUtils.isEmpty(builder.neutralButtonText)) {
            dialogBuilder.setNeutralButton(builder.neutralButtonText, null);
        }
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.windowAnimation != 0 && dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = builder.windowAnimation;
        }
        dialog.show();
    }

    private void showNote(TextView note, int rating) {
        if (rating >= 1 && rating <= builder.noteDescriptions.size()) {
            note.setText(builder.noteDescriptions.get(rating - 1));
        } else {
            note.setText("");
        }
    }

    private void setTextColor(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static class Builder {
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private List<String> noteDescriptions = new ArrayList<>();
        private int defaultRating;
        private String title;
        private String description;
        private boolean commentInputEnabled = true;
        private int starColor;
        private int noteDescriptionTextColor;
        private int titleTextColor;
        private int descriptionTextColor;
        private String hint;
        private int hintTextColor;
        private int windowAnimation;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            neutralButtonText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> notes) {
            noteDescriptions = new ArrayList<>(notes);
            return this;
        }

        public Builder setDefaultRating(int rating) {
            defaultRating = rating;
            return this;
        }

        public Builder setTitle(String text) {
            title = text;
            return this;
        }

        public Builder setDescription(String text) {
            description = text;
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            commentInputEnabled = enabled;
            return this;
        }

        public Builder setStarColor(int colorRes) {
            starColor = colorRes;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int colorRes) {
            noteDescriptionTextColor = colorRes;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            titleTextColor = colorRes;
            return this;
        }

        public Builder setDescriptionTextColor(int colorRes) {
            descriptionTextColor = colorRes;
            return this;
        }

        public Builder setHint(String text) {
            hint = text;
            return this;
        }

        public Builder setHintTextColor(int colorRes) {
            hintTextColor = colorRes;
            return this;
        }

        public Builder setWindowAnimation(int styleRes) {
            windowAnimation = styleRes;
            return this;
        }

        public Builder setCancelable(boolean value) {
            cancelable = value;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean value) {
            canceledOnTouchOutside = value;
            return this;
        }

        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
