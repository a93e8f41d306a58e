/*
 * Holds one int color, which Gson stores as a JSON "color" field; getColor and resolve both return
 * it unchanged, and the default is 0.
 */
package account;

import com.google.gson.annotations.SerializedName;

public final class AccountColor {

    @SerializedName("color")
    private final int mColor;

    public AccountColor(int color) {
        mColor = color;
    }

    public static AccountColor createDefault() {
        return new AccountColor(0);
    }

    public int getColor() {
        return mColor;
    }

    public int resolve() {
        return mColor;
    }
}
