package password;

import android.content.Context;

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
}
