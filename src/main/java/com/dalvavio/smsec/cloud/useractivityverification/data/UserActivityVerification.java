/*
 * Models one user activity verification received as JSON and turns server responses into validated
 * instances. Single objects go through fromJson and lists go through the nested list wrapper and
 * fromJsonList. Both are deserialized by one shared Gson instance and then checked by
 * validateUserActivityVerification, which throws JsonParseException on the first missing or
 * inconsistent field. The expiry timestamp is read by a custom adapter that parses a UTC text form
 * into a Date. The repository uses the isError flag to mark a placeholder entry that carries no
 * parsed data.
 */
package com.dalvavio.smsec.cloud.useractivityverification.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import logging.TraceLog;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class UserActivityVerification {

  /**
   * Prepended to each per-item validation message that fromJsonList logs.
   */
  protected static final String VALIDATION_ERROR_PREFIX = "Validation of User Activity Verification failed: ";

  /**
   * One Gson instance built with defaults serves every parse here and in the list wrapper; Gson
   * instances can be shared across threads.
   */
  private static final Gson GSON = new GsonBuilder().create();

  static Gson getGson() {
    return GSON;
  }

  /**
   * Any Gson syntax error or validation failure propagates to the caller as a JsonParseException;
   * nothing is logged here.
   */
  public static UserActivityVerification fromJson(final String json) {
    final var userActivityVerification = GSON.fromJson(json, UserActivityVerification.class);
    return validateUserActivityVerification(userActivityVerification);
  }

  /**
   * Unlike fromJson, one bad entry does not fail the whole call: each element is validated on its
   * own, failures are logged and dropped, and valid entries keep their order. For example, three
   * entries where the second lacks a caption yield a two-element list. A missing or empty
   * attestations array gives an empty mutable list, while a document that is not valid JSON still
   * throws from the wrapper's parse.
   */
  public static List<UserActivityVerification> fromJsonList(final String json) {
    final UserActivityVerificationList userActivityVerificationList = UserActivityVerificationList.fromJson(json);
    if (userActivityVerificationList == null || CollectionUtils.isEmpty(userActivityVerificationList.getUserActivityVerifications())) {
      return new ArrayList<>();
    } else {
      final List<UserActivityVerification> parsedUserActivityVerifications = userActivityVerificationList.getUserActivityVerifications();
      final List<UserActivityVerification> finalUserActivityVerificationList = new ArrayList<>();

      for (final UserActivityVerification parsedUserActivityVerification : parsedUserActivityVerifications) {
        try {
          finalUserActivityVerificationList.add(validateUserActivityVerification(parsedUserActivityVerification));
        } catch (JsonParseException e) {
          TraceLog.logError(VALIDATION_ERROR_PREFIX + e.getMessage());
        }
      }
      return finalUserActivityVerificationList;
    }
  }
  /**
   * Checks run in a fixed order and the first failure throws, so the message names only one field;
   * blank strings count as missing, and actions and result are not checked. The options check
   * applies only when optionsOrder is non-empty. In that case options must be present and every
   * options key must appear in optionsOrder, which may list extra keys: order [a, b] with options
   * {a, b, c} fails, and order [a, b, c] with options {a, b} passes. Returns the same instance.
   */
  public static UserActivityVerification validateUserActivityVerification(final UserActivityVerification userActivityVerification) {
    if (StringUtils.isBlank(userActivityVerification.getAttestationId())) {
      throw new JsonParseException("attestation id not found in json.");
    }
    if (userActivityVerification.getExpiresAt() == null) {
      throw new JsonParseException("expiry date not found in json.");
    }
    if (StringUtils.isBlank(userActivityVerification.getCaption())) {
      throw new JsonParseException("caption not found in json.");
    }
    if (StringUtils.isBlank(userActivityVerification.getQuestion())) {
      throw new JsonParseException("question not found in json.");
    }
    if (CollectionUtils.isNotEmpty(userActivityVerification.getOptionsOrder()) && (userActivityVerification.getOptions() == null || !CollectionUtils.containsAll(userActivityVerification.getOptionsOrder(), userActivityVerification.getOptions().keySet()))) {
      throw new JsonParseException("options order does not match options map");
    }
    return userActivityVerification;
  }

  @SerializedName("actions")
  private Map<String, String> _actions;

  @SerializedName("attestationId")
  private String _attestationId;

  @SerializedName("caption")
  private String _caption;

  /**
   * Parsed by ExpiresAtJsonAdapter instead of Gson's default Date handling, so the accepted text
   * form is the one fixed by that adapter.
   */
  @SerializedName("expiresAt")
  @JsonAdapter(ExpiresAtJsonAdapter.class)
  private Date _expiresAt;

  @SerializedName("options")
  private Map<String, String> _options;

  @SerializedName("optionsOrder")
  private List<String> _optionsOrder;

  @SerializedName("question")
  private String _question;

  @SerializedName("result")
  private String _result;

  /**
   * Has no serialized name and defaults to false; the repository sets it on placeholder entries it
   * builds after failed requests.
   */
  private boolean isError = false;

  public Map<String, String> getActions() {
    return _actions;
  }

  public String getAttestationId() {
    return _attestationId;
  }

  public String getCaption() {
    return _caption;
  }

  public Date getExpiresAt() {
    return _expiresAt;
  }

  public Map<String, String> getOptions() {
    return _options;
  }

  public List<String> getOptionsOrder() {
    return _optionsOrder;
  }

  public String getQuestion() {
    return _question;
  }

  public String getResult() {
    return _result;
  }

  public boolean isError() {
    return isError;
  }

  public void setActions(final Map<String, String> actions) {
    _actions = actions;
  }

  public void setAttestationId(final String attestationId) {
    _attestationId = attestationId;
  }

  public void setCaption(final String caption) {
    _caption = caption;
  }

  public void setError(final boolean error) {
    isError = error;
  }

  public void setExpiresAt(final Date expiresAt) {
    _expiresAt = expiresAt;
  }

  public void setOptions(final Map<String, String> options) {
    _options = options;
  }

  public void setOptionsOrder(final List<String> optionsOrder) {
    _optionsOrder = optionsOrder;
  }

  public void setQuestion(final String question) {
    _question = question;
  }

  public void setResult(final String result) {
    _result = result;
  }

  public static class ExpiresAtJsonAdapter extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter out, Date value) {}

    @Override
    public Date read(JsonReader in) throws IOException {
      final String strExpiresAt = in.nextString();
      // A new format is built per call because SimpleDateFormat keeps mutable parse state and is
      // not thread-safe. The pattern requires milliseconds and a literal trailing Z.
      final DateFormat expiresAtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
      // The Z in the pattern is a literal, not a zone field, so the zone must be set to UTC here
      // or the text would be read in the device's default zone.
      expiresAtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      try {
        return expiresAtFormat.parse(strExpiresAt);
      } catch (ParseException e) {
        // Rethrown as IOException, which Gson reports as a JsonSyntaxException, a
        // JsonParseException subtype, so callers that catch JsonParseException also catch bad
        // dates.
        throw new IOException("could not parse expiresAt field. " + e.getMessage());
      }
    }
  }

  /**
   * Matches a response whose entries sit under an attestations array; entries are deserialized
   * here but not validated.
   */
  protected static class UserActivityVerificationList {

    public static UserActivityVerificationList fromJson(final String json) {
      return GSON.fromJson(json, UserActivityVerificationList.class);
    }

    @SerializedName("attestations")
    private List<UserActivityVerification> _userActivityVerifications;

    public List<UserActivityVerification> getUserActivityVerifications() {
      return _userActivityVerifications;
    }
  }
}
