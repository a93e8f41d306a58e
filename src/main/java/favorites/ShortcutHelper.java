/*
 * Lets the user pin a launcher shortcut to a navigation target. showShortcutDialog lists the
 * targets from a FavoritesAdapter in a dialog. A pick maps the clicked position back to its
 * target, calls createShortcut and finishes the activity. createShortcut builds an explicit intent
 * for the target and asks the launcher to pin it, and does nothing when pinning is unsupported.
 */
package favorites;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.IconCompat;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

public class ShortcutHelper {

    /**
     * As an inner class, it needs an enclosing ShortcutHelper instance, which showShortcutDialog
     * supplies.
     */
    class ShortcutClickListener implements DialogInterface.OnClickListener {

        final FavoritesAdapter adapter;
        final Activity activity;

        ShortcutClickListener(Activity activity, FavoritesAdapter adapter) {
            this.adapter = adapter;
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            NavigationTarget.NavigationTargets target = (NavigationTarget.NavigationTargets) adapter.getItem(i);
            createShortcut(activity, target);
            // The hosting activity closes only after a pick. Cancelling the dialog leaves it open.
            activity.finish();
        }
    }

    public static void createShortcut(
            Context context, NavigationTarget.NavigationTargets target) {
        Intent targetIntent = target.getTarget().createIntent(context);
        targetIntent.setClassName(context, target.getTarget().getName() );

        targetIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

            IconCompat icon = IconCompat.createWithResource(context, target.getTarget().getLauncherIconResId());
            // The target's class name serves as the shortcut id, so pinning the same target again
            // reuses that id.
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, target.getTarget().getClassName())
                    .setShortLabel(context.getResources().getString(target.getTarget().getTitleResId()))
                    .setLongLabel(context.getResources().getString(target.getTarget().getTitleResId()))
                    .setIcon(icon)
                    .setIntent(targetIntent)
                    .build();

            // With no callback, the code learns nothing about whether the user accepted. The toast
            // below shows as soon as the request is made.
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);

            Toast.makeText(context, R.string.launcher_shortcut_created, Toast.LENGTH_LONG).show();
        }

    }

    public void showShortcutDialog(Activity activity) {
        FavoritesAdapter fav = new FavoritesAdapter(activity);
        new AlertDialog.Builder(activity)
                .setAdapter(fav, new ShortcutClickListener(activity, fav))
                .setTitle(R.string.launcher_shortcut_dialog_description)
                .setCancelable(true)
                .setNegativeButton(R.string.button_cancel, null)
                .create().show();
    }

}
