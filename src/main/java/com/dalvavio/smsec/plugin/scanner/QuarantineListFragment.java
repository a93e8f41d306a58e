/*
 * Lists quarantined scan items, newest first, and opens the details of a tapped item. The details
 * appear either in a detail fragment on the same screen or in a separate activity. The fragment
 * listens to QuarantineManager only while resumed, registering in onResume and unregistering in
 * onPause. It reloads its cursor on resume and whenever the manager calls refreshCursor.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineListener;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItemAdapter;

public final class QuarantineListFragment extends ListFragment implements QuarantineListener {

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setListAdapter(createAdapter());
  }
  
  @Override
  public void onResume() {
    super.onResume();
    QuarantineManager.getInstance().registerListener(this);
    // Reloading on resume picks up quarantine changes made while paused, when no listener was
    // registered.
    refreshCursor();
  }
  
  @Override
  public void onPause() {
    QuarantineManager.getInstance().unregisterListener(this);
    super.onPause();
  }  
  
  private BaseAdapter createAdapter() {
    return new ScanItemAdapter(getActivity(), loadCursor());
  }
  
  private Cursor loadCursor() {
    // The sort clause puts the most recent timestamp first.
    return QuarantineManager.getInstance().queryItems(getActivity(), "timestamp DESC");
  }

  @Override
  public void onListItemClick(final ListView l, final View v, final int position, final long id) {
    super.onListItemClick(l, v, position, id);
    // Only positive ids open details; a row with id 0 or less is ignored.
    if (id > 0) {
      final ApkDetailScanViewFragment detailFragement = (ApkDetailScanViewFragment) getActivity().
              getSupportFragmentManager().findFragmentById(ScannerResources.id.apkDetailScanViewFragment);
          
      if (detailFragement != null) {
        // Are we showing in layout view?

        detailFragement.showDetails(id);
      } else {
        // Else start a new activity with the requested item
        final Intent i = new Intent(getActivity(), ApkDetailScanView.class);
        // The detail activity reads the item id from the "qItemId" extra; request code 2
        // identifies the result.
        i.putExtra("qItemId", id);
        startActivityForResult(i, 2);
      }
    }
  }
  
  @Override
  public void refreshCursor() {
    // The adapter swap is posted to the UI thread, so it runs there whichever thread the manager
    // notifies from.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ((ScanItemAdapter)getListAdapter()).updateCursor(loadCursor());       
      }
    });

  }

  /**
   * Turns on activate-on-click mode. When this mode is on, list items will be
   * given the 'activated' state when touched.
   */
  public void setActivateOnItemClick(final boolean activateOnItemClick) {
    // When setting CHOICE_MODE_SINGLE, ListView will automatically
    // give items the 'activated' state when touched.
    getListView().setChoiceMode(
        activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
  }
}
