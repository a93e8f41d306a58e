package com.dalvavio.sxl4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.dalvavio.sxl4.api.ApkProtos;
import com.dalvavio.sxl4.api.AuthProtos;
import com.dalvavio.sxl4.api.FeedbackProtos;
import com.dalvavio.sxl4.api.ProductProtos;
import com.dalvavio.sxl4.api.UrlProtos;
import com.dalvavio.sxl4.api.lookup.LookupProtos;

import logging.TraceLog;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class Sxl4Engine {

	private static final String LOG_TAG = "Sxl4Engine";

	/**
	 * Returns "n/a" when the package is not found or has no versionName.
	 */
	private static String getAppVersion(Context context) {
		String appPackage = "n/a";
		String appVersion = "n/a";
		try {
			PackageManager manager = context.getPackageManager();
			appPackage = context.getPackageName();
			PackageInfo pkgInfo = manager.getPackageInfo(appPackage, PackageManager.GET_META_DATA);
			appVersion = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			TraceLog.logErrorWithTag(LOG_TAG, "App package (" + appPackage + ") not found.");
		}
		return appVersion != null ? appVersion : "n/a";
	}

	/**
	 * For given url, get category info
	 * If addToCache is set, use cache first and only do a web request if no cache entry was found.
	 *
	 * @param context context for accessing {@link UrlCache}
	 * @param url    the url to check
	 * @param addToCache if true, check the local cache first and, if the result from service
	 *                             was fetched, add the result to the local cache
	 * @return result object for url
	 * @throws java.io.IOException on network error
	 */
	public static UrlCheckResult lookupUrl(Context context, String url, boolean addToCache) throws IOException {
		// The one flag controls both reading from and writing to the cache.
		return lookupUrlWithOptions(context, url, addToCache, addToCache);
	}

	/**
	 * For given URL, return category info for URL.
	 * If checkCache is set, use cache first and only do a web request if no cache entry was found.
	 *
	 * @param context context for accessing {@link UrlCache}
	 * @param url the URL to check
	 * @param checkCache first check, if required information is stored in cache
	 * @param addToCache if true and result from service was fetched, then add
	 *                             the result to the local cache
	 * @return result object for url
	 * @throws IOException on network error
	 */
	@SuppressWarnings("WeakerAccess")
	public static UrlCheckResult lookupUrlWithOptions(Context context, String url,
													  boolean checkCache, boolean addToCache) throws IOException {
		// A cache hit returns without any network request and without calling nextCounter().
		if (checkCache) {
			final UrlProtos.Url.Result cacheResult = UrlCache.lookup(context, url);
			if (cacheResult != null) {
				Log.d(LOG_TAG, "Cache entry found for url");
				return new UrlCheckResult(url, cacheResult);
			}
		}

		Sxl4Identity sxl4UserId = Sxl4Identity.getInstance(context);

		// Exactly one URL query is sent, which is why the response is read at index 0 below.
		LookupProtos.Request request =
				LookupProtos.Request.newBuilder().setProtocolVersion(LookupProtos.Request.ProtocolVersion.VERSION_1_4_0)
						.setId(sxl4UserId.nextCounter()).setCredentials(
						AuthProtos.Auth.Credentials.newBuilder().setCustomerId(ByteString.copyFrom(sxl4UserId.getKey()))
								.setMachineId(ByteString.copyFrom(sxl4UserId.getMachineId())))
						.setProductInfo(
								ProductProtos.ProductInfo.newBuilder().setProductId(ProductProtos.ProductInfo.ProductId.SAV_MOBILE)
										.setProductVersion(getAppVersion(context))
										.setOsVersion(Build.VERSION.RELEASE))
						.setLookup(
								LookupProtos.Request.Lookup.newBuilder().setPriority(LookupProtos.Request.Lookup.Priority.HIGH)
										.addUrlQueries(UrlProtos.Url.Query.newBuilder()
												.setKey(UrlProtos.Url.Key.newBuilder().setKey(url)))).build();

		// The id comes from nextCounter() and is logged so a request can be matched in the trace
		// log.
		TraceLog.logInfoWithTag(LOG_TAG, "Request: id = " + request.getId());

		LookupProtos.Response response = LookupConnection.sendRequest(request);
		// A response with no URL results makes this throw IndexOutOfBoundsException instead of
		// returning.
		final UrlProtos.Url.Result urlResult = response.getLookup().getUrlResults(0);

		// The result is stored only when the server returned a client cache entry, and only the
		// first such entry is used.
		if (addToCache && response.getLookup().getUrlClientCacheCount() > 0) {
			UrlCache.storeClientCache(context, url, urlResult, response.getLookup().getUrlClientCache(0));
		}

		return new UrlCheckResult(url, urlResult);
	}

	public static UrlCheckResult lookupUrlFromUrl(Context context, URL aUrl, boolean addToCache) throws IOException {
		final String url = aUrl.toExternalForm();
		return lookupUrl(context, url, addToCache);
	}

	/**
	 * Maps each user decision about an app to the ActionTaken value sent in feedback.
	 */
	public enum Action {
		MALWARE_ALLOWED(ApkProtos.Apk.GatheredData.ActionTaken.MALWARE_APP_ALLOWED),
		PUA_ALLOWED(ApkProtos.Apk.GatheredData.ActionTaken.PUA_APP_ALLOWED),
		LOW_REP_ALLOWED(ApkProtos.Apk.GatheredData.ActionTaken.LOW_REPUTATION_APP_ALLOWED),
		UNINSTALLED(ApkProtos.Apk.GatheredData.ActionTaken.UNINSTALLED);

		static ApkProtos.Apk.GatheredData.ActionTaken toProtoAction(Action action) {
			return action.getProtoAction();
		}

		private ApkProtos.Apk.GatheredData.ActionTaken mProtoAction;

		Action(ApkProtos.Apk.GatheredData.ActionTaken mProtoAction) {
			this.mProtoAction = mProtoAction;
		}

		private ApkProtos.Apk.GatheredData.ActionTaken getProtoAction() {
			return mProtoAction;
		}
	}

	/**
	 * Sends one APK feedback record. Both hashes are hex strings. Invalid hex throws
	 * IllegalArgumentException before any network traffic. The response is only logged, not
	 * returned.
	 */
	public static void sendFeedback(Context context, String fileHash, int versionCode, String packageName, String certHash,
							Action action) throws IOException {
		ByteString sFileHash;
		try {
			// decodeHex rejects odd lengths and non-hex characters. For example, "0aff" decodes to
			// the two bytes 0x0A and 0xFF.
			sFileHash = ByteString.copyFrom(Hex.decodeHex(fileHash.toCharArray()));
		} catch (DecoderException e) {
			TraceLog.logErrorWithTagAndThrowable(LOG_TAG, "Invalid fileHash: " + fileHash, e);
			throw new IllegalArgumentException("fileHash must contain valid hex bytes.", e);
		}

		ByteString sCertHash;
		try {
			sCertHash = ByteString.copyFrom(Hex.decodeHex(certHash.toCharArray()));
		} catch (DecoderException e) {
			TraceLog.logErrorWithTagAndThrowable(LOG_TAG, "Invalid certHash: " + certHash, e);
			throw new IllegalArgumentException("certHash must contain valid hex bytes.", e);
		}

		Sxl4Identity sxl4UserId = Sxl4Identity.getInstance(context);

		// Uses the same protocol version, credentials and product info as a URL lookup, but
		// carries feedback data instead of a lookup.
		LookupProtos.Request.Builder builder = LookupProtos.Request.newBuilder()
				.setProtocolVersion(LookupProtos.Request.ProtocolVersion.VERSION_1_4_0).setId(sxl4UserId.nextCounter())
				.setCredentials(
						AuthProtos.Auth.Credentials.newBuilder().setCustomerId(ByteString.copyFrom(sxl4UserId.getKey()))
								.setMachineId(ByteString.copyFrom(sxl4UserId.getMachineId())))
				.setProductInfo(
						ProductProtos.ProductInfo.newBuilder().setProductId(ProductProtos.ProductInfo.ProductId.SAV_MOBILE)
								.setProductVersion(getAppVersion(context)).setOsVersion(Build.VERSION.RELEASE));


		FeedbackProtos.Feedback.Data.Builder feedbackDataBuilder = FeedbackProtos.Feedback.Data.newBuilder();
		ApkProtos.Apk.Feedback.Builder apkFeedbackBuilder = ApkProtos.Apk.Feedback.newBuilder();
		ApkProtos.Apk.Fingerprint.Builder fingerprintBuilder = ApkProtos.Apk.Fingerprint.newBuilder();
		ApkProtos.Apk.Fingerprint.FingerprintHash.Builder certFingerprintHashBuilder = ApkProtos.Apk.Fingerprint.FingerprintHash.newBuilder();
		ApkProtos.Apk.Hash.Builder certHashBuilder = ApkProtos.Apk.Hash.newBuilder();

		// The certificate hash and the file hash are both tagged SHA256. The file hash gets
		// freshly built holders rather than certFingerprintHashBuilder and certHashBuilder.
		apkFeedbackBuilder.setFingerprint(
				fingerprintBuilder.setCertificateHash(
						certFingerprintHashBuilder.setPrimaryHash(
								certHashBuilder.setType(ApkProtos.Apk.Hash.HashType.SHA256).setHash(sCertHash)))
						.setPackageName(
								ApkProtos.Apk.Fingerprint.PackageName.newBuilder().setPackageName(packageName)
										.setVersionCode(ApkProtos.Apk.Fingerprint.PackageName.VersionCode.newBuilder()
												.setVersionCode(versionCode).setFileHash(
														ApkProtos.Apk.Fingerprint.PackageName.VersionCode.FileHash.newBuilder()
																.setFileHash(ApkProtos.Apk.Fingerprint.FingerprintHash.newBuilder()
																		.setPrimaryHash(ApkProtos.Apk.Hash.newBuilder().setType(
																				ApkProtos.Apk.Hash.HashType.SHA256).setHash(sFileHash)))))))
				.setGatheredData(ApkProtos.Apk.GatheredData.newBuilder().setActionTaken(Action.toProtoAction(action)));
		// Each request carries exactly one APK feedback entry.
		builder.setFeedbackData(feedbackDataBuilder.addApkFeedback(apkFeedbackBuilder));
		LookupProtos.Request request = builder.build();

        String logMessage = "Request: id = " + request.getId() + ", fileHash = " + fileHash +
                ", versionCode = " + versionCode + ", packageName = " + packageName + ", certHash = " +
                certHash + ", action = " + Action.toProtoAction(action);

        TraceLog.logInfoWithTag(LOG_TAG, logMessage);

        LookupProtos.Response response = LookupConnection.sendRequest(request);
		// The status codes are only logged. The method returns normally whatever values they hold.
		TraceLog.logInfoWithTag(LOG_TAG,
                              "Response: id = " + response.getId() + ", status_code = " + response.getStatusCode() +
                                      ", auth_result.status_code = " + response.getAuthResult().getStatusCode() +
                                      ", feedback_result.status_code = " + response.getFeedbackResult().getStatusCode());
	}

}
