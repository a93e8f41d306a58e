/*
 * Holds one shared password and confirmation and turns them into numeric error codes from
 * PolicyCodes, where 0 means no error. Callers fill the state through the setters, then read it
 * with getLengthError, getMatchError and isLengthValid. A type of "PIN" selects the PIN codes; any
 * other value selects the alpha codes.
 */
package password;

import policy.PolicyCodes;

public class PasswordPolicy {
    private static PasswordPolicy instance;

    /**
     * Both bounds are inclusive, so lengths 4 to 32 pass. No method here changes them, so
     * minLength stays 4.
     */
    private int minLength = 4;
    private int maxLength = 32;

    private String type = "ALPHA";

    private String password = null;
    private String confirmation = null;

    private PasswordPolicy() {
    }

    /**
     * Creates the instance lazily. Synchronization makes concurrent first calls share one
     * instance, so every caller sees the same password state.
     */
    public synchronized static PasswordPolicy getInstance() {
        if (null == instance) {
            instance = new PasswordPolicy();
        }
        return instance;
    }

    /**
     * Empty or too-short input gives the min-length code, too-long input gives the too-long code,
     * and anything else gives 0. Example: "ab" with type "PIN" gives PIN_LENGTH_4.
     */
    public int getLengthError() {
        int error = 0;

        if (null == password || 0 == password.length()) {
            if (type.equals("PIN")) {
                error = getPinLengthError();
            } else {
                error = getAlphaLengthError();
            }
        } else if (password.length() < minLength) {
            if (type.equals("PIN")) {
                error = getPinLengthError();
            } else {
                error = getAlphaLengthError();
            }
        } else if (password.length() > maxLength) {
            if (type.equals("PIN")) {
                error = PolicyCodes.PIN_TOO_LONG;
            } else {
                error = PolicyCodes.ALPHA_TOO_LONG;
            }
        }

        return error;
    }

    /**
     * Null and empty are treated alike. Both empty gives 0, exactly one empty gives a mismatch,
     * and two non-empty values that differ give a mismatch. Example: password "1234" with
     * confirmation "" gives PIN_MISMATCH when the type is "PIN".
     */
    public int getMatchError() {
        int error = 0;

        if ((null == password || 0 == password.length()) && (null == confirmation || 0 == confirmation.length())) {
            error = 0;
        } else if ((null == password || 0 == password.length()) && null != confirmation && 0 != confirmation.length()) {
            if (type.equals("PIN")) {
                error = PolicyCodes.PIN_MISMATCH;
            } else {
                error = PolicyCodes.ALPHA_MISMATCH;
            }
        } else if ((null != password && !password.isEmpty()) && (null == confirmation || 0 == confirmation.length())) {
            if (type.equals("PIN")) {
                error = PolicyCodes.PIN_MISMATCH;
            } else {
                error = PolicyCodes.ALPHA_MISMATCH;
            }
        } else if (password != null && 0 < password.length()) {
            if (!password.equals(confirmation)) {
                if (type.equals("PIN")) {
                    error = PolicyCodes.PIN_MISMATCH;
                } else {
                    error = PolicyCodes.ALPHA_MISMATCH;
                }
            }
        }

        return error;
    }

    /**
     * Unlike getLengthError, this also rejects the exact string "****", even though its length of
     * 4 fits the bounds.
     */
    public boolean isLengthValid() {

        if (password == null || password.equals("****")) {
            return false;
        }

        if (password.length() < minLength) {
            return false;
        }

        if (password.length() > maxLength) {
            return false;
        }

        return true;
    }

    /**
     * Sets both values to empty rather than null; the checks above treat empty the same as null.
     */
    public void clearPasswords() {
        setPassword("");
        setConfirmation("");
    }

    /**
     * With minLength at 4 this returns ALPHA_LENGTH_4; any minLength without its own case falls
     * back to the same code.
     */
    public int getAlphaLengthError() {
        switch (minLength) {
            case 4:
                return PolicyCodes.ALPHA_LENGTH_4;
            case 6:
                return PolicyCodes.ALPHA_LENGTH_6;
            case 8:
                return PolicyCodes.ALPHA_LENGTH_8;
            case 10:
                return PolicyCodes.ALPHA_LENGTH_10;
            default:
                return PolicyCodes.ALPHA_LENGTH_4;
        }
    }

    public int getPinLengthError() {
        switch (minLength) {
            case 4:
                return PolicyCodes.PIN_LENGTH_4;
            case 6:
                return PolicyCodes.PIN_LENGTH_6;
            default:
                return PolicyCodes.PIN_LENGTH_4;
        }
    }

    public void reset() {
        clearPasswords();
    }

    public void setConfirmation(String confirmation) {
        this.confirmation = confirmation;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }
}
