package com.dalvavio.smsec.plugin.privacyadvisor60;

/**
 * Callbacks the activity uses to tell each registered list fragment about loading, reloading and
 * removed packages.
 */
public interface PaFragmentListener {
    void refreshList();
    boolean isPackageListed( String pkgname);
    void reloadIfVisible();
    void onLoadFinished();
    void removePackage(String packagename);
}
