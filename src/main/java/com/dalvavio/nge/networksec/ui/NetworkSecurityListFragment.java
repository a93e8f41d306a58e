/*
 * Shows the stored networks in a list, marks the entry whose BSSID matches the current Wi-Fi
 * connection as the host activity's current network, and starts the engine service once the
 * location requirements are met and Wi-Fi is connected. The view model is created in
 * onActivityCreated and observed for the lifetime of the view, and each emission goes through
 * observeNetworks before it reaches the adapter. A broadcast receiver toggles the adapter's
 * scanning indicator and a connectivity callback reacts to Wi-Fi networks appearing or being lost.
 * Both are registered in onStart (the callback also in onActivityCreated) and removed in onStop.
 * The pendingCheck flag links a shown wizard to the engine start in onResume, and the host must
 * implement FragmentListener and be a NetworkSecurityActivity.
 */
package com.dalvavio.nge.networksec.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.NetworkEntityRepository;
import app.network2.NetworkViewModel;
import res.LayoutIds;
import app.tracking.StringIds;
import res.ViewIds;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.nge.networksec.NgeDynamicEngineService;
import com.dalvavio.nge.networksec.network.NetworkInformationManager;
import com.dalvavio.nge.networksec.network.NetworkInformationManagerProvider;
import com.dalvavio.nge.networksec.roomdb.entities.NetworkEntity;
import com.dalvavio.nge.networksec.ui.wizard.NetworkSecLocationOptionalPermission;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;

import java.util.List;

import decoration.AttestationItemDecoration;

/**
 * Fragment für die Liste mit den Netzwerken.
 */

public class NetworkSecurityListFragment extends Fragment implements NetworkSecurityAdapter.IRecyclerViewListener
{

    /**
     * Set from the host context in onAttach and cleared in onDetach, so onItemClicked checks it
     * for null before forwarding.
     */
    FragmentListener listener;
    private RecyclerView recyclerView;
    private NetworkSecurityAdapter adapter;
    private NetworkViewModel viewModel;
    private WifiManager wifiManager;
    /**
     * Created once in onActivityCreated, registered for two actions in onStart and unregistered in
     * onStop.
     */
    private BroadcastReceiver receiver;
    /**
     * A non-null value means the callback is currently registered. onStop unregisters it and sets
     * it to null, and onStart uses that null to decide whether to register a new one.
     */
    private ConnectivityManager.NetworkCallback networkCallback;


    /**
     * Wird gesetzt, wenn der Wizard angezeigt wurde; in onResume() wird dann die Engine gestartet.
     */
    boolean pendingCheck = false;

    /**
     * Fragments are re-created through a public no-argument constructor, so arguments must not be
     * passed here.
     */
    public NetworkSecurityListFragment()
    {

    }

    /**
     * The callback runs startEngineIfConnected on a matching network, which shows a toast if Wi-Fi
     * is not reported as connected. On loss it asks the view model to refresh, so the observer in
     * observeNetworks re-evaluates the list.
     */
    private ConnectivityManager.NetworkCallback createNetworkCallback() {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                startEngineIfConnected();
            }
            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                // viewModel is always assigned before any callback is registered, both in
                // onActivityCreated and in onStart, which checks it for null.
                viewModel.refreshNetworks();
            }
        };
    }

    /**
     * Reads the preference with false as the default, so an absent value counts as disabled.
     */
    private boolean isNetworkSecurityEnabled(){
        return SmSecPreferences.getInstance(getActivity()).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_ENABLED,false);
    }

    /**
     * Adds one location requirement to a fresh wizard. If it is already met, the engine is started
     * at once. Otherwise the wizard is shown and pendingCheck makes onResume start the engine on
     * return. With no context, neither happens.
     */
    private void requestLocationPermission()
    {
        AppRequirementWizard wizard = new AppRequirementWizard(StringIds.STR_WIZARD_CHECK_NETWORKSEC);
        wizard.setShouldCallFinish(true);

        if((Build.VERSION.SDK_INT > Build.VERSION_CODES.P) &&
                SmSecPreferences.getInstance(getActivity()).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED)){
            // Background location is only requested from Android 10 on when background scans are enabled
            wizard.addRequirement(new NetworkSecLocationOptionalPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        }else{
            wizard.addRequirement(new NetworkSecLocationOptionalPermission());
        }


        if (wizard.requirementsMet(getContext()))
        {
            startEngineIfConnected();
        }
        else if(getContext() != null)
        {
            wizard.show(getContext());
            // Set after show so that the next onResume, which follows the wizard closing, performs
            // the deferred start exactly once.
            pendingCheck = true;
        }
    }

    /**
     * Does nothing without an activity. The application context is passed to the service start so
     * the start is not bound to this activity.
     */
    private void startEngineIfConnected()
    {
        NetworkInformationManager info = NetworkInformationManagerProvider.getNetworkInformationManager(getContext());

        if(getActivity() != null)
        {
            if (info.isWifiConnected())
            {
                NgeDynamicEngineService.startIfRequirementsMet(getActivity().getApplicationContext());
            }
            else
            {
                Toast.makeText(getContext(),StringIds.wifiNotConnected, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Without a context the observer is never attached and the list stays empty. The observer is
     * bound to the view lifecycle owner, so it stops delivering when the view is destroyed.
     */
    private void observeNetworks()
    {
        if(getContext() == null){
            return;
        }
        wifiManager =(WifiManager) getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Captured once here and reused for every emission of the LiveData.
        NetworkInformationManager info = NetworkInformationManagerProvider.getNetworkInformationManager(getContext());

        this.viewModel.getNetworks().observe(getViewLifecycleOwner(),
                new Observer<List<NetworkEntity>>()
                {
                    @Override
                    public void onChanged(@Nullable List<NetworkEntity> networks)
                    {
                        if (networks != null)
                        {
                            boolean foundCurrentConnectedWifi = false;
                            if(wifiManager != null && wifiManager.getConnectionInfo() != null){
                                String bssid = wifiManager.getConnectionInfo().getBSSID();
                                // The loop does not stop at the first match. If several entities
                                // share the connected BSSID, setCurrentNetwork runs for each, and
                                // the last one in list order remains.
                                for(NetworkEntity entity: networks){
                                    // Entities with an empty BSSID are skipped, so they can never
                                    // count as the connected network.
                                    if(!TextUtils.isEmpty(entity.getBssid()) && entity.getBssid().equals(bssid)){
                                        ((NetworkSecurityActivity)getActivity()).setCurrentNetwork(entity);
                                        foundCurrentConnectedWifi = true;
                                    }
                                }
                            }
                            // Both conditions are required. For example, if Wi-Fi is connected to
                            // a network not yet stored, nothing matches, but no placeholder is
                            // added and the current network is left as it was.
                            if(!foundCurrentConnectedWifi && !info.isWifiConnected()){
                                viewModel.refreshNetworks();
                                // Placeholder row built from fixed values and the current time. It
                                // is added to the list the LiveData delivered, not to a copy. No
                                // detection flag is set, so the adapter shows it as an unknown network.
                                NetworkEntity scanInProgressEntity = new NetworkEntity("null","null",System.currentTimeMillis(),0,0,false,false,false,false,false,false,false,false);
                                scanInProgressEntity.setOnCompanyNetworkAllowList(true);
                                // Relies on NetworkEntity.equals, so the placeholder is added only
                                // when no equal entity is already in the list.
                                if(!networks.contains(scanInProgressEntity)){
                                    networks.add(scanInProgressEntity);
                                }
                                ((NetworkSecurityActivity)getActivity()).setCurrentNetwork(null);
                            }
                            // Called on every non-null emission, with the placeholder included
                            // when it was added.
                            adapter.setNetworks(networks);
                        }
                    }
                });
    }

    /**
     * Clears the "location skipped" preference before running the permission flow again, so the
     * flow is not treated as skipped.
     */
    @Override
    public void onRetryClicked()
    {
        if(getContext() != null) {
            SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_LOCATION_SKIPPED, false);
            requestLocationPermission();
        }
    }

    /**
     * The BSSID of the tapped row is handed to the host, which decides what to open.
     */
    @Override
    public void onItemClicked(View view, String bssid)
    {
        if (listener != null)
        {
            listener.onNetworkSelected(bssid);
        }
    }

    /**
     * Acts only while network security is disabled in preferences. Otherwise the toggle is ignored
     * here. Checking it either enables background scans or shows the wizard, and unchecking it
     * disables them. In every acting case, the current network is then cleared and all rows are
     * rebound.
     */
    @Override
    public void onSwitchChanged(boolean checked)
    {
        if(!isNetworkSecurityEnabled()){
            if(checked){
                // Alle Erlaubnisse prüfen und ggf den Fragebogen anzeigen
                AppRequirementWizard wizard = new AppRequirementWizard(StringIds.STR_WIZARD_CHECK_NETWORKSEC);
                wizard.setShouldCallFinish(true);

                NetworkSecLocationOptionalPermission permission;
                if((Build.VERSION.SDK_INT > Build.VERSION_CODES.P) &&
                        SmSecPreferences.getInstance(getActivity()).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED)){
                    // Background location is only requested from Android 10 on when background scans are enabled
                    permission = new NetworkSecLocationOptionalPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }else{
                    permission = new NetworkSecLocationOptionalPermission();
                }
                // Marks this requirement as serving background checks, unlike the one built in
                // requestLocationPermission.
                permission.setForBackgroundChecks(true);
                wizard.addRequirement(permission);
                if(wizard.requirementsMet(getContext())){
                    // Written before requestLocationPermission so that, on Android 10 and later,
                    // that method sees background scans enabled and asks for background location.
                    SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED ,true);
                    requestLocationPermission();
                }else if(getContext() != null){
                    // pendingCheck is not set on this path, so closing this wizard does not start
                    // the engine in onResume.
                    wizard.show(getContext());
                }

            }else{
                SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED, false);
            }
            if(getActivity() != null) {
                ((NetworkSecurityActivity) getActivity()).setCurrentNetwork(null);
            }
            if(adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onErrorClicked(){
        if(getContext() != null){
            // Removes all stored network entities in the background. Nothing in the list is
            // changed directly here.
            NetworkEntityRepository.getInstance(getContext()).clearAllAsync();
        }
    }

    /**
     * viewModel is created before observeNetworks and the network callback, because both use it.
     * The callback is registered here, removed in onStop and registered again in onStart.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {

        super.onActivityCreated(savedInstanceState);
        if(getContext() == null){
            return;
        }
        viewModel = new ViewModelProvider(this).get(NetworkViewModel.class);
        observeNetworks();
        // Ignores intents without an action and any that arrive before the adapter exists. The two
        // actions only flip the scanning flag and rebind the row at position 1, not the whole
        // list.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(adapter == null || intent.getAction()== null){
                    return;
                }
                if(intent.getAction().equals("BROADCAST_CHECK_STARTED")){
                    adapter.setScanning(true);
                    adapter.notifyItemChanged(1);
                }else if(intent.getAction().equals("BROADCAST_CHECK_STOPPED")){
                    adapter.setScanning(false);
                    adapter.notifyItemChanged(1);
                }
            }
        };
        this.networkCallback = createNetworkCallback();
        ConnectivityManager connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Because the callback is registered here, the first onStart finds networkCallback
        // non-null and does not register a second one.
        connectivityManager.registerNetworkCallback(createNetworkRequest(),
                networkCallback);
    }

    /**
     * Matches only networks that use Wi-Fi transport and report Internet capability. The method is
     * protected so a subclass can change what the callback reacts to.
     */
    protected NetworkRequest createNetworkRequest()
    {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return builder.build();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails at attach time with a descriptive
            // message, rather than later on a click.
            listener = (FragmentListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(
                    context.toString() + " must implement IFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.networkSecurityList, container, false);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Clears the scanning indicator on pause, so it cannot stay on while the receiver is
        // unregistered between onStop and onStart.
        adapter.setScanning(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Consumed before the engine start, so the deferred check runs only once per wizard
        // display.
        if(pendingCheck){
            pendingCheck = false;
            //Wir kommen aus dem Wizard zurück.
            startEngineIfConnected();
        }
        if(adapter != null)
        {
            // Rebinds every row on each resume, so changes made while paused, such as permissions
            // granted in the wizard, are shown.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if(this.receiver != null && getContext() != null)
        {
            // The same receiver instance is registered for both actions. The application context
            // is used here and for the single unregistration in onStop, so the two calls match.
            ReceiverUtils.registerNotExportedReceiver(getContext().getApplicationContext(),this.receiver,new IntentFilter("BROADCAST_CHECK_STARTED"));
            ReceiverUtils.registerNotExportedReceiver(getContext().getApplicationContext(),this.receiver,new IntentFilter("BROADCAST_CHECK_STOPPED"));
        }
        // Registers a new callback only after onStop has cleared the old one. It also needs the
        // view model, because the callback calls refreshNetworks.
        if(this.networkCallback == null && this.viewModel != null && getContext() != null)
        {
            this.networkCallback = createNetworkCallback();
            ConnectivityManager connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(createNetworkRequest(), networkCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Context context = getContext();
        if (context == null) {
            // Without a context, neither the receiver nor the callback is unregistered on this
            // stop.
            return;
        }
        if (receiver != null) {
            ReceiverUtils.unregisterReceiverSafely(context.getApplicationContext(), receiver);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null && networkCallback != null){
            cm.unregisterNetworkCallback(networkCallback);
            // Nulling the field lets onStart know that it must register a new callback.
            networkCallback = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(ViewIds.networkList);
        // The adapter exists only when the list view was found. Other methods null-check it for
        // this reason.
        if (this.recyclerView != null)
        {
            // The enabled preference is read once, when the adapter is created, and is passed to
            // it as a fixed value.
            boolean isNetworkSecurityEnabled = this.isNetworkSecurityEnabled();
            this.adapter = new NetworkSecurityAdapter(this,
                    getActivity().getApplicationContext(),isNetworkSecurityEnabled);
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            this.recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));
            this.recyclerView.addItemDecoration(new AttestationItemDecoration(adapter));
        }

    }

    /**
     * Implemented by the host activity and used to report which network was selected.
     */
    public interface FragmentListener
    {
        void onNetworkSelected(String bssid);
    }
}
