/*
 * Hosts the security advisor list. The adapter is created in onCreate, so its item list is fixed
 * for the fragment's lifetime. onViewCreated attaches the adapter, a divider and a header
 * decoration driven by the same adapter, and onResume re-binds the rows so each check's state is
 * read again.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import decoration.AttestationItemDecoration;

/**
 * The Fragment for the list of configuration checks and security information.
 */
public class SaListFragment extends Fragment {

    private SaListAdapterNew adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no attached activity the adapter stays null, and the list is left without one.
        if (this.getActivity() != null) {
            adapter = new SaListAdapterNew(this.getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sa_list_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // Re-binds the existing rows only; the item list built by the adapter's constructor is
            // not recomputed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getContext() != null) {
            RecyclerView recyclerView = view.findViewById(R.id.sa_list);

            if (recyclerView != null) {
                recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // The adapter doubles as this decoration's callback for which rows are headers and
                // how to bind them.
                recyclerView.addItemDecoration(new AttestationItemDecoration(adapter));
                recyclerView.setHasFixedSize(true);
            }
        }

        // Applied even when the list view or context is missing.
        ActivityUiKt.setBottomInsetListener(view);
    }
}
