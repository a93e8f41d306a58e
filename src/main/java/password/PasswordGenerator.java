package password;

import android.content.Context;

import com.dalvavio.keepasseditor.exceptions.NoItemsCheckedException;
import com.dalvavio.keepasseditor.exceptions.PasswordLengthZeroException;
import com.dalvavio.keepasseditor.model.PasswordConfig;

import java.security.SecureRandom;
import java.util.Random;

public final class PasswordGenerator {

    /**
     * Creates a password of the given length using the characters from the given set.
     */
    private static String randomChars(String sourceCharacters, int length) {
        // A negative length also yields an empty string, because the loop below never runs.
        if (length == 0) {
            return "";
        }
        Random random = new SecureRandom();

        StringBuilder buildString = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently, so repeats are possible.
            buildString.append(sourceCharacters.charAt(random.nextInt(sourceCharacters.length())));
        }
        return buildString.toString();
    }

    /**
     * Creates a random string of the given length using valid characters only.
     */
    public static String generateCode(Context context, int length) {
        String validChars = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789abcdefghijkmnopqrstuvwxyz0123456789";

        // remove any character which might be mistaken for another one like o, O, l, L, i, I, 0, 1 etc
        validChars = validChars.replaceAll("(0|1|o|O|i|I|l|L)", "");

        // Shuffling changes only the order of the drawn characters, never which ones appear.
        return shuffle(randomChars(validChars, length));
    }

    /**
     * Shuffles the given string
     */
    private static String shuffle(String input){
        char[] chars = input.toCharArray();
        Random random = new SecureRandom();
        // Each position is swapped with a random position anywhere in the string.
        for (int i = 0; i < input.length(); i++) {
            int randomCharIndex = random.nextInt(input.length());
            char characterAtRandomIndex = chars[ randomCharIndex ];
            chars[ randomCharIndex ] = chars[ i ];
            chars[ i ] = characterAtRandomIndex;
        }
        return new String(chars);
    }

    /**
     * Creates a password of the given length from the chosen kinds of characters (the password
     * generator of the password safe). Each chosen main kind (upper, lower, digits, special) gives
     * at least one character; the rest is drawn from all chosen characters.
     */
    public static String generate(int length, boolean upper, boolean lower, boolean digits, boolean special,
                                  boolean minus, boolean underscore, boolean space, boolean brackets)
            throws NoItemsCheckedException, PasswordLengthZeroException {
        if (length <= 0) {
            throw new PasswordLengthZeroException();
        }
        String[] mainKinds = {upper ? "ABCDEFGHIJKLMNOPQRSTUVWXYZ" : "", lower ? "abcdefghijklmnopqrstuvwxyz" : "",
                digits ? "0123456789" : "", special ? "!\"#$%&'*+,./:;=?@\\^`|~" : ""};
        StringBuilder all = new StringBuilder();
        StringBuilder password = new StringBuilder();
        for (String kind : mainKinds) {
            all.append(kind);
            if (!kind.isEmpty() && password.length() < length) {
                password.append(randomChars(kind, 1));
            }
        }
        all.append(minus ? "-" : "").append(underscore ? "_" : "").append(space ? " " : "").append(brackets ? "[]{}()<>" : "");
        if (all.length() == 0) {
            throw new NoItemsCheckedException();
        }
        password.append(randomChars(all.toString(), length - password.length()));
        return shuffle(password.toString());
    }

    public static void saveConfig(Context context, PasswordConfig config) {
        config.storeConfiguration(context);
    }

    public static PasswordConfig loadConfig(Context context) {
        return PasswordConfig.getConfiguration(context);
    }
}
