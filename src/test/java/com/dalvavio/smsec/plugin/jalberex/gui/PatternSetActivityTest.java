package com.dalvavio.smsec.plugin.jalberex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.StoreReset;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.protection.AppPassword;
import me.zhanghai.android.patternlock.PatternView.Cell;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatternSetActivityTest {

    private static final List<Cell> PATTERN = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1), Cell.of(2, 2));

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        StoreReset.reset();
    }

    @After
    public void tearDown() {
        StoreReset.reset();
    }

    /** Chooses the pattern lock type in the settings, as AuthorizeMethodDialog reports it, and opens the screen it starts. */
    private PatternSetActivity choosePatternLock() {
        JalbeRexSettingsActivity settings = Robolectric.buildActivity(JalbeRexSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JalbeRexSettingsFragment fragment = (JalbeRexSettingsFragment) settings.getSupportFragmentManager().getFragments().get(0);
        fragment.handlePasswordResult(10, new Intent().putExtra("selectionType", 2));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PatternSetActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PatternSetActivity.class, next).setup().get();
    }

    @Test
    public void patternDrawnTwiceBecomesTheUnlockPattern() {
        PatternSetActivity activity = choosePatternLock();
        activity.onPatternDetected(PATTERN);
        activity.onPatternDetected(PATTERN);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AppPassword.verifyPatternPassword(PATTERN, context));
    }

    @Test
    public void shortOrDifferentPatternIsNotStored() {
        PatternSetActivity activity = choosePatternLock();
        activity.onPatternDetected(PATTERN.subList(0, 3));
        activity.onPatternDetected(PATTERN);
        activity.onPatternDetected(PATTERN.subList(0, 4));

        assertFalse(activity.isFinishing());
        assertFalse(AppPassword.hasPassword(context));
    }
}
