/*
 * Shows the details of one stored network, found by the BSSID in the fragment arguments. The view
 * model's LiveData drives a full redraw of the texts, issue list, buttons and the host activity's
 * header on each non-null emission. onViewCreated binds the views before onActivityCreated creates
 * the view model and starts observing, so showEntity always finds them set. The forget button
 * disconnects Wi-Fi and shows a dialog, and the remove button updates the stored entity. A
 * one-shot argument can open the forget dialog automatically the first time issues are shown.
 */
package com.dalvavio.nge.networksec.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.NetworkEntityRepository;
import app.network2.NetworkDetailViewModel;
import res.ColorIds;
import res.LayoutIds;
import app.tracking.StringIds;
import res.ViewIds;

import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import logging.TraceLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import androidx.core.content.ContextCompat;

import wifi.ForgetWifiDialog;
import wifi.WifiIssueAdapter;

public class NetworkSecurityNetworkDetailFragment extends Fragment implements View.OnClickListener
{
    private TextView ssidText;
    private TextView bssidText;
    private TextView statusText;
    private TextView issueCountText;
    private Button forgetButton;
    private Button removeButton;
    private RecyclerView issueList;
    private WifiIssueAdapter issueAdapter;
    private NetworkDetailViewModel viewModel;
    private View issuesContainer;
    private TextView versionText;

    public NetworkSecurityNetworkDetailFragment() {
    }

    /**
     * The argument keys match the extras the detail activity reads from its intent.
     */
    public static NetworkSecurityNetworkDetailFragment newInstance(String networkItemBSSID, boolean shouldShowRemoveDialog)
    {
        NetworkSecurityNetworkDetailFragment fragment = new NetworkSecurityNetworkDetailFragment();
        Bundle args = new Bundle();
        args.putString("NETWORK_ITEM_BSSID", networkItemBSSID);
        args.putBoolean("SHOULD_SHOW_REMOVE_NETWORK_DIALOG", shouldShowRemoveDialog);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds "<versionName> " followed by either the date and time of the stored next update, or
     * "-" when none is stored. The result is placed into the versionInfo string.
     */
    private void showSmsecVersion()
    {
        try {
            if (getActivity() == null) {
                return;
            }
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(getActivity().getPackageName(), 0);

            StringBuilder sb = new StringBuilder();
            sb.append(pkg.versionName);
            sb.append(" ");

            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
            java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());

            // A value of zero or less counts as no scheduled update. For example, an absent
            // preference produces "<versionName> -".
            if (SmSecPreferences.getInstance(getContext()).getLong(SmSecPreferences.Preferences.PREF_NEXT_VDL_UPDATE) > 0) {
                Date vdlDate = new Date(SmSecPreferences.getInstance(getContext()).getLong(SmSecPreferences.Preferences.PREF_NEXT_VDL_UPDATE));
                sb.append(dateFormat.format(vdlDate));
                sb.append(" ");
                sb.append(timeFormat.format(vdlDate));
                versionText.setText(sb.toString());
            } else {
                sb.append("-");
            }


            String version = getString(StringIds.versionInfo, sb.toString());
            versionText.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught and logged. In that case versionText keeps its
            // layout text.
            TraceLog.logWarnWithTag("NetworkSecurityNetworkDetailFragment", "couldn't get smsec version");
        }
    }

    /**
     * A captive portal replaces every other issue in the display. For example, a list of
     * [CAPTIVE_PORTAL, A, B] shows one row and a count of 1, while [A, B] shows both rows and a
     * count of 2. The container is tinted whenever the count is above 0 and cleared at 0.
     */
    private void showIssues(@NonNull NetworkEntity entity)
    {
        int numberOfIssues = 0;
        ArrayList<NetworkEntity.WifiIssue> currentIssues = entity.getWifiIssues();
        if(currentIssues.contains(NetworkEntity.WifiIssue.CAPTIVE_PORTAL)){
            numberOfIssues = 1;
            ArrayList<NetworkEntity.WifiIssue> captivePortalIssueList = new ArrayList<>(Arrays.asList(NetworkEntity.WifiIssue.CAPTIVE_PORTAL));
            issueAdapter = new WifiIssueAdapter(getContext(), captivePortalIssueList);
        }else{
            numberOfIssues = currentIssues.size();
            issueAdapter = new WifiIssueAdapter(getContext(), entity.getWifiIssues());
        }
        issueList.setAdapter(issueAdapter);
        issueCountText.setText(String.valueOf(numberOfIssues));
        if (numberOfIssues > 0){
            issuesContainer.setBackground(new ColorDrawable (ContextCompat.getColor(issuesContainer.getContext(), ColorIds.colorIssueBackground)));
        }else{
            issuesContainer.setBackground(null);
        }
    }

    /**
     * The remove button is hidden and unwired at the start of every call. Only the issues branch,
     * for a currently connected network, shows it again. Without a context, only the SSID, BSSID
     * and issues are updated. The branches are checked in this order, so a reported network shows
     * as OK even if it has a captive portal or issues.
     */
    private void showEntity(@NonNull NetworkEntity entity)
    {
        ssidText.setText(entity.getSsid());
        bssidText.setText(entity.getBssid());
        showIssues(entity);
        removeButton.setVisibility(View.GONE);
        removeButton.setOnClickListener(null);

        Context context = getContext();

        if (context == null) {
            return;
        }

        if (entity.isWasReported())
        {
            statusText.setText(context.getText(StringIds.statusOk));
            forgetButton.setVisibility(View.GONE);
            forgetButton.setOnClickListener(null);
            ((NetworkSecurityNetworkDetailActivity)getActivity()).setHeaderColor(ColorIds.colorSafe);
            ((NetworkSecurityNetworkDetailActivity)getActivity()).setStatusText(StringIds.headerReported);

        }
        else if (entity.hasCaptivePortal())
        {
            // show that we have a captive portal issue
            statusText.setText(context.getText(StringIds.statusCaptivePortal));
            forgetButton.setVisibility(View.GONE);
            forgetButton.setOnClickListener(null);
            ((NetworkSecurityNetworkDetailActivity)getActivity()).setHeaderColor(ColorIds.colorDanger);
            ((NetworkSecurityNetworkDetailActivity)getActivity()).setStatusText(StringIds.headerCaptivePortal);
        }
        else if (entity.hasIssues() && !entity.isWasReported())
        {

            statusText.setText(context.getText(StringIds.statusIssuesFound));
            forgetButton.setVisibility(View.VISIBLE);
            // The forget button is shown and wired only in this branch. Every other branch hides
            // it and removes its listener.
            forgetButton.setOnClickListener(this);
            // The argument is cleared once the dialog is shown, so later emissions do not open
            // the dialog again.
            if(getArguments() != null && getArguments().containsKey("SHOULD_SHOW_REMOVE_NETWORK_DIALOG") && getArguments().getBoolean("SHOULD_SHOW_REMOVE_NETWORK_DIALOG", false)){
                // The flag is written back to the arguments Bundle, so it also stays false if the
                // fragment is re-created from saved state.
                getArguments().putBoolean("SHOULD_SHOW_REMOVE_NETWORK_DIALOG", false);
                showForgetDialog();
            }
            // Remove is offered only for the network the device is connected to at the moment.
            if(entity.isCurrentlyConnected()){
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setOnClickListener(this);
            }
            ((NetworkSecurityNetworkDetailActivity)getActivity()).setHeaderColor(ColorIds.colorWarning);
            ((NetworkSecurityNetworkDetailActivity)getActivity()).setStatusText(StringIds.headerIssuesFound);
        }
        else
        {
            statusText.setText(context.getText(StringIds.statusOk));
            forgetButton.setVisibility(View.GONE);
            forgetButton.setOnClickListener(null);
            ((NetworkSecurityNetworkDetailActivity)getActivity()).setHeaderColor(ColorIds.colorSafe);
            // Both outcomes use the safe header color and differ only in the status text.
            if(entity.isOnCompanyNetworkAllowList()){
                ((NetworkSecurityNetworkDetailActivity)getActivity()).setStatusText(StringIds.headerAllowListed);
            }else{
                ((NetworkSecurityNetworkDetailActivity)getActivity()).setStatusText(StringIds.headerSafe);
            }

        }
    }

    /**
     * Disconnects and switches off Wi-Fi before the dialog is shown. Nothing is changed when there
     * is no context or no Wi-Fi service.
     */
    private void showForgetDialog(){

        if (getContext() != null) {
            WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                /* WLAN trennen und deaktivieren */
                wifiManager.disconnect();
                wifiManager.setWifiEnabled(false);
            }
        }
        // Any exception while showing the dialog is logged and not rethrown, including one caused
        // by a missing activity.
        try { new ForgetWifiDialog().show(getActivity().getSupportFragmentManager(), "ForgetWiFiDialogFragment"); }
        catch (Exception e) {
            TraceLog.logErrorWithTag("NetworkSecurityNetworkDetailFragment", "couldn't show forget network alertdialog");
        }
    }

    /**
     * Does nothing until the view model exists. Each call adds another observer bound to the view
     * lifecycle. A null emission is ignored, so the last shown entity stays on screen.
     */
    public void loadNetwork(String bssid) {
        if(viewModel == null){
            return;
        }
        this.viewModel.getNetwork(bssid).observe(getViewLifecycleOwner(), new Observer<NetworkEntity>()
        {
            @Override
            public void onChanged(NetworkEntity entity)
            {
                if(entity == null){
                    return;
                }
                showEntity(entity);
            }
        });
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Without the BSSID argument, no network is loaded and the views keep their layout
        // defaults.
        viewModel = new ViewModelProvider(this).get(NetworkDetailViewModel.class);
        if(getArguments() != null && getArguments().containsKey("NETWORK_ITEM_BSSID")){
            loadNetwork(getArguments().getString("NETWORK_ITEM_BSSID"));
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ViewIds.removeButton){
            // Uses the BSSID from the displayed text, so the update applies to the network
            // currently shown. The button is hidden at once, without waiting for the next
            // emission.
            NetworkEntityRepository.getInstance(getActivity()).updateEntityEnabledAsync(bssidText.getText().toString(), false);
            removeButton.setVisibility(View.GONE);

        }else if (view.getId() == ViewIds.forgetButton)
        {
           showForgetDialog();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.networkDetailFragment, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.issueList = view.findViewById(ViewIds.issuesList);
        // The layout manager is set here, and showIssues later sets a new adapter on each
        // emission.
        this.issueList.setLayoutManager(new LinearLayoutManager(getContext()));
        versionText = view.findViewById(ViewIds.versionText);
        // Called only after versionText is found, because it writes into that view.
        this.showSmsecVersion();
        this.ssidText = view.findViewById(ViewIds.ssidText);
        this.bssidText = view.findViewById(ViewIds.bssidText);
        this.statusText = view.findViewById(ViewIds.statusText);
        this.issueCountText = view.findViewById(ViewIds.issueCountText);
        this.forgetButton = view.findViewById(ViewIds.forgetButton);
        this.removeButton = view.findViewById(ViewIds.removeButton);
        this.issuesContainer = view.findViewById(ViewIds.issuesContainer);
    }
}
