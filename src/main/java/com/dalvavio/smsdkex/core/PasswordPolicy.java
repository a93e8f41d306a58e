/*
 * Enforces the app password: it keeps the stored credentials, verifies logins, counts failed
 * attempts and stores the time of the last authentication in SdkPreferences, and that time
 * together with the grace period decides whether a new login is needed. The constructor loads the
 * rules through parse. parse also copies the grace period and the lock-on-device-lock setting into
 * preferences, so the static isAuthenticated and PublicLockReceiver can work without an instance.
 * check is the gate: it asks the UI for a login, password change or new password, and throws
 * PolicyException. authenticate, authenticatedWithFingerprint and setPassword refresh the
 * timestamp on success. Every timestamp write through AuthTime is followed by PolicySyncer.sync.
 */
package com.dalvavio.smsdkex.core;

import logging.Logger;
import broadcast.IntentSender;
import lifecycle.BackgroundState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.jbase.PasswordCache;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.BlockUi;
import com.dalvavio.smsdkex.ui.PasswordUi;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Richtlinie für das App-Passwort: Anmeldung, Passwortregeln und Grace-Period.
 */
public final class PasswordPolicy extends Policy implements PasswordHandler {

    /**
     * Zugriff auf die gespeicherte Zeit der letzten Authentifizierung.
     */
    private final class AuthTime {

        /**
         * Liefert die gespeicherte Zeit der Authentifizierung.
         * 
         * @return die gespeicherte Zeit der Authentifizierung
         * @see SdkPreferences#getLong(android.content.Context, String, long)
         * @see System#currentTimeMillis()
         */
        private long get() {
        	Logger.e("PasswordPolicy", "AuthTime.get() called");
            // A missing entry reads as 0. check and isAuthenticated treat 0 as "not
            // authenticated", so a fresh install starts logged out.
            return SdkPreferences.getLong(getContext(), PolicyPreference.PWD_AUTH_TIME.getName(), 0L);
        }

        /**
         * Setzt die gespeicherte Zeit der Authentifizierung zurück.
         * 
         * @see SdkPreferences#putLong(android.content.Context, String, long)
         */
        private void reset() {
        	Logger.e("PasswordPolicy", "AuthTime.reset() called");
            // Zero is the marker for "no valid authentication". Writing it forces the next check
            // to show the login dialog.
            SdkPreferences.putLong(getContext(), PolicyPreference.PWD_AUTH_TIME.getName(), 0L);
            // Sync is requested after each change to the stored time, both after a reset and after
            // a set.
            PolicySyncer.getInstance(getContext()).sync();
        }

        /**
         * Setzt die gespeicherte Zeit der Authentifizierung.
         * 
         * @see SdkPreferences#putLong(android.content.Context, String, long)
         * @see System#currentTimeMillis()
         */
        private void set() {
        	Logger.e("PasswordPolicy", "AuthTime.set() called");
            // Stores wall-clock time because check and isAuthenticated compare it against
            // System.currentTimeMillis(). The grace period counts from this moment.
            SdkPreferences.putLong(getContext(), PolicyPreference.PWD_AUTH_TIME.getName(), System.currentTimeMillis());
            PolicySyncer.getInstance(getContext()).sync();
        }

        /**
         * Liefert die gespeicherte Zeit der Authentifizierung.
         * 
         * @param authTime
         *            die Zeit
         * @return die gespeicherte Zeit der Authentifizierung
         * @see #get()
         */
        static long readAuthTime(AuthTime authTime) {
            return authTime.get();
        }

        /**
         * Setzt die gespeicherte Zeit der Authentifizierung zurück.
         * 
         * @param authTime
         *            der entsprechende Speicher
         * @see #reset()
         */
        static void resetAuthTime(AuthTime authTime) {
            authTime.reset();
        }

        /**
         * Speichert in der Preference die aktuelle Zeit.
         * 
         * @param authTime
         *            der entsprechende Speicher
         * @see #set()
         */
        static void setAuthTime(AuthTime authTime) {
            authTime.set();
        }
    }

    /**
     * Empfängt Broadcasts und setzt beim Abschalten des Bildschirms
     * (<code>android.intent.action.SCREEN_OFF</code>) die Authentifizierungszeit zurück,
     * sofern die Sperre bei Gerätesperre aktiv ist.
     */
    private static final class LockReceiver extends BroadcastReceiver {
        private static final String TAG = "LockReceiver";

        /**
         * The policy is held weakly so that a registered receiver does not keep it alive. Once the
         * policy is collected, onReceive unregisters the receiver.
         */
        private final WeakReference<PasswordPolicy> mPolicy;

        /**
         * Erzeugt ein neues Objekt.
         * @param policy die zugehörige Passwortrichtlinie
         */
        private LockReceiver(PasswordPolicy policy) {
            mPolicy = new WeakReference<PasswordPolicy>(policy);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordPolicy policy = mPolicy.get();
            Logger.e(TAG, "was in background = true");
            // Set for every broadcast received, before the null check, so the flag changes even
            // when the policy is already gone.
            BackgroundState.setWasInBackground(true);
            if (policy == null) {
                IntentSender.unregisterReceiver(context.getApplicationContext(), this);
                return;
            }

            // Only SCREEN_OFF resets the login; other actions only mark the background state.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
    			try {
					// Reads the setting from the handler currently registered with PolicyManager,
					// not from the referenced policy. A PolicyException is only logged.
					if (PolicyManager.getPasswordHandler().isLockOnDeviceLock()){
						AuthTime.resetAuthTime(policy.mAuthTime);
					}
				} catch (PolicyException e) {
					Logger.logException(TAG, "", e);
				}

            }
        }
    }

    /**
     * Setzt bei Empfang die Authentifizierungszeit zurück, sofern die Sperre bei
     * Gerätesperre aktiv ist.
     */
    public static final class PublicLockReceiver extends BroadcastReceiver {
        private static final String TAG = "PublicLockReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e(TAG, "onReceive");
            // Reads the preference copy written by parse, so no policy instance is needed. The
            // zero written here is the same marker AuthTime.reset stores.
            if (SdkPreferences.isLockOnDeviceLock(context)){
	            SdkPreferences.putLong(context, PolicyPreference.PWD_AUTH_TIME.getName(), 0L);
	            PolicySyncer.getInstance(context).sync();
            }
        }
    }

    /** Ersatzwert in ms, wenn die Grace-Period 0 ist */
    public static final int GRACE_PERIOD_DELAY = 1500;
    private static final String TAG = "PasswordPolicy";
    /**
     * Reads and writes the timestamp; each write also syncs.
     */
    private final AuthTime mAuthTime;
    /**
     * Maximum password age in milliseconds. 0 disables expiry, because both checks require mAge >
     * 0.
     */
    private long mAge;
    private boolean mFingerprintAllowed;
    /**
     * Number of failed attempts that locks the app. 0 disables the lock.
     */
    private int mFailedLoginsUntilLock;
    /**
     * Grace period in milliseconds; the default is 5 minutes = 300000 ms. A value of 0 is replaced
     * by GRACE_PERIOD_DELAY when checking.
     */
    private long mGracePeriod;
    private boolean mHidePassword;
    private boolean mLockOnDeviceLock;
    private int mMinimumLength;
    /**
     * Decides whether new credentials are created as a PIN. check requires the stored password's
     * PIN flag to equal it.
     */
    private boolean mPinRequiredForNewPassword;
    private boolean mRequireComplexPassword;

    /**
     * Erzeugt ein neues Objekt.
     * 
     * @param context
     *            der <code>Context</code> der Anwendung
     * @param config
     *            die aktuelle App-Konfiguration, über die die Passwortparameter
     *            initialisiert werden
     * @throws ParseException
     *             wenn der Parameter im Konfigurationstext nicht geparst werden
     *             konnte
     * @throws PolicyException
     *         wenn der Parameter im Konfigurationstext nicht geparst werden konnte oder unzufrieden stellend ist
     */
    public PasswordPolicy(Context context, ContainerConfig config) throws ParseException, PolicyException {
        // Priority 70 is used by Policy.compareTo to order this policy among the others.
        super(context, 70);
        mMinimumLength = 8;
        mAge = TimeUnit.DAYS.toMillis(0L);
        mFailedLoginsUntilLock = 0;
        mGracePeriod = TimeUnit.MINUTES.toMillis(5L);
        mRequireComplexPassword = false;
        mPinRequiredForNewPassword = false;
        mFingerprintAllowed = false;
        mAuthTime = new AuthTime();
        // Without a config the defaults above stay, and none of the preference copies written by
        // parse are updated.
        if (config != null) {
            parse(config.getConfiguration());
        }
        PolicySyncer.getInstance(context.getApplicationContext()).query();
    }

    /**
     * Überprüft, ob zu viele Anmeldeversuche anhand des {@link PolicyPreference#PWD_FAILED_LOGINS}durchgeführt wurden.
     *
     * @param failedLoginAttemps
     *            die Anzahl der fehlgeschlagenen Logins
     * @throws PolicyException
     *             alle relevanten Ausnahmen
     */
    private void hasTooManyFailedLogins(int failedLoginAttemps)
            throws PolicyException {
        // The limit applies only when it is positive. Example: with a limit of 3, a count of 3
        // locks. The timestamp is zeroed, keyring sync is blocked, and APP_LOCKED is thrown.
        if (mFailedLoginsUntilLock > 0 && failedLoginAttemps >= mFailedLoginsUntilLock) {
            AuthTime.resetAuthTime(mAuthTime);
            SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
            Logger.e(TAG, "authenticate: too many failed logins");
            throw new PolicyException(PolicyException.ErrorCode.APP_LOCKED,
                    getContext().getString(R.string.smsdk_locked_failed_logins));
        }
    }
    
    /**
     * Überprüft für <b>static</b> Aufrufe, ob die correct Authentifizierung vorliegt oder nicht
     *  
     * @param context der <code>Context</code> der Anwendung
     * @return <code>true</code>, wenn authentifiziert oder kein App-Passwort aktiv ist
     */
    public static boolean isAuthenticated(Context context) {
        // Works only from preferences: the password switch, the timestamp and the grace period
        // copied there by parse.
        boolean appPasswordEnabled = SdkPreferences.isAppPasswordEnabled(context);
        if (!appPasswordEnabled) {
            //die Prüfung ist deaktiviert
            return true;
        }
    
        long authTime = SdkPreferences.getLong(context, PolicyPreference.PWD_AUTH_TIME.getName(), 0);
        long gracePeriod = SdkPreferences.getGracePeriod(context);
        // Same substitute as check: a grace period of 0 becomes 1500 ms.
        if (gracePeriod == 0) gracePeriod = GRACE_PERIOD_DELAY;
        // Not authenticated if the time is unset, past the grace period, in the future (clock
        // moved back), or earlier than device boot. currentTimeMillis minus elapsedRealtime is the
        // boot time, so a reboot after login fails. Example: login at 10:00:00, grace 300000 ms;
        // 10:04 passes and 10:06 fails. Unlike check, no extra 3000 ms is added.
        return !(
             authTime == 0 || //	Die aktuelle Authentifizierung ist nicht gesetzt
            (authTime + gracePeriod < System.currentTimeMillis()) || //die Grace-Period ist verstrichen
            (authTime > System.currentTimeMillis()) ||
            (System.currentTimeMillis() - SystemClock.elapsedRealtime() > authTime));
    }

    /**
     * Zeigt die Passwortrichtlinie als Alertdialog.
     * @param context the context
     * @param titleId id of the dialogs title.
     */
    public static void showPasswortRules(Context context, int titleId) {
        // Any other context shows nothing.
        if (context instanceof AppCompatActivity) {
            String passwortPolicy = "";
            try {
                StringBuilder sb = new StringBuilder();
                PasswordHandler passwordHandler = PolicyManager
                        .getPasswordHandler();

                // If the registered handler is another implementation, the dialog message stays
                // empty.
                if (passwordHandler instanceof PasswordPolicy) {
                    PasswordPolicy pwPolicy = (PasswordPolicy) passwordHandler;
                    
                    int placeholder = pwPolicy.getMinimumLength();
                    // A configured minimum of 0 is shown as 1 character.
                    if (placeholder == 0) {
                        placeholder = 1;
                    }
                    
                    sb.append(context.getString(
                            R.string.smsdk_pwd_req_minlength, placeholder));
                    sb.append("\n");
                    if (pwPolicy.isPinRequiredForNewPassword()) {
                        sb.append(context
                                .getString(R.string.smsdk_pwd_req_PIN));
                    } else {
                        sb.append(context
                                .getString(R.string.smsdk_pwd_req_any_char));
                    }
                    
                    if (pwPolicy.isComplexPasswordRequired())
                    {
                        sb.append("\n");
                        sb.append(context.getString(R.string.smsdk_pwd_req_complex));
                    }
                    passwortPolicy = sb.toString();
                }
            } catch (PolicyException policyException) {
                // If no handler can be obtained, only the "any character" rule is shown.
                passwortPolicy = context.getString(R.string.smsdk_pwd_req_any_char);
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    context, R.style.DNA_Colored_AlertDialog);
            dialogBuilder //
                    .setTitle(titleId) //
                    .setMessage(passwortPolicy) //
                    .setCancelable(true) //
                    .setPositiveButton(R.string.button_ok, null);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    @Override
    public void authenticate(String password) throws PolicyException {
        Credentials credentials;
        try {
            // Failing to load the credentials counts as having no password: the login is cleared
            // and keyring sync is blocked before NO_PASSWORD is thrown.
            credentials = Credentials.load(getContext());
        } catch (IOException e) {
            AuthTime.resetAuthTime(mAuthTime);
            SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
            throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD);
        }        
        int placeHolderCountFailedLoginAttemps = SdkPreferences.getInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
        // The lock is checked before verifying, so even the correct password cannot unlock an app
        // already at the limit.
        hasTooManyFailedLogins(placeHolderCountFailedLoginAttemps);

        // Passwort verifizieren
        if (credentials.verify(password)) {
            // Passwort ist alt --> nicht zulassen
            if (mAge > 0 && credentials.getCreationTime() + mAge < System.currentTimeMillis()) {
                // The password is correct but older than mAge: there is no login, and
                // PASSWORD_EXPIRED is thrown. changePassword tolerates this code.
                AuthTime.resetAuthTime(mAuthTime);
                SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
                throw new PolicyException(PolicyException.ErrorCode.PASSWORD_EXPIRED);
            }

            // Passwort ist brauchbar
            AuthTime.setAuthTime(mAuthTime);
            // Sync is unblocked only after the timestamp is set. This is the success counterpart
            // of each failure path, which blocks it.
            SdkPreferences.setSgnKeyringSyncBlocked(getContext().getApplicationContext(), false);
            // The verified password is cached and announced to listeners, and the failure counter
            // starts over.
            PasswordCache.setPassword(password, null);
            PolicyManager.getInstance(getContext()).firePasswordEntered(password);
            SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
        } else {
            // Passwort nicht verifizierbar (= falsch)
            placeHolderCountFailedLoginAttemps++;
            // The incremented count is stored before the limit check so that it persists even when
            // the next line throws.
            SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), placeHolderCountFailedLoginAttemps);
            // Can turn the failure into APP_LOCKED. With a limit of 3, the third wrong password
            // throws APP_LOCKED instead of AUTHENTICATION_FAILED.
            hasTooManyFailedLogins(placeHolderCountFailedLoginAttemps);
            AuthTime.resetAuthTime(mAuthTime);
            SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
            throw new PolicyException(PolicyException.ErrorCode.AUTHENTICATION_FAILED);
        }
    }
    
    /**
     * Vermerkt, sich mit dem Fingerabdruck authentifiziert..
     */
    @Override
    public void authenticatedWithFingerprint() throws PolicyException {
        // Fingerprint login skips password verification and the age check, but still honours the
        // failure lock. Listeners get a null password and nothing is cached.
        int placeHolderCountFailedLoginAttemps = SdkPreferences.getInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
        hasTooManyFailedLogins(placeHolderCountFailedLoginAttemps);
        AuthTime.setAuthTime(mAuthTime);
        SdkPreferences.setSgnKeyringSyncBlocked(getContext().getApplicationContext(), false);
        PolicyManager.getInstance(getContext()).firePasswordEntered(null);
        SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) throws PolicyException {
        try {
            // Sicherstellen, dass das alte Passwort korrekt und das neue zulässig ist
            authenticate(oldPassword);
        } catch (PolicyException e) {
            // PasswordPolicy::authenticate(...) liefert bei abgelaufenem
            // Passwort eine Exception,
            // obwohl es korrekt ist. Sie zu ignorieren ist ok, da das Passwort
            // hier auf jeden Fall gesetzt wird.
            if (e.getErrorCode() != PolicyException.ErrorCode.PASSWORD_EXPIRED) {
                // Any code other than PASSWORD_EXPIRED, such as AUTHENTICATION_FAILED or
                // APP_LOCKED, ends the change before anything is stored.
                throw e;
            }
        }
        // Validation of the new password happens in setPassword, so a rejected new password throws
        // after the old one was already accepted and the session refreshed.
        setPassword(newPassword);

        // Passwortänderung melden
        PolicyManager.getInstance(getContext()).firePasswordChanged(oldPassword, newPassword);
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {
        // Branches run in order: lock, expired session, device lock, length, PIN format. The first
        // match throws, and passing all of them refreshes the timestamp, so each successful check
        // restarts the grace period.
        try {

            // Time of the last device lock, compared below with the last authentication.
            long deviceLockTimeInMs = SdkPreferences.getLong(getContext(), PolicyPreference.DEVICE_LOCKED_TIME.getName(), 0);
            int failedLoginAttemps = SdkPreferences.getInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
            long auth = AuthTime.readAuthTime(mAuthTime);
            // Loaded before any decision. An IOException goes to the catch below, which asks for a
            // new password.
            Credentials credentials = Credentials.load(getContext());
            // Without this, a grace period of 0 would expire the session right away. 0 becomes
            // 1500 ms.
            long gracePeriod = mGracePeriod == 0 ? mGracePeriod + GRACE_PERIOD_DELAY : mGracePeriod;// Faktisch resultiert sonst kein Puffer.

            // Same threshold as hasTooManyFailedLogins, but it shows the block dialog and routes
            // the exception through PolicyManager.handleBlock. Keyring sync is not blocked here.
            if (mFailedLoginsUntilLock > 0 && failedLoginAttemps >= mFailedLoginsUntilLock) {
                AuthTime.resetAuthTime(mAuthTime);

                if (ui instanceof BlockUi) {
                    Logger.e(TAG, "check: too many failed logins");
                    ((BlockUi) ui).showBlockDialog(new PolicyException(
                            PolicyException.ErrorCode.APP_LOCKED,
                            getContext().getString(
                                    R.string.smsdk_locked_failed_logins)));
                }
                throw PolicyManager
                        .handleBlock(
                                getContext(),
                                new PolicyException(
                                        PolicyException.ErrorCode.APP_LOCKED,
                                        getContext()
                                                .getString(
                                                        R.string.smsdk_locked_failed_logins)));
            }

            // Same four conditions as isAuthenticated, plus a 3000 ms margin. Example: with grace
            // 300000 ms the session fails only after auth + 303000. With grace 0 it fails after
            // 1500 + 3000 = 4500 ms.
            if (auth == 0 || (auth + (gracePeriod + 3000) < System.currentTimeMillis()) || auth > System.currentTimeMillis() ||
                    (System.currentTimeMillis() - SystemClock.elapsedRealtime() > auth)) {

                // Abgelaufen? --> Reset.
                AuthTime.resetAuthTime(mAuthTime);
                // Expiry is checked only once the session has lapsed, and an expired password
                // leads to the change dialog rather than the login dialog.
                boolean expire = mAge > 0 && credentials.getCreationTime() + mAge < System.currentTimeMillis();
                if (expire) {
                    if (ui instanceof PasswordUi) {
                        ((PasswordUi) ui).showChangePasswordDialog(PasswordUi.ChangePasswordCause.POLICY);
                    }

                    throw new PolicyException(PolicyException.ErrorCode.PASSWORD_EXPIRED);
                }
                Logger.e(TAG, "not auth @ " + new SimpleDateFormat("hh-mm-ss-SSS").format(new Date()));
                if (ui instanceof PasswordUi) {
                    ((PasswordUi)ui).showLoginDialog();
                }
                throw new PolicyException(PolicyException.ErrorCode.NOT_AUTHENTICATED);
            } else if (mLockOnDeviceLock && deviceLockTimeInMs > AuthTime.readAuthTime(mAuthTime)){
                //Grace-Period active, Device Lock triggered
                AuthTime.resetAuthTime(mAuthTime);
                // The session is still inside the grace period, but the device was locked after
                // the last authentication and lock-on-device-lock is set. The timestamp is already
                // zeroed, and a login is requested.
                if (ui instanceof PasswordUi){
                    ((PasswordUi)ui).showLoginDialog();
                }
                throw new PolicyException(PolicyException.ErrorCode.NOT_AUTHENTICATED);
            } else if (credentials.getPasswordLength() < mMinimumLength) {
                // Passwort zu kurz?
                AuthTime.resetAuthTime(mAuthTime);

                // The stored password's length is checked on every check, so raising the minimum,
                // for example from 6 to 8, forces a change even inside a valid session.
                if (ui instanceof PasswordUi) {
                    ((PasswordUi) ui).showChangePasswordDialog(PasswordUi.ChangePasswordCause.POLICY);
                }
                throw new PolicyException(PolicyException.ErrorCode.PASSWORD_TOO_SHORT);
            } else if (credentials.isPinRequired() != mPinRequiredForNewPassword) {
                // PIN (Ziffern only) gefordert?
                AuthTime.resetAuthTime(mAuthTime);
                // A mismatch in either direction counts: a PIN where the policy no longer wants
                // one, or the reverse.
                if (ui instanceof PasswordUi) {
                    ((PasswordUi) ui).showChangePasswordDialog(PasswordUi.ChangePasswordCause.POLICY);
                }
                throw new PolicyException(PolicyException.ErrorCode.PASSWORD_PIN_SETTINGS_NOT_EQUAL);
            }
            //Authentifizierung ist gültig: Zeit erneuern
            AuthTime.setAuthTime(mAuthTime);

        } catch (IOException e) {
            // Unlike authenticate, this path does not reset the timestamp; it asks the UI to
            // create a password.
            if (ui instanceof PasswordUi) {
                ((PasswordUi) ui).showSetPasswordDialog();
            }
            throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD, e.getMessage(), e);
        }
    }

    @Override
    public void checkAcceptance(String newPassword) throws PolicyException {
        // Length is checked first. Complexity is checked only when the length passes and complex
        // passwords are required.
        if (newPassword.length() < mMinimumLength) {
            throw new PolicyException(PolicyException.ErrorCode.PASSWORD_TOO_SHORT);
        } else if (mRequireComplexPassword) {
            // Any result other than StrengthOk rejects the password.
            ComplexityChecker.PasswordStrength passwordStrength
                    = ComplexityChecker.getPasswordStrength(newPassword, ComplexityChecker.PasswordType.TypePassword, false);

            if ( passwordStrength != ComplexityChecker.PasswordStrength.StrengthOk) {
                throw new PolicyException(PolicyException.ErrorCode.PASSWORD_NOT_COMPLEX);
            }
        }
    }

    /**
     * Liefert die konfigurierte Grace-Period in Millisekunden.
     *
     * @return die Grace-Period in Millisekunden
     */
    @Override
    public long getGracePeriod() {
        // Returns the configured value as is, possibly 0, without the 1500 ms substitute used in
        // check.
        return mGracePeriod;
    }

    /**
     * May be 0, since parse accepts any non-negative value.
     */
    public int getMinimumLength() {
        return mMinimumLength;
    }

    /**
     * Liefert, ob komplexe Passwörter gefordert sind.
     * 
     * @return <code>true</code>, wenn das Passwort komplex sein muss;
     *         <code>false</code> andernfalls
     */
    public boolean isComplexPasswordRequired() {
        return mRequireComplexPassword;
    }
    
    @Override
    public boolean isFingerprintAllowed() {
    	return mFingerprintAllowed;
    }
    
    @Override
    public boolean isHidePassword() {
    	return mHidePassword;
    }
    
    @Override
    public boolean isLockOnDeviceLock() {
    	return mLockOnDeviceLock;
    }

    @Override
    public boolean isPinRequiredForNewPassword() {
        return mPinRequiredForNewPassword;
    }

    @Override
    public boolean isPinRequriedByCurrentPassword() throws PolicyException {
        try {
            // Reports the PIN flag of the stored password, not the policy's rule. A load failure
            // becomes NO_PASSWORD.
            Credentials credentials = Credentials.load(getContext());
            return credentials.isPinRequired();
        } catch (IOException e) {
            throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD);
        }
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException, PolicyException {
        // Each value is validated before it is assigned. A negative value throws and leaves the
        // fields assigned before it already changed.
        int minimumLength = configuration.getGeneral().getPasswordRules().getMinimumLength();
        if (minimumLength < 0) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: password.minimumLength < 0");
        }
        mMinimumLength = minimumLength;
        int age = configuration.getGeneral().getPasswordRules().getAge();
        if (age < 0) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: password.age < 0");
        }
        // Days to milliseconds: 90 becomes 7776000000 ms. 0 turns expiry off.
        mAge = TimeUnit.DAYS.toMillis(age);

        int failedLoginsUntilLock = configuration.getGeneral().getPasswordRules().getFailedLoginsUntilLock();
        if (failedLoginsUntilLock < 0) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: password.failedLoginsUntilLock < 0");
        }
        mFailedLoginsUntilLock = failedLoginsUntilLock;
        int gracePeriod = configuration.getGeneral().getPasswordRules().getGracePeriod();
        if (gracePeriod < 0) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: password.gracePeriod < 0");
        }
        // Minutes to milliseconds: 5 becomes 300000. The copy in preferences is what the static
        // isAuthenticated reads.
        mGracePeriod = TimeUnit.MINUTES.toMillis(gracePeriod);
        SdkPreferences.setGracePeriod(getContext(), mGracePeriod);
        mPinRequiredForNewPassword = configuration.getGeneral().getPasswordRules().isPinRequired();
        mFingerprintAllowed = configuration.getGeneral().getPasswordRules().isFingerprintAllowed();
        mLockOnDeviceLock = configuration.getGeneral().getPasswordRules().isLockOnDeviceLock();
        // Copied for PublicLockReceiver, which has no policy instance.
        SdkPreferences.setLockOnDeviceLock(getContext(), mLockOnDeviceLock);

        // The preference follows the configured value in both directions.
        mHidePassword = configuration.getGeneral().getPasswordRules().isHidePassword();
        SdkPreferences.setHidePasswordEnabled(getContext(), mHidePassword);
    }

    @Override
    public void resetAuthtimer() {
    	// Starts PolicyManager's grace period timer and then refreshes the timestamp.
    	PolicyManager.startGracePeriodExpirationTimer();
    	resetAuthtimerWithoutGracePeriodTimer();
    }

    @Override
    public void resetAuthtimerWithoutGracePeriodTimer() {

		PolicyManager.stopGracePeriodSyncer();
        // The timestamp is refreshed only when no check is running and the app is in the
        // foreground. Calls from the background are dropped, so they cannot extend the grace
        // period.
        if (mAuthTime != null && !PolicyManager.sCheckRunning) {
            if (PolicyManager.isAppInForeGround(getContext())) {
                Logger.e(TAG, "resetAuthtimer");
                AuthTime.setAuthTime(mAuthTime);
            }
        } else {
            // während eines laufenden Checks erst nach dessen Ende zurücksetzen
            if (PolicyManager.sCheckRunning) {
                Logger.e(TAG, "resetAuthtimer blocked");
                // During a running check the request is only recorded in a PolicyManager flag
                // instead of writing the timestamp.
                PolicyManager.sRestAuthTimeWhenCheckFinished = true;
            }
        }
    }
    
    @Override
    public void setAuthTimeZero() {
    	if (mAuthTime != null){
    		Logger.e(TAG, "setAuthTimerZero");
    		// Zeroing means the next check asks for a login.
    		AuthTime.resetAuthTime(mAuthTime);
    	}
    }

    @Override
    public void setPassword(String password) throws PolicyException {
        // A rejected password throws before anything is stored.
        checkAcceptance(password);

        // Created with the current PIN rule, so check's PIN comparison passes for the new
        // password.
        Credentials.create(getContext(), password, mPinRequiredForNewPassword);
        SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
        // Setting a password also logs the user in and clears the failure counter. Listeners see a
        // null old password.
        AuthTime.setAuthTime(mAuthTime);
        PolicyManager.getInstance(getContext()).firePasswordChanged(null, password);
    }
}
