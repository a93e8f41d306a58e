// Stand-in for Google Play Integrity's IntegrityManager (the library is not served); see
// IntegrityManagerFactory.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;

public interface IntegrityManager {

    Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request);
}
