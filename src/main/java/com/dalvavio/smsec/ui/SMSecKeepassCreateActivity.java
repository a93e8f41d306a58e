/*
 * Saves a keystore entry named "$SmSecPasswordKey$" that records the new database's key-file URI;
 * the viewer uses the same name and deletes the entry on unlink.
 */
package com.dalvavio.smsec.ui;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.keepasseditor.KeepassCreateActivity;

public class SMSecKeepassCreateActivity extends KeepassCreateActivity {

	@Override
	protected void onKeyFileSaved() {
		PasswordKey pkey = new PasswordKey("$SmSecPasswordKey$", null, false, System.currentTimeMillis(), System.currentTimeMillis(), keyFileUri.toString(), true);

		JBKeyStore.putPasswordKey(pkey);
	}

}
