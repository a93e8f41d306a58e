package com.dalvavio.smsec.plugin.lostandtheft.smshandler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.plugin.lostandtheft.smshandler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LockScreenActivityTest {

    @Test
    public void showsTheSendersTextAndClosesOnTheCloseBroadcast() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LockScreenActivity.class)
                .putExtra("infoheader", "Locked")
                .putExtra("infomessage", "call 555");
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        LockScreenActivity activity = controller.get();

        assertEquals("Locked", ((TextView) activity.findViewById(R.id.headerLabel)).getText().toString());
        assertEquals("call 555", ((TextView) activity.findViewById(R.id.messageLabel)).getText().toString());
        assertTrue(LockScreenActivity.getActive());

        activity.sendBroadcast(new Intent("com.dalvavio.smsec.plugin.lostandtheft.smshandler.msg.closelockscreenactivity"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        controller.pause();
        assertFalse(LockScreenActivity.getActive());
    }
}
