/*
 * Runs an alert dialog that shows a progress bar, either as a spinner or as a horizontal bar with
 * a count and a percentage. Setters called before onCreate has inflated the layout keep their
 * values in fields. onCreate picks the layout from progressStyle, looks up the views, and then
 * replays those stored values onto the bar. In horizontal style, each later change posts at most
 * one pending message to updateHandler, which redraws the count and percent text from the bar's
 * own progress and max. progressStyle starts as STYLE_SPINNER.
 */
package com.dalvavio.smsec.core.resources.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.NumberFormat;

import res.IdRes;
import res.LayoutIds;

/**
 * A dialog showing a progress indicator and an optional text message.
 */
public class ProgressAlertDialog extends AlertDialog
{
    private TextView percentView;
    /**
     * Percent formatter with no fraction digits, set in initDefaults; while it is non-null the
     * handler fills percentView.
     */
    private NumberFormat percentFormat;
    private int progressStyle = STYLE_SPINNER;
    private TextView messageView;
    private TextView progressTextView;
    /**
     * Receives progress then max; a null value blanks the count text.
     */
    private String progressFormat;
    private ProgressBar progressBar;
    /**
     * This field and the next four hold values only until progressBar exists; the two increments
     * add up across calls.
     */
    private int max;
    private int progress;
    private int secondaryProgress;
    private int increment;
    private int secondaryIncrement;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private boolean indeterminate;

    /**
     * True between onStart and onStop. setProgress checks this flag, unlike the other setters,
     * which check progressBar.
     */
    private boolean showing;
    /**
     * Created only in horizontal style, so in spinner style scheduleUpdate returns early.
     */
    private Handler updateHandler;
    private Context context;

    /**
     * Creates a ProgressAlertDialog with a style of STYLE_SPINNER
     */
    public ProgressAlertDialog(Context context)
    {
        super(context);
        this.context = context;
        initDefaults();
    }

    private void initDefaults()
    {
        // Widths of one and two digits, so progress 3 and max 10 show as "3/10", and 3 of 5 shows
        // as "3/ 5".
        progressFormat = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }

    private void scheduleUpdate()
    {
        // Skips the redraw for the spinner style, before the handler exists, or while message 0 is
        // still queued. Many quick changes therefore collapse into one redraw.
        if (progressStyle != STYLE_HORIZONTAL || updateHandler == null
                || updateHandler.hasMessages(0)) return;
        updateHandler.sendEmptyMessage(0);
    }

    // --------------------------------------------------
    // STYLES
    // --------------------------------------------------
    /**
     * Style with a horizontal progress bar and various percentage readouts
     */
    private static final int STYLE_HORIZONTAL = 1;
    /**
     * Style with a progress wheel
     */
    private static final int STYLE_SPINNER = 0;

    public void setProgress(int value)
    {
        // Outside onStart..onStop the value is only stored in progress, and onCreate is where it
        // reaches the bar.
        if (showing)
        {
            progressBar.setProgress(value);
            scheduleUpdate();
        }
        else progress = value;
    }

    /**
     * Sets the drawable of the progress bar.
     *
     * @param d The Drawable instance representing the progress bar.
     */
    public void setProgressDrawable(Drawable d)
    {
        // Applied at once when the bar exists; otherwise kept for onCreate to replay.
        if (progressBar != null) progressBar.setProgressDrawable(d);
        else progressDrawable = d;
    }

    /**
     * Sets the secondary progress indicator.
     */
    public void setSecondaryProgress(int secondaryProgress)
    {
        if (progressBar != null)
        {
            progressBar.setSecondaryProgress(secondaryProgress);
            scheduleUpdate();
        }
        else this.secondaryProgress = secondaryProgress;
    }

    @Override
    public void setMessage(CharSequence message)
    {
        if (progressBar != null)
        {
            // The horizontal layout has no messageView of its own, so the text goes to
            // AlertDialog's message area.
            if (progressStyle == STYLE_HORIZONTAL) super.setMessage(message);
            else
            {
                messageView.setText(message);
            }
        }
        else
        {
            // Kept so onCreate can replay it once the layout is inflated.
            this.message = message;
            if (messageView != null) messageView.setText(message);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (progressStyle == STYLE_HORIZONTAL)
        {
            // Built inside onCreate, so the handler runs its redraws on the thread that created
            // the dialog.
            updateHandler = new Handler()
            {

                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);

                    // Reads the values back from the bar, so the text matches what the bar
                    // actually holds.
                    int progress = progressBar.getProgress();
                    int max = progressBar.getMax();
                    if (progressFormat != null)
                    {
                        String format = progressFormat;
                        progressTextView.setText(String.format(format, progress, max));
                    }
                    else
                    {
                        progressTextView.setText("");
                    }
                    if (percentFormat != null)
                    {
                        // Example: progress 3 of max 8 gives 0.375, which formats as "38%" with no
                        // fraction digits.
                        double percent = (double)progress / (double)max;
                        SpannableString tmp = new SpannableString(percentFormat.format(percent));
                        // Bolds the whole percent string.
                        tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        percentView.setText(tmp);
                    }
                    else
                    {
                        percentView.setText("");
                    }
                }
            };
            // The count, percent and bar views are looked up by id inside this inflated layout.
            view = inflater.inflate(LayoutIds.progress_dialog_horizontal, null);
            progressBar = view.findViewById(IdRes.progress);
            progressTextView = view.findViewById(IdRes.progress_number);
            percentView = view.findViewById(IdRes.progress_percent);
            setView(view);
        }
        else
        {
            view = inflater.inflate(LayoutIds.progress_dialog_spinner, null);
            progressBar = view.findViewById(IdRes.progress);
            messageView = view.findViewById(IdRes.message);
            setView(view);
        }
        // Values stored while progressBar was null are replayed through the setters now that it
        // exists, except progress, which goes straight to the bar because setProgress only stores
        // it before onStart. Zero counts and null drawables are skipped.
        if (max > 0) setMax(max);
        if (progress > 0) progressBar.setProgress(progress);
        if (secondaryProgress > 0) setSecondaryProgress(secondaryProgress);
        if (increment > 0) incrementProgressBy(increment);
        if (secondaryIncrement > 0) incrementSecondaryProgressBy(secondaryIncrement);
        if (progressDrawable != null) setProgressDrawable(progressDrawable);
        if (indeterminateDrawable != null) setIndeterminateDrawable(indeterminateDrawable);
        if (message != null) setMessage(message);
        // Applied even when false, so the bar's indeterminate state always matches the field.
        setIndeterminate(indeterminate);
        // First redraw of the count and percent text after the replay; by this point the handler
        // exists in horizontal style.
        scheduleUpdate();
        // Runs after setView, because AlertDialog builds its content in onCreate from the view set
        // beforehand.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        showing = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        showing = false;
    }

    /**
     * Increments the progress bar by the specified amount.
     */
    public void incrementProgressBy(int diff)
    {
        if (progressBar != null)
        {
            // Adds to whatever progress the bar already holds.
            progressBar.incrementProgressBy(diff);
            scheduleUpdate();
        }
        else increment += diff;
    }

    /**
     * Increments the secondary progress bar by the specified amount.
     */
    public void incrementSecondaryProgressBy(int diff)
    {
        if (progressBar != null)
        {
            progressBar.incrementSecondaryProgressBy(diff);
            scheduleUpdate();
        }
        else secondaryIncrement += diff;
    }

    /**
     * Sets whether the dialog should show indeterminate progress.
     */
    public void setIndeterminate(boolean indeterminate)
    {
        // Stored until onCreate, which replays this value on every creation.
        if (progressBar != null) progressBar.setIndeterminate(indeterminate);
        else this.indeterminate = indeterminate;
    }

    /**
     * Sets the drawable used for the indeterminate progress bar.
     *
     * @param d The Drawable instance representing the indeterminate progress bar.
     */
    public void setIndeterminateDrawable(Drawable d)
    {
        if (progressBar != null) progressBar.setIndeterminateDrawable(d);
        else indeterminateDrawable = d;
    }

    /**
     * Sets the maximum allowed progress value.
     *
     * @param max The maximum value.
     */
    public void setMax(int max)
    {
        if (progressBar != null)
        {
            // Changing max alters the percentage, so a redraw is scheduled as well.
            progressBar.setMax(max);
            scheduleUpdate();
        }
        else this.max = max;
    }
}
