/*
 * Hosts the loss-and-theft setup wizard in one of two layouts: a swipeable pager over every
 * WizardPagesEnum page, or, when the layout holds the instructions list, a two-pane view that
 * swaps the selected page into a side container. Leaving through Up or Back first notifies
 * FragmentRegistry and then runs canFinish. canFinish asks each required page for a warning
 * resource id and blocks the exit with a confirmation dialog if any page reports one. Permission
 * results are forwarded to the feature, numbers and password pages, and the feature and settings
 * receivers are kept for the life of the activity.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.messagebox.OkBox;
import com.dalvavio.smsec.core.resources.messagebox.YesNoViewBox;
import com.dalvavio.smsec.core.resources.ui.SmSecTile;
import com.dalvavio.smsec.core.smsecresources.ui.ActivityReceivers;
import app.ui3.HelpLauncher;
import com.dalvavio.smsec.core.smsutils.SmsUtils;
import com.dalvavio.smsec.plugin.lostandtheft.R;
import com.dalvavio.smsec.tracking.analytics.AnalyticsTracker;

/**
 * Guide activity for Anti-Theft plug-in.
 */
public final class LtWizardActivity extends AppCompatActivity {
    public static final String TAG = "LtWizardActivity";

    private com.dalvavio.smsec.core.resources.ui.TabPagerAdapter pagerAdapter;

    private ViewPager viewPager = null;
    private BroadcastReceiver featureReceiver = null;
    private BroadcastReceiver settingsReceiver = null;
    /**
     * Kept across recreation through onSaveInstanceState, so the no-telephony warning is shown at
     * most once even when the activity is recreated.
     */
    private boolean displayCompatiblityWarning = true;
    /**
     * The selected list item in the two-pane layout; goToPage stores it and onCreate restores the
     * selection from it.
     */
    private int currentSelection = 0;

    @Override
    public Dialog onCreateDialog(int id) {
        return createDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lt_actionbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns true even when canFinish blocks the exit, because the warning dialog then
        // handles the decision.
        if (item.getItemId() == android.R.id.home) {

            FragmentRegistry.getInstance().notifyWizardExit();
            finishIfConfigured();
            return true;
        }

        if (item.getItemId() == R.id.lt_menu_info) {
            AnalyticsTracker.trackEvent("Loss & Theft", "#loss_theft");
            HelpLauncher.startHelp(this, "#loss_theft");
            return true;
        }

        if (item.getItemId() == R.id.lt_send_instructions) {
            SettingsSender.sendInstructions(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            this.displayCompatiblityWarning = savedInstanceState.getBoolean("displayCompatiblityWarning");
            this.currentSelection = savedInstanceState.getInt("currentSelection", 0);
        }

        SmSecPreferences prefs = SmSecPreferences.getInstance(getApplicationContext());
        boolean ransomwareActive = prefs.isRansomwareActive();
        // Returns before any view or receiver is set up, so both receiver fields stay null;
        // onDestroy checks for that.
        if (ransomwareActive) {
            finish();
            return;
        }

        setContentView(R.layout.lt_guide);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.lt_wizard_name);
        }

        LtWizardFirstInstructionsFragment listFragment = (LtWizardFirstInstructionsFragment) getSupportFragmentManager().findFragmentById(R.id.guildefeatureoverview);

        // If the list fragment is part of the inflated layout, the two-pane layout is in use and
        // viewPager stays null; goToPage and onBackPressed use that null to tell the two layouts
        // apart.
        if (listFragment != null && listFragment.isInLayout()) {
            listFragment.setItemSelection(true, this.currentSelection);
        } else {

            viewPager = findViewById(R.id.viewPagerContainer);
            pagerAdapter = new com.dalvavio.smsec.core.resources.ui.TabPagerAdapter(getSupportFragmentManager());
            populatePages();
            viewPager.setAdapter(pagerAdapter);
        }

        // When telephony is available the flag stays true, so this check runs again on every
        // creation.
        if (displayCompatiblityWarning && !SmsUtils.isTelephonyAvailable(this)) {
            // Make sure that the dialog is not added twice
            if (getSupportFragmentManager().findFragmentByTag("DialogNoCap") == null) {
                OkBox df = new OkBox(R.string.lt_plugin_name, R.string.lt_warning_no_phone);
                df.show(getSupportFragmentManager(), "DialogNoCap");
                // Store the fact that we already displayed the compatibility warning.
                // Do not bother the user each time the status changes.
                displayCompatiblityWarning = false;
            }
        }

        this.featureReceiver = ActivityReceivers.registerFeatureReceiver(this);

        this.settingsReceiver = ActivityReceivers.registerSettingsReceiver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only these three page types receive the result, and null entries in the fragment list
        // are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && (fragment instanceof LtWizardSelectFeaturesFragment
                    || fragment instanceof LtWizardNumbersFragment
                    || fragment instanceof LtWizardPwdFragment))
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.featureReceiver != null)
            unregisterReceiver(this.featureReceiver);

        if (this.settingsReceiver != null)
            unregisterReceiver(this.settingsReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("displayCompatiblityWarning", this.displayCompatiblityWarning);
        outState.putInt("currentSelection", this.currentSelection);
    }

    private void populatePages() {
        for (WizardPagesEnum wizardPage : WizardPagesEnum.values()) {
            pagerAdapter.addFragment(wizardPage.newInstance(), getString(wizardPage.getTitleResourceId()));
        }
    }

    /**
     * Leaves the activity open when canFinish returns false; the WarningBox Yes button then
     * decides whether to finish.
     */
    public void finishIfConfigured() {
        if (!canFinish())
            return;
        finish();
    }

    /**
     * Returns true without any page checks on devices without telephony or when no feature is
     * enabled; the analytics configuration is tracked only after the telephony check passes.
     */
    public boolean canFinish() {
        if (!SmsUtils.isTelephonyAvailable(this))
            return true;
        AnalyticsTracker.trackConfiguration(this);
        if (!LtWizardSelectFeaturesFragment.isAnyFeatureEnabled(getApplicationContext()))
            return true;

        boolean showWarning = false;
        // Has one slot fewer than there are pages; only pages whose checkRequired is true fill a
        // slot, in enum order, and createMessagesView skips unfilled or zero slots. Example: pages
        // A, B and C, with B and C required, B configured and C reporting a string id, give {0,
        // id}, so one warning line is shown.
        int[] adviseIds = new int[WizardPagesEnum.values().length - 1];
        int index = 0;

        for (WizardPagesEnum wizardPage : WizardPagesEnum.values()) {
            if (wizardPage.checkRequired()) {
                adviseIds[index] = wizardPage.checkConfiguration(getApplicationContext());
                // Zero means the page is configured; any nonzero value is a string resource id
                // that describes what is missing.
                if (adviseIds[index] != 0) {
                    showWarning = true;
                }
                index++;
            }
        }

        if (showWarning) {
            new WarningBox(R.string.lt_plugin_name, adviseIds).showDialog(getSupportFragmentManager());
            return false;
        }
        return true;
    }

    /**
     * A confirmation dialog that lists one row per nonzero resource id; choosing Yes finishes the
     * hosting activity despite the warnings. The id array is kept in the fragment arguments so it
     * survives recreation, and the empty constructor lets the framework rebuild the dialog.
     */
    public static class WarningBox extends YesNoViewBox {

        public WarningBox() {
        }

        @SuppressLint("ValidFragment")
        public WarningBox(int title, int[] text) {
            super(title);
            getArguments().putIntArray("resIds", text);
        }

        @Override
        public View createContentView() {
            int[] ids = getArguments().getIntArray("resIds");

            return createMessagesView(ids);
        }

        @Override
        public void onYesClicked() {
            getActivity().finish();
        }

        private View createMessagesView(int[] messageResIds) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customMessageView = inflater.inflate(R.layout.configuration_waring_dialog, null);
            LinearLayout messagesLayout = customMessageView.findViewById(R.id.lt_waring_messages);
            for (int messageResId : messageResIds) {
                if (messageResId != 0) {
                    View messageView = inflater.inflate(R.layout.a_configuration_waring, null);
                    ((TextView) messageView.findViewById(R.id.lt_warning_Text)).setText(getString(messageResId));
                    messagesLayout.addView(messageView);
                }
            }
            return customMessageView;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentRegistry.getInstance().notifyWizardExit();
        // From any page other than the first, Back returns to page 0 instead of leaving. From page
        // 0, or in the two-pane layout, it tries to finish. The exit notification is sent in both
        // cases.
        if (viewPager == null || viewPager.getCurrentItem() == 0)
            finishIfConfigured();
        else {
            viewPager.setCurrentItem(0, true);
        }
    }

    public AppCompatDialog createDialog(int id) {
        return FragmentRegistry.getInstance().createDialog(id);
    }

    /**
     * index is offset by one against the enum, so index 0 shows WizardPagesEnum entry 1 in both
     * layouts; the first enum entry stays at pager position 0.
     */
    void goToPage(int index) {

        if (viewPager != null) {
            viewPager.setCurrentItem(index + 1, true);
        } else {
            this.currentSelection = index;


            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            if (fm.findFragmentByTag("ltconfig") == null) {
                fragmentTransaction.add(R.id.guildeselectsetting, WizardPagesEnum.values()[index + 1].newInstance(), "ltconfig");
            }
            fragmentTransaction.replace(R.id.guildeselectsetting, WizardPagesEnum.values()[index + 1].newInstance(), "ltconfig");

            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            SmSecTile tile = findViewById(R.id.guildeselectsettingtile);

            tile.setText(getString(WizardPagesEnum.values()[index + 1].getTitleResourceId()));
        }
    }
}

// EOF
