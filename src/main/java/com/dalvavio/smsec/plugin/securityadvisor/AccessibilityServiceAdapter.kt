/*
 * Shows one row per accessibility service, with the app label, the service label, the app icon and
 * an on/off switch. The switch shows and edits an allow list kept by AccessibilityServiceCheck.
 * Flipping it adds or removes the service id, and the detail fragment is then asked to refresh its
 * content. The list passed in at construction sets both the row count and the row order.
 */
package com.dalvavio.smsec.plugin.securityadvisor

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.dalvavio.smsec.plugin.securityadvisor.check.AccessibilityServiceCheck

class AccessibilityServiceAdapter(
    private val context: Context,
    private val accessibilityServiceInfos : ArrayList<AccessibilityServiceInfo>,
    private val saItemDetailFragment : SaItemDetailFragment
) : RecyclerView.Adapter<AccessibilityServiceAdapter.ServiceViewHolder>() {

    class ServiceViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        /**
         * Each lookup is forced non-null, so the row layout must contain all four ids or creating
         * the holder throws.
         */
        val titleView: TextView = view.findViewById(R.id.title)!!
        val subtitleView: TextView = view.findViewById(R.id.subtitle)!!
        val iconView: ImageView = view.findViewById(R.id.icon)!!
        val switchView: SwitchCompat = view.findViewById(R.id.saSwitch)!!
    }

    /**
     * Picks the service id by the position captured at bind time, and refreshes the fragment only
     * after the allow list has changed.
     */
    private fun AccessibilityServiceAdapter.updateServiceState(position: Int, checked: Boolean) {
        if (checked) {
            AccessibilityServiceCheck.addToAllowList(context,accessibilityServiceInfos[position].id)
        } else {
            AccessibilityServiceCheck.removeFromAllowList(context,accessibilityServiceInfos[position].id)
        }

        saItemDetailFragment.refreshContent()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(viewHolder: ServiceViewHolder, position: Int) {
        val packageName = AccessibilityServiceCheck.getServicePackageName(accessibilityServiceInfos[position])

        viewHolder.titleView.text = AccessibilityServiceCheck.getPackageLabel(context, packageName)
        viewHolder.subtitleView.text = AccessibilityServiceCheck.getServiceLabel(context, accessibilityServiceInfos[position])

        // A package that cannot be found is logged and gets no icon, and the rest of the row still
        // binds.
        try {
            viewHolder.iconView.setImageDrawable(context.packageManager.getApplicationIcon(packageName))
        } catch (e : PackageManager.NameNotFoundException) {
            Log.d("AccessibilityServiceAdapter","PackageManager could not find $packageName")
            viewHolder.iconView.setImageDrawable(null)
        }

        // The old listener is cleared before isChecked is set, so rebinding a recycled row does
        // not fire it and write to the allow list.
        viewHolder.switchView.setOnCheckedChangeListener(null)
        viewHolder.switchView.isChecked = AccessibilityServiceCheck.isAllowed(context,accessibilityServiceInfos[position].id)
        // The switch for the app's own web filtering service is disabled, so this list cannot
        // change that service's allow list entry.
        viewHolder.switchView.isEnabled = accessibilityServiceInfos[position].id != "com.dalvavio.smsec/.plugin.webfiltering.service.WebAccessibilityService"

        viewHolder.switchView.setOnCheckedChangeListener { _, isChecked ->
            updateServiceState(position, isChecked)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ServiceViewHolder {
        return ServiceViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.accessibility_service_list_item,viewGroup,false)
        )
    }

    /**
     * The row count is the size of the list given at construction, so rows only change if that
     * list does.
     */
    override fun getItemCount(): Int = accessibilityServiceInfos.size

}
