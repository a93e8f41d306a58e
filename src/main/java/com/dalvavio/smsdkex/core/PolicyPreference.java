package com.dalvavio.smsdkex.core;

enum PolicyPreference {
	CREDENTIAL_HASH("cred_hash", String.class, true),
	CREDENTIAL_SALT("cred_salt", String.class, true),
	CREDENTIAL_ITERATIONS("cred_iterations", Integer.class, true),
	CREDENTIAL_CREATION_TIME("cred_creation_time", Long.class, true),
	CREDENTIAL_CREATION_SDK("cred_creation_sdk", Integer.class, true),
	PWD_FAILED_LOGINS("pwd_failed_logins", Integer.class, true),
	PWD_AUTH_TIME("pwd_auth_time", Long.class, true),
	CREDENTIAL_LENGTH("cred_length", Integer.class, true),
	CREDENTIAL_PIN("cred_pin", Boolean.class, true),
	CONTAINER_LOCKED("smc_container_lock", Boolean.class, true),
	CONTAINER_LOCKED_TIME("smc_container_lock_time", Long.class, true),
	DEVICE_LOCKED_TIME("device_lock_time", Long.class, true),
	SMC_LAST_SYNC_TIME("smc_last_sync_time", Long.class, true),    // should only be used when SMC supports the SMC_SUPPORTS_SYNC_TIMES_NUMBER feature!!!
	SMC_NO_SYNC_NUMBER("smc_no_sync_number", Integer.class, true);    // should only be used when SMC supports the SMC_SUPPORTS_SYNC_TIMES_NUMBER feature!!!

	// name of preferences container
	static final String FILE = "com.dalvavio.smsdkex.Policy";

	static final String SDK_VERSION_NAME = "sdk_version";
	static final int SDK_VERSION = 1;

	// name of boolean property telling, whether SMC_LAST_SYNC_TIME and SMC_NO_SYNC_NUMBER are synced as well
	static final String SMC_SUPPORTS_SYNC_TIMES_NUMBER = "smc_support_sync_time_number";

	private final String mName;
	private final Class<?> mType;
	private final boolean mSynced;

	PolicyPreference(String name, Class<?> type, boolean synced) {
		mName = name;
		mType = type;
		mSynced = synced;
	}

	String getName() {
		return mName;
	}

	Class<?> getType() {
		return mType;
	}

	boolean isSynced() {
		return mSynced;
	}
}
