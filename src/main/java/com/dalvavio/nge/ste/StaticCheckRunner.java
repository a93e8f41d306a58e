/*
 * One static check: run inspects the collected app info and adds any findings to the supplied list
 * instead of returning them.
 */
package com.dalvavio.nge.ste;

import android.content.Context;

import app.install.AppScanInfo;

import java.util.List;

public interface StaticCheckRunner {
    void run(Context context, AppScanInfo appInfo, List<StaticCheck.EStaticCheck> checks);
}
