package com.dalvavio.smsec.plugin.jalberex.gui;

import androidx.fragment.app.Fragment;

/**
 * Implementations such as JalbeRexFragmentFactory return a new instance on every call.
 */
public interface FragmentFactory {
    /**
     * Creates a new Fragment.
     *
     * @return The new Fragment.
     */
    Fragment create();
}
