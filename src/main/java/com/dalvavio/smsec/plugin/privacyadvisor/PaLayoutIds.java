package com.dalvavio.smsec.plugin.privacyadvisor;

/**
 * layout resource ids of the privacy advisor.
 */
public final class PaLayoutIds {
    public static final int activity_privacy_advisor = R.layout.activity_privacy_advisor;
    public static final int fragment_pafilteredlistfragment = R.layout.fragment_pafilteredlistfragment;
    public static final int li_pa_listitem = R.layout.li_pa_listitem;

    private PaLayoutIds() {
    }
}
