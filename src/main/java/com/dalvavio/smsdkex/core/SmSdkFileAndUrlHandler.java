package com.dalvavio.smsdkex.core;

import logging.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.exceptions.ContextNotAvailableException;
import com.dalvavio.smsdkex.exceptions.InvalidParameterException;
import com.dalvavio.smsdkex.ui.ScanUi;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import utils.TableUtils;

/**
 * include the functionalities to open URLs and files.
 * manages the user dialog for URL,
 * checks if we can open with Secure Workspace or not
 * and open in browser/viewer or Secure Workspace.
 */
public class SmSdkFileAndUrlHandler {

	private static final String TAG = "SmSdkFileAndUrlHandler";
	public static final String CHECKED_URL = "smsdk_url_checked";
	/**
	 * Result codes the URL dialog sends to the receiver built in openURL. For RESULT_URL_OPEN the
	 * URL to open is read from the bundle under CHECKED_URL.
	 */
	public static final int RESULT_URL_OPEN = 25478;
	public static final int RESULT_URL_CANCEL = 25479;



    /**
     * This extra is set to "sse" on every intent built here for the Secure Smart Workspace.
     */
    private static final String EXTRA_CLASSINFO = "com.dalvavio.smenc.classinfo";
	public static final String ACTION_BROWSE = "com.dalvavio.smenc.browse";

    private static final String VIEWFILE_MANAGED_ACTIVITY = "com.dalvavio.smenc.ui.ViewFileMangedActivity";
	private static final String VIEWFILE_UNMANAGED_ACTIVITY = "com.dalvavio.smenc.ui.ViewFileUnmangedActivity";
	public static final String RECEIVEFILE_ACTIVITY = "com.dalvavio.smenc.ui.ReceiveFileActivity";

	private static final String EXTRA_ALLOW_EXTERNAL_VIEWER = "com.dalvavio.smenc.allow_externa_viewer";

	/**
	 * checks if the SSW is available
	 * @param context - the context
	 * @param action -the action to check (e.g. Intent.ACTION_VIEW)
	 * @return true if the Secure Smart Workspace is installed and allow the action, false otherwise
	 */
	private static boolean isSSWActionAvailable(Context context, String action) {
		return isSSWActionAvailable(context, action, null, null);
	}

	/**
	 * checks if the Secure Smart Workspace is available to handle the mimeType
	 * @param context - the context
	 * @param action -the action to check (e.g. Intent.ACTION_VIEW)
	 * @param mimetype - mimeType of a intent
	 * @param uri - data uri of a intent
	 * @return true if the Secure Smart Workspace is installed and allow the action, false otherwise
	 */
	private static boolean isSSWActionAvailable(Context context, String action, String mimetype, Uri uri) {
		// Returns true only if an activity in package com.dalvavio.smenc with exactly
		// componentClassName resolves for the intent.
		boolean resBrowsable = false;
		Intent intent;
		intent = new Intent(action);
		boolean typeUrl = mimetype != null && !mimetype.isEmpty();
		boolean dataUrl = uri != null;
        // ACTION_VIEW expects the managed or unmanaged viewer, depending on
        // SdkPreferences.isManaged. Every other action, such as send or browse, expects
        // RECEIVEFILE_ACTIVITY.
        String componentClassName = "";
        if (Intent.ACTION_VIEW.equals(action)){
            if (SdkPreferences.isManaged(context)) {
                componentClassName = VIEWFILE_MANAGED_ACTIVITY;
            } else {
                componentClassName = VIEWFILE_UNMANAGED_ACTIVITY;
            }
        } else {
            componentClassName = RECEIVEFILE_ACTIVITY;
        }
		if (typeUrl && dataUrl) {
			intent.setDataAndType(uri, mimetype);
		} else if (typeUrl) {
			intent.setType(mimetype);
		}

		// Without a MIME type the intent is pinned to the component, so the query only tests that
		// this component accepts the action. With a type it stays implicit and must match the
		// component's filters.
		if (!typeUrl){
			if (!Intent.ACTION_VIEW.equalsIgnoreCase(action) || !dataUrl){
				intent.setClassName("com.dalvavio.smenc", componentClassName);
			} else {
				// ACTION_VIEW with a data URI but no MIME type is always reported as unavailable.
				return resBrowsable;
			}
		}

		intent.putExtra(EXTRA_CLASSINFO, "sse");
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo info : list) {
			ActivityInfo actInfo = info.activityInfo;
			String className = actInfo.name;
			if ("com.dalvavio.smenc".equals(actInfo.packageName) &&componentClassName.equals(className)) {
				resBrowsable = true;
				break;
			}
		}
		return resBrowsable;
	}

	/**
	 * check if SSW Action.View is available
	 * @param context - Application Context
	 * @param uri to be checked
	 * @return if SSW is able to "open" the file
	 */
	private static boolean isSSWAble2ViewFile(Context context, Uri uri) {
		// The MIME type is derived from the last path segment, so a URI whose name gives no type
		// falls into the no-type branch above.
		String mimeType = TableUtils.getMimeType(uri.getLastPathSegment());
		return isSSWActionAvailable(context, Intent.ACTION_VIEW, mimeType, uri);
	}

	/**
	 * @return true if SSW wil open the url / browse action
	 * @throws ContextNotAvailableException
	 */
	public static boolean isSSWBrowseActionAvailable() throws ContextNotAvailableException {
        return isSSWActionAvailable(PolicyManager.getContext(), ACTION_BROWSE);
	}

	/**
	 * @return true if SSW add the send action
	 * @throws ContextNotAvailableException
	 */
	public static boolean isSSWShareActionAvailable() throws ContextNotAvailableException {
		return isSSWActionAvailable(PolicyManager.getContext(), Intent.ACTION_SEND);
	}

	/**
	 * @return true if SSW add the view action
	 * @throws ContextNotAvailableException
	 */
	public static boolean isSSWViewActionAvailable() throws ContextNotAvailableException {
		return isSSWActionAvailable(PolicyManager.getContext(), Intent.ACTION_VIEW);
	}

	/**
	 * Check if the url could be most secure opened and end with a dialog asking for open or cancel.
	 * @param url to be checked and opened
	 */
	public static void openURL(String url) throws ContextNotAvailableException, InvalidParameterException {
		final Context context = PolicyManager.getContext();
		// The order matters: empty input throws, file URIs show a toast and then throw, "geo:"
		// URIs open at once with no scan dialog, and everything else goes through the scan dialog.
		if (url == null || url.isEmpty()) {
			throw new InvalidParameterException("file uri is null or empty");
		} else if (TableUtils.isFileUri(url)) {
			showToast(R.string.smsdk_no_intent_handler);
			throw new InvalidParameterException("file uris are not supported by browsers");
		} else if (url.toLowerCase(Locale.ROOT).startsWith("geo:")) {
			openUrl(context, url);
        } else {
			final PolicyManager manager = PolicyManager.getInstance(context);
			ScanUi ui = (ScanUi)manager.getPolicyUi();
			// new Handler() binds to the calling thread's Looper, so openURL must run on a thread
			// that has one.
			ResultReceiver receiver = new ResultReceiver(new Handler()){
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					switch (resultCode) {
						case RESULT_URL_OPEN:
							try {
								// The URL opened is the one the dialog returned, not the original
								// argument. A null value opens nothing. Cancel and unknown codes
								// are ignored.
								String url = resultData.getString(CHECKED_URL);
								if (url != null) {
									openUrl(context, url);
								}
							} catch (ContextNotAvailableException e) {
								Logger.error(TAG, "", e);
							}
							break;
						case RESULT_URL_CANCEL:
							break;
					}
				}
			};
			ui.showScanUrlDialog(url, receiver);
		}
	}

	/**
	 * @param url to be opened without any check
	 */
	private static void openUrl(Context context, String url) throws ContextNotAvailableException {
		// Availability is checked on every call, so the SSW is used as soon as it can handle the
		// browse action.
		if (isSSWBrowseActionAvailable()) {
			openUrlWithSSW(context, url);
		} else {
			openUrlWithSystem(context, url);
		}
	}

	/**
	 * @param url to be opened without any check, if SSW handle that as browse intent
	 */
	private static void openUrlWithSSW(Context context, String url) {
		Intent intent = new Intent(ACTION_BROWSE).setClassName("com.dalvavio.smenc", RECEIVEFILE_ACTIVITY);
		intent.setData(Uri.parse(url));
		intent.putExtra(EXTRA_CLASSINFO, "sse");
		// NEW_TASK is required because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param url to be opened without any check, if SSW not able to do that.
	 */
	private static void openUrlWithSystem(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			intent.setData(Uri.parse(URLUtil.guessUrl(url)));
			if (intent.resolveActivity(context.getPackageManager()) != null){
				context.startActivity(intent);
			} else {
				Toast.makeText(context, R.string.smsdk_no_intent_handler, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * set some mandatory values in a intent for SSW
	 */
	private static void setSSWDefaultIntentvalues(Uri uri, Intent intent) {
		// The URI goes both in EXTRA_STREAM and as data, and the read grant lets the SSW open it.
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		String mimeType = TableUtils.getMimeType(uri.getLastPathSegment());
		intent.setDataAndType(uri, mimeType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_CLASSINFO, "sse");
	}

	/**
	 * SSW will handle that file to deliver the file to other apps
	 * @param uri of the file
	 * @param useSSW true to share the file through SSW
	 * @throws InvalidParameterException
	 */
	public static void shareFile(Uri uri, boolean useSSW) throws InvalidParameterException, ContextNotAvailableException {
		// If the SSW cannot share, useSSW shows a toast and never falls back to the system share.
		if (uri == null) {
			throw new InvalidParameterException("file uri is null or empty");
		}
		Context context = PolicyManager.getContext();
		if (isSSWShareActionAvailable()) {
			if (useSSW) {
				shareFileWithSSW(context, uri);
			} else {
				shareFileWithSystem(context, uri);
			}
		} else {
			if (useSSW) {
				showToast(R.string.smsdk_file_share_thirdparty_not_allowed);
			} else {
				shareFileWithSystem(context, uri);
			}
		}
	}

	/**
	 * open the file with SSW to share with another app
	 * @param uri of the file
	 */
	private static void shareFileWithSSW(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND).setClassName("com.dalvavio.smenc", RECEIVEFILE_ACTIVITY);
		setSSWDefaultIntentvalues(uri, intent);
		context.startActivity(intent);
	}

	/**
	 * open the file with android to share with another app
	 * @param uri of the file
	 */
	private static void shareFileWithSystem(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String mimeType = TableUtils.getMimeType(uri.getLastPathSegment());
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

    private static void showToast(int resource) throws ContextNotAvailableException {
        Context context = PolicyManager.getContext();
        Toast.makeText(context, resource, Toast.LENGTH_LONG).show();
    }

    /**
	 * if external viewers are allowed, plain files are opened with a viewer from the system,
	 * otherwise the file is opened with the Secure Smart Workspace (SSW)
	 * if SSW is not available or not able to view the file, show a toast
	 * @param uri of file to open
	 */
	public static void viewFile(Uri uri, boolean allowExternalViewer) throws ContextNotAvailableException, IOException, InvalidParameterException {
		if (uri == null) {
			throw new InvalidParameterException("file uri is null or empty");
		}
		Context context = PolicyManager.getContext();
		// A failed timer reset is only logged; viewing goes on.
		try {
			PolicyManager.getPasswordHandler().resetAuthtimer();
		} catch (PolicyException e) {
			Logger.warn(TAG, "failed to reset timer.");
		}
		// Both checks run before the encryption check, even on paths that don't use them.
		boolean isSSWAble2ViewFile = isSSWAble2ViewFile(context, uri);
		boolean isSSWViewActionAvailable = isSSWViewActionAvailable();
		// A plain file opens in a system viewer whenever external viewers are allowed. An
		// encrypted file never goes to a system viewer directly.
		if (!TableUtils.isEncrypted(context, uri)) {
			// plain file
			if (allowExternalViewer) {
				viewFileWithSystem(context, uri);
			} else if (isSSWViewActionAvailable) {
				if (isSSWAble2ViewFile) {
					viewFileWithSSW(context, uri, allowExternalViewer);
				} else {
					showToast(R.string.smsdk_file_view_thirdparty_not_allowed);
				}
			} else {
				showToast(R.string.smsdk_file_view_thirdparty_not_allowed_ssw_not_available);
			}
		} else {
			// encrypted file
			if (isSSWViewActionAvailable) {
				if (isSSWAble2ViewFile) {
					viewFileWithSSW(context, uri, allowExternalViewer);
				} else {
					if (allowExternalViewer) {
						// The SSW gets the file even if it can't view the type, because the allow
						// flag passed in the extra lets it hand the file on.
						viewFileWithSSW(context, uri, allowExternalViewer);
					} else {
						showToast(R.string.smsdk_file_view_thirdparty_not_allowed);
					}
				}
			} else {
				if (allowExternalViewer) {
					showToast(R.string.smsdk_file_encrypted_ssw_not_available);
				} else {
					showToast(R.string.smsdk_file_view_thirdparty_not_allowed_ssw_not_available);
				}
			}
		}
	}

	/**
	 * view the file with SSW
	 */
	private static void viewFileWithSSW(Context context, Uri uri, boolean allowExternalViewer) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.dalvavio.smenc", RECEIVEFILE_ACTIVITY);
		setSSWDefaultIntentvalues(uri, intent);
		// The caller's allowExternalViewer choice is passed on to the SSW.
		intent.putExtra(EXTRA_ALLOW_EXTERNAL_VIEWER, allowExternalViewer);
		context.startActivity(intent);
	}

	/**
	 * view the file with a app or viewer from the system
	 */
	private static void viewFileWithSystem(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String mimeType = TableUtils.getMimeType(uri.getLastPathSegment());
		intent.setDataAndType(uri, mimeType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no viewer resolves, a toast is shown instead of throwing ActivityNotFoundException.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, R.string.smsdk_no_viewer, Toast.LENGTH_LONG).show();
		}
	}
}
