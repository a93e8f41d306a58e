// Stand-in for MSAL (not served): how a requested claim is asked for.
package com.microsoft.identity.client.claims;

public class RequestedClaimAdditionalInformation {

    private boolean essential;

    public void setEssential(boolean essential) {
        this.essential = essential;
    }

    public boolean getEssential() {
        return essential;
    }
}
