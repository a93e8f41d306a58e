package com.dalvavio.nge.networksec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.network.NetworkEntityRepository;
import app.tracking.StringIds;
import res.ViewIds;

/**
 * The Wi-Fi security screen lists the stored networks with their state; a tap opens the network's
 * detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkSecurityActivityTest {

    private View findRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(ViewIds.title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void storedNetworkIsListedAsThreatAndOpensItsDetails() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        NetworkEntity cafe = new NetworkEntity("Cafe", "00:11:22:33:44:55", 1000L, 0, 0,
                false, false, false, false, false, false, false, true);
        NetworkEntityRepository.getInstance(app).saveEntity(cafe);

        ActivityController<NetworkSecurityActivity> controller = Robolectric.buildActivity(NetworkSecurityActivity.class).setup();
        RecyclerView list = controller.get().findViewById(ViewIds.networkList);
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            row = findRow(list, "Cafe");
        }
        assertNotNull(row);
        TextView detail = row.findViewById(ViewIds.subtitle);
        assertEquals(app.getString(StringIds.statusThreat), detail.getText().toString().split("\n")[0]);

        row.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NetworkSecurityNetworkDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", started.getStringExtra("NETWORK_ITEM_BSSID"));
    }
}
