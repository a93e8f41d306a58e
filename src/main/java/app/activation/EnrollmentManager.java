/*
 * A single EnrollmentManager per process adapts ActivationDataSyncer to this app. It supplies
 * activation JSON from ActivationHelper and skips the base class's default I-am-here and
 * decommission calls depending on how the app is managed. It handles received activation data by
 * reapplying it, or, when the data belongs to another account or server, by wiping activation and
 * showing an error screen.
 */
package app.activation;

import android.content.Context;
import android.content.Intent;

import activation.ActivationData;
import activation.ActivationDataSyncer;

import app.cloud2.CloudSettings;

import app.command.CommandHandler;

import app.startup.ResourceIds;

import com.dalvavio.smsec.cloud.ui.CloudComErrorActivity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import logging.TraceLog;

import org.json.JSONException;

public final class EnrollmentManager extends ActivationDataSyncer {

  private static final String TAG = "ActivationData";

  private static EnrollmentManager instance = null;
  private final Context context;
  private CommandHandler listener;

  private EnrollmentManager(Context context) {
    super(context);
    this.context = context;
  }

  /**
   * The context of the first call is kept for the life of the process; later contexts are ignored.
   */
  public static synchronized EnrollmentManager getInstance(Context context) {
    if (instance == null) {
      instance = new EnrollmentManager(context);
    }
    return instance;
  }

  @Override
  public String getActivationData(){
    return ActivationHelper.getActivationData(context);
  }

  /**
   * The default call goes to the base class only when the app is neither cloud managed nor
   * cloud-only managed; in the other cases true is returned without calling it.
   */
  @Override
  public boolean sendIAmHereDefault() {
    CloudSettings settings = CloudSettings.getInstance(context);
    boolean syncNeeded = settings.isCloudManaged();
    if (!syncNeeded && !SmSecPreferences.getInstance(context).isCloudOnlyManaged()) {
      return super.sendIAmHereDefault();
    } else {
      return true;
    }
  }

  @Override
  public boolean sendMarkDecommissionDefault() {
    CloudSettings settings = CloudSettings.getInstance(context);
    // The reverse of sendIAmHereDefault: the base class is used only when cloud managed, otherwise
    // true is returned.
    if (settings.isCloudManaged()) {
      return super.sendMarkDecommissionDefault();
    }
    return true;
  }

  @Override
  public void onActivationDataReceived(String jsonData) {
    try {
      ActivationData activationData = ActivationData.fromJson(jsonData);
      if (ActivationHelper.matchesActivationData(context, activationData)) {
        ActivationHelper.applyActivationData(context, activationData);
      } else {
        TraceLog.logWarnWithTag(TAG, "Different enrollment data.");

        CloudSettings settings = CloudSettings.getInstance(context);

        // The enrollment type is read before clearActivationData, which blanks it.
        if ("MTD".equals(settings.getEnrollmentType())) {
          com.dalvavio.analytics.LegacyAnalytics
              .trackEvent("IntuneEnrollment", "SOPH_ERROR:storeActivationData "
                  + "different enrollment data");
        }

        ActivationHelper.clearActivationData(context);

        Intent intent = new Intent(context, CloudComErrorActivity.class);
        intent.putExtra("commErrorMsg", ResourceIds.differentEnrollmentDataMessage);
        // startActivity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        context.startActivity(intent);
      }
    } catch (JSONException e) {
      TraceLog.logWarnWithTagAndThrowable(TAG,
          "Cannot parse activation data", e);
    }
    // Reached after a match, a mismatch or a JSONException, and the result is 0 in each case.
    if (listener != null) {
      listener.sendResult(0);
    }
  }

  /**
   * Holds one listener; each call replaces it, and null stops the result callback.
   */
  public void setListener(CommandHandler listener) {
    this.listener = listener;
  }
}
