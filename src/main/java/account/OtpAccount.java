package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalvavio.general.tools.EncryptedPrefs;
import com.dalvavio.general.tools.EncryptedSharedPreferencesUtilsKt;
import com.dalvavio.otp.OtpAlgorithm;
import com.dalvavio.otp.OtpType;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import logging.TraceLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base32;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;
import org.apache.commons.lang3.Strings;

public final class OtpAccount {

    private static EncryptedPrefs dataStore = null;
    private static final int SECRET_PREFIX_LENGTH = "secret=".length();

    //unknown timestamp = -1;
    private long timestamp = -1;

    //setting for all accounts
    private final OtpAlgorithm algorithm;
    private final int digits;
    private final OtpType type;

    //for hotp
    private long counter;

    //for totp
    private final int period;

    //shared secret
    private final byte[] secret;

    //label
    private final String name;
    private final String issuer;
    private final AccountColor color;

    private OtpAccount(Builder builder) {
        name = Builder.getName(builder);
        secret = Builder.getSecret(builder);
        issuer = Builder.getIssuer(builder);
        algorithm = Builder.getAlgorithm(builder);
        digits = Builder.getDigits(builder);
        counter = Builder.getCounter(builder);
        period = Builder.getPeriod(builder) > 0 ? Builder.getPeriod(builder) : 30;
        type = Builder.getType(builder);
        color = Builder.getColor(builder);
    }

    public static String[] getAccountNames(Context context) {
        List<String> result = new ArrayList<>();

        Set<String> keys = getDataStore(context).getKeys();
        final String accountPrefix = "_OTP_account_";

        for (String key : keys) {
            if (key.startsWith(accountPrefix)) {
                result.add(key.substring(accountPrefix.length()));
            }
        }

        return result.toArray(new String[0]);
    }

    private static void migrateV1Preferences(Context context, SharedPreferences v1DataStore) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        Map<String, ?> oldValues = sharedPreferences.getAll();
        SharedPreferences.Editor newValues = v1DataStore.edit();

        if (!oldValues.isEmpty()) {
            for (Map.Entry<String, ?> oldEntry : oldValues.entrySet()) {
                String key = oldEntry.getKey();
                Object value = oldEntry.getValue();
                if (value instanceof String) {
                    String oldValue = (String) value;
                    if (key.startsWith("_OTP_account_")) {
                        String migratedValue = migrateAccountUri(oldValue);
                        newValues.putString(key, migratedValue);
                    } else {
                        newValues.putString(key, oldValue);
                    }
                } else {
                    TraceLog.logInfo("Encountered non string value while migrating otp preferences. Key: " + key);
                }
            }
        }
        sharedPreferences.edit().clear().apply();
        newValues.putString("OTP_Pref_version", "");
        newValues.apply();
    }

    public static OtpAccount load(Context context, String name) {
        return loadAccount(getDataStore(context), name);
    }

    private static OtpAccount loadAccount(EncryptedPrefs encryptedPrefs, String name) {
        try {
            Builder builder;
            String uri = encryptedPrefs.lookup("_OTP_account_" + name);
            if (uri == null) return null;
            builder = new Builder(uri);

            String colorString = encryptedPrefs.lookup("" + name);
            if (colorString != null) {
                AccountColor color;
                try {
                    color = new Gson().fromJson(colorString, AccountColor.class);
                } catch (JsonSyntaxException e) {
                    // fall back to the old color format
                    int colorValue = parseColor(colorString);
                    color = new AccountColor(colorValue);
                }
                builder.setColor(color);
            }
            return builder.build();
        } catch (Exception e) {
            return null;
        }
    }

    public static void remove(Context context, String name) {
        getDataStore(context).remove("_OTP_account_" + name);
        getDataStore(context).remove("" + name);
        updateAccountCount(context);
    }

    private static final String PASS = "secret=";

    private static String xorUriSecret(String uri) {
        int start = uri.indexOf(PASS) + SECRET_PREFIX_LENGTH;
        int delimiter = uri.indexOf("", start);
        Base32 base32 = new Base32();
        byte[] data = base32.decode(uri.substring(start, delimiter));
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ PASS.charAt(i % SECRET_PREFIX_LENGTH));
        }
        return uri.substring(0, start) + new Base32().encodeToString(data) + uri.substring(delimiter);
    }

    private static String migrateAccountUri(String uri) {
        return xorUriSecret(uri);
    }

    private static void updateAccountCount(Context context) {
        int accountCount =  0;
        for(String key : getDataStore(context).getKeys()) {
            if (key.startsWith("_OTP_account_")) {
                accountCount++;
            }
        }
        SmSecPreferences.getInstance(context).putInt(SmSecPreferences.Preferences.PREF_OTP_ACCOUNT_COUNT, accountCount);
    }

    /**
     * Getters for the raw data of OtpAccount
     */
    static OtpAlgorithm getAlgorithm(OtpAccount otpAccount) {
        return otpAccount.algorithm;
    }

    static long getCounter(OtpAccount otpAccount) {
        return otpAccount.counter;
    }

    static int getDigits(OtpAccount otpAccount) {
        return otpAccount.digits;
    }

    static String getIssuer(OtpAccount otpAccount) {
        return otpAccount.issuer;
    }

    static String getName(OtpAccount otpAccount) {
        return otpAccount.name;
    }

    static int getPeriod(OtpAccount otpAccount) {
        return otpAccount.period;
    }

    static byte[] getSecret(OtpAccount otpAccount) {
        return otpAccount.secret;
    }

    static OtpType getType(OtpAccount otpAccount) {
        return otpAccount.type;
    }

    /**
     * Static helper to decode base32 encoded data.
     */
    public static byte[] decodeBase32Secret(String data) {
        if (data.isEmpty()) {
            throw new IllegalArgumentException("No valid Base32 encoding.");
        }

        data = data.trim().replace("-", "").replace(" ", "");

        //and uppercase
        Base32 base32Codec = new Base32();
        byte[] key = base32Codec.decode(
                data.replace('0', 'O').replace('1', 'I').toUpperCase(Locale.US)
        );

        if (key.length == 0) {
            throw new IllegalArgumentException("No valid Base32 encoding.");
        }

        return key;
    }

    public static List<OtpAccount> getAccounts(Context context) {
        List<OtpAccount> result = new ArrayList<>();

        Set<String> keys = getDataStore(context).getKeys();
        final String accountPrefix = "_OTP_account_";

        for (String key : keys) {
            if (key.startsWith(accountPrefix)) {
                OtpAccount account = loadAccount(getDataStore(context), key.substring(accountPrefix.length()));
                if (account != null) {
                    result.add(account);
                }
            }
        }
        return result;
    }

    private static int parseColor(String colorAttribute) {
        try {
            int startIdx = colorAttribute.indexOf('#');
            if (startIdx != -1) {
                // drop the two trailing characters after the color value
                colorAttribute = colorAttribute.substring(
                        colorAttribute.indexOf('#'), colorAttribute.length() - 2);
                return Color.parseColor(colorAttribute);
            } else {
                TraceLog.logInfo("Unknown color format in String: " + colorAttribute);
                return 0;
            }
        } catch (IllegalArgumentException e) {
            TraceLog.logInfo("Could not parse String: " + colorAttribute);
            return 0;
        }
    }

    /**
     * Perform the HMAC operations of the HOTP algorithm.
     *
     * @return The HMAC value.
     */
    private byte[] computeHmac() {
        switch (algorithm) {
            case SHA1:
                return new HmacUtils(HmacAlgorithms.HMAC_SHA_1, secret).hmac(toCounterBytes());
            case SHA256:
                return new HmacUtils(HmacAlgorithms.HMAC_SHA_256, secret).hmac(toCounterBytes());
            case SHA512:
                return new HmacUtils(HmacAlgorithms.HMAC_SHA_512, secret).hmac(toCounterBytes());
            default:
                throw new RuntimeException("Invalid algorithm.");
        }
    }

    /**
     * The HOTP standard uses 64bit moving factor counter values. If this OTP accounts type is HOTP
     * we use the internal 64bit counter. For TOTP we need to construct a 64bit value before we can
     * process it further in the HMAC algorithm.
     *
     * @return 8 byte packet of the counter value.
     */
    private byte[] toCounterBytes() {
        long hotpCounter;
        if (type.equals(OtpType.HOTP)) {
            hotpCounter = counter;
        } else {
            //for TOTP we count the periods since epoch
            long counterTimestamp = timestamp == -1 ? System.currentTimeMillis() / 1000
                    : timestamp;
            hotpCounter = counterTimestamp / period;
        }

        return ByteBuffer
                .allocate(8)
                .putLong(hotpCounter)
                .array();
    }

    private static EncryptedPrefs getDataStore(Context context) {
        if (null != dataStore) return dataStore;

        dataStore = new EncryptedPrefs(context, "");
        if (dataStore.getKeys().isEmpty()) {
            // Migration needed
            TraceLog.logInfoWithTag("OtpAccount", "Create V3 data store");
            dataStore.put("OTP_Pref_version", "");

            try {
                SharedPreferences old_v2_dataStore = EncryptedSharedPreferencesUtilsKt.loadEncryptedSharedPreferences(context, "",
                        EncryptedSharedPreferencesUtilsKt.createMasterKey(context));
                String OTP_Pref_version = old_v2_dataStore.getString("OTP_Pref_version", null);
                if (OTP_Pref_version == null) {
                    TraceLog.logInfoWithTag("OtpAccount", "Migrate V1 data store entries");
                    migrateV1Preferences(context, old_v2_dataStore);
                }
                Set<Map.Entry<String, ?>> entries = old_v2_dataStore.getAll().entrySet().stream().filter(e -> Strings.CS.startsWithAny(e.getKey(), "_OTP_account_", "")).collect(Collectors.toSet());
                if (!entries.isEmpty()) {
                    TraceLog.logInfoWithTag("OtpAccount", "Migrate V2 data store entries");
                    entries.forEach(entry -> dataStore.put(entry.getKey(), entry.getValue().toString()));
                }
            } catch (Exception e) {
                TraceLog.logErrorFormattedWithThrowable("OtpAccount", "Failed to migrate old data store entries. %s", e, e.getMessage());
            }
            updateAccountCount(context);
        }

        return dataStore;
    }

    public int getRemainingSeconds() {
        return (int) (getRemainingMillis() / 1000);
    }

    public OtpType getType() {
        return type;
    }

    public AccountColor getColor() {
        return color;
    }

    public void save(Context context) {
        saveAccount(context, getLabel());
    }

    void saveAccount(Context context, String name) {
        getDataStore(context).put("_OTP_account_" + name, toUri());
        getDataStore(context).put("" + name, new Gson().toJson(getColor()));
        updateAccountCount(context);
    }

    /**
     * Return the OtpAccount in standard URI format.
     *
     * @return An URI representation of the OtpAccounts configuration and secret.
     */
    public String toUri() {
        StringBuilder uri = new StringBuilder();

        //uri specifics
        uri.append("otpauth://");
        uri.append(type.equals(OtpType.TOTP) ? "totp/" : "hotp/");
        uri.append(Uri.encode(getLabel()));

        //parameters that are in every uri
        uri.append("?secret=");
        uri.append(new Base32().encodeToString(secret));
        uri.append("&issuer=");
        uri.append(Uri.encode(issuer));

        //write algorithm param
        uri.append("&algorithm=");
        if (algorithm == OtpAlgorithm.SHA1) {
            uri.append(OtpAlgorithm.SHA1.name());
        } else if (algorithm == OtpAlgorithm.SHA256) {
            uri.append(OtpAlgorithm.SHA256.name());
        } else if (algorithm == OtpAlgorithm.SHA512) {
            uri.append(OtpAlgorithm.SHA512.name());
        }

        //write digits param
        uri.append("&digits=");
        uri.append(digits);

        //write counter of hotp
        if (type.equals(OtpType.HOTP)) {
            uri.append("&counter=");
            uri.append(counter);
        }

        //write period of totp
        if (type.equals(OtpType.TOTP)) {
            uri.append("&period=");
            uri.append(period);
        }

        return uri.toString();
    }

    public OtpAlgorithm getAlgorithm() {
        return algorithm;
    }

    public String generateOtp(Context context) {
        if (type.equals(OtpType.HOTP)) {
            counter++;
            save(context);
        }

        byte[] hash = computeHmac();

        //Last byte contains offset
        int offset = hash[hash.length - 1] & 0x0f;

        int binary =
                ((hash[offset] & 0x7f) << 24)
                        | ((hash[offset + 1] & 0xff) << 16)
                        | ((hash[offset + 2] & 0xff) << 8)
                        | (hash[offset + 3] & 0xff);

        int otp = binary % (int) Math.pow(10, digits);

        return String.format("%0" + digits + "d", otp);
    }

    public long getCounter() {
        if (!type.equals(OtpType.HOTP)) {
            throw new UnsupportedOperationException("Error: No HOTP account.");
        }
        return counter;
    }

    public int getDigits() {
        return digits;
    }

    long getPeriodElapsedMillis() {
        if (!type.equals(OtpType.TOTP)) {
            throw new UnsupportedOperationException("Error: No TOTP account.");
        }

        long timestampInMillis = timestamp == -1 ? System.currentTimeMillis() : (timestamp * 1000);
        return timestampInMillis % (period * 1000L);
    }

    public String getIssuer() {
        return issuer;
    }

    public String getLabel() {
        if (issuer != null && issuer.length() > 0) {
            return issuer + ":" + name;
        }
        return name;
    }

    public String getName() {
        return name;
    }

    public int getPeriod() {
        if (!type.equals(OtpType.TOTP)) {
            throw new UnsupportedOperationException("Error: No TOTP account.");
        }
        return period;
    }

    /**
     * If this is a TOTP account, get the remaining milliseconds till the counter/PIN changes.
     *
     * @return Remaining time in milliseconds.
     */
    public long getRemainingMillis() {
        long timeRemainingMillis = getPeriodElapsedMillis();
        return period * 1000L - timeRemainingMillis;
    }

    /**
     * Builder class to construct OtpAccounts.
     */
    public static final class Builder {
        private final byte[] secret;

        private String name;
        private String issuer = "";

        private OtpAlgorithm algorithm = OtpAlgorithm.SHA1;
        private int digits = 6;
        private long counter = 0;
        private int period = 30;
        private AccountColor color = AccountColor.createDefault();

        //HOTP as counter based, TOTP as time based algorithms
        private OtpType type = OtpType.TOTP;

        /**
         * Builder initialized from base32 secret string. Name and shared secret cannot be null.
         *
         * @param name              The name of the account.
         * @param base32Secret      The shared secret of the account.
         */
        public Builder(String name, String base32Secret) {
            this(name, decodeBase32Secret(base32Secret));
        }

        /**
         * Builder initialized from a name and a raw shared secret. Name and shared secret cannot be null.
         *
         * @param name              The name of the account.
         * @param secret            The shared secret of the account.
         */
        public Builder(String name, byte[] secret) {
            if (name == null || secret == null) {
                throw new NullPointerException("Parameter must not be null");
            }

            this.name = name;
            this.secret = secret;
        }

        /**
         * Build account from standard uri representation.
         *
         * @param uri Account/issuer specifications with shared secret in base32 encoding.
         */
        public Builder(String uri) {
            //uri has mandatory format otpauth://TYPE/LABEL
            Uri parsedUri = Uri.parse(uri);

            if (parsedUri.getScheme() == null || !parsedUri.getScheme().equalsIgnoreCase("otpauth")) {
                throw new IllegalArgumentException("No 'otpauth' scheme.");
            }

            //set type
            String authority = parsedUri.getAuthority();
            if (OtpType.TOTP.name().equalsIgnoreCase(authority)) {
                type = OtpType.TOTP;
            } else if (OtpType.HOTP.name().equalsIgnoreCase(authority)) {
                type = OtpType.HOTP;
            } else {
                throw new IllegalArgumentException("Invalid type (neither TOTP, nor HOTP).");
            }

            //label/name/user
            String parsedName = parsedUri.getPath();
            if (parsedName == null || parsedName.isEmpty()) {
                throw new IllegalArgumentException("No label.");
            }

            //remove leading '/'
            if (parsedName.startsWith("/")) {
                parsedName = parsedName.substring(1);
            }

            final String ISSUER_PARAM = "issuer";
            String parsedIssuer = parsedUri.getQueryParameter(ISSUER_PARAM);
            if (parsedIssuer != null) {
                issuer = parsedIssuer;
                if (parsedName.startsWith(parsedIssuer + ":")) {
                    name = parsedName.substring((parsedIssuer + ":").length());
                } else {
                    name = parsedName;
                }
            } else {
                int separatorIdx = parsedName.indexOf(":");
                if (separatorIdx == -1) {
                    //no issuer
                    name = parsedName;
                } else {
                    name = parsedName.substring(separatorIdx + 1);
                    issuer = parsedName.substring(0, separatorIdx);
                }
            }

            if (name.isEmpty()) {
                throw new IllegalArgumentException("No name.");
            }

            //shared secret (base32 encoded)
            final String SECRET_PARAM = "secret";
            String parsedSecret = parsedUri.getQueryParameter(SECRET_PARAM);
            if (parsedSecret == null) {
                //no data input, there is no sense in trying to create the account
                throw new IllegalArgumentException("No secret.");
            }
            secret = decodeBase32Secret(parsedSecret);

            //algorithm
            final String ALGORITHM_PARAM = "algorithm";
            String parsedAlgorithm = parsedUri.getQueryParameter(ALGORITHM_PARAM);
            if (parsedAlgorithm != null) {
                if (OtpAlgorithm.SHA1.name().equalsIgnoreCase(parsedAlgorithm)) {
                    algorithm = OtpAlgorithm.SHA1;
                } else if (OtpAlgorithm.SHA256.name().equalsIgnoreCase(parsedAlgorithm)) {
                    algorithm = OtpAlgorithm.SHA256;
                } else if (OtpAlgorithm.SHA512.name().equalsIgnoreCase(parsedAlgorithm)) {
                    algorithm = OtpAlgorithm.SHA512;
                } else {
                    throw new IllegalArgumentException("Unsupported algorithm.");
                }
            }

            //digits
            final String DIGITS_PARAM = "digits";
            String digitsParam = parsedUri.getQueryParameter(DIGITS_PARAM);
            if (digitsParam != null) {
                try {
                    this.setDigits(Integer.parseInt(digitsParam));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid digits parameter.");
                }
            }

            //counter
            final String COUNTER_PARAM = "counter";
            String counterParam = parsedUri.getQueryParameter(COUNTER_PARAM);
            if (counterParam == null && type.equals(OtpType.HOTP)) {
                //no counter specified for hotp
                throw new IllegalArgumentException("Missing counter parameter.");
            }

            if (counterParam != null) {
                try {
                    this.counter = Long.parseLong(counterParam);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid counter parameter.");
                }
            }

            //period
            final String PERIOD_PARAM = "period";
            String periodParam = parsedUri.getQueryParameter(PERIOD_PARAM);
            if (periodParam != null) {
                try {
                    //floating point values are accepted and rounded
                    this.period = Math.round(Float.parseFloat(periodParam));
                    if (this.period < 1) this.period = 30;
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid period parameter.");
                }
            }
        }

        /**
         * Builder initialized from existing OtpAccount instance. Can be used to copy a given instance
         * or to set new settings.
         *
         * @param otpAccount            OtpAccount instance to copy.
         */
        public Builder(OtpAccount otpAccount) {
            this.name = OtpAccount.getName(otpAccount);
            this.secret = OtpAccount.getSecret(otpAccount);
            this.issuer = OtpAccount.getIssuer(otpAccount);
            this.algorithm = OtpAccount.getAlgorithm(otpAccount);
            this.digits = OtpAccount.getDigits(otpAccount);
            this.counter = OtpAccount.getCounter(otpAccount);
            this.period = OtpAccount.getPeriod(otpAccount) > 0 ? OtpAccount.getPeriod(otpAccount) : 30;
            this.type = OtpAccount.getType(otpAccount);
        }

        /**
         * Getters for the raw data of OtpAccount Builder
         */
        static OtpAlgorithm getAlgorithm(Builder builder) {
            return builder.algorithm;
        }

        static long getCounter(Builder builder) {
            return builder.counter;
        }

        static int getDigits(Builder builder) {
            return builder.digits;
        }

        static String getIssuer(Builder builder) {
            return builder.issuer;
        }

        static String getName(Builder builder) {
            return builder.name;
        }

        static int getPeriod(Builder builder) {
            return builder.period;
        }

        static byte[] getSecret(Builder builder) {
            return builder.secret;
        }

        static OtpType getType(Builder builder) {
            return builder.type;
        }

        static AccountColor getColor(Builder builder) {
            return builder.color;
        }

        /**
         * Construct the OtpAccount object from the current configuration.
         *
         * @return The OtpAccount.
         */
        public OtpAccount build() {
            return new OtpAccount(this);
        }

        /**
         * Set the hash algorithm.
         *
         * @param algorithm The configured algorithm.
         * @return The builder.
         */
        public Builder setAlgorithm(OtpAlgorithm algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        /**
         * Set the counter if the OTP is HOTP. Setting this also sets the account type HOTP.
         *
         * @param counter Counter offset for the HOTP algorithm.
         * @return The builder.
         */
        public Builder setCounter(long counter) {
            this.counter = counter;
            this.type = OtpType.HOTP;
            return this;
        }

        /**
         * Set the number of digits. Default is 6. Must be in range [6..8] inclusive.
         *
         * @param digits Number of digits used for OTP.
         * @return The builder.
         */
        public Builder setDigits(int digits) {
            if (digits < 6 || digits > 8) {
                throw new IllegalArgumentException("RFC4226 requires: 6 <= digits <= 8");
            }
            this.digits = digits;
            return this;
        }

        /**
         * Set the issuer name.
         *
         * @param issuer Name of the distributor of an OTP account.
         * @return The builder.
         */
        public Builder setIssuer(String issuer) {
            if (issuer == null) {
                throw new NullPointerException("Issuer must not be null.");
            }
            this.issuer = issuer;
            return this;
        }

        /**
         * Set the account name.
         *
         * @param name The name is used to distinguish between different accounts of one issuer.
         * @return The builder.
         */
        public Builder setName(String name) {
            if (name == null) {
                throw new NullPointerException("Name must not be null.");
            }
            this.name = name;
            return this;
        }

        /**
         * Set the TOTP time frame. Setting this also sets the account type TOTP.
         *
         * @param period Timespan in seconds for which a TOTP instance is valid. Defaults to 30.
         * @return The builder.
         */
        public Builder setPeriod(int period) {
            this.period = period > 0 ? period : 30;
            this.type = OtpType.TOTP;
            return this;
        }

        /**
         * Set the icon color of a displayed OTP Account.
         *
         * @param color The icon color used for visual distinction in the account list.
         * @return The builder.
         */
        public Builder setColor(AccountColor color) {
            this.color = color;
            return this;
        }
    }
}
