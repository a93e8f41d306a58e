/*
 * Lets the user turn link checking on or off and pick which installed supported browser it uses,
 * and keeps that choice tied to whether this app is the system's default browser. onCreate must
 * run first: it fills mRecyclerView, installedSupportedBrowser and the snackbar that the later
 * callbacks use. After that, onStart and each toggle from the adapter go through
 * refreshBrowserState and showBrowserDialog. When the user declines to make this app the default,
 * showNotDefaultBrowserSnackbar turns link checking off again. The stored setting in
 * LinkCheckerSettings is the source of truth, and defaultBrowserSet mirrors it for the UI.
 */
package com.dalvavio.smsec.ui.linkchecker

import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.dalvavio.smsec.R
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration
import com.dalvavio.smsec.core.resources.ui.setWindowInsetsListener
import com.dalvavio.smsec.core.resources.ui.setupToolbarForPackage
import com.dalvavio.smsec.plugin.webfiltering.SupportedBrowser
import apps.AppHashHelper
import linkchecker.DefaultBrowserChecker
import linkchecker.LinkCheckerSettings
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import decoration.AttestationItemDecoration
import app.ui3.HelpLauncher
import logging.TraceLog
import android.SdkVersionChecker

class LinkCheckerConfigurationActivity : AppCompatActivity(), SelectBrowserAdapter.ToggleListener {

    private lateinit var mRecyclerView: RecyclerView
    /**
     * Holds LinkCheckerSettings.isEnabled, re-read in onCreate and refreshBrowserState; it picks
     * the color coding and whether onStart prompts.
     */
    private var defaultBrowserSet = false
    private lateinit var notDefaultBrowserSnackBar: Snackbar
    /**
     * Package names of the SupportedBrowser entries that are installed, in enum order; the first
     * one is the fallback selection.
     */
    private lateinit var installedSupportedBrowser: List<String>

    /**
     * Receives the answer to the system role request; any result other than RESULT_OK, including
     * the user backing out, is treated as a refusal and offers the settings screen instead.
     */
    private val roleRequestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            TraceLog.logInfoWithTag(TAG, "IXM was selected as default browser app")
            notDefaultBrowserSnackBar.dismiss()
            refreshBrowserState()
        } else {
            // set when the user chose to open the settings, so dismissing the dialog shows no snackbar
            var snackbarTimeout = false
            AlertDialog.Builder(this@LinkCheckerConfigurationActivity).apply {
                setMessage(R.string.link_checker_browser_wrong_default_after_role_manager)
                setPositiveButton(R.string.button_yes) { _, _ ->
                    snackbarTimeout = true
                    openDefaultAppSettings()
                }
                setNegativeButton(R.string.button_no) { _, _ -> }
                // The dismiss listener also runs after either button and after a back press, so
                // the flag is what separates "going to settings" from a refusal.
                setOnDismissListener {
                    if (!snackbarTimeout) {
                        showNotDefaultBrowserSnackbar()
                    }
                }
                show()
            }
        }
    }

    // asks the user to make this app the default browser if it is not
    private fun showBrowserDialog() {
        // Does nothing when the app is already the default, so onStart can call this on every
        // start without prompting needlessly.
        if (!DefaultBrowserChecker.isDefault(this)) {
            // set when the user accepted, so dismissing the dialog shows no snackbar
            var snackbarTimeout = false
            AlertDialog.Builder(this).apply {
                setMessage(R.string.link_checker_browser_wrong_default_browser)
                setPositiveButton(R.string.button_ok) { _, _ ->
                    snackbarTimeout = true
                    // RoleManager's browser role request exists from Android Q (API 29); older
                    // versions can only send the user to the default-apps settings screen.
                    if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                        requestBrowserRole()
                    } else {
                        openDefaultAppSettings()
                    }
                }
                setNegativeButton(R.string.button_cancel) { _, _ -> }
                setOnDismissListener {
                    if (!snackbarTimeout) {
                        showNotDefaultBrowserSnackbar()
                    }
                }
                show()
            }
        }
    }

    private fun showNotDefaultBrowserSnackbar() {
        // inform user if IXM is NOT default browser
        TraceLog.logInfoWithTag(TAG, "IXM was not selected as default browser app")
        // disable LinkChecker
        onToggled(false)
        notDefaultBrowserSnackBar.show()
    }

    private fun openDefaultAppSettings() {
        try {
            val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
            TraceLog.logInfoWithTag(TAG, "try to set IXM as default browser via app settings")
            startActivity(intent)
            Toast.makeText(this, R.string.link_checker_change_default_browser_help, Toast.LENGTH_LONG).show()
        } catch (e: ActivityNotFoundException) {
            TraceLog.logWarnWithTagAndThrowable(TAG, "could not found default app settings activity", e)
            Toast.makeText(this, getString(R.string.link_checker_no_default_browser_app), Toast.LENGTH_LONG).show()
            TraceLog.reportException(e)
        }
    }

    private fun requestBrowserRole() {
        val roleManager = getSystemService(RoleManager::class.java)
        // If the service is unavailable, nothing is launched and neither a dialog nor a snackbar
        // follows.
        roleManager?.let {
            val roleRequestIntent = it.createRequestRoleIntent(RoleManager.ROLE_BROWSER)
            roleRequestLauncher.launch(roleRequestIntent)
        }
    }

    private fun updateColors() {
        if (defaultBrowserSet) {
            findViewById<View>(R.id.color_coding)!!.setBackgroundColor(
                ContextCompat.getColor(applicationContext, R.color.intercept_x_item_info)
            )
            findViewById<ImageView>(R.id.app_icon)!!.also {
                it.setColorFilter(ContextCompat.getColor(applicationContext, android.R.color.white))
            }
        } else {
            findViewById<View>(R.id.color_coding)!!.setBackgroundColor(
                ContextCompat.getColor(applicationContext, R.color.intercept_x_item_grey)
            )
            findViewById<ImageView>(R.id.app_icon)!!.also {
                it.setColorFilter(ContextCompat.getColor(applicationContext, android.R.color.white))
            }
        }
    }

    private fun refreshBrowserState() {
        defaultBrowserSet = LinkCheckerSettings.isEnabled(this)
        val browser = (mRecyclerView.adapter as SelectBrowserAdapter)
        // Keeps the stored browser if it is still installed, else falls back to the first
        // installed one and saves it; e.g. stored package A was uninstalled and [B, C] remain, so
        // B is selected and persisted. With no supported browser installed, the selection is null
        // and nothing is saved.
        val defaultBrowser = LinkCheckerSettings.getBrowser(this)?.takeIf {
            installedSupportedBrowser.contains(it.packageName)
        }?.packageName ?: installedSupportedBrowser.firstOrNull()?.also {
            LinkCheckerSettings.setDefaultBrowser(this, it)
        }

        browser.setSelectedPackage(defaultBrowser)
        // Rows are usable only when link checking is on and this app really holds the default
        // browser role.
        browser.setEnabled(defaultBrowserSet && DefaultBrowserChecker.isDefault(this))
        // Both the selection and the enabled state may have changed, so every row is rebound.
        browser.notifyDataSetChanged()
        updateColors()
    }

    override fun onToggled(enabled: Boolean) {
        // Returning on an unchanged value stops a repeat dialog and keeps
        // showNotDefaultBrowserSnackbar's disable call harmless when already off.
        if (enabled == LinkCheckerSettings.isEnabled(this)) {
            return
        }
        // update link checker enables state
        LinkCheckerSettings.setEnabled(this, enabled)
        // update UI state
        refreshBrowserState()
        // check recognized setting against real state of default anyway
        if (enabled) {
            showBrowserDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Draws edge to edge; the insets are then applied by setWindowInsetsListener on the root
        // layout.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linkchecker_config)
        setupToolbarForPackage(homeAsUpEnabled = true)
        setWindowInsetsListener(findViewById<View>(R.id.link_checker_config_layout))

        findViewById<TextView>(R.id.title)?.setText(R.string.link_checker)
        findViewById<ImageView>(R.id.app_icon)?.also {
            it.setImageResource(R.drawable.db_link_checker_45dp)
        }

        defaultBrowserSet = LinkCheckerSettings.isEnabled(this)
        mRecyclerView = findViewById(R.id.browser_lst)!!

        // Indefinite, so it stays until OK is tapped, the role is granted or onStart dismisses it;
        // six lines leave room for the long message.
        notDefaultBrowserSnackBar = Snackbar.make(mRecyclerView, R.string.link_checker_not_default_browser, Snackbar.LENGTH_INDEFINITE).apply {
            this@apply.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.maxLines = 6
            this@apply.setAction(R.string.button_ok) {
                dismiss()
            }
        }

        // Only browsers found installed are offered, so a missing package never appears in the
        // list.
        val supportedBrowsers = SupportedBrowser.entries.filter { AppHashHelper.isPackageInstalled(this, it.packageName) }
        installedSupportedBrowser = supportedBrowsers.map { it.packageName }

        // The adapter starts from the stored flag; onStart's refreshBrowserState then sets the
        // selection and the full enabled state.
        val adapter = SelectBrowserAdapter(installedSupportedBrowser, this, defaultBrowserSet)
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.addItemDecoration(DividerItemDecoration(this))
        mRecyclerView.addItemDecoration(AttestationItemDecoration(adapter))

        updateColors()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.help_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_webhelp -> {
                // Opens the help page for the link_checker topic.
                HelpLauncher.startHelp(this, "link_checker")
                true
            }

            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // On returning, for example from the settings screen, the old snackbar is cleared and the
        // state is re-read, catching a changed default or an uninstalled browser.
        notDefaultBrowserSnackBar.dismiss()
        refreshBrowserState()
        // The prompt appears only while link checking is enabled, so a disabled feature never
        // nags.
        if (defaultBrowserSet) {
            showBrowserDialog()
        }
    }

    companion object {
        private const val TAG = "LinkCheckerConfig"
    }
}
