/*
 * Records a scan that threw an exception, keeping that exception with the scan type and times. It
 * answers false to every handleAs query, so it never counts as any verdict. ScanResultComparator
 * sorts it after every other kind of result.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

public final class ScanFailed extends ScanResult {

  private static final long serialVersionUID = -7630243414405002751L;

  /**
   * Holds the failure cause, read back through getException and shown in toString.
   */
  private final Exception mException;

  public ScanFailed(long scanStartTime, ScanType scanName, Exception exception) {
    super(scanStartTime, scanName);
    mException = exception;
  }

  /**
   * The start time is taken as the moment of construction, so getScanDuration returns the time
   * elapsed from then rather than a full timestamp.
   */
  public ScanFailed(ScanType scanName, Exception exception) {
    this(System.currentTimeMillis(), scanName, exception);
  }

  public Exception getException() {
    return mException;
  }

  /**
   * Each handleAs method returns false, so a failed scan matches no verdict row.
   */
  @Override
  public boolean handleAsLowRep() {
    return false;
  }

  @Override
  public boolean handleAsMalicious() {
    return false;
  }

  @Override
  public boolean handleAsPUA() {
    return false;
  }

  @Override
  public boolean handleAsSurveillance() {
    return false;
  }

  @Override
  public boolean handleAsSuspicious() {
    return false;
  }

  @Override
  public boolean handleAsThreat() {
    return false;
  }

  @Override
  public boolean handleAsTrusted() {
    return false;
  }

  @Override
  public String toString() {
    // An exception without a message prints as "null" after the scan type.
    return getScanType().toString() + " " + mException.getMessage();
  }

}
