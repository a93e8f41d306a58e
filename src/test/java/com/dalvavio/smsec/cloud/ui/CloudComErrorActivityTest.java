package com.dalvavio.smsec.cloud.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import status.FailureReason;

/**
 * The error screen after a failed enrolment shows the reason the server gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudComErrorActivityTest {

    @Test
    public void showsTheFailureReason() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CloudComErrorActivity.class)
                .putExtra("commErrorMsg", FailureReason.NOT_LICENSED);
        Robolectric.buildActivity(CloudComErrorActivity.class, intent).setup();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(ApplicationProvider.getApplicationContext().getString(FailureReason.NOT_LICENSED),
                message.getText().toString());
    }
}
