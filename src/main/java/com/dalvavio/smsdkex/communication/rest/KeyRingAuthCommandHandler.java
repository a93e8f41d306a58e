/*
 * Authenticates the user against the keyring REST interface through a chain of commands whose
 * response handlers re-enter authKeyRing. With no stored user, or when asked again, GET_USER
 * fetches the user and domain. An unauthenticated user with a password then needs a secret,
 * fetched by GET_SECRET, before AUTH_KEYRING posts the user and the encrypted password; an
 * authenticated user goes straight to a keyring sync. Progress lives in SdkPreferences (user,
 * domain, secret, per-user auth state), which every step reads again. Failures broadcast a
 * keysync.done intent with a status code and clear the key cache unless the status is 503.
 */
package com.dalvavio.smsdkex.communication.rest;

import restclient.RestConfig;

import messaging.IntentSender;

import logging.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import com.dalvavio.cloud.core.rest.CommandResponse;
import com.dalvavio.cloud.core.rest.CloudCommandHandler;
import com.dalvavio.jbase.JBCipher;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKey;
import com.dalvavio.jbase.KeyCache;
import com.dalvavio.jbase.RandomSource;
import com.dalvavio.jsceplib.ScepException;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.R;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * executes calls to the KeyRing REST interface for authentication.
 */

public class KeyRingAuthCommandHandler extends CloudCommandHandler {

    /**
     * Broadcast action that asks an activity to prompt for the keyring password; authKeyRing sends
     * it with the user and domain extras below.
     */
    public static final String ACTION_AUTH_KEYSYNC = "com.dalvavio.smenc.auth.keysync";

    public static final String EXTRA_AUTH_USER = "com.dalvavio.smenc.auth.user";

    public static final String EXTRA_AUTH_DOMAIN = "com.dalvavio.smenc.auth.domain";

    /**
     * Status extra on the keysync.done broadcast: 503 without network, 412 when GET_USER fails,
     * 401 when GET_SECRET fails.
     */
    public static final String EXTRA_AUTH_LAST_STATUS = "com.dalvavio.smenc.auth.status";

    private static final String USERINFO_PART = "/userInformation";

    private static final String AUTHUSER_PART = "/authUser";

    private static final String AUTHUSERSECRET_PART = "/authUserSecret";

    public static final String TAG = "REST";

    /**
     * Status code from the last AUTH_KEYRING response; stays 200 until a response carrying a
     * status_code is parsed.
     */
    private int mLastStatus = 200;

    private String mUser;

    /**
     * Plain password, encrypted with the decrypted secret in buildJson before it is sent.
     */
    private String mPassword;

    /**
     * constructor for KeyRingAuthCommandHandler.
     *
     * @param context
     *            the context.
     * @param useremail
     *            the keyring user for authentication.
     * @param password
     *            the password.
     */
    public KeyRingAuthCommandHandler(Context context, String useremail, String password) {
        super(context);
        mUser = useremail;
        mPassword = password;
    }

    /**
     * starts KeyRing authentication.
     *
     * @param context
     *            needed for sending command.
     * @param keyringPassword
     *            the password to authenticate.
     */
    static void startAuthKeyRing(Context context, boolean askagain, String keyringPassword) {
        authKeyRing(context, askagain, keyringPassword);
    }

    /**
     * performs keyring user authentication.
     *
     * @param context
     *            the context.
     * @param keyringPassword
     *            the password to authenticate.
     */
    private static void authKeyRing(Context context, boolean askagain, String keyringPassword) {
        // Each call advances one step, and the GET_USER and GET_SECRET handlers call back in here
        // with askagain false, so a full run for a new user is GET_USER, then GET_SECRET, then
        // AUTH_KEYRING, then a sync started by the AUTH_KEYRING handler.
        final String user = SdkPreferences.getSgnKeyringUser(context);

        // askagain forces a fresh GET_USER even when a user is stored; authorizeKeyRingUser sets
        // it whenever the password is null or empty.
        if (askagain || user == null || user.isEmpty()) {
            getKeyRingUser(context, keyringPassword);
            return;
        }

        final boolean userAuthStatus = SdkPreferences.isSgnKeyringUserAuthenticated(context, user);

        if (!userAuthStatus) {
            if (keyringPassword != null && !keyringPassword.isEmpty()) {
                final String secret = SdkPreferences.getSgnKeyringSecret(context);

                // buildJson and the user-change paths clear the stored secret, so after a request
                // has been built the next attempt fetches a new secret first.
                if (secret == null || secret.isEmpty()) {
                    getKeyRingUserSecret(context, keyringPassword);
                } else {
                    KeyRingAuthCommandHandler command = new KeyRingAuthCommandHandler(context, user,
                            keyringPassword);
                    command.setCommand(new CommandRest("AUTH_KEYRING"));
                    command.doExecute();
                }
            } else {
                // Without a password, only an Activity context leads to a prompt: the broadcast
                // names the user and stored domain and is sent with the KEYSYNC permission; any
                // other context just logs.
                if (context instanceof Activity) {
                    Intent i = new Intent(ACTION_AUTH_KEYSYNC);
                    i.putExtra(EXTRA_AUTH_USER, user).putExtra(EXTRA_AUTH_DOMAIN,
                            SdkPreferences.getSgnKeyringDomain(context));
                    IntentSender.sendBroadcast(context, i, "com.dalvavio.smenc.permission.KEYSYNC");
                } else {
                    Logger.warn(TAG, "authorization failed, can't ask user for password.");
                }
            }
        } else {
            // An already authenticated user skips the server round trip and starts a keyring sync
            // directly.
            KeyRingCommandHandler.syncKeyRing(context, true);
        }
    }

    /**
     * public api to call user authentication.
     *
     * @param context
     *            the context.
     * @param keyringPassword
     *            the password to authenticate.
     */
    public static boolean authorizeKeyRingUser(final Context context, final String keyringPassword) {
        // Returns true when the keyring is disabled or the work was handed to a background task;
        // false only when there is no active network, after broadcasting status 503.
        if (SdkPreferences.isSgnKeyringEnabled(context)) {
            if (isActiveNetworkAvailable(context)) {
                // prepare and send command
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... args) {
                        // A null or empty password sets askagain, so the user is fetched again;
                        // the GET_USER handler then re-enters with no password, and an
                        // unauthenticated user reaches the prompt broadcast.
                        startAuthKeyRing(context, (keyringPassword == null) || keyringPassword.isEmpty(),
                                keyringPassword);
                        return null;
                    }
                }.execute();
            } else {
                Logger.warn(TAG, context.getString(R.string.smsdk_error_operation_no_network));
                Intent i = new Intent("com.dalvavio.smenc.keysync.done");
                i.putExtra(EXTRA_AUTH_LAST_STATUS, 503);
                IntentSender.sendBroadcast(context, i, "com.dalvavio.smenc.permission.KEYSYNC");
                return false;
            }
        }
        return true;
    }

    static void handleKeyRingUserChanged(Context context) {
        hasKeyRingUserChanged(context);
    }

    /**
     * public api to trigger check if keyring user has changed on the server.
     *
     * @param context
     *            the context.
     */
    public static boolean checkKeyRingUser(final Context context) {
        // Same return rule as authorizeKeyRingUser: false only without network, after the 503
        // broadcast.
        if (SdkPreferences.isSgnKeyringEnabled(context)) {
            if (isActiveNetworkAvailable(context)) {
                // prepare and send command
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... args) {
                        final String user = SdkPreferences.getSgnKeyringUser(context);

                        // The server check runs only for a stored, authenticated user; otherwise
                        // the background task does nothing.
                        if (user != null && !user.isEmpty() &&
                                SdkPreferences.isSgnKeyringUserAuthenticated(context, user)) {
                            handleKeyRingUserChanged(context);
                        }
                        return null;
                    }
                }.execute();
            } else {
                Logger.warn(TAG, context.getString(R.string.smsdk_error_operation_no_network));
                Intent i = new Intent("com.dalvavio.smenc.keysync.done");
                i.putExtra(EXTRA_AUTH_LAST_STATUS, 503);
                IntentSender.sendBroadcast(context, i, "com.dalvavio.smenc.permission.KEYSYNC");
                return false;
            }
        }
        return true;
    }

    /**
     * fetches current keyring user.
     *
     * @param context
     *            the context.
     * @param keyringPassword
     *            the password for authentication.
     */
    private static void getKeyRingUser(Context context, final String keyringPassword) {
        final Context c = context;

        // Anonymous GET_USER command; its handler reconciles the stored user with the one the
        // server reports, then re-enters authKeyRing with the same password.
        CloudCommandHandler command = new CloudCommandHandler(context) {

            @Override
            public String getAppIdentifier() {
                return SdkRestConfig.getAppIdentifier();
            }

            @Override
            public String getSyncUrl() {
                final String ret = ((SdkRestConfig) loadRestConfig()).getSyncUrl();
                // Replaces the last path segment of the sync URL, so base/api/sync becomes
                // base/api/userInformation; a null or empty sync URL gives "/", and a non-empty
                // one must contain a slash.
                return (ret != null && !ret.isEmpty()) ? ret.substring(0, ret.lastIndexOf("/")) + USERINFO_PART : "/";
            }

            @Override
            public boolean handleCommandResponse(CommandResponse jResponse) {
                final String user = SdkPreferences.getSgnKeyringUser(c);

                String reported = null;
                JSONObject result = null;

                try {
                    result = jResponse.getJson();
                    if (result != null) {

                        // getString throws when the field is missing; that case leaves reported
                        // null and, by its message, is not logged as an error.
                        reported = result.getString("user");
                    } else {
                        Logger.warn(KeyRingAuthCommandHandler.TAG, "Response is null. KRACH123.");
                    }
                } catch (JSONException e) {
                    if (!e.getMessage().contains("No value for user")) {
                        Logger.error(KeyRingAuthCommandHandler.TAG, "", e);
                    }
                }

                // No reported user, whether from a null body or a missing field: cached keys, the
                // stored user, its auth state and the secret are all cleared, and authKeyRing is
                // not re-entered.
                if (reported == null) {
                    KeyCache.invalidate(true);
                    KeyCache.clear();

                    SdkPreferences.setSgnKeyringUser(c, null);
                    SdkPreferences.setSgnKeyringUserAuthState(getContext(), user, false);
                    SdkPreferences.setSgnKeyringSecret(c, null);
                    return false;
                }

                // A different user, or the same one not yet authenticated, resets both users' auth
                // state, stores the reported user and drops the secret, so a given password leads
                // to GET_SECRET for that user.
                if (!reported.equals(user) ||
                        !SdkPreferences.isSgnKeyringUserAuthenticated(c, reported)) {
                    KeyCache.invalidate(true);
                    KeyCache.clear();

                    SdkPreferences.setSgnKeyringUserAuthState(getContext(), user, false);
                    SdkPreferences.setSgnKeyringUserAuthState(getContext(), reported, false);
                    SdkPreferences.setSgnKeyringUser(c, reported);
                    SdkPreferences.setSgnKeyringSecret(c, null);
                }

                // The domain is stored for any response with JSON, defaulting to an empty string,
                // before re-entering with askagain false.
                if (result != null) {
                    final String domain = result.optString("domain", "");
                    SdkPreferences.setSgnKeyringDomain(c, domain);
                }
                startAuthKeyRing(c, false, keyringPassword);

                return true;
            }

            @Override
            public void onFailure() {
                // A failed GET_USER reports status 412; cached keys are kept only when the last
                // HTTP status was 503.
                Intent i = new Intent("com.dalvavio.smenc.keysync.done");
                i.putExtra(EXTRA_AUTH_LAST_STATUS, 412);
                IntentSender.sendBroadcast(c, i, "com.dalvavio.smenc.permission.KEYSYNC");

                if (getLastHttpStatus() != 503) {
                    KeyCache.invalidate(true);
                    KeyCache.clear();
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public RestConfig loadRestConfig() {
                return SdkRestConfig.getInstance(getContext());
            }
        };

        command.setCommand(new CommandRest("GET_USER"));
        command.doExecute();
    }

    private static void getKeyRingUserSecret(Context context, final String keyringPassword) {
        final Context c = context;

        CloudCommandHandler command = new CloudCommandHandler(context) {

            @Override
            public String getAppIdentifier() {
                return SdkRestConfig.getAppIdentifier();
            }

            @Override
            public String getSyncUrl() {
                final String ret = ((SdkRestConfig) loadRestConfig()).getSyncUrl();
                // Same last-segment replacement as the GET_USER URL, ending in /authUserSecret.
                return (ret != null && !ret.isEmpty()) ? ret.substring(0, ret.lastIndexOf("/")) + AUTHUSERSECRET_PART : "/";
            }

            @Override
            public boolean handleCommandResponse(CommandResponse jResponse) {
                try {
                    final JSONObject result = jResponse.getJson();
                    if (result != null) {
                        // The secret is stored as received; buildJson later decrypts it with the
                        // certificate private key.
                        final String secret = result.getString("secret");
                        SdkPreferences.setSgnKeyringSecret(c, secret);
                        if (secret != null) {
                            // With the secret stored, re-entering authKeyRing takes the
                            // AUTH_KEYRING branch for the same password, since the user is still
                            // unauthenticated.
                            startAuthKeyRing(c, false, keyringPassword);
                            return true;
                        }

                        Logger.warn(TAG, "can't continue authentication without secret.");
                    } else {
                        Logger.warn(KeyRingAuthCommandHandler.TAG, "Response is null. KRACH211.");
                    }
                } catch (JSONException e) {
                    Logger.error(KeyRingAuthCommandHandler.TAG, "", e);
                }
                return false;
            }

            @Override
            public void onFailure() {
                // A failed GET_SECRET marks the stored user unauthenticated and reports status
                // 401; cached keys survive only a 503.
                SdkPreferences.setSgnKeyringUserAuthState(getContext(),
                        SdkPreferences.getSgnKeyringUser(getContext()), false);

                if (getLastHttpStatus() != 503) {
                    KeyCache.invalidate(true);
                    KeyCache.clear();
                }

                Intent i = new Intent("com.dalvavio.smenc.keysync.done");
                i.putExtra(EXTRA_AUTH_LAST_STATUS, 401);
                IntentSender.sendBroadcast(c, i, "com.dalvavio.smenc.permission.KEYSYNC");
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public RestConfig loadRestConfig() {
                return SdkRestConfig.getInstance(getContext());
            }
        };

        command.setCommand(new CommandRest("GET_SECRET"));
        command.doExecute();
    }

    private static void hasKeyRingUserChanged(Context context) {
        final Context c = context;

        // GET_USER variant for the background change check: it clears state the same way when no
        // user comes back, but re-enters authKeyRing only when the user changed or is
        // unauthenticated, and then with no password, which leads to the prompt broadcast path.
        CloudCommandHandler command = new CloudCommandHandler(context) {

            @Override
            public String getAppIdentifier() {
                return SdkRestConfig.getAppIdentifier();
            }

            @Override
            public String getSyncUrl() {
                final String ret = ((SdkRestConfig) loadRestConfig()).getSyncUrl();
                return (ret != null && !ret.isEmpty()) ? ret.substring(0, ret.lastIndexOf("/")) + USERINFO_PART : "/";
            }

            @Override
            public boolean handleCommandResponse(CommandResponse jResponse) {
                final String user = SdkPreferences.getSgnKeyringUser(c);

                String reported = null;
                JSONObject result = null;

                try {
                    result = jResponse.getJson();
                    if (result != null) {

                        reported = result.getString("user");
                    } else {
                        Logger.warn(KeyRingAuthCommandHandler.TAG, "Response is null. KRACH329.");
                    }
                } catch (JSONException e) {
                    if (!e.getMessage().contains("No value for user")) {
                        Logger.error(KeyRingAuthCommandHandler.TAG, "", e);
                    }
                }

                if (reported == null) {
                    KeyCache.invalidate(true);
                    KeyCache.clear();

                    SdkPreferences.setSgnKeyringUser(c, null);
                    SdkPreferences.setSgnKeyringUserAuthState(getContext(), user, false);
                    SdkPreferences.setSgnKeyringSecret(c, null);
                    return false;
                }

                // Unlike the GET_USER handler above, the domain is refreshed here only when the
                // user changed or is unauthenticated.
                if (!user.equals(reported) ||
                        !SdkPreferences.isSgnKeyringUserAuthenticated(c, reported)) {
                    KeyCache.invalidate(true);
                    KeyCache.clear();

                    SdkPreferences.setSgnKeyringUserAuthState(getContext(), user, false);
                    SdkPreferences.setSgnKeyringUserAuthState(getContext(), reported, false);
                    SdkPreferences.setSgnKeyringUser(c, reported);
                    SdkPreferences.setSgnKeyringSecret(c, null);

                    if (result != null) {
                        final String domain = result.optString("domain", "");
                        SdkPreferences.setSgnKeyringDomain(c, domain);
                    }

                    startAuthKeyRing(c, false, null);
                }

                return true;
            }

            // Failures of the change check send no broadcast and leave the key cache as it is.
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public RestConfig loadRestConfig() {
                return SdkRestConfig.getInstance(getContext());
            }
        };

        command.setCommand(new CommandRest("GET_USER"));
        command.doExecute();
    }

    private static boolean isActiveNetworkAvailable(Context c) {
        // True only when a connectivity service exists and reports a connected active network.
        final ConnectivityManager cm = (ConnectivityManager) c.getSystemService(c.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = (cm != null) ? cm.getActiveNetworkInfo() : null;
        return ni != null && ni.isConnected();
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        // Adds auth_data to the base request: the user, the password encrypted with AES-256 under
        // the stored secret, and the IV, both Base64 without line wraps.
        final JSONObject json = super.buildJson();

        final JSONObject auth = new JSONObject();
        auth.put("user", mUser);

        final String encryptedSecret = SdkPreferences.getSgnKeyringSecret(getContext());

        // The private key of the app certificate, identified by subject CN, O and unique app id
        // from the REST configuration, decrypts the stored secret.
        final certificates.CertificateProvider cp = new certificates.CertificateProvider(getContext(),
                loadRestConfig().getCertificateSubjectCn(),
                loadRestConfig().getCertificateSubjectO(),
                loadRestConfig().getUniqueAppId());

        byte[] decryptedBytes = null;

        try {
            final PrivateKey cpk = cp.getPrivateKey();

            final Cipher rsaPadding = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            rsaPadding.init(Cipher.DECRYPT_MODE, cpk);

            // The stored secret is Base64 text of RSA PKCS#1-padded ciphertext, and its plaintext
            // bytes become the AES key; a missing secret makes getBytes throw, which the
            // RuntimeException branch catches.
            decryptedBytes = rsaPadding.doFinal(
                    Base64.decode(encryptedSecret.getBytes(Charset.defaultCharset()), Base64.NO_WRAP));
        } catch (ScepException | NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException
                | BadPaddingException | InvalidKeyException e) {
            Logger.severe(TAG, "", e);
            decryptedBytes = null;
        } catch (RuntimeException t) {
            Logger.severe(TAG, "generic runtime exception during decryption.", t);
            decryptedBytes = null;
        }

        // When decryption fails, the request is returned without auth_data.
        if (decryptedBytes == null) {
            Logger.log("decryption error.");
        } else {
            final JBKey key = new JBKey(decryptedBytes,
                    JBKey.JBCryptAlgorithm.JBAES,
                    JBKey.JBKeySize.JBKeySize256);

            // 32 random bytes go to JBKey.getIvFromData, which derives the IV that encrypts the
            // password and is sent as passwordInitVector.
            final byte[] rawIvv = new byte[32];
            RandomSource.nextBytes(rawIvv);

            final byte[] iv = JBKey.getIvFromData(rawIvv);

            try {
                key.initCipher(Cipher.ENCRYPT_MODE, iv);

                final byte[] encryptedPassword = JBCipher.encrypt(
                        mPassword.getBytes(), 0, mPassword.getBytes(Charset.defaultCharset()).length,
                        key, iv);

                auth.put("password", Base64.encodeToString(encryptedPassword, Base64.NO_WRAP));
            } catch (JBException e) {
                Logger.error(TAG, "", e);
                // An encryption failure drops the secret and surfaces as JSONException, so
                // buildJson throws instead of returning a request without a password.
                SdkPreferences.setSgnKeyringSecret(getContext(), null);
                throw new JSONException("password encryption failed.");
            }

            auth.put("passwordInitVector", Base64.encodeToString(iv, Base64.NO_WRAP));

            json.put("auth_data", auth);
        }
        // On every normal return the secret is cleared, whether decryption worked or not, so the
        // next authentication fetches a new one.
        SdkPreferences.setSgnKeyringSecret(getContext(), null);

        return json;
    }

    @Override
    public String getAppIdentifier() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public String getSyncUrl() {
        final String ret = ((SdkRestConfig) loadRestConfig()).getSyncUrl();
        // Same last-segment replacement as the other commands, ending in /authUser; here the sync
        // URL must be non-null and contain a slash.
        return ret.substring(0, ret.lastIndexOf("/")) + AUTHUSER_PART;
    }

    @Override
    public boolean handleCommandResponse(CommandResponse jResponse) {
        try {
            JSONObject result = jResponse.getJson();

            if (result != null) {
                // A body without status_code throws and ends in the false return below.
                mLastStatus = result.getInt("status_code");
                // 200 marks the stored user authenticated and starts a keyring sync; 412 and 401
                // clear the key cache; 503 and any other code only log.
                if (mLastStatus == 200) {
                    SdkPreferences.setSgnKeyringUserAuthState(getContext(),
                            SdkPreferences.getSgnKeyringUser(getContext()), true);
                    KeyRingCommandHandler.syncKeyRing(getContext(), true);

                    return true;
                } else if (mLastStatus == 503) {
                    Logger.warn(TAG, getContext().getString(R.string.smsdk_error_operation_no_network));
                } else if (mLastStatus == 412) {
                    Logger.warn(TAG, "Probably missing or invalid user assignment on server." +
                            result.getJSONObject("error").getString("description"));

                    KeyCache.invalidate(true);
                    KeyCache.clear();
                } else if (mLastStatus == 401) {
                    Logger.warn(TAG, "Probably authentication request took too long. " +
                            result.getJSONObject("error").getString("description"));

                    KeyCache.invalidate(true);
                    KeyCache.clear();
                } else {
                    Logger.warn(TAG, "HTTP request returned error " + mLastStatus + ". " +
                            result.getJSONObject("error").getString("description"));
                }
            } else {
                // An empty body counts as success, handled the same as status 200.
                Logger.debug(TAG, "Response is null. this is good.");
                SdkPreferences.setSgnKeyringUserAuthState(getContext(),
                        SdkPreferences.getSgnKeyringUser(getContext()), true);
                KeyRingCommandHandler.syncKeyRing(getContext(), true);

                return true;
            }
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }

        return false;
    }

    @Override
    public RestConfig loadRestConfig() {
        return SdkRestConfig.getInstance(getContext());
    }

    @Override
    public void onFailure() {
        // Any failure marks the stored user unauthenticated; cached keys are cleared unless the
        // last HTTP status was 503.
        SdkPreferences.setSgnKeyringUserAuthState(getContext(), SdkPreferences.getSgnKeyringUser(getContext()), false);

        if (getLastHttpStatus() != 503) {
            KeyCache.invalidate(true);
            KeyCache.clear();
        }
    }

    @Override
    public void onSuccess() {

    }
}
