/*
 * Provides what AboutFragment asks subclasses for: an intent for ThirdPartyLicencesActivity and a
 * What's New dialog. Each call builds a new object.
 */
package com.dalvavio.smsec;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import app.about.AboutFragment;
import com.dalvavio.smsec.ui.about.ThirdPartyLicencesActivity;
import com.dalvavio.smsec.ui.about.WhatsNewDialogFragment;

public class SMSecAboutFragment extends AboutFragment {
    @Override
    protected Intent getLicenseIntent() {
        return new Intent(getContext(), ThirdPartyLicencesActivity.class);
    }

    @Override
    protected DialogFragment getWhatsNewDialog() {
        return new WhatsNewDialogFragment();
    }
}
