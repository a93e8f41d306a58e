/*
 * Reacts to KeyChain broadcasts that the credential storage or trust store changed by launching
 * CACertCheckService, but only while PowerRestrictionChecker.isSpecialDeviceMode() returns true.
 * Other actions and a null intent are ignored.
 */
package certcheck2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.security.KeyChain;

import com.dalvavio.nge.networksec.cacertcheck.service.CACertCheckService;

import android.PowerRestrictionChecker;

public class StorageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        if (aIntent == null) {
            return;
        }

        if (KeyChain.ACTION_STORAGE_CHANGED.equals(aIntent.getAction()) ||
                KeyChain.ACTION_TRUST_STORE_CHANGED.equals(aIntent.getAction())) {
            if (PowerRestrictionChecker.isSpecialDeviceMode()) {
                CACertCheckService.launch(aContext);
            }
        }
    }
}
