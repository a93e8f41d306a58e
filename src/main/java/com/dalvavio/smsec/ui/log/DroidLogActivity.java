package com.dalvavio.smsec.ui.log;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ConfirmDialogFragment;
import app.ui3.HelpLauncher;
import helper.ActivityHelper;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every stored log entry; the list is reloaded on each resume and can be cleared after a
 * confirmation dialog.
 */
public class DroidLogActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list instance, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<LogItem> logItems = new ArrayList<>();
    private LogAdapter logAdapter;
    private RecyclerView logList;

    /**
     * Called when the activity is starting. This is where most initialization should go: for
     * example, inflating its UI with setContentView(int), using findViewById(int) to
     * programmatically interact with widgets in the UI, or calling showDialog(int).
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut
     *                           down then this Bundle contains the data it most recently supplied
     *                           in onSaveInstanceState(Bundle). <b><i>Note: Otherwise it is
     *                           null.</i></b>
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.log_layout));

        ((TextView) findViewById(R.id.title)).setText(R.string.menuLogs);
        ((ImageView) findViewById(R.id.app_icon)).setImageResource(R.drawable.ic_list_blue_24dp);
        logAdapter = new LogAdapter(logItems);

        logList = findViewById(R.id.logListView);
        // If the layout has no list view, no adapter is attached and loaded entries are not
        // displayed.
        if (logList != null) {
            logList.setAdapter(logAdapter);
            logList.addItemDecoration(new DividerItemDecoration(this));
            LinearLayoutManager llm = new LinearLayoutManager(this);
            logList.setLayoutManager(llm);
        }
    }

    /**
     * Initialize the contents of the Activity's standard options menu.  You should place your menu
     * items in to <var>menu</var>.
     *
     * @param menu The options menu in which you place your items.
     * @return You must return true for the menu to be displayed; if you return false it will not be
     * shown.
     * @see #onPrepareOptionsMenu(Menu)
     * @see #onOptionsItemSelected(MenuItem)
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.log_menu, menu);
        return true;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.  The default
     * implementation simply returns false to have the normal processing happen (calling the item's
     * Runnable or sending a message to its Handler as appropriate).  You can use this method for
     * any items for which you would like to do processing without those other facilities.
     * <p>
     * Derived classes should call through to the base class for it to perform the default menu
     * handling.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to proceed, true to consume it
     * here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_webhelp) {
            HelpLauncher.startHelp(this, "log");
            return true;
        }
        //noinspection SimplifiableIfStatement
        else if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Press the "clear log" menu item.
        else if (id == R.id.menuClearLog) {
            // Clearing happens only from the confirmation dialog, not here.
            new ClearLogDialogFragment(R.string.dialog_clear_logs_title,
                    R.string.dialog_clear_logs).show(getSupportFragmentManager());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadLogs() {
        logItems.clear();
        // Column indices are resolved once before the loop; rows keep the order returned by
        // queryAll.
        Cursor cursor = DataStore.getInstance(getApplicationContext()).queryAll();
        final int colTimestamp = DataStore.TableColumn.TIMESTAMP.getColumnIndex(cursor);
        final int colType = DataStore.TableColumn.TYPE.getColumnIndex(cursor);
        final int colDescription = DataStore.TableColumn.DESCRIPTION.getColumnIndex(cursor);

        while (cursor.moveToNext()) {
            long time = cursor.getLong(colTimestamp);
            int type = cursor.getInt(colType);
            String description = cursor.getString(colDescription);
            // The type code is turned into its localized label here, so LogItem holds display text
            // rather than the code.
            logItems.add(new LogItem(time, getString(SMSecLog.LogType
                    .getStringResourceId(type)), description));
        }
        cursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up entries written while the screen was in the
        // background; the adapter is then told, as after clearing.
        loadLogs();
        logAdapter.notifyDataSetChanged();
    }

    public static class ClearLogDialogFragment extends ConfirmDialogFragment {

        /**
         * The framework re-creates fragments through this no-argument constructor, for example
         * after a configuration change.
         */
        public ClearLogDialogFragment() {
            super();
        }

        /**
         * Lint is silenced for the non-default constructor used when the dialog is first shown.
         */
        @SuppressLint("ValidFragment")
        public ClearLogDialogFragment(int titleResId, int msgResId) {
            super(titleResId, msgResId);
        }

        @Override
        public void onYesPressed() {
            final DroidLogActivity activity = (DroidLogActivity) getActivity();
            // A detached fragment has no activity; in that case nothing is cleared.
            if (activity != null) {
                DataStore.getInstance(activity.getApplicationContext()).clearLog();
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APPLICATION,
                        getString(R.string.log_ui_user_cleared_log_entry));

                // Reloads from the store first, then refreshes the adapter, which shares the
                // reloaded list.
                DroidLogActivity.reloadLogs(activity);
                getLogAdapter(activity).notifyDataSetChanged();

                Toast.makeText(activity.getApplicationContext(), R.string.log_ui_toast_cleared_log,
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    /**
     * These give the nested dialog fragment access to the activity's private loader and adapter.
     */
    static void reloadLogs(DroidLogActivity activity) {
        activity.loadLogs();
    }

    static LogAdapter getLogAdapter(DroidLogActivity activity) {
        return activity.logAdapter;
    }
}
