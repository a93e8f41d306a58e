@file:JvmName("ActivityUiKt")

package com.dalvavio.smsec.core.resources.ui

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import android.SdkVersionChecker
import resources.R

/**
 * This is null when the layout has no R.id.toolbar. applyWindowInsets then puts the top inset on
 * the content view's margin instead.
 */
fun Activity.getToolbar(): Toolbar? = findViewById(R.id.toolbar)

/**
 * Setup the toolbar for this app. This method set the [Toolbar] as action bar and also
 * set an activity logo. The latter is managed by the [R.id.toolbar_logo] ImageView.
 * @param homeAsUpEnabled If true, home button is shown in the toolbar.
 * @param showLogo If true, the logo will be shown.
 */
fun AppCompatActivity.setupToolbar(homeAsUpEnabled: Boolean, showLogo: Boolean) {
    setupToolbarWithLogo(homeAsUpEnabled, showLogo)
}

/**
 * Setup the toolbar for this app. This method set the [Toolbar] as action bar and also
 * set an activity logo. The latter is managed by the [R.id.toolbar_logo] ImageView.
 * @param homeAsUpEnabled If true, home button is shown in the toolbar.
 * @param showLogo If true, the logo will be shown.
 */
fun AppCompatActivity.setupToolbarWithLogo(homeAsUpEnabled: Boolean, showLogo: Boolean = true) {
    // Set the action bar
    setSupportActionBar(findViewById(R.id.toolbar))
    supportActionBar?.title = null
    // Set the home button
    supportActionBar?.setDisplayHomeAsUpEnabled(homeAsUpEnabled)

    // Set the logo
    findViewById<ImageView>(R.id.toolbar_logo)?.also {imageView ->
        imageView.setImageResource(R.drawable.app_logo)
        imageView.transitionName = "interceptx_logo"
        // GONE rather than INVISIBLE, so a hidden logo takes no space in the toolbar.
        imageView.visibility = if (showLogo) View.VISIBLE else View.GONE
    }

    disableLightStatusBarIcons()
}

/**
 * Set the toolbar for the mobile management app.
 */
fun AppCompatActivity.setupManagementToolbarDefault(homeAsUpEnabled: Boolean) {
    setupManagementToolbar(homeAsUpEnabled)
}

/**
 * Setup the toolbar for the mobile management app. This method sets the custom logo in a toolbar.
 * The logo is placed in the ImageView [R.id.toolbar_logo].
 */
fun AppCompatActivity.setupManagementToolbar(homeAsUpEnabled: Boolean, showText: Boolean = true) {

    // Set the action bar
    setSupportActionBar(findViewById(R.id.toolbar))
    supportActionBar?.title = null
    // Set the home button
    supportActionBar?.setDisplayHomeAsUpEnabled(homeAsUpEnabled)

    // Set the logo
    findViewById<ImageView>(R.id.toolbar_logo)?.also { imageView ->
        imageView.setImageResource(R.drawable.management_logo)
        imageView.transitionName = "dalvavio_mobile_control_logo"
    }

    // The title is set only when the layout contains R.id.toolbar_title.
    findViewById<TextView>(R.id.toolbar_title)?.also { textView ->
        textView.text = "Fleet Manager"
        textView.visibility = if (showText) View.VISIBLE else View.GONE
    }

    disableLightStatusBarIcons()
}

/**
 * Helper function for setting the toolbar for the correct package.
 */
fun AppCompatActivity.setupToolbarForPackage(homeAsUpEnabled: Boolean) {
    val packageName = packageName
    // Only these two package names get a toolbar set up. Any other package leaves the toolbar
    // untouched.
    if (packageName == "com.dalvavio.mobilecontrol.client.android") {
        setupManagementToolbarDefault(homeAsUpEnabled)
    } else if (packageName == "com.dalvavio.smsec") {
        setupToolbarWithLogo(homeAsUpEnabled)
    }
}

// ------------------------------------------------------------------------------------------------

/**
 * Set a [View.OnApplyWindowInsetsListener] to a view that observes the bottom inset and applies it to the view
 * as bottom padding.
 */
fun View.setBottomInsetListener() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        // Apply the bottom inset as padding to the view
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only the bottom padding changes. The start, top and end padding keep their current
        // values.
        v.setPaddingRelative(v.paddingStart, v.paddingTop, v.paddingEnd, systemBars.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
}

/**
 * Set a [View.OnApplyWindowInsetsListener] on the content view of this activity that observes the bottom inset and
 * applies it as bottom padding.
 */
fun AppCompatActivity.setBottomInsetListenerOnContent() {
    // Nothing is set when the activity has no content view.
    findViewById<View?>(android.R.id.content)?.setBottomInsetListener()
}

// ------------------------------------------------------------------------------------------------

/**
 * Applies the window insets to the toolbar and to the content view.
 *
 * @param height The height of the toolbar (0 if there is none).
 * @param v The content view to apply the insets to.
 * @param windowInsets The insets to apply.
 * @return [WindowInsetsCompat.CONSUMED].
 */
private fun AppCompatActivity.handleWindowInsets(
    height: Int,
    v: View,
    windowInsets: WindowInsetsCompat
): WindowInsetsCompat {
    // The two type masks are OR-ed, so the single Insets holds the larger value of both types on
    // each side.
    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
    applyWindowInsets(height, insets, v)

    // Consume the insets so they are not passed on
    return WindowInsetsCompat.CONSUMED
}

/**
 * Helper function that applies window insets to the view and the toolbar.
 */
fun AppCompatActivity.applyWindowInsets(height: Int, insets: Insets, contentView: View) {
    // Both branches cast the content view's layout params to MarginLayoutParams. That cast throws
    // ClassCastException if its parent supplies another kind.
    val toolbar = getToolbar()
    if (toolbar != null) {
        // Apply insets to the toolbar
        // Adjust toolbar height to include top inset
        val layoutParams = toolbar.layoutParams
        // The base height is the value captured when the listener was set, not the current layout
        // height. Repeated inset dispatches therefore replace the top inset instead of adding it
        // again each time.
        layoutParams.height = height + insets.top
        toolbar.layoutParams = layoutParams
        // Adjust toolbar top padding
        toolbar.setPadding(
            toolbar.paddingLeft,
            insets.top,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )
    } else {
        // If no toolbar is available, apply the top inset as a margin to the view.
        val mlp = contentView.layoutParams as ViewGroup.MarginLayoutParams
        mlp.topMargin = insets.top
        contentView.layoutParams = mlp
    }
    // Apply the bottom, left, and right insets as a margin to the view.
    val mlp = contentView.layoutParams as ViewGroup.MarginLayoutParams
    mlp.leftMargin = insets.left
    mlp.bottomMargin = insets.bottom
    mlp.rightMargin = insets.right
    contentView.layoutParams = mlp
}

/**
 * Sets a window insets listener on [view] that applies the insets to the toolbar and to [view].
 * Only done on API level 30 and above.
 *
 * The toolbar height is read when this is called.
 */
fun AppCompatActivity.setWindowInsetsListener(view: View?) {
    // Below API 30 no listener is installed and the layout is left as inflated. The toolbar height
    // is read once here, and 0 is used when there is no toolbar. Later height changes are not seen
    // by the listener.
    if (view != null && SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.R)) {
        // Get ToolBar height
        val height = getToolbar()?.layoutParams?.height ?: 0
        // This replaces any inset listener set earlier on the same view.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, windowInsets: WindowInsetsCompat ->
            handleWindowInsets(height, v, windowInsets)
        }
    }
}

// ------------------------------------------------------------------------------------------------

/**
 * Disable the light status bar icons.
 */
fun Activity.disableLightStatusBarIcons() {
    WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = false
}
