// Stand-in for the pattern-lock library's ConfirmPatternActivity (see PatternUtils), on AndroidX: shows the
// layout the subclass names (it holds the views pl_message_text, pl_pattern, pl_left_button, pl_right_button),
// checks each drawn pattern with isPatternCorrect and finishes with RESULT_OK on a correct one; the left button
// cancels, the right one ("forgot") is shown when the subclass allows it.
package me.zhanghai.android.patternlock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class ConfirmPatternActivity extends AppCompatActivity implements PatternView.OnPatternListener {

    public static final int RESULT_FORGOT_PASSWORD = RESULT_FIRST_USER;

    protected TextView mMessageText;
    protected PatternView mPatternView;
    protected Button mLeftButton;
    protected Button mRightButton;
    protected int mNumFailedAttempts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        mMessageText = findViewById(R.id.pl_message_text);
        mPatternView = findViewById(R.id.pl_pattern);
        mLeftButton = findViewById(R.id.pl_left_button);
        mRightButton = findViewById(R.id.pl_right_button);

        mMessageText.setText(R.string.pl_draw_pattern_to_unlock);
        mPatternView.setInStealthMode(isStealthModeEnabled());
        mPatternView.setOnPatternListener(this);
        mLeftButton.setText(R.string.pl_cancel);
        mLeftButton.setOnClickListener(v -> onCancel());
        mRightButton.setText(R.string.pl_forgot_pattern);
        mRightButton.setOnClickListener(v -> onForgotPassword());
        mRightButton.setVisibility(isForgotPasswordEnabled() ? View.VISIBLE : View.GONE);
    }

    /** The layout of the screen. */
    protected int getContentLayoutId() {
        return 0;
    }

    /** Whether the "forgot" button is offered. */
    protected boolean isForgotPasswordEnabled() {
        return true;
    }

    @Override
    public void onPatternStart() {
        mPatternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        if (isPatternCorrect(pattern)) {
            onConfirmed();
        } else {
            mMessageText.setText(R.string.pl_wrong_pattern);
            mPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            onWrongPattern();
        }
    }

    @Override
    public void onPatternCleared() {
    }

    protected boolean isStealthModeEnabled() {
        return false;
    }

    protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {
        return true;
    }

    protected void onConfirmed() {
        setResult(RESULT_OK);
        finish();
    }

    protected void onWrongPattern() {
        ++mNumFailedAttempts;
    }

    protected void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void onForgotPassword() {
        setResult(RESULT_FORGOT_PASSWORD);
        finish();
    }
}
