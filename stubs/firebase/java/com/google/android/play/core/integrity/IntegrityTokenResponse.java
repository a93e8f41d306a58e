// Stand-in for Google Play Integrity's IntegrityTokenResponse (the library is not served).
package com.google.android.play.core.integrity;

public abstract class IntegrityTokenResponse {

    public abstract String token();
}
