/*
 * An abstract fragment base that listens for view clicks, with subclasses supplying onClick.
 */
package com.dalvavio.smsec.cloud.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class ActivationFragmentBase extends Fragment implements View.OnClickListener {

    public static void startDroidGuardMainActivity(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The target activity is named by a string, so the compiler cannot check that the class
        // exists.
        i.setClassName(context, "com.dalvavio.smsec.ui.DroidGuardMainActivity");
        context.startActivity(i);
    }
}
