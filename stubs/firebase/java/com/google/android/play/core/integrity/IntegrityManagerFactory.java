// Stand-in for Google Play Integrity (com.google.android.play:integrity is not served): the
// members the app calls. There is no Play Store here, so every token request fails as on a
// device without it (IntegrityErrorCode.PLAY_STORE_NOT_FOUND).
package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.model.IntegrityErrorCode;

public class IntegrityManagerFactory {

    public static IntegrityManager create(Context context) {
        return new IntegrityManager() {
            @Override
            public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
                return Tasks.forException(new IntegrityServiceException(IntegrityErrorCode.PLAY_STORE_NOT_FOUND));
            }
        };
    }
}
