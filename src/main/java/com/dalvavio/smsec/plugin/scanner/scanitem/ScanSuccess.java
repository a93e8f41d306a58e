/*
 * Wraps a SavThreatResult returned by a completed scan, together with PUA-detection and
 * app-reputation flags. The handleAs queries delegate to the threat type's predicates, and the PUA
 * and low-reputation answers are gated by those flags. createScanSuccess switches both flags on
 * for any scan type. createScanSuccessSavEngine fixes the type to SAVLOOKUP and takes the flags
 * from the caller. The other getters forward to the wrapped result.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

import com.dalvavio.smsec.core.sav.SavThreatDescription;
import com.dalvavio.smsec.core.sav.SavThreatResult;

public final class ScanSuccess extends ScanResult {

  private static final long serialVersionUID = -1367559658601774903L;

  /**
   * Create a scan success.
   */
  public static ScanSuccess createScanSuccess(final long scanStartTime, final ScanType scanType, final SavThreatResult result) {
    // Both flags are true here, so results built this way never have PUA or low-reputation
    // verdicts turned off.
    return new ScanSuccess(scanStartTime, scanType, true, true, result);
  }

  /**
   * Create a scan success when SAV was used.
   */
  public static ScanSuccess createScanSuccessSavEngine(final long scanStartTime, final SavThreatResult result, final boolean detectPuas,
    final boolean appReputationEnabled) {
    // Flags usually come from ScanSettings.doDetectPUAs and doAppReputation.
    return new ScanSuccess(scanStartTime, ScanType.SAVLOOKUP, detectPuas, appReputationEnabled, result);
  }

  private final boolean mAppReputationEnabled;

  private final boolean mDetectPuas;

  private final SavThreatResult mResult;

  /**
   * Private constructor used for creating a successful scan.
   */
  private ScanSuccess(long scanStartTime, ScanType scanType, boolean detectPuas, boolean appReputationEnabled, SavThreatResult result) {
    super(scanStartTime, scanType);
    mResult = result;
    mAppReputationEnabled = appReputationEnabled;
    mDetectPuas = detectPuas;
  }

  public byte[] getMlFeatureVector() {
    return mResult.getMlFeatureVector();
  }

  public long getMlMalwareScore() {
    return mResult.getMlMalwareScore();
  }

  public long getMlPuaScore() {
    return mResult.getMlPuaScore();
  }

  public long getMlVersion() {
    return mResult.getMlVersion();
  }

  public SavThreatDescription.PuaCategory getPuaCategory() {
    mResult.getPuaCategory();
    return mResult.getPuaCategory();
  }

  /**
   * Returns the same threat name as getThreatName.
   */
  public String getPuaName() {
    return mResult.getThreatName();
  }

  public long getReputationScore() {
    return mResult.getReputationScore();
  }

  /**
   * Returns the threat type of the wrapped result, not a result object.
   */
  public SavThreatResult.ThreatType getScanResult() {
    return mResult.getThreatType();
  }

  public String getThreatName() {
    return mResult.getThreatName();
  }

  @Override
  public boolean handleAsLowRep() {
    // A low-reputation type counts only when app reputation is enabled; with the flag false, this
    // returns false.
    return mResult.getThreatType().isLowReputation() && mAppReputationEnabled;
  }

  @Override
  public boolean handleAsMalicious() {
    return mResult.getThreatType().isMalicious();
  }

  @Override
  public boolean handleAsPUA() {
    // A PUA type counts only when PUA detection is enabled, and that in turn decides whether
    // ScanResultComparator picks the PUA row.
    return mResult.getThreatType().isPua() && mDetectPuas;
  }

  @Override
  public boolean handleAsSurveillance() {
    return mResult.getThreatType().isSurveillance();
  }

  @Override
  public boolean handleAsSuspicious() {
    return mResult.getThreatType().isSuspicious();
  }

  @Override
  public boolean handleAsThreat() {
    return mResult.getThreatType().isThreat();
  }

  @Override
  public boolean handleAsTrusted() {
    // Trusted means the wrapped threat type reports itself as clean.
    return mResult.getThreatType().isClean();
  }

  @Override
  public String toString() {
    return getScanType().toString() + " " + mResult.getThreatType().toString();
  }

  public boolean wasCloudAvailable() {
    return mResult.wasCloudAvailable();
  }

}
