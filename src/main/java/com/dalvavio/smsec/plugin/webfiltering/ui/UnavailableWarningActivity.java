/*
 * Shows fixed "unavailable" texts in the parent's warning dialog and reuses its dialog building,
 * logging and button binding. The checkbox is always hidden, and continue is offered only in the
 * global MINIMAL mode. Both actions skip the parent's ignore-list handling. Blocking first caches
 * an UNKNOWN result for the last clean page, and continuing only caches the item and navigates.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.UrlResultCache;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;

import java.net.MalformedURLException;
import java.net.URL;

public final class UnavailableWarningActivity extends BrowserWarningActivity {

    /**
     * Read again on each configureDialog call; it only decides whether a continue button is added.
     */
    private FilterMode globalFilterMode = FilterMode.MAXIMAL;

    @Override
    protected void configureDialog(AlertDialog.Builder builder, View view) {
        if (getScanItem() == null) {
            return;
        }

        TextView urlTextView = view.findViewById(WebFilterIds.urlText);
        TextView summary = view.findViewById(WebFilterIds.summaryText);
        TextView title = view.findViewById(WebFilterIds.headingText);

        globalFilterMode = WebFilterHelper2.getFilterMode(getApplicationContext());

        try {
            URL url = new URL(getScanItem().getPagesUri());
            String urlString = (new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getPath(), null)).toString();
            urlTextView.setText(urlString);
        } catch (MalformedURLException e) {
            urlTextView.setText(getScanItem().getPagesUri());
        } catch (Exception e) {
            urlTextView.setText(getScanItem().getPagesUri());
        }

        builder.setTitle(getString(WebFilterStrings2.unavailableTitle));
        title.setText(WebFilterStrings2.unavailableHeading);
        summary.setText(WebFilterStrings2.unavailableSummary);
        // Only MINIMAL offers a continue button; in every other mode the user can only go back.
        if (globalFilterMode.equals(FilterMode.MINIMAL)) {
            builder.setPositiveButton(WebFilterStrings2.continueLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // the on click action is set when the dialog's onShow Event happens
                    // see DialogShowListener
                }
            });
        }

        // Hidden in every mode, so the parent's checkboxVisible stays false and logAccess logs
        // "warned".
        CheckBox checkBox = view.findViewById(WebFilterIds.checkbox);
        if (checkBox != null) {
            checkBox.setEnabled(false);
            checkBox.setVisibility(View.GONE);
        }

        builder.setNegativeButton(WebFilterStrings2.okLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
    }

    @Override
    public void sayBlock(View v) {
        // Cached under the last clean page's URL and browser with UNKNOWN status, before the
        // parent navigates back to that page.
        Sxl31QueryResult sxlQueryResult = new Sxl31QueryResult(Sxl31QueryResult.ThreatStatus.UNKNOWN, "", "", -1);
        UrlResultCache.getInstance(getApplicationContext()).addQueryResult(sxlQueryResult, getScanItem().getLastCleanPageUrl(), getScanItem().getBrowser());
        super.sayBlock(v);
    }

    @Override
    public void sayContinue(View v) {
        // Unlike the parent, it logs nothing and never touches the ignore list.
        getScanItem().setPageBrowsedDate(System.currentTimeMillis());
        UrlResultCache.getInstance(getApplicationContext()).addScanItem(getScanItem());
        getScanItem().getWebFilter().navigateTo(this, getScanItem().getBrowser(), getScanItem().getPagesUri());
        finish();
    }
}
