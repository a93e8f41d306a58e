/*
 * Lists quarantined entries through a QuarantineAdapter and opens a QuarantineFragmentDialog when
 * an entry is tapped. On each resume the adapter reloads synchronously, and a receiver for the
 * QUARANTINE_UPDATED broadcast is registered on the application context; onStop unregisters it. A
 * broadcast with ReloadData true reloads the adapter on a background thread through ReloadTask and
 * then refreshes the list on the main thread. With ReloadData false, the list is only refreshed.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.quarantine;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import logging.TraceLog;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;

public class SpamProtectionQuarantineListFragment extends ListFragment implements AdapterView.OnItemClickListener {
	
	
	/**
	 * Non-null only while registered; the null check in onResume keeps a second registration from
	 * being added.
	 */
	private BroadcastReceiver receiver = null;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		QuarantineAdapter adapter = new QuarantineAdapter(view.getContext(), this);
		setListAdapter(adapter);

		getListView().setSelector(SpamProtectionResources.DrawableIds.dna_list_selector_holo_light);
		getListView().setOnItemClickListener(this);

		addEmptyView();

	}
    

	/**
	 * The empty view is added to the list's parent so the ListView can swap to it when the adapter
	 * has no rows.
	 */
	private void addEmptyView() {
		final LayoutInflater mInflater =  (LayoutInflater) this.getActivity().getApplicationContext()
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View emptyView = mInflater.inflate(SpamProtectionResources.LayoutRes.emptylistview, null);
		((ViewGroup) getListView().getParent()).addView(emptyView);
		getListView().setEmptyView(emptyView);
	}

    

	@Override
	public void onResume()
	{
		super.onResume();
		((QuarantineAdapter) getListAdapter()).reload();
		((QuarantineAdapter) getListAdapter()).notifyDataSetChanged();
		if (receiver == null) {
			receiver = new UpdateReceiver();
			// Registered on the application context, so it must be unregistered there as well,
			// which onStop does.
			getActivity().getApplicationContext().registerReceiver(receiver, new IntentFilter("com.dalvavio.smsec.action.QUARANTINE_UPDATED"));
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Unregistering a receiver that is not registered throws IllegalArgumentException. That
		// exception is logged instead of crashing, and receiver then keeps its old value.
		try {
			getActivity().getApplicationContext().unregisterReceiver(receiver);
			receiver = null;
		} catch (IllegalArgumentException e) {
			TraceLog.logErrorWithThrowable("Failed to unregister receiver.", e);
		}
	}

	class UpdateReceiver extends BroadcastReceiver
	{
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.dalvavio.smsec.action.QUARANTINE_UPDATED".equals(intent.getAction())) {
				// A missing extra counts as true, so a broadcast without it triggers a full
				// reload.
				boolean reall = intent.getBooleanExtra("ReloadData", true);
				if (reall) {
					ReloadTask mTask = new ReloadTask();
					// Runs on the shared thread pool, so it is not queued behind other AsyncTasks
					// on the default serial executor.
					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					QuarantineAdapter adap = (QuarantineAdapter) getListAdapter();
					adap.notifyDataSetChanged();
				}
			}
		}

	}
	
	private class ReloadTask extends AsyncTask<Void, Integer, Boolean> {
        protected Boolean doInBackground(Void ...voids){
        	try {
                // The fragment is looked up again through the activity's fragment manager instead
                // of using this instance. Any exception, such as a detached fragment with no
                // activity, turns into a false result.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                SpamProtectionQuarantineListFragment listFrag = (SpamProtectionQuarantineListFragment)
                        fm.findFragmentById(SpamProtectionResources.IdRes.list_fragment);
				if (listFrag!=null) {
					((QuarantineAdapter) listFrag.getListAdapter()).reload();
				}

        		return true;
        	} catch (Exception e) {
        		return false;
        	}
        }
        protected void onPostExecute(Boolean result) {
        	super.onPostExecute(result);
        	try {
        		FragmentActivity parent = getActivity();
        		// Once the fragment is detached there is no activity, so the refresh is skipped.
        		if (parent==null) return;
        		FragmentManager fm = parent.getSupportFragmentManager();
        		SpamProtectionQuarantineListFragment listFrag = (SpamProtectionQuarantineListFragment)fm.findFragmentById(SpamProtectionResources.IdRes.list_fragment);
        		if (listFrag!=null) {
        			((QuarantineAdapter) listFrag.getListAdapter()).notifyDataSetChanged();
        		}
        	} catch (IndexOutOfBoundsException e) {
        		// ignored
        	}
          }
     }


	/**
	 * The row id is cast to int and used as the index passed to getItem.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// start a dialog fragment containing the detailed view of the selected item.
		QuarantineFragmentDialog.newInstance( (QuarantineItem) ((QuarantineAdapter) getListAdapter()).getItem((int) id)).showDialog(this.getFragmentManager());
    }

	
}
