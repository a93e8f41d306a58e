/*
 * Shows a warning dialog for a page that a web scan flagged, and the dialog cannot be cancelled.
 * The user can go back to the last clean page or, when allowed, continue to the flagged page.
 * onCreate reads the scan item from the intent extra "webscanresult". buildDialog inflates the
 * layout, lets configureDialog choose the texts, buttons and checkbox, and logs the visit in the
 * background. configureDialog decides from the blacklist flag, the scan verdict, the category and
 * the filter modes. DialogShowListener later binds the two buttons to sayContinue and sayBlock,
 * and both of them finish the activity.
 */
package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.resources.ui.DialogWrapperActivity;
import com.dalvavio.smsec.core.statistics.WebFilteringStats;
import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.MaliciousSiteLog;
import com.dalvavio.smsec.plugin.webfiltering.UrlResultCache;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIconIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterIds;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterLayouts;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterScanItem;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Displays a warning box when a malicious web page has been detected.
 *
 */
public class BrowserWarningActivity extends DialogWrapperActivity {

    /**
     * Scan result taken from the intent in onCreate. While it is null, configureDialog returns at
     * once and adds no title, texts or buttons.
     */
    protected WebFilterScanItem scanItem = null;

    /**
     * Set to true only when configureDialog locks and hides the checkbox. logAccess then logs
     * "blocked" instead of "warned".
     */
    private boolean checkboxVisible = false;

    /**
     * Global filter mode as configureDialog read it, before any blacklist or category override.
     * sayContinue uses it to pick the category that goes on the ignore list.
     */
    private FilterMode filterMode = FilterMode.MAXIMAL;

    private AlertDialog dialog = null;

    @SuppressLint("InflateParams")
    @Override
    protected AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View mainView = getLayoutInflater().inflate(WebFilterLayouts.browserWarningLayout, null);

        builder.setIcon(WebFilterIconIds.iconWarning);

        builder.setView(mainView);

        // Runs before create() because the title and buttons must be on the builder first. It also
        // sets checkboxVisible, which logAccess reads below.
        configureDialog(builder, mainView);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int i,
                                 KeyEvent keyEvent) {
                // Consumes the back key on release and the search key for any action. Together
                // with onBackPressed and onKeyDown, this leaves the dialog buttons as the only way
                // out.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction()
                        == KeyEvent.ACTION_UP) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }

                return false;
            }
        });

        dialog = builder.create();
        // Setting the buttons' own click listeners after show replaces the dialog's default click
        // handling. A click then runs sayContinue or sayBlock.
        dialog.setOnShowListener(new DialogShowListener(this, mainView));

        logAccess();

        return dialog;
    }

    public WebFilterScanItem getScanItem() {
        return this.scanItem;
    }

    /**
     * Logs the access to an malicious or unwanted URL.
     *
     */
    protected void logAccess() {
        // The log write runs on its own thread, off the UI thread. The label it writes depends on
        // checkboxVisible, so this must run after configureDialog.
        Thread storeUrl = new Thread(new Runnable() {
            @Override
            public void run() {
                WebFilterScanItem item = scanItem;
                MaliciousSiteLog
                    .getInstance()
                    .logSite(getApplicationContext(), item, checkboxVisible ? "blocked" : "warned");
            }
        });

        storeUrl.start();
    }

    /**
     * Configures the content of the alert dialog
     * @param builder the AlertDialog.Builder
     * @param view the layout view
     */
    protected void configureDialog(AlertDialog.Builder builder, View view){

        if (scanItem == null) {
            return;
        }

        // A category is derived only for items that are not blacklisted and have a positive
        // categorization. Zero or negative values leave it null, which later sends -1 to the
        // web-type statistics.
        WebFilterCategories category = null;
        if (!scanItem.isBlackListed()) {
            int cat = scanItem.getScanQueryResult().getCatagorization();
            if (cat > 0) {
                category = WebFilterCategories.sxlCategory2Category(cat);
            }
        }

        TextView urlTextView = view.findViewById(WebFilterIds.urlText);
        TextView summary = view.findViewById(WebFilterIds.summaryText);
        TextView title = view.findViewById(WebFilterIds.headingText);

        boolean isMalicious;
        boolean isBlocked;
        FilterMode filterMode;

        filterMode = WebFilterHelper2.getFilterMode(getApplicationContext());
        this.filterMode = filterMode;

        try {
            URL url = new URL(scanItem.getPagesUri());
            String urlString = new URL(url.getProtocol(),url.getHost(),url.getPort(),url.getPath(),null).toString();

            urlTextView.setText(urlString);
        } catch (MalformedURLException e) {
            urlTextView.setText(scanItem.getPagesUri());
        } catch (Exception e){
            urlTextView.setText(scanItem.getPagesUri());
        }

        if (scanItem.isBlackListed()) {
            WebFilteringStats.recordBlacklisted(this);

            isMalicious = true;
            isBlocked = false;
            builder.setTitle(getString(WebFilterStrings2.blockedTitle));
            title.setText(WebFilterStrings2.blockedHeading);
            summary.setText(WebFilterStrings2.blockedSummary);

            // Forcing MAXIMAL makes isCheckboxLocked return true, so a blacklisted page never gets
            // a continue button.
            filterMode = FilterMode.MAXIMAL;

        } else if (scanItem.isScanResultMalicious() && (!filterMode.equals(FilterMode.NEVER) || category == null)) {
            // A malicious verdict is shown as malicious unless NEVER mode meets a categorized
            // page; that case falls through to the category branch. The statistics flag is false
            // only in MINIMAL mode.
            WebFilteringStats.recordMalicious(this, !filterMode.equals(FilterMode.MINIMAL));

            isMalicious = true;
            isBlocked = false;
            builder.setTitle(this.getString(WebFilterStrings2.maliciousTitle));

            String threatName = scanItem.getScanQueryResult().getThreatName();
            if(threatName == null || threatName.length() == 0) {
                threatName = "MAL/HtmlGen-A";
            }
            summary.setText(String.format(getString(WebFilterStrings2.maliciousSummary),threatName));

            // if in minimal mode, then check whether the category would block
            if (filterMode.equals(FilterMode.MINIMAL) && category != null) {
                FilterMode categoryFilterMode = WebFilterHelper2.getCategoryMode(getApplicationContext(), category);
                // In MINIMAL mode a malicious page still counts as blocked when its category is
                // set to MAXIMAL. That mode then locks the checkbox.
                if (categoryFilterMode.equals(FilterMode.MAXIMAL)) {
                    isBlocked = true;
                    filterMode = categoryFilterMode;
                }
            }
        }
        else {
            // Reached for pages that are not malicious, and for malicious categorized pages in
            // NEVER mode. Both are shown as blocks.
            isMalicious = false;
            isBlocked = true;
        }
        
        if (isBlocked) {
            // set title according using the related filter mode
            builder.setTitle(this.getString(WebFilterStrings2.blockedTitle));
            title.setText(WebFilterStrings2.blockedHeading);

            if (category != null) {
                summary.setText(this.getString(category.getInfo()));

                // From here the category's own mode decides the lock. For example, a global
                // MINIMAL with a MAXIMAL category hides the checkbox.
                filterMode = WebFilterHelper2.getCategoryMode(getApplicationContext(), category);
            }
        }

        // get the filter mode and choose the option to be used for the category
        boolean checkboxLocked = isCheckboxLocked(filterMode, scanItem);
        // Locked unless the effective mode is MINIMAL and the threat name is not the literal
        // tested in isCheckboxLocked. A locked dialog gets no continue button.
        if (checkboxLocked) {
            this.checkboxVisible = true;

            // hide the checkbox
            CheckBox checkBox = view.findViewById(WebFilterIds.checkbox);
            if (checkBox != null) {
                checkBox.setEnabled(false);
                checkBox.setVisibility(View.GONE);
            }
        }
        else {
            // The empty handler only makes the builder create the button; DialogShowListener
            // supplies its action.
            builder.setPositiveButton(WebFilterStrings2.continueLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // the on click action is set when the dialog's onShow Event happens
                    // see DialogShowListener
                }
            });
        }
        
        // Web-type statistics are recorded only for blocks, because the blacklist and malicious
        // paths recorded their own above.
        if (!isMalicious) {
            WebFilteringStats.recordWebType(this,
                    category != null ? category.getSxlCategory() : -1,
                    checkboxLocked);
        }

        // Added on every path past the null check, so each configured dialog has the button that
        // becomes sayBlock.
        builder.setNegativeButton(WebFilterStrings2.okLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        if (this.getIntent() == null || this.getIntent().getExtras() == null || !this.getIntent().getExtras().containsKey("webscanresult")) {
            // No scan result was passed, so there is nothing to show
            this.finish();
            return;
        }

        // The extra must hold a WebFilterScanItem, otherwise this cast throws.
        scanItem = (WebFilterScanItem) this.getIntent().getExtras().getSerializable("webscanresult");
    }



    @Override
    public void onDismiss() {
        super.onDismiss();
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the browser back to the item's last clean page and closes the activity, without
     * writing a log entry of its own.
     */
    public void sayBlock(View v) {
        // block access
        scanItem.getWebFilter().returnToLastCleanPage(this, scanItem);
        finish();
    }

    public void sayContinue(View v) {
        MaliciousSiteLog.getInstance().logSite(this, scanItem, "proceeded");

        // v is the dialog layout passed through DialogShowListener. A checked box with a known
        // host adds that host, with its risk level, to the ignore list in DataStore.
        CheckBox checkBox = v.findViewById(WebFilterIds.checkbox);
        if (checkBox != null && checkBox.isChecked()) {
            if (scanItem.getPagesHostName() != null) {
                // Set new categorization or henceforth affect entire domain.
                if (scanItem.isScanResultMalicious()) {
                    // Uses the stored global mode, not the local override. Outside NEVER, the host
                    // is stored under WebFilterHelper2.maliciousCategory.
                    if(!filterMode.equals(FilterMode.NEVER)) {
                        DataStore.getInstance(this)
                                .addUrlIgnore(scanItem.getPagesHostName(), WebFilterHelper2.maliciousCategory, scanItem.getScanQueryResult().getThreatStatus().getRiskLevel());
                    }
                    else{
                        // in "never" mode the page's own categorization is stored with its risk level
                        DataStore.getInstance(this)
                                .addUrlIgnore(scanItem.getPagesHostName(), scanItem.getScanQueryResult().getCatagorization(), scanItem.getScanQueryResult().getThreatStatus().getRiskLevel());
                    }
                } else
                    DataStore.getInstance(this)
                            .addUrlIgnore(scanItem.getPagesHostName(), scanItem.getScanQueryResult().getCatagorization(), scanItem.getScanQueryResult().getThreatStatus().getRiskLevel());
            }
        }

        // The item is stamped and placed in UrlResultCache before navigateTo reopens the page.
        scanItem.setPageBrowsedDate(System.currentTimeMillis());
        UrlResultCache.getInstance(getApplicationContext()).addScanItem(scanItem);
        scanItem.getWebFilter().navigateTo(this, scanItem.getBrowser(), scanItem.getPagesUri());
        finish();
    }

    protected static boolean isCheckboxLocked(FilterMode filterMode, WebFilterScanItem scanItem) {
        // A null mode locks the checkbox, and because the constants are compared first, a null
        // threat name unlocks it in MINIMAL mode without throwing.
        return !(FilterMode.MINIMAL.equals(filterMode) && !"Crim/CP".equals(scanItem.getScanQueryResult().getThreatName()));
    }
}
