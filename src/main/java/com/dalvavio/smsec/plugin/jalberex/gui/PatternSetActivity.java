package com.dalvavio.smsec.plugin.jalberex.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.protection.AppPassword;
import com.dalvavio.smsec.R;
import helper.ActivityHelper;
import me.zhanghai.android.patternlock.PatternView;

/**
 * Sets the unlock pattern of the app protection: the pattern is drawn, then drawn again to confirm
 * it, and stored through AppPassword (lock type 2). The result is RESULT_OK once it is stored.
 */
public class PatternSetActivity extends AppCompatActivity implements PatternView.OnPatternListener {

    /**
     * Patterns with fewer cells are refused.
     */
    private static final int MIN_CELLS = 4;

    private TextView messageText;
    private PatternView patternView;
    private List<PatternView.Cell> firstPattern = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_set_activity);
        messageText = findViewById(R.id.pl_message_text);
        patternView = findViewById(R.id.pl_pattern);
        patternView.setOnPatternListener(this);
        findViewById(R.id.pl_left_button).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        messageText.setText(R.string.pl_draw_pattern);
    }

    @Override
    public void onPatternStart() {
        patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        if (firstPattern == null) {
            if (pattern.size() < MIN_CELLS) {
                patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                messageText.setText(R.string.pl_pattern_too_short);
                return;
            }
            firstPattern = new ArrayList<>(pattern);
            patternView.clearPattern();
            messageText.setText(R.string.pl_redraw_to_confirm);
        } else if (firstPattern.equals(pattern)) {
            AppPassword.setPatternPassword(pattern, this);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // a different pattern starts over
            firstPattern = null;
            patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            messageText.setText(R.string.pl_patterns_do_not_match);
        }
    }

    @Override
    public void onPatternCleared() {
    }
}
