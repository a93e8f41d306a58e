package com.dalvavio.smsec.ui.about;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.dalvavio.smsec.R;

import app.about.AboutFragment;

/*
 * Base for fragments with content from html assets
 */
abstract class AboutHtmlFragment extends Fragment {

    public interface AboutHtmlFragmentCallback{
        /**
         * Called once the View is ready. A user of this fragment class must wait with its
         * interaction until this is called.
         */
        void onAboutViewReady();
    }
    public AboutHtmlFragmentCallback listener;

    abstract String getAssetFileName();

    /**
     * user of the fragment needs to support the callback
     * @param context
     */
    public void onAttach (Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must implement the callback. If it doesn't, attaching fails
            // with a ClassCastException that names the context.
            listener = (AboutHtmlFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement AboutFragment Callback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.html_about_html_view, container, false);
    }

    @Override
    public void onStart() {
        WebView mWebView = getView().findViewById(R.id.html_about_html_view_id);

        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the osslicenses: scheme open the license screen instead of loading in
                // the WebView. Returning true keeps the WebView from handling them.
                if(url.startsWith("osslicenses:")) {
                    AboutFragment.openLicenses(getActivity());

                    return true;
                }
                // The WebView loads every other URL itself.
                return false;
            }
        };
        mWebView.setWebViewClient(webViewClient);

        // set a dark background if running in an app with a dark color scheme
        if(WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            Configuration configuration = getResources().getConfiguration();
            // Only the night bits of uiMode are compared, so other mode flags don't change the
            // result.
            if((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES) {
                WebSettingsCompat.setForceDark(mWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }

        // This runs on every start, so the page reloads each time the fragment starts again.
        mWebView.loadUrl("file:///android_asset/" + getAssetFileName());

        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Readiness is signalled as soon as the view exists. That is before onStart sets up the
        // WebView and loads the page.
        if(listener != null)
            listener.onAboutViewReady();
    }
}
