package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wizard pages that are on screen, by key ("FI", "SF", "PW", "PN", "DA"): a change made in one
 * page or dialog is passed on to all of them.
 */
public final class FragmentRegistry {

    private static final FragmentRegistry instance = new FragmentRegistry();

    private final Map<String, WizardDialogListener> pages = new LinkedHashMap<>();

    private FragmentRegistry() {
    }

    public static FragmentRegistry getInstance() {
        return instance;
    }

    public synchronized void register(String key, WizardDialogListener page) {
        pages.put(key, page);
    }

    public synchronized void unregister(String key) {
        pages.remove(key);
    }

    private synchronized List<WizardDialogListener> getPages() {
        return new ArrayList<>(pages.values());
    }

    /**
     * The pages show the stored settings again.
     */
    public void refresh() {
        for (WizardDialogListener page : getPages()) {
            page.refreshListAndLoad();
            page.onStateChanged();
        }
    }

    /**
     * The SMS password was set anew.
     */
    public void reset() {
        for (WizardDialogListener page : getPages()) {
            page.onPasswordStateChanged();
            page.onStatusChanged();
        }
    }

    /**
     * The device admin rights were given up.
     */
    public void notifyDeviceAdminDisabled() {
        for (WizardDialogListener page : getPages()) {
            page.onDeviceAdminDisabled();
        }
    }

    /**
     * A configuration state shown in the pages changed.
     */
    public void notifyStatusChanged() {
        for (WizardDialogListener page : getPages()) {
            page.onStatusChanged();
        }
    }

    /**
     * The wizard is being left: each page may keep what it holds.
     */
    public void notifyWizardExit() {
        for (WizardDialogListener page : getPages()) {
            page.onWizardExit();
        }
    }

    /**
     * The numbers entered on the numbers page are stored.
     */
    public void saveNumbers() {
        for (WizardDialogListener page : getPages()) {
            page.saveNumbers();
        }
    }

    /**
     * The dialog of the given id from the first page that builds it, or null.
     */
    public AppCompatDialog createDialog(int id) {
        for (WizardDialogListener page : getPages()) {
            final AppCompatDialog dialog = page.createDialog(id);
            if (dialog != null) {
                return dialog;
            }
        }
        return null;
    }
}
