package com.dalvavio.smsec.ui.about;

/**
 * Fragment to display the html file with the text of the third party licenses
 */
public class ThirdPartyLicenseFragment extends AboutHtmlFragment {

    @Override
    String getAssetFileName() {
        return "THIRD_PARTY_LICENSE.html";
    }
}
