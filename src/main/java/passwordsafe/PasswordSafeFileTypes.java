package passwordsafe;

import java.util.Set;

/**
 * File name extensions (without the dot) that the password safe takes as its files: KeePass 2
 * databases, as NewPassSafeFileActivity accepts them.
 */
public final class PasswordSafeFileTypes {

    public static final Set<String> EXTENSIONS = Set.of("kdbx");

    private PasswordSafeFileTypes() {
    }
}
