/*
 * Base activity that records the application's primary locale when it is created. On back press
 * and on stop it reapplies that locale to both the activity's resources and the application
 * context's resources, reverting any other locale set on them in the meantime.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import helper.ActivityHelper;

import java.util.Locale;

public class LocaleActivity extends AppCompatActivity {
    private Locale locale = null;

    public void applyLocale() {
        // set application resources
        Resources res = getResources();
        // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        // Acts only when the first configured locale differs. The Configuration is copied before
        // setLocale so the object returned by getConfiguration is not edited in place, and the
        // applied locale keeps only the language and country of the remembered one.
        if (null != locale && !conf.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);
            conf = new Configuration(conf);
            conf.setLocale(new Locale(locale.getLanguage(), locale.getCountry()));
            res.updateConfiguration(conf, null);
        }

        // set application context resources
        res = getApplicationContext().getResources();
        // Change locale settings in the context.
        conf = res.getConfiguration();
        if (null != locale && !conf.getLocales().get(0).equals(locale)) {
            Locale.setDefault(locale);
            conf = new Configuration(conf);
            conf.setLocale(new Locale(locale.getLanguage(), locale.getCountry()));
            res.updateConfiguration(conf, null);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        applyLocale();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);

        // remember configure locale
        locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        applyLocale();
    }

}
