/*
 * Talks to the cloud user-attestation endpoint: it fetches one verification or the pending list
 * and sends the user's answer back. Each request gets a fresh RestClient carrying the device's
 * current UTC offset, plus a UTC timestamp that is signed with the device id and, for answers, the
 * JSON body. Fetch methods block the caller and turn failures into null or into a single
 * error-marked entry. Sending runs synchronously, and transient server failures are rescheduled on
 * a single-thread scheduler with growing delays up to a limit. After that limit a notification and
 * an alert item are raised.
 */
package com.dalvavio.smsec.cloud.useractivityverification.data;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.dalvavio.smsec.cloud.useractivityverification.UserActivityVerificationNotifier;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;

import alertmanager.AlertManager;
import app.cloud2.CloudSettings;
import app.rest.RequestSigner;
import app.rest.ResponseStatus;
import app.rest.RestClient;
import logging.TraceLog;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.json.JSONObject;

public class UserActivityVerificationRepository {

  private static final String TAG = "UAVREPO";
  /**
   * Base retry delay in milliseconds; the actual delay is this value times the next attempt
   * number.
   */
  public static final long RETRY_SEND_ATTEMPT_DELAY = 10 * 1000;
  /**
   * Once a send at this attempt count or higher still gets 500 or 503, retries stop and the user
   * is notified.
   */
  public static final int MAX_SEND_RESULT_ATTEMPTS = 3;


  protected final Context _context;
  protected final CloudSettings _smsecRestConfig;
  protected final String _uavBaseUrl;
  /**
   * Both suppliers feed only the offset computed in createHttpJsonPost; the signature timestamp
   * reads the system clock directly.
   */
  protected final Supplier<ZoneId> _zoneIdSupplier;
  protected final Supplier<LocalDateTime> _utcDateTimeSupplier;
  protected final ScheduledExecutorService _scheduledExecutorService;

  public UserActivityVerificationRepository(final Context context) {
    // Uses the device's default zone and the current wall time in UTC.
    this(ZoneId::systemDefault, () -> LocalDateTime.now(ZoneId.of("UTC")), context);
  }

  protected UserActivityVerificationRepository(
    final Supplier<ZoneId> zoneIdSupplier,
    final Supplier<LocalDateTime> utcDateTimeSupplier,
    final Context context
  ) {
    _context = context;
    _smsecRestConfig = CloudSettings.getInstance(context);
    // Replaces the last path segment of the check-in URI, so a URI ending in /api/checkin yields a
    // base ending in /api/user-attestations/. The check-in URI must contain a slash, or
    // lastIndexOf returns -1 and substring throws.
    _uavBaseUrl = _smsecRestConfig.getCheckinUri().substring(0, _smsecRestConfig.getCheckinUri().lastIndexOf("/")) + "/user-attestations/";
    _zoneIdSupplier = zoneIdSupplier;
    _utcDateTimeSupplier = utcDateTimeSupplier;
    // A single worker thread, so scheduled resends run one at a time.
    _scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
  }

  protected RestClient createHttpJsonPost() {
    final RestClient restClient = new RestClient(_context, _smsecRestConfig);

    final LocalDateTime utcDateTimeNow = _utcDateTimeSupplier.get();
    // Looks up the zone's offset at the current instant, so daylight saving is honoured, and
    // removes the colon: +02:00 becomes +0200, while a zero offset prints as Z and stays Z.
    final String timeZoneOffsetString = _zoneIdSupplier.get().getRules().getOffset(utcDateTimeNow.toInstant(ZoneOffset.UTC)).toString().replace(":", "");

    restClient.setTimezone(timeZoneOffsetString);

    return restClient;
  }

  /**
   * Uses the same pattern and UTC zone as the expiresAt parser. Each request signs and sends the
   * one string returned by a single call, so the timestamp and the signature agree.
   */
  protected String createSignatureTimestamp() {
    final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(Calendar.getInstance().getTime());
  }

  /**
   * Signs the id with no body. Returns null when the request fails or the server reports an error
   * status, and also when the response fails validation, which is logged; the return value alone
   * does not tell these cases apart.
   */
  public UserActivityVerification getAttestationById(final String attestationId) {
    final String url = _uavBaseUrl + attestationId;
    final String timestamp = createSignatureTimestamp();
    final String signature = RequestSigner.signAttestationRequest(_context, _smsecRestConfig, attestationId, _smsecRestConfig.getExternalDeviceId(), timestamp, null);

    final JSONObject result = createHttpJsonPost().fetchJson(url, signature, timestamp);
    UserActivityVerification userActivityVerification = null;
    if (result == null || ResponseStatus.isError(result)) {
      return null;
    } else {
      try {
        userActivityVerification = UserActivityVerification.fromJson(result.toString());
      } catch (JsonParseException e) {
        TraceLog.logErrorWithTag(TAG, "could not parse uav json. " + e.getMessage());
      }
    }

    return userActivityVerification;
  }

  public List<UserActivityVerification> getAttestations() {
    final String timestamp = createSignatureTimestamp();
    // Signs only the device id and timestamp, since the list request has no attestation id or
    // body.
    final String signature = RequestSigner.signAttestationPath(_context, _smsecRestConfig, _smsecRestConfig.getExternalDeviceId(), timestamp);
    final JSONObject result = createHttpJsonPost().fetchJson(_uavBaseUrl, signature, timestamp);
    List<UserActivityVerification> userActivityVerifications;
    if (result == null || ResponseStatus.isError(result)) {
      // On failure a one-element list holding an error-marked entry is returned instead of an
      // empty list, because an empty list means nothing is pending and triggers the cleanup below.
      // That placeholder has every data field null.
      TraceLog.logErrorWithTag(TAG, "No answer received. Creating error message ");
      userActivityVerifications = new ArrayList<>();
      final UserActivityVerification userActivityVerification = new UserActivityVerification();
      userActivityVerification.setError(true);
      userActivityVerifications.add(userActivityVerification);
    } else {
      try {
        // Invalid entries are already dropped inside fromJsonList, so only a document that cannot
        // be parsed as a whole reaches the catch.
        userActivityVerifications = Collections.
            unmodifiableList(UserActivityVerification.fromJsonList(result.toString()));
        // An empty list also results when every entry failed validation, and that case likewise
        // clears notifications and the alert item.
        if(userActivityVerifications.isEmpty()) {
          // the backend returned an empty list: delete the pending suav
          UserActivityVerificationNotifier.getInstance().cancelAllNotifications(_context);
          AlertManager.deleteAlertItem(_context, EAlertItemDb.SUAV_REQUEST);
        }
      } catch (JsonParseException e) {
        TraceLog.logErrorWithTag(TAG, "could not parse uav json list. " + e.getMessage());
        TraceLog.logErrorWithTag(TAG, "No answer received. Creating error message ");
        userActivityVerifications = new ArrayList<>();
        final UserActivityVerification userActivityVerification = new UserActivityVerification();
        userActivityVerification.setError(true);
        userActivityVerifications.add(userActivityVerification);
      }
    }

    // Success lists are unmodifiable, while the error-placeholder lists are mutable ArrayLists.
    return userActivityVerifications;
  }

  /**
   * Chooses among three outcomes: stop, reschedule, or notify. HTTP 500 or 503, and an HTTP 200
   * whose body carries status 500 or 503, count as transient. Any other non-200 HTTP code is only
   * logged, with no retry or notification. Trace from attempt 1: a transient failure schedules
   * attempt 2 after 20000 ms, attempt 2 schedules attempt 3 after 30000 ms, and a failure on
   * attempt 3 raises the notification instead.
   */
  protected void handleSendResultResponse(final String attestationId,
                                          final String result,
                                          final int attemptCount,
                                          final int httpResponseCode,
                                          final JSONObject resultBody) {

    boolean showNotification = false;
    boolean resendResult = false;
    if (500 == httpResponseCode || 503 == httpResponseCode) {
      // could not reach server
      if (attemptCount >= MAX_SEND_RESULT_ATTEMPTS) {
        showNotification = true;
        TraceLog.logWarnWithTag(TAG, "could not send uav result, server was unresponsive, http status code is " + httpResponseCode);
      } else {
        resendResult = true;
        TraceLog.logWarnWithTag(TAG, "could not send uav result, server was unresponsive, http status code is " + httpResponseCode);
      }
    } else if (HttpURLConnection.HTTP_OK != httpResponseCode) {
      TraceLog.logErrorWithTag(TAG, "could not send uav result, http status code is " + httpResponseCode);
    } else if (resultBody == null || !ResponseStatus.isError(resultBody)) {
      // everything seems ok
      TraceLog.logDebugWithTag(TAG, "send uav result was successful");
    } else {
      // Here the status code comes from the response body, not from the HTTP code, which was 200.
      final ResponseStatus responseStatus = ResponseStatus.parse(resultBody);

      if (500 == responseStatus.getStatusCode() || 503 == responseStatus.getStatusCode()) {
        //could not reach server
        if (attemptCount >= MAX_SEND_RESULT_ATTEMPTS) {
          showNotification = true;
          TraceLog.logWarnWithTag(TAG, "could not send uav result, server was unresponsive, server response is \"" + responseStatus.formatError() + "\"");
        } else {
          resendResult = true;
          TraceLog.logWarnWithTag(TAG, "could not send uav result, server was unresponsive, server response is \"" + responseStatus.formatError() + "\"");
        }
      } else if (409 == responseStatus.getStatusCode()) {
        // Conflict
        TraceLog.logInfoWithTag(TAG, "uav was already answered, server response is \"" + responseStatus.formatError() + "\"");
      } else {
        // other errors
        TraceLog.logErrorWithTag(TAG, "could not send uav result, server error response is \"" + responseStatus.formatError() + "\"");
      }
    }

    if (showNotification) {
      // Reached only after retries are used up; the unsent result is not stored anywhere in this
      // class.
      UserActivityVerificationNotifier.getInstance().showWelcomeNotification(_context, attestationId);
      AlertManager.incrementAlertItem(_context, EAlertItemDb.SUAV_REQUEST);
    } else if (resendResult) {
      // The delay grows linearly with the next attempt number: retrying from attempt 2 gives 3 ×
      // 10000 = 30000 ms before attempt 3.
      sendResultForAttestationAsync(attestationId, result, (attemptCount + 1) * RETRY_SEND_ATTEMPT_DELAY, attemptCount + 1);
    }
  }

  /**
   * Runs on the caller's thread, or on the scheduler thread when reached through
   * sendResultForAttestationAsync, and ends by deciding whether to retry. The signature covers
   * answer.toString(), and the same JSONObject is passed to the PUT.
   */
  public void sendResultForAttestation(final String attestationId, final String result, final int attemptCount) {
    TraceLog.logDebugWithTag(TAG, "sendResultForAttestation() called with: attestationId = [" + attestationId + "], result = [" + result + "]");

    final Map<String, String> mapData = Collections.singletonMap("result", result);
    final JSONObject answer = new JSONObject(mapData);
    final String timestamp = createSignatureTimestamp();
    final String signature = RequestSigner.signAttestationRequest(_context, _smsecRestConfig, attestationId, _smsecRestConfig.getExternalDeviceId(), timestamp, answer.toString());
    final RestClient restClient = createHttpJsonPost();
    final int responseCode = restClient.putJsonWithTimestamp(_uavBaseUrl + attestationId, signature, answer, timestamp);
    TraceLog.logDebugWithTag(TAG, "answer post returned: " + responseCode + "\nresponse: " + restClient.getResult());
    // getResult is read after the PUT and passed on as the response body; handleSendResultResponse
    // treats a null body as success when the HTTP code is 200.
    handleSendResultResponse(attestationId, result, attemptCount, responseCode, restClient.getResult());
  }

  public void sendResultForAttestationAsync(final String attestationId, final String result, final long attemptDelay, final int attemptCount) {
    // Returns at once; the delay is in milliseconds, and the send runs on the single worker thread
    // once the delay has passed and the thread is free.
    _scheduledExecutorService.schedule(() -> sendResultForAttestation(attestationId, result, attemptCount), attemptDelay, TimeUnit.MILLISECONDS);
  }
}
