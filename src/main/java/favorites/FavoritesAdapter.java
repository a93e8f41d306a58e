/*
 * Backs the list of navigation targets that ShortcutHelper's dialog offers for favorites. The
 * constructor picks a target set depending on whether the app is cloud managed and keeps its own
 * copy of it. Positions map straight to array indices, and each row shows the target's title and
 * icon.
 */
package favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.navigation.NavigationTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter for favorites selection
 */
class FavoritesAdapter extends BaseAdapter {

    /**
     * Shown when the app is not cloud managed.
     */
    static final NavigationTarget.NavigationTargets[] defaultTargets = {
            NavigationTarget.NavigationTargets.OTP,
            NavigationTarget.NavigationTargets.PASSWORD_SAFE,
            NavigationTarget.NavigationTargets.QR_CODE_LAUNCHER_ONLY
    };
    /**
     * Shown when SmSecPreferences reports the app as cloud managed.
     */
    static final NavigationTarget.NavigationTargets[] extendedTargets = {
            NavigationTarget.NavigationTargets.OTP,
            NavigationTarget.NavigationTargets.PASSWORD_SAFE,
            NavigationTarget.NavigationTargets.QR_CODE_LAUNCHER_ONLY
    };

    private NavigationTarget.NavigationTargets[] targets;

    public FavoritesAdapter(Context context) {
        targets = SmSecPreferences.getInstance(context).isCloudManaged() ? extendedTargets : defaultTargets;
        // Copying through a list gives this adapter its own array, so targets no longer refers to
        // a shared static array.
        List<NavigationTarget.NavigationTargets> targetList = new ArrayList<NavigationTarget.NavigationTargets>(
                Arrays.asList(targets));
        targets = targetList.toArray(new NavigationTarget.NavigationTargets[targetList.size()]);
    }

    @Override
    public int getCount() {
        return targets.length;
    }

    @Override
    public Object getItem(int position) {
        return targets[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row, so no view is carried over from an earlier position.
        convertView = inflater.inflate(R.layout.favorites_list_item_large, parent, false);

        NavigationTarget.NavigationTargets target = (NavigationTarget.NavigationTargets)getItem(position);
        ((TextView)convertView.findViewById(R.id.fav_text)).setText(target.getTarget().getTitleResId());
        ((ImageView)convertView.findViewById(R.id.fav_icon)).setImageResource(target.getTarget().getIconResource());

        return convertView;
    }
}
