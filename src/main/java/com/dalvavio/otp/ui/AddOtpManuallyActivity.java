/*
 * Form screen where a user enters an OTP account's name and secret, plus optional issuer, type,
 * period or counter, digits, algorithm and color, then saves it. Every value is read straight from
 * its view by id. The save menu action runs validateAll on the UI thread, then startSave hands
 * saveOtp to a single background thread. That thread builds the account, checks for a duplicate,
 * saves, and posts the outcome back through runOnUiThread. advancedMode survives recreation
 * through the saved-state bundle; it reveals the tagged extra fields, fills them with defaults,
 * and makes buildOtp and the period, digits and algorithm checks use those fields.
 */
package com.dalvavio.otp.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;

import account.AccountCheck;
import account.AccountColor;
import account.OtpAccount;
import account.StringRes;
import account.UiDrawables;
import account.UiIds;
import account.UiLayouts;
import account.UiMenus;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.otp.OtpAlgorithm;
import com.dalvavio.otp.OtpType;
import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import helper.ActivityHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AddOtpManuallyActivity extends AppCompatActivity {

    /**
     * Set only by enableAdvancedMode or by the state restored in onCreate. Validation and buildOtp
     * read it to decide whether the extra fields count.
     */
    boolean advancedMode = false;

    /**
     * One worker thread, so queued saves run one at a time and off the UI thread.
     */
    protected Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Static entry point to validateAll, which the menu listener calls with the outer activity.
     */
    static boolean validateFromActivity(AddOtpManuallyActivity addOtpManuallyActivity) {
        return addOtpManuallyActivity.validateAll();
    }

    /**
     * The picker only offers the algorithm labels. The field's text is what getAlgorithm later
     * reads and validateAlgorithm checks.
     */
    private void setupAlgorithmSpinner() {

        final EditTextSpinner spinner = findViewById(UiIds.algorithm);
        spinner.setDialogContent(OtpAlgorithm.asStringArray(this));
        spinner.setListener(new EditTextSpinner.OnValuePickedListener() {
            @Override
            public void onValuePicked(String value) {
                spinner.setText(value);
            }
        });

    }

    private void setupDigitsSpinner() {

        final EditTextSpinner spinner = findViewById(UiIds.digits);
        // Offers 6, 7 and 8, the same range that validateDigits accepts.
        spinner.setDialogContent(new String[]{"6", "7", "8"});
        spinner.setListener(new EditTextSpinner.OnValuePickedListener() {
            @Override
            public void onValuePicked(String value) {
                spinner.setText(value);
            }
        });

    }

    private void setupTypeSpinner() {

        final EditTextSpinner spinner = findViewById(UiIds.type);
        spinner.setDialogContent(OtpType.asStringArray(this));
        // The field starts as TOTP, so the period hint set below matches the default type.
        spinner.setText(getResources().getString(OtpType.TOTP.getStringId()));

        TextInputLayout periodField = findViewById(UiIds.period_layout);
        periodField.setHint(getResources().getString(StringRes.period_hint));

        // The period field doubles as the counter field for HOTP. Only its hint changes with the
        // picked type; buildOtp decides how the number is used.
        spinner.setListener(new EditTextSpinner.OnValuePickedListener() {
            @Override
            public void onValuePicked(String value) {
                spinner.setText(value);
                if (value.equals(getResources().getString(OtpType.TOTP.getStringId()))) {
                    TextInputLayout periodField = findViewById(UiIds.period_layout);
                    periodField.setHint(getResources().getString(StringRes.period_hint));
                } else {
                    TextInputLayout periodField = findViewById(UiIds.period_layout);
                    periodField.setHint(getResources().getString(StringRes.counter_hint));
                }
            }
        });

    }

    private int getDigits() {
        TextView digits = findViewById(UiIds.digits);
        // Throws NumberFormatException on empty or non-numeric text, which validateDigits catches.
        return Integer.parseInt(digits.getText().toString());
    }

    private int getPeriod() {
        TextView period = findViewById(UiIds.period);
        // Throws NumberFormatException on empty or non-numeric text, which validatePeriod catches.
        return Integer.parseInt(period.getText().toString());
    }

    private String getIssuer() {
        TextView issuer = findViewById(UiIds.issuer);
        return issuer.getText().toString().trim();
    }

    private String getSecret() {
        TextView secret = findViewById(UiIds.secret);
        return secret.getText().toString().trim();
    }

    private String getType() {
        TextView type = findViewById(UiIds.type);
        return type.getText().toString().trim();
    }

    /**
     * Depth-first search collecting every descendant whose tag equals the given string. A nested
     * group's matches are added before the group itself, and root is never tested.
     */
    private static ArrayList<View> findViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            }
            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }
        }
        return views;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityHelper.prepare(this);

        super.onCreate(savedInstanceState);
        setContentView(UiLayouts.add_otp_manually);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(UiIds.content_root));
        ActivityUiKt.setBottomInsetListenerOnContent(this);

        {
            TextView title = findViewById(UiIds.title);
            title.setText(StringRes.add_manually_title);
        }

        {
            TextView title = findViewById(UiIds.subtitle);
            title.setText(StringRes.add_manually_subtitle);
            title.setVisibility(View.VISIBLE);
        }

        {
            ImageView lock = findViewById(UiIds.icon);
            lock.setImageResource(UiDrawables.header_icon);
        }

        setupTypeSpinner();
        setupDigitsSpinner();
        setupAlgorithmSpinner();

        findViewById(UiIds.advanced_button).setOnClickListener(view -> onAdvancedClick(view));

        // Restores advanced mode after recreation. The key must match the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("ADVANCED_MODE_KEY") && savedInstanceState.getBoolean("ADVANCED_MODE_KEY")) {
            advancedMode = true;
        }

        // Runs after the spinners are set up because fillDefaults reads the type field that
        // setupTypeSpinner initialised.
        if (advancedMode) {
            enableAdvancedMode();
        }

        OtpMainActivity.setSecureFlag(this);

        setupMenu();
    }

    private void setupMenu() {
        addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater inflater) {
                // Clearing first keeps a rebuilt menu from holding duplicate items.
                menu.clear();
                getMenuInflater().inflate(UiMenus.add_otp_menu, menu);
                MenuItemVisibility.hideMenuItems(this, menu, true);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Validation reads and marks views, so it runs here on the UI thread, and only a
                // valid form starts the background save.
                if (menuItem.getItemId() == UiIds.action_save) {
                    if (validateFromActivity(AddOtpManuallyActivity.this)) {
                        startSave();
                    }
                } else if (menuItem.getItemId() == android.R.id.home) {
                    finish();
                }
                // Returns false for every item, handled ones included, so the event is never
                // reported as consumed.
                return false;
            }
        });
    }

    private void onAdvancedClick(View v) {
        enableAdvancedMode();
    }

    /**
     * Reached through runOnUiThread from saveOtp. It puts the same message on both the name and
     * issuer fields and shows a toast.
     */
    private void showDuplicateError() {

        TextInputLayout nameField = findViewById(UiIds.name_layout);
        TextInputLayout issuerField = findViewById(UiIds.issuer_layout);

        String duplicateNameErrorMsg = getResources().getString(StringRes.error_duplicate);
        nameField.setError(duplicateNameErrorMsg);
        nameField.setErrorEnabled(true);
        issuerField.setError(duplicateNameErrorMsg);
        issuerField.setErrorEnabled(true);

        Toast.makeText(this, StringRes.toast_duplicate, Toast.LENGTH_LONG).show();
    }

    /**
     * Called on the UI thread after a save; finish closes the form.
     */
    protected void onSaveSuccess() {
        Toast.makeText(this, StringRes.toast_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    private String getAlgorithm() {
        TextView algorithm = findViewById(UiIds.algorithm);
        return algorithm.getText().toString().trim();
    }

    private String getName() {
        TextView name = findViewById(UiIds.name);
        return name.getText().toString().trim();
    }

    private void onSaveFailure() {
        Toast.makeText(this, StringRes.toast_save_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the executor thread. An exception from building, from the duplicate check or from
     * saving shows the failure toast, and every view update is posted to the UI thread.
     */
    private void saveOtp() {
        try {
            final OtpAccount newOtp = buildOtp();
            if (isDuplicate(newOtp)) {
                runOnUiThread(this::showDuplicateError);
                return;
            }
            newOtp.save(this);
            runOnUiThread(this::onSaveSuccess);
        } catch (Exception e) {
            runOnUiThread(this::onSaveFailure);
        }

    }

    private void fillDefaults() {

        // A throwaway account built only to read the builder's default period, digits and
        // algorithm, so the form shows the same values a basic save would use.
        OtpAccount otp = new OtpAccount.Builder("dummy", "dummy").build();

        OtpType type = OtpType.getByString(this, getType());
        if (OtpType.TOTP == type) {
            TextView period = findViewById(UiIds.period);
            period.setText(String.valueOf(otp.getPeriod()));
        } else {
            TextView period = findViewById(UiIds.period);
            period.setText("0");
        }

        {
            TextView digits = findViewById(UiIds.digits);
            digits.setText(String.valueOf(otp.getDigits()));
        }

        {
            TextView algorithm = findViewById(UiIds.algorithm);
            algorithm.setText(getString(otp.getAlgorithm().getStringId()));
        }
    }

    void enableAdvancedMode() {

        String advancedTag = getString(StringRes.advanced_tag);
        // Searches the whole content view for views carrying the advanced tag and makes them
        // visible.
        ArrayList<View> advancedViews = findViewsByTag((ViewGroup) findViewById(android.R.id.content), advancedTag);
        for (View v : advancedViews) {
            if (v.getId() == UiIds.color) {
                if (!AccessibilityHelper.isTouchExplorationEnabled(this)) {
                    // color picker is only available for non accessibility service users
                    v.setVisibility(View.VISIBLE);
                }
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }

        fillDefaults();

        // Hiding the button stops a second click from resetting the user's advanced values to
        // defaults through fillDefaults.
        findViewById(UiIds.advanced_button).setVisibility(View.GONE);
        advancedMode = true;
    }

    /**
     * && short-circuits, so checking stops at the first invalid field. Only that field gets an
     * error, and later fields keep whatever error state they had before.
     */
    private boolean validateAll() {
        boolean valid = validateName();
        valid = valid && validateIssuer();
        valid = valid && validateSecret();
        valid = valid && validateType();
        valid = valid && validatePeriod();
        valid = valid && validateDigits();
        valid = valid && validateAlgorithm();
        return valid;
    }

    private boolean validateAlgorithm() {
        TextInputLayout til = findViewById(UiIds.algorithm_layout);
        // In basic mode the hidden algorithm field is skipped and its error is cleared.
        if (advancedMode && !Arrays.asList(OtpAlgorithm.asStringArray(this)).contains(getAlgorithm())) {
            til.setError(getResources().getString(StringRes.error_algorithm));
            til.setErrorEnabled(true);
            return false;
        } else {
            til.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validatePeriod() {
        TextInputLayout til = findViewById(UiIds.period_layout);
        try {
            // Outside advanced mode getPeriod is never called, so even empty text passes. TOTP
            // needs a period of at least 1 and HOTP a counter of at least 0; for example 30 passes
            // for both, while 0 passes only for HOTP.
            if (advancedMode) {
                if (getType().equals(getResources().getString(OtpType.TOTP.getStringId()))) {
                    if (getPeriod() < 1) {
                        til.setError(getResources().getString(StringRes.error_period));
                        til.setErrorEnabled(true);
                        return false;
                    }
                } else {
                    if (getPeriod() < 0) {
                        til.setError(getResources().getString(StringRes.error_period));
                        til.setErrorEnabled(true);
                        return false;
                    }
                }
            }
        } catch (NumberFormatException e) {
            til.setError(getResources().getString(StringRes.error_period));
            til.setErrorEnabled(true);
            return false;
        }
        til.setErrorEnabled(false);
        return true;
    }

    private boolean validateDigits() {
        TextInputLayout til = findViewById(UiIds.digits_layout);
        try {
            // A value such as 5 or 9 fails, and so does empty text, through the parse exception.
            if (advancedMode && (getDigits() < 6 || getDigits() > 8)) {
                til.setError(getResources().getString(StringRes.error_digits));
                til.setErrorEnabled(true);
                return false;
            }
        } catch (NumberFormatException e) {
            til.setError(getResources().getString(StringRes.error_digits));
            til.setErrorEnabled(true);
            return false;
        }
        til.setErrorEnabled(false);
        return true;
    }

    private boolean validateIssuer() {
        TextInputLayout til = findViewById(UiIds.issuer_layout);
        String issuer = getIssuer();
        // Any colon fails; for example "Acme:Mail" is rejected.
        if (issuer.contains(":")) {
            til.setErrorEnabled(true);
            til.setError(getResources().getString(StringRes.error_issuer));
            return false;
        }
        til.setErrorEnabled(false);
        return true;
    }

    private boolean validateName() {
        TextInputLayout til = findViewById(UiIds.name_layout);
        // The name is trimmed, so one made only of spaces counts as empty.
        if (getName().length() <= 0) {
            til.setError(getResources().getString(StringRes.error_empty));
            til.setErrorEnabled(true);
            return false;
        }
        til.setErrorEnabled(false);
        return true;
    }

    private boolean validateSecret() {
        TextInputLayout til = findViewById(UiIds.secret_layout);
        if (getSecret().length() <= 0) {
            til.setError(getResources().getString(StringRes.error_empty));
            til.setErrorEnabled(true);
            return false;
        }
        try {
            // Decoding is done only to validate. Any exception marks the secret as invalid.
            OtpAccount.decodeBase32Secret(getSecret());
        } catch (Exception e) {
            til.setError(getResources().getString(StringRes.error_secret));
            til.setErrorEnabled(true);
            return false;
        }
        til.setErrorEnabled(false);
        return true;
    }

    private boolean validateType() {
        TextInputLayout til = findViewById(UiIds.type_layout);
        // The text must equal one of the current type labels, which getByString and the type
        // comparisons in buildOtp rely on.
        if (!(Arrays.asList(OtpType.asStringArray(this)).contains(getType()))) {
            til.setError(getResources().getString(StringRes.error_type));
            til.setErrorEnabled(true);
            return false;
        }
        til.setErrorEnabled(false);
        return true;
    }

    /**
     * Called from the worker thread in saveOtp.
     */
    public boolean isDuplicate(OtpAccount newOtp) {
        return AccountCheck.hasAccount(newOtp, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key string must match the one onCreate reads.
        outState.putBoolean("ADVANCED_MODE_KEY", advancedMode);
        super.onSaveInstanceState(outState);
    }

    protected OtpAccount buildOtp() {
        // Basic mode uses only the name and secret plus builder defaults. HOTP is told apart only
        // by setting a counter of 0.
        if (!advancedMode) {
            OtpAccount.Builder otpBuilder = new OtpAccount.Builder(getName(), getSecret());
            if (getResources().getString(OtpType.HOTP.getStringId()).equals(getType())) {
                otpBuilder.setCounter(0L);
            }

            return otpBuilder.build();
        } else {
            OtpAccount.Builder otpBuilder = new OtpAccount.Builder(getName(), getSecret())
                    .setDigits(getDigits())
                    .setAlgorithm(OtpAlgorithm.getByString(this, this.getAlgorithm()));

            String issuer = getIssuer();
            // An empty issuer is left unset rather than stored as an empty string.
            if (issuer.length() > 0) {
                otpBuilder.setIssuer(issuer);
            }

            // The same field feeds either value; for example 30 becomes a 30-second period for
            // TOTP but a starting counter of 30 for HOTP.
            if (getType().equals(this.getResources().getString(OtpType.TOTP.getStringId()))) {
                otpBuilder.setPeriod(getPeriod());
            } else {
                otpBuilder.setCounter(getPeriod());
            }

            // ColorSpinner.getColor maps white and opaque black to 0, so picking either one stores
            // color 0.
            otpBuilder.setColor(new AccountColor(((ColorSpinner) findViewById(UiIds.color)).getColor()));

            return otpBuilder.build();
        }
    }

    protected void startSave() {
        // Runs saveOtp on the single worker thread, and results come back through runOnUiThread.
        executor.execute(() -> this.saveOtp());
    }
}
