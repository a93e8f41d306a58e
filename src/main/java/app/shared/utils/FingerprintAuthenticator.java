package app.shared.utils;

import static android.os.Build.VERSION_CODES.M;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Fingerprint authentication helper.
 */
@TargetApi(M)
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    /**
     * Set by authenticate() and cleared by cancel().
     */
    private CancellationSignal cancellationSignal;
    private FingerprintManager fingerprintManager;
    private FingerprintListener listener;
    private boolean cancelled;

    public FingerprintAuthenticator(FingerprintListener listener, Context context) {
        this.listener = listener;
        // May be null where the fingerprint service is absent. isFingerprintAvailable() checks for
        // that.
        this.fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * Return whether fingerprint hardware is present and a fingerprint is registered on the device or not.
     */
    @TargetApi(M)
    public boolean isFingerprintAvailable() {
        // False when the service is missing, no sensor is detected, or no finger is enrolled.
        return fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Authenticate using finger print service.
     *
     * @param cryptoObject Crypto object passed to the fingerprint service.
     */
    @TargetApi(M)
    public void authenticate(FingerprintManager.CryptoObject cryptoObject) {
        // Silently does nothing when unavailable, and the listener gets no callback in that case.
        if (!isFingerprintAvailable()) {
            return;
        }
        // A fresh signal is created per call, since a cancelled CancellationSignal stays cancelled
        // and cannot be reused.
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        // Flags are 0 and the handler is null, so callbacks arrive on the main looper.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Cancels the authentication operation on finger print service.
     */
    public void cancel() {
        // Repeat calls, or a call before authenticate(), do nothing because the signal has been
        // cleared.
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Called when an unrecoverable error has been encountered and the operation is complete.
     * No further callbacks will be made on this object.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        // The listener may be null, in which case events are dropped.
        if (listener != null && !cancelled) {
            listener.onFingerprintError(errMsgId, errString.toString());
        }
    }

    /**
     * Called when a recoverable error has been encountered during authentication. The help
     * string is provided to give the user guidance for what went wrong.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        if (listener != null) {
            listener.onFingerprintHelp(helpMsgId, helpString.toString());
        }
    }

    /**
     * Called when a fingerprint is valid but not recognized.
     */
    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (listener != null) {
            listener.onFingerprintFailed();
        }
    }

    /**
     * Called when a fingerprint is recognized.
     *
     * @param result An object containing authentication-related data.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        if (listener != null) {
            listener.onFingerprintSucceeded(result);
        }
    }

    /**
     * Listener interface.
     */
    public interface FingerprintListener {

        /**
         * Called when an unrecoverable error has been encountered and the operation is complete.
         * No further callbacks will be made on this object.
         */
        void onFingerprintError(int errMsgId, String errString);

        /**
         * Called when a recoverable error has been encountered during authentication. The help
         * string is provided to give the user guidance for what went wrong.
         */
        void onFingerprintHelp(int helpMsgId, String helpString);

        /**
         * Called when a fingerprint is valid but not recognized.
         */
        void onFingerprintFailed();

        /**
         * Called when a fingerprint is recognized.
         *
         * @param result An object containing authentication-related data.
         */
        void onFingerprintSucceeded(FingerprintManager.AuthenticationResult result);
    }
}
