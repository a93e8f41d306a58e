/*
 * Carries one app or archive through a scan: AppScanner.createRequest fills in the package facts,
 * and runChecks writes the collected info, its validity and the list of flagged checks back into
 * the same object.
 */
package com.dalvavio.nge.ste;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;

import app.install.AppScanInfo;

import java.util.ArrayList;

public class AppCheckRequest {

  protected String packageName;
  /**
   * runChecks replaces this list rather than filling it, so a list taken from getChecks before the
   * scan never sees the results.
   */
  protected ArrayList<EStaticCheck> checks = new ArrayList<EStaticCheck>();
  protected boolean archive;
  protected boolean systemApp;
  protected String resolvedPackageName;
  protected String appLabel;
  protected AppScanInfo appInfo;
  /**
   * Copied from the collected app info by runChecks and false until then.
   */
  protected boolean valid = false;
  
  public AppCheckRequest(String packageName){
    this.packageName = packageName;
  }
  
  public ArrayList<EStaticCheck> getChecks() {
    return checks;
  }
}
