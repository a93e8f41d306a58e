/*
 * Setting keys the SmSec settings messages may carry, each constant holding the string sent as its
 * message type. The Get, Set and Set2 messages all go through supports here, so their
 * supportsCommand accepts a command only if it equals one of these strings.
 */
package com.dalvavio.smsec.communication;

import com.dalvavio.communication.MessageTypeInterface;

public enum SettingsMessageType implements MessageTypeInterface {

	SCAN_SYSTEM_APPS("mwScanSystemApps"),

	SCAN_SDCARD("mwScanEicar"),

	PUA_DETECTION("mwPuaDetection"),

	ON_INSTALL_SCAN("mwCheckAfterInstall"),

	ON_INSTALL_SCAN_NOTIFICATION("mwNotificationCleanApp"),

	ONLINE_SCAN_MODE("onlineScanSetting"),

	VERBOSE_TRACING("verbose_trace"),

	WEB_FILTER_MODE("webfilteringmode"),

	WEB_FILTER_ADULT_MODE("wfAdult"),
	WEB_FILTER_ALCOHOL_MODE("wfAlcohol"),
	WEB_FILTER_CRIME_MODE("wfCrime"),
	WEB_FILTER_GAMBLING_MODE("wfGambling"),
	WEB_FILTER_HACKING_MODE("wfHacking"),
	WEB_FILTER_DRUGS_MODE("wfDrugs"),
	WEB_FILTER_HATE_MODE("wfHate"),
	WEB_FILTER_PHISHING_MODE("wfPhishing"),
	WEB_FILTER_SPAM_MODE("wfSpam"),
	WEB_FILTER_SPYWARE_MODE("wfSpyware"),
	WEB_FILTER_TASTELESS_MODE("wfTasteless"),
	WEB_FILTER_VIOLENCE_MODE("wfViolence"),
	WEB_FILTER_WEAPONS_MODE("wfWeapons"),

	WEB_FILTER_PROXY("wfProxy"),
	WEB_FILTER_BLACKLIST("wfBlacklist"),
	WEB_FILTER_WHITELIST("wfWhitelist"),


	SCHEDULED_SCAN_MODE("mwScheduledScanEnable"),
	IGNORING_APPS_ALLOWED("ignoreAppsAllowed"),
	PREF_STORAGE_OBSERVER("storage_observer"),
	PROTECT_SMC("protect_smc"),
	BLOCK_THREATS("blockThreats"),
	BLOCK_PUAS("blockPUAs"),
	BLOCK_SUSPICIOUS_APPS("blockSuspiciousApps"),
	APP_REPUTATION("mwAppReputation"),
	APP_ADMIN_ALLOW_LIST("adminAllowList"),
	APP_SYSTEM_ALLOW_LIST("systemAllowList"),
	APP_SMC_INSTALLED_ALLOW_LIST("sncInstalledAllowList"),
	APP_USER_ALLOW_LIST("userAllowList"),
	
	NEW3X_JSON_SETTING("newJSonSetting");
	
	
	/**
	 * Set once by the constructor; every constant has a non-null literal, so the equals call in
	 * supports never runs on null.
	 */
	private final String mName;

	private SettingsMessageType(String name) {
		mName = name;
	}
	@Override
	public String getMessageType() {
		return mName;
	}

	/**
	 * The result does not depend on the constant it is called on: it is a linear scan over all
	 * values, returning false for null and for case variants such as "WFSPAM".
	 */
	@Override
	public boolean supports(String commandName) {
		SettingsMessageType[] supportedCommands = SettingsMessageType.values();
		for (SettingsMessageType supportedCommand : supportedCommands) {
			if (supportedCommand.getMessageType().equals(commandName)) {
				return true;
			}
		}
		return false;
	}

}
