package com.dalvavio.nge.networksec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.smsec.core.resources.apprequirements.RequirementWizardActivity;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Function;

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

    /** The list fills from the database in the background: lays it out until the view is there. */
    private View waitFor(RecyclerView list, Function<RecyclerView, View> find) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            found = find.apply(list);
        }
        return found;
    }

    @Test
    public void storedNetworkIsListedAsThreatAndOpensItsDetails() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        NetworkEntity cafe = new NetworkEntity("Cafe", "00:11:22:33:44:55", 1000L, 0, 0,
                false, false, false, false, false, false, false, true);
        NetworkEntityRepository.getInstance(app).saveEntity(cafe);

        ActivityController<NetworkSecurityActivity> controller = Robolectric.buildActivity(NetworkSecurityActivity.class).setup();
        RecyclerView list = controller.get().findViewById(ViewIds.networkList);
        View row = waitFor(list, l -> findRow(l, "Cafe"));
        assertNotNull(row);
        TextView detail = row.findViewById(ViewIds.subtitle);
        assertEquals(app.getString(StringIds.statusThreat), detail.getText().toString().split("\n")[0]);

        row.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NetworkSecurityNetworkDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", started.getStringExtra("NETWORK_ITEM_BSSID"));
    }

    @Test
    public void withoutWifiTheListShowsAnUnknownNetworkRow() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        RecyclerView list = Robolectric.buildActivity(NetworkSecurityActivity.class).setup().get().findViewById(ViewIds.networkList);
        View row = waitFor(list, l -> findRow(l, app.getString(StringIds.unknownNetworkName)));
        assertNotNull(row);
        assertNull(findRow(list, "null"));
    }

    @Test
    public void tapOnTheBackgroundCheckSwitchAsksForLocation() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        NetworkSecurityActivity activity = Robolectric.buildActivity(NetworkSecurityActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.networkList);

        WebfilterSettingsActivityTest.tap(list, waitFor(list, l -> l.findViewById(ViewIds.backgroundScanSwitch)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RequirementWizardActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void wifiCallbackIsRegisteredAgainWhenTheUserReturns() {
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ActivityController<NetworkSecurityActivity> controller = Robolectric.buildActivity(NetworkSecurityActivity.class).setup();
        int callbacks = shadowOf(manager).getNetworkCallbacks().size();
        controller.pause().stop().restart().start().resume();
        assertEquals(callbacks, shadowOf(manager).getNetworkCallbacks().size());
    }
}
