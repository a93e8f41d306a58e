package com.dalvavio.smsec.plugin.webfiltering.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;

import app.ui3.FinishBroadcasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web filter settings list: the mode row opens the mode chooser, and the chosen mode is stored
 * and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebfilterSettingsActivityTest {

    public static View rowTitled(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(WebFilterIds.title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the middle of a view in the list as a finger does: the touch goes to the view that takes it there. */
    public static void tap(RecyclerView list, View target) {
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenFilterModeIsStoredAndShown() {
        Application app = ApplicationProvider.getApplicationContext();
        WebfilterSettingsActivity activity = Robolectric.buildActivity(WebfilterSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();

        View modeRow = rowTitled(list, app.getString(R.string.wf_title_res));
        assertNotNull(modeRow);
        modeRow.performClick();
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView modes = dialog.getListView();
        modes.performItemClick(modes.getChildAt(FilterMode.NEVER.ordinal()), FilterMode.NEVER.ordinal(), 0);
        ShadowLooper.idleMainLooper();

        assertEquals(FilterMode.NEVER, WebFilterHelper2.getFilterMode(app));
        modeRow = rowTitled(list, app.getString(R.string.wf_title_res));
        assertEquals(app.getString(R.string.filter_mode_never),
                ((TextView) modeRow.findViewById(WebFilterIds.value)).getText().toString());
    }

    /** A screen left (destroyed) no longer listens for the finish broadcast. */
    @Test
    public void destroyedScreenIsNotFinishedByTheFinishBroadcast() {
        ActivityController<WebfilterSettingsActivity> controller = Robolectric.buildActivity(WebfilterSettingsActivity.class).setup();
        WebfilterSettingsActivity activity = controller.get();
        controller.pause().stop().destroy();

        FinishBroadcasts.sendActivityFinish(ApplicationProvider.getApplicationContext());
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
    }
}
