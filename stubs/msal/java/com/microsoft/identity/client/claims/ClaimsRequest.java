// Stand-in for MSAL (not served): the claims asked for in the access token.
package com.microsoft.identity.client.claims;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClaimsRequest {

    private final Map<String, RequestedClaimAdditionalInformation> accessTokenClaims = new LinkedHashMap<>();

    public void requestClaimInAccessToken(String name, RequestedClaimAdditionalInformation information) {
        accessTokenClaims.put(name, information);
    }

    public Map<String, RequestedClaimAdditionalInformation> getAccessTokenClaimsRequested() {
        return accessTokenClaims;
    }
}
