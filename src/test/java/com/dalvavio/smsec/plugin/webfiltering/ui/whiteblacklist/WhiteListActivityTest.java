package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.StoreReset;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import lists.ListActions;

/**
 * The allow list shows the sites the user let through; a long press selects one and the confirmed
 * removal deletes it from the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhiteListActivityTest {

    @Before
    @After
    public void resetStore() {
        StoreReset.reset();
    }

    private View rowOf(RecyclerView list, String url) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(WebFilterIds.titleViewId);
            if (text != null && url.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private int count(Application app, String url) {
        try (Cursor c = DataStore.getInstance(app).getUrlIgnoreByUrl(url)) {
            return c.getCount();
        }
    }

    @Test
    public void longPressedEntryIsRemovedAfterConfirmation() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DataStore.getInstance(app).addUrlIgnore("casino.test", 20, 2);
        DataStore.getInstance(app).addUrlIgnore("news.test", 30, 1);

        WhiteListActivity activity = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        WhiteListFragment fragment = (WhiteListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) fragment.getView();
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            row = rowOf(list, "casino.test");
        }
        assertNotNull(row);

        float x = row.getLeft() + 5;
        float y = row.getTop() + 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        ListActions.confirmRemoveSelected(activity, fragment);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, count(app, "casino.test"));
        assertEquals(1, count(app, "news.test"));
    }
}
