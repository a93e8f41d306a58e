/*
 * Screen with one help-center button: the view is inflated from a layout, the button's clicks come
 * back through onClick, and openLink hands the configured help URL to whichever app handles a view
 * intent. When no such app exists a short toast is shown instead. On start it turns on the up
 * arrow in the host activity's action bar when there is one.
 */
package app.ui4;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ViewIds;

/**
 * Fragment with a button that opens a web link.
 *
 * @see BaseFragment
 */
public class WebLinkFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        // The null checks skip the up arrow when the fragment is detached or the activity has no
        // action bar.
        if (this.getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /*
     * (non-Javadoc)
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.fragmentWebLink, container, false);
        View helpCenterView = rootView.findViewById(ViewIds.helpCenterButton);
        helpCenterView.setOnClickListener(this);
        return rootView;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == ViewIds.helpCenterButton) {
            this.openLink();
        }
    }

    public void openLink() {
        String uriString = this.getResources().getString(ResourceIds.helpCenterUrl);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((uriString)));

        try {
            // ActivityNotFoundException, thrown when no installed app can view the link, is caught
            // and reported with a toast instead.
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), ResourceIds.noBrowserMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
