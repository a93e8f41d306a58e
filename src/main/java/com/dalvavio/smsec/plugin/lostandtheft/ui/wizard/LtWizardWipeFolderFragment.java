/*
 * Shows one wizard page where the user picks fast or secure wiping for each of five folder types,
 * each backed by a pair of radio buttons, a description text and a boolean preference. The
 * WipeFolderItems enum ties each folder type to its two radio ids, its description id and its
 * preference key, so both set-up and click handling work by looking ids up in that table. When the
 * view is created, bindItems reads each preference (true means secure) into the radios and
 * description and registers the fragment as listener. A check then writes the choice back to the
 * preferences and updates the text.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources;

/**
 * Wizard page that lets the user choose between fast and secure wipe mode for each folder type.
 *
 */
public class LtWizardWipeFolderFragment extends Fragment implements RadioButton.OnCheckedChangeListener {

    public LtWizardWipeFolderFragment() {
    }


    @Override
   public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is built only from the inflated layout, so every id in WipeFolderItems must
        // exist in it, or findViewById returns null and the set-up calls fail.
        View view = inflater.inflate(AppResources.LayoutRes.lt_guide_wipe_folder_fragment, container, false);
        bindItems(view);
        return view;
    }

    private void bindItems(View view) {
        for (WipeFolderItems wipeFolderItems : WipeFolderItems.values()) {
            // The radio buttons share no RadioGroup here, so the two buttons of a pair exclude
            // each other only through onCheckedChanged.
            RadioButton radioSecure = view.findViewById(wipeFolderItems.getRadioSecure());
            RadioButton radioFast = view.findViewById(wipeFolderItems.getRadioFast());
            boolean secureWipeMode = SmSecPreferences.getInstance(getActivity()).getBoolean(wipeFolderItems.getPreferenceKey());
            radioSecure.setChecked(secureWipeMode);
            radioFast.setChecked(!secureWipeMode);
            TextView textbox = view.findViewById(wipeFolderItems.getDescriptionState());
            if (!secureWipeMode){
                textbox.setText(AppResources.StringRes.lt_wipe_light_mode);
            } else {
                textbox.setText(AppResources.StringRes.lt_wipe_secure_mode);
            }
            // Listeners are attached after the initial setChecked calls, so restoring saved state
            // neither triggers onCheckedChanged nor writes the preferences back.
            radioSecure.setOnCheckedChangeListener(this);
            radioFast.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            //change the description state
            if (isChecked) {
                // Only the newly checked button is handled; unchecking the opposite button below
                // calls back with isChecked false, which falls through and does nothing.
                WipeFolderItems tempWipe = WipeFolderItems.getWipeFolderItemsByRadio(buttonView.getId());
                int oppositeButtonId = WipeFolderItems.getRadioOppositeButton(buttonView.getId());

                //uncheck the opposite radio button, if this somehow did not work out
                if (getView() != null) {
                    RadioButton secureRadio = getView().findViewById(oppositeButtonId);
                    secureRadio.setChecked(!isChecked);
                }

                if (tempWipe != null) {
                    // Evaluates left to right as (secureId == clickedId) == isChecked; with
                    // isChecked true this is true only for the secure radio, e.g. clicking
                    // radio_slow_audio stores true and clicking radio_fast_audio stores false.
                    boolean secureRadioButtonSelected = tempWipe.getRadioSecure() == buttonView.getId() == isChecked;
                    SmSecPreferences.getInstance(getActivity()).putBoolean(tempWipe.getPreferenceKey(), secureRadioButtonSelected);
                    // getView() was checked above but is read again here without a check.
                    TextView textbox = getView().findViewById(tempWipe.getDescriptionState());
                    if (!secureRadioButtonSelected) {
                        textbox.setText(AppResources.StringRes.lt_wipe_light_mode);
                    } else {
                        textbox.setText(AppResources.StringRes.lt_wipe_secure_mode);
                    }
                }
            }

    }

    public static class WipeFolderFragmentFactory implements WizardPageFactory {
        @Override
        public Fragment createFragment() {
            return new LtWizardWipeFolderFragment();
        }

        /**
         * The state of this configuration can not be incomplete, since one of the options is always selected.
         */
        @Override
        public int checkState(Context context) {
            // Zero is the value WizardPagesEnum treats as a correct configuration, so this page
            // always reports as complete.
            return 0;
        }
    }

    /**
     * Each entry passes the fast radio id first and the secure radio id second; the layout's
     * "slow" ids serve as the secure buttons.
     */
    private enum WipeFolderItems {
        AUDIO_FILES(AppResources.IdRes.radio_fast_audio, AppResources.IdRes.radio_slow_audio, AppResources.IdRes.si_audio_description, SmSecPreferences.Preferences.LT_WIPE_MODE_AUDIO_FILES),
        PICTURES(AppResources.IdRes.radio_fast_pictures, AppResources.IdRes.radio_slow_pictures, AppResources.IdRes.si_pictures_description, SmSecPreferences.Preferences.LT_WIPE_MODE_PICTURES),
        MOVIES(AppResources.IdRes.radio_fast_movies, AppResources.IdRes.radio_slow_movies, AppResources.IdRes.si_movies_description, SmSecPreferences.Preferences.LT_WIPE_MODE_MOVIES),
        DOWNLOADS(AppResources.IdRes.radio_fast_downloads, AppResources.IdRes.radio_slow_downloads, AppResources.IdRes.si_downloads_description, SmSecPreferences.Preferences.LT_WIPE_MODE_DOWNLOADS),
        OTHER_FILES(AppResources.IdRes.radio_fast_other, AppResources.IdRes.radio_slow_other, AppResources.IdRes.si_other_description, SmSecPreferences.Preferences.LT_WIPE_MODE_OTHER_FILES);

        private final int mRadioFast;
        private final int mRadioSecure;
        private final int mDescriptionState;
        private final SmSecPreferences.Preferences mPreference;

        WipeFolderItems(int fast, int secure, int description, SmSecPreferences.Preferences preferenceName) {
            mRadioFast = fast;
            mRadioSecure = secure;
            mDescriptionState = description;
            mPreference = preferenceName;
        }

        int getRadioFast() {
            return mRadioFast;
        }

        int getRadioSecure() {
            return mRadioSecure;
        }

        int getDescriptionState() {
            return mDescriptionState;
        }

        SmSecPreferences.Preferences getPreferenceKey() {
            return mPreference;
        }

        /**
         * Returns the first entry owning the id as either its fast or secure radio, or null when
         * no entry matches.
         */
        static WipeFolderItems getWipeFolderItemsByRadio(int buttonId) {
            for (WipeFolderItems wipeFolderItems : values()) {
                if (buttonId == wipeFolderItems.getRadioFast() || buttonId == wipeFolderItems.getRadioSecure()) {
                    return wipeFolderItems;
                }
            }
            return null;
        }

        /**
         * Maps a radio id to the other radio of the same pair, e.g. radio_fast_movies gives
         * radio_slow_movies; returns -1 when the id belongs to no entry.
         */
        static int getRadioOppositeButton(int buttonId) {
            for (WipeFolderItems wipeFolderItems : values()) {
                if (buttonId == wipeFolderItems.getRadioFast()) {
                    return wipeFolderItems.getRadioSecure();
                }
                if (buttonId == wipeFolderItems.getRadioSecure()) {
                    return wipeFolderItems.getRadioFast();
                }
            }
            return -1;
        }
    }
}
