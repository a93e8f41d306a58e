package sms.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.messagebox.MessageDatabase;

import com.dalvavio.smsec.R;

/**
 * List of the messages the management server sent (MessageDatabase), newest first, under a line
 * with their count. Pulling the list down calls onRefresh; subclasses start the sync there.
 */
public abstract class MessageListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout refreshLayout;
    private TextView countText;
    private SimpleCursorAdapter adapter;
    private MessageDatabase database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.message_list, container, false);
        refreshLayout = root.findViewById(R.id.message_refresh);
        refreshLayout.setOnRefreshListener(this);
        countText = root.findViewById(R.id.message_count);
        adapter = new SimpleCursorAdapter(inflater.getContext(), android.R.layout.simple_list_item_2, null,
                new String[]{"title", "body"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ((ListView) root.findViewById(R.id.message_list)).setAdapter(adapter);
        return root;
    }

    /**
     * Reloads the messages on every start, then hands on to refreshList.
     */
    @Override
    public void onStart() {
        super.onStart();
        database = new MessageDatabase(requireContext());
        Cursor messages = database.getMessages();
        adapter.changeCursor(messages);
        updateCountText(requireContext());
        refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.changeCursor(null);
        database.close();
    }

    /**
     * Called after the list was loaded.
     */
    protected abstract void refreshList();

    protected void updateCountText(Context context) {
        if (context != null && countText != null) {
            countText.setText(context.getString(R.string.message_count,
                    MessageDatabase.countAllMessages(context), MessageDatabase.countAllUnreadMessages(context)));
        }
    }
}
