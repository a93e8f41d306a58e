/*
 * Shows a list of the wizard pages whose enum entry reports displayOverview, and tapping a row
 * sends the hosting LtWizardActivity to that row's position. While its view exists the fragment is
 * registered under "FI" in FragmentRegistry, so other code can reach it through the
 * WizardDialogListener methods. Most of those methods only call notifyDataSetChanged on the
 * adapter. The adapter is built in onCreateView, so onResume and the refresh callbacks rely on the
 * view having been created first.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import logging.TraceLog;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.LayoutRes;

import java.util.ArrayList;

public class LtWizardFirstInstructionsFragment extends Fragment
    implements android.widget.AdapterView.OnItemClickListener,WizardDialogListener
{
    /**
     * Stays null until onCreateView runs, and every refresh method dereferences it.
     */
    private WizardPagesAdapter adapter=null;
    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... nothing) {
            // Runs on a worker thread, so it must not touch the adapter directly; it only sleeps
            // and publishes progress.
            return simulateProgress();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            refreshAdapter();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        /**
         * Sleeps 250 ms three times and publishes after each sleep, so the list refreshes about
         * 250, 500 and 750 ms after start. An interrupt is only logged, and the loop goes on to
         * the next pass.
         */
        protected Void simulateProgress() {
            for(int i=0;i<3;i++){
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    TraceLog.logError(e.toString());
                }
                // publishProgress moves control to onProgressUpdate on the UI thread, which is the
                // only place the adapter may be notified.
                this.publishProgress((Void[]) null);
            }
            return null;
        }
        protected void refreshAdapter(){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     *  create the view
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.lt_guide_first_instructions_fragment, container, false);;
        // The "FI" key is removed again in onDestroyView, so the registry only reaches this
        // fragment while it has a view.
        FragmentRegistry.getInstance().register("FI",this);
        ListView listView = v.findViewById(IdRes.lt_list_config);

        adapter = createAdapter();

        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);

        return v;
    }

    /**
     * The position is the row index in the filtered list, not the enum ordinal, and the host
     * activity must be an LtWizardActivity for the cast to succeed.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ((LtWizardActivity)getActivity()).goToPage(position);
    }

    /**
     * Keeps enum declaration order and drops entries whose displayOverview is false, so list
     * positions shift past every hidden page.
     */
    protected WizardPagesAdapter createAdapter(){
        ArrayList<WizardPagesEnum> pages = new ArrayList<>();
        for(WizardPagesEnum p : WizardPagesEnum.values()){
            if(p.displayOverview()){
                pages.add(p);
            }
        }
        return new WizardPagesAdapter(pages);
    }
    @Override
    public void onDestroyView() {
        FragmentRegistry.getInstance().unregister("FI");
        super.onDestroyView();
    }

    @Override
    public void onResume(){
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Does nothing when the view is not created or is already destroyed. In single-choice mode
     * performItemClick also checks the row and calls onItemClick, so enabling selection moves the
     * host to page index as well.
     */
    public void setItemSelection(boolean enabled,int index){
        View v = getView();
        if(v!=null){
            ListView listView = v.findViewById(IdRes.lt_list_config);
            listView.setChoiceMode(enabled ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
            if(enabled){
                // select the item without the click sound
                listView.setSoundEffectsEnabled(false);
                listView.performItemClick(listView, index,
                        listView.getItemIdAtPosition(index));
                listView.setSoundEffectsEnabled(true);
            }

        }
    }

    @Override
    public void refreshListAndLoad() {
        adapter.notifyDataSetChanged();
        // The immediate notify refreshes the list now, and the task adds three delayed refreshes.
        new RefreshTask().execute();
    }
    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onContentChanged(){
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onStatusChanged(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public AppCompatDialog createDialog(int dialogID) {
        // This page creates no dialogs for any id.
        return null;
    }

    @Override
    public void saveNumbers() {
    }

    public static class FirstInstructionsFactory implements WizardPageFactory{

        @Override
        public Fragment createFragment() {
            return new LtWizardFirstInstructionsFragment();
        }

        @Override
        public int getSummaryResource(Context context) {
            // Returns 0 as its summary resource for every context.
            return 0;
        }
    }
}
