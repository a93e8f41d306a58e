/*
 * Feeds the violations list: it reads compliance violations from an XML file with Simple XML,
 * gives each one a group label and a handler, sorts them, and binds a title, short name and
 * detection date for each row. refreshViolations is the entry point: the constructor calls it, and
 * the fragment calls it again after a sync, replacing the whole list and notifying the view.
 * Tapping a row opens ComplianceDetails with the selected violation. hasNoViolations checks the
 * same file statically without needing an adapter.
 */
package com.dalvavio.smsec.cloud.ui;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import app.cloud2.ActivationHelper;
import app.cloud2.CloudSettings;
import logging.TraceLog;
import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ViewIds;
import org.simpleframework.xml.core.Persister;
import org.apache.commons.lang3.StringUtils;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import com.dalvavio.smsec.cloud.serverdata.ComplianceViolations;
import com.dalvavio.smsec.cloud.violationshandler.EComplianceViolation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simpleframework.xml.Serializer;

class CloudViolationsAdapter extends RecyclerView.Adapter<CloudViolationsAdapter.ViolationViewHolder> {
    /**
     * Replaced as a whole on each refresh and never null after construction, because
     * readViolations returns an empty list for a missing or unreadable file.
     */
    private List<ComplianceViolation> violations;
    private final Context context;
    private final FragmentActivity activity;

    CloudViolationsAdapter(final Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
        refreshViolations();
    }

    /**
     * Modifies the entries in place and sorts the given list, returning that same list. Untyped
     * entries are grouped as "other"; typed ones get their enum value first, then their handler,
     * then a group label from getMappingText.
     */
    private List<ComplianceViolation> prepareViolations(List<ComplianceViolation> violations){
        for (ComplianceViolation violation : violations){
            if (ActivationHelper.isNullOrEmpty(violation.getType())){
                violation.mapping = this.context.getString(ResourceIds.violationGroupOther);
                violation.instanceViolationHandler();
            } else {
                violation.setEComplianceViolation(EComplianceViolation.getEComplianceViolation4Type(violation.getType()));
                violation.instanceViolationHandler();
                violation.mapping= getMappingText(this.context,violation.getType());
            }
        }


        Comparator<ComplianceViolation> violationsComparator = new ViolationComparator();
        Collections.sort(violations, violationsComparator);
        return violations;
    }

    /**
     * Mandatory apps get a group of their own, blacklisted and whitelisted apps share the
     * app-lists group, and every other type, including unknown ones, falls into "other".
     */
    private static String getMappingText(Context context, String type){
        if (EComplianceViolation.KEY_GENERAL_MANDATORY_APPS.getType().equals(type))
            return context.getString(ResourceIds.violationGroupMandatoryApps);
        if (EComplianceViolation.KEY_GENERAL_BLACKLISTED_APPS.getType().equals(type))
            return context.getString(ResourceIds.violationGroupAppLists);
        if (EComplianceViolation.KEY_GENERAL_WHITELISTED_APPS.getType().equals(type))
            return context.getString(ResourceIds.violationGroupAppLists);
        return context.getString(ResourceIds.violationGroupOther);
    }

    /**
     * Returns true for a missing file or an empty or absent entry list, and also when reading
     * throws, so a parse failure counts as having no violations.
     */
    static boolean hasNoViolations(Context context) {
        Serializer serializer = new Persister();
        File xmlFile = CloudSettings.getInstance(context).getComplianceViolationsFile();
        List<ComplianceViolation> violations;
        try {
            if (xmlFile.exists()) {
                violations = serializer.read(ComplianceViolations.class, xmlFile).getEntries();
            } else {
                TraceLog.logDebugWithTag("CloudSettings", "device compliant, no complianceviolations.xml file");
                violations = null;
            }
        } catch (Exception e) {
            TraceLog.logWarnWithTagAndThrowable("CloudSettings", "Reading Compliance failed with exception", e);
            return true;
        }
        return violations == null || violations.isEmpty();
    }

    /**
     * Never returns null: a missing file or a read failure is logged and yields an empty list.
     */
    private List<ComplianceViolation> readViolations() {
        Serializer serializer = new Persister();
        File xmlFile = CloudSettings.getInstance(context).getComplianceViolationsFile();
        List<ComplianceViolation> violations = null;
        try {
            if (xmlFile.exists()) {
                violations = serializer.read(ComplianceViolations.class, xmlFile).getEntries();
            } else {
                TraceLog.logDebugWithTag("CloudSettings", "device compliant, no complianceviolations.xml file");
            }
        } catch (Exception e) {
            TraceLog.logWarnWithTagAndThrowable("CloudSettings", "Reading Compliance failed with exception", e);
        }
        if (violations == null) {
            violations = new ArrayList<>();
        }

        return violations;
    }

    @Override
    public void onBindViewHolder(final ViolationViewHolder holder, final int position) {
        ComplianceViolation violation = violations.get(position);
        // The handler's title is preferred, and the raw info text is used when the title is null
        // or empty.
        String textAndroidKey = violation.getViolationHandler().getTitle(context);
        if (ActivationHelper.isNullOrEmpty(textAndroidKey)){
            textAndroidKey = violation.getInfo();
        }
        String date = "";
        try {
            // The detected value is parsed as epoch milliseconds for DateUtils; a non-numeric
            // value is logged and leaves the date empty.
            long detected = Long.parseLong(violation.getDetected());
            date = DateUtils.formatDateTime(
                    activity,
                    detected,
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_YEAR
                            | DateUtils.FORMAT_NUMERIC_DATE);
        } catch (Exception e){
            TraceLog.logErrorWithTagAndThrowable("CloudSettings", "Setting date failed: ", e);
        }
        // separate name for malware, suspicious and unwanted warnings
        if (EComplianceViolation.KEY_GENERAL_SMSEC_MALWARE.getType().equals(violation.getType()) ||
                EComplianceViolation.KEY_GENERAL_SMSEC_SUSPICIOUS.getType().equals(violation.getType()) ||
                EComplianceViolation.KEY_GENERAL_SMSEC_UNWANTED.getType().equals(violation.getType())) {
            // Applies only to malware, suspicious and unwanted types; other types get an empty
            // nameView. Example: "Threat (/sdcard/dl/app.apk)" shows "app.apk". "Threat (x)"
            // without a separator shows "Threat". Info without "(" is shown whole.
            boolean isPath = violation.getInfo() != null && violation.getInfo().contains(File.separator);
            // isPath looks for a separator anywhere in the info, not just inside the parentheses:
            // "a/b (x)" takes the path branch and shows "x", since "x" contains no separator and
            // the whole remainder is kept.
            String presentationName = "";
            // find index of path or parameters
            if (violation.getInfo() != null) {
                int indexOfSeparator = violation.getInfo().indexOf("(");
                if (indexOfSeparator != -1){
                    // path of threat found, present the file name only
                    if (isPath) {
                        // Everything from the first "(" onward is used, so text after the closing
                        // parenthesis stays in the name: "X (/a/b.apk) extra" becomes "b.apk
                        // extra".
                        presentationName = violation.getInfo().substring(indexOfSeparator).trim();
                        presentationName = presentationName.replace(")", "");  // remove closing parentheses
                        presentationName = presentationName.replace("(", "");  // remove opening parentheses
                        // cut file name after final file separator
                        final int index = presentationName.lastIndexOf(File.separator);
                        if (index <= presentationName.length()){
                            presentationName = presentationName.substring(index + 1);
                        }
                    } else {
                        // no file path, show the text before the parenthesis
                        presentationName = violation.getInfo().substring(0, indexOfSeparator).trim();
                    }
                } else {
                    presentationName = violation.getInfo();
                }
            }
            holder.nameView.setText(presentationName);
        } else {
            holder.nameView.setText("");
        }

        holder.titleView.setText(textAndroidKey);
        holder.dateView.setText(date);

        // The click handler reads the list using the position captured at bind time, so it shows
        // whichever entry the current list holds at that index.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ComplianceViolation entry = violations.get(position);
                Intent intent = new Intent().setClass(activity, ComplianceDetails.class);
                // ComplianceViolation has to be storable as an intent extra for this putExtra call
                // to accept it.
                intent.putExtra("complEntry", entry);

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public ViolationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.complianceViolationItem, parent, false);
        return new ViolationViewHolder(v);
    }

    /**
     * Reads, prepares and replaces the list, then notifyDataSetChanged rebinds every row.
     */
    void refreshViolations() {
        List<ComplianceViolation> violationsList = readViolations();
        violationsList = prepareViolations(violationsList);
        this.violations = violationsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return violations.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the four row views and gives the container a click action labelled "show details" for
     * screen readers.
     */
    static class ViolationViewHolder extends RecyclerView.ViewHolder {
        private final View container;
        private final TextView titleView;
        private final TextView nameView;
        private final TextView dateView;

        ViolationViewHolder(View view) {
            super(view);
            container = view.findViewById(ViewIds.violationItem);
            titleView = view.findViewById(ViewIds.violationTitle);
            nameView = view.findViewById(ViewIds.violationName);
            dateView = view.findViewById(ViewIds.violationDate);

            ViewCompat.setAccessibilityDelegate(container, new androidx.core.view.AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    CharSequence label = host.getResources().getText(ResourceIds.actionShowViolationDetails);
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfo.ACTION_CLICK, label);
                    info.addAction(action);
                }
            });


        }
    }

    /**
     * Orders by group label, then type, then info. mapping is set for every entry by
     * prepareViolations before sorting; StringUtils.compare orders a null type or info before any
     * non-null value.
     */
    private class ViolationComparator implements Comparator<ComplianceViolation> {

        @Override
        public int compare(ComplianceViolation complianceViolation, ComplianceViolation other) {
            int ret = 0;
            String lhs = complianceViolation.mapping;
            String rhs = other.mapping;
            ret = lhs.compareTo(rhs);

            if (ret == 0){
                lhs = complianceViolation.getType();
                rhs = other.getType();
                ret = StringUtils.compare(lhs, rhs);
            }

            if (ret == 0){
                lhs = complianceViolation.getInfo();
                rhs = other.getInfo();
                ret = StringUtils.compare(lhs, rhs);
            }

            return ret;
        }
    }
}
