package com.dalvavio.smsec.plugin.privacyadvisor60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.plugin.privacyadvisor60.history.PermissionEvaluationTask;
import com.dalvavio.smsec.plugin.privacyadvisor60.statistics.PermissionHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivacyAdvisorActivity60Test {

    private static void install(String packageName, String permission, boolean granted) {
        install(packageName, granted, permission);
    }

    private static void install(String packageName, boolean granted, String... permissions) {
        install(packageName, granted ? permissions.length : 0, permissions);
    }

    /** Installs a user app whose first {@code granted} permissions are granted. */
    private static void install(String packageName, int granted, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.targetSdkVersion = 33;
        info.requestedPermissions = permissions;
        info.requestedPermissionsFlags = new int[permissions.length];
        java.util.Arrays.fill(info.requestedPermissionsFlags, 0, granted, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(info);
    }

    private static void dangerous(String name, String group) {
        permission(name, group, PermissionInfo.PROTECTION_DANGEROUS);
    }

    private static void permission(String name, String group, int protectionLevel) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.group = group;
        info.protectionLevel = protectionLevel;
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addPermissionInfo(info);
    }

    /** Waits for the app list to hold the package; returns the listed packages in their order. */
    private static List<String> listed(PrivacyAdvisorActivity60 activity, String expected) throws InterruptedException {
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < 100 && !listed.contains(expected); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            listed.clear();
            for (PaAppItem item : activity.getAppList().getItems()) {
                if (!item.isSeparator()) {
                    listed.add(item.getPackageName());
                }
            }
        }
        return listed;
    }

    /** Taps Sort in the screen's action bar. */
    private static AlertDialog openSort(PrivacyAdvisorActivity60 activity) {
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(PaViewIds.sortMenuItem, 0);
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_SO")).getDialog();
    }

    @Test
    public void listsTheAppsWithADangerousPermissionByGrantedPermissionsAndTheSortMenuReordersThem() throws InterruptedException {
        dangerous(Manifest.permission.CAMERA, "android.permission-group.CAMERA");
        dangerous(Manifest.permission.ACCESS_FINE_LOCATION, "android.permission-group.LOCATION");
        dangerous(Manifest.permission.RECORD_AUDIO, "android.permission-group.MICROPHONE");
        permission(Manifest.permission.INTERNET, "android.permission-group.CAMERA", PermissionInfo.PROTECTION_NORMAL);
        install("com.example.aaa", 1, Manifest.permission.CAMERA);
        install("com.example.bbb", 1, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        install("com.example.ccc", 2, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        install("com.example.plain", Manifest.permission.INTERNET, true);

        PrivacyAdvisorActivity60 activity = Robolectric.buildActivity(PrivacyAdvisorActivity60.class).setup().get();
        List<String> byGranted = Arrays.asList("com.example.ccc", "com.example.aaa", "com.example.bbb");
        assertEquals(byGranted, listed(activity, "com.example.bbb"));
        RecyclerView list = activity.findViewById(PaViewIds.recyclerListView);
        assertTrue(list.getAdapter().getItemCount() > 1);

        AlertDialog dialog = openSort(activity);
        List<String> dialogTexts = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), TextView.class, dialogTexts);
        assertTrue(dialogTexts.contains("Sort"));
        RadioButton byName = dialog.findViewById(R.id.pa_rb_by_name);
        RadioButton granted = dialog.findViewById(R.id.pa_rb_by_amount_granted);
        RadioButton requested = dialog.findViewById(R.id.pa_rb_by_amount_requested);
        assertEquals(Arrays.asList("By name", "By granted permissions", "By requested permissions"),
                Arrays.asList(byName.getText().toString(), granted.getText().toString(), requested.getText().toString()));
        assertTrue(granted.isChecked());
        byName.performClick();
        assertFalse(granted.isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("com.example.aaa", "com.example.bbb", "com.example.ccc"), listed(activity, "com.example.bbb"));

        dialog = openSort(activity);
        assertTrue(((RadioButton) dialog.findViewById(R.id.pa_rb_by_name)).isChecked());
        dialog.findViewById(R.id.pa_rb_by_amount_requested).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<String> byRequested = Arrays.asList("com.example.bbb", "com.example.ccc", "com.example.aaa");
        assertEquals(byRequested, listed(activity, "com.example.bbb"));

        // Cancel keeps the order and the checked choice
        dialog = openSort(activity);
        dialog.findViewById(R.id.pa_rb_by_amount_granted).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(byRequested, listed(activity, "com.example.bbb"));
        dialog = openSort(activity);
        assertTrue(((RadioButton) dialog.findViewById(R.id.pa_rb_by_amount_requested)).isChecked());
        dialog.findViewById(R.id.pa_rb_by_amount_granted).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(byGranted, listed(activity, "com.example.bbb"));
    }

    private static void texts(View view, Class<? extends TextView> type, List<String> out) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE && view.getHeight() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static List<String> shown(android.app.Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), TextView.class, out);
        return out;
    }

    @Test
    public void theListShowsEachAppTheFilterNarrowsItATapShowsItsPermissionsAndTheHistoryListsIt() throws InterruptedException {
        DataStore.getInstance(ApplicationProvider.getApplicationContext());
        dangerous(Manifest.permission.CAMERA, "android.permission-group.CAMERA");
        dangerous(Manifest.permission.ACCESS_FINE_LOCATION, "android.permission-group.LOCATION");
        install("com.example.aaa", true, Manifest.permission.CAMERA);
        install("com.example.bbb", true, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        for (EDangerousPermissions group : EDangerousPermissions.values()) {
            // a device names each group; the host's platform groups have no label
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = group.getPermissionsGroup();
            info.labelRes = PaStringIds.permissionFilterTitle;
            shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addPermissionGroupInfo(info);
        }

        PrivacyAdvisorActivity60 activity = Robolectric.buildActivity(PrivacyAdvisorActivity60.class).setup().get();
        listed(activity, "com.example.bbb");
        RecyclerView list = activity.findViewById(PaViewIds.recyclerListView);
        assertTrue(shown(activity).containsAll(Arrays.asList("com.example.aaa", "com.example.bbb")));

        shadowOf(activity).clickMenuItem(PaViewIds.filterMenuItem);
        ShadowLooper.idleMainLooper();
        AlertDialog filter = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog();
        filter.findViewById(PaViewIds.cameraFilter).performClick();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("com.example.bbb"), listed(activity, "com.example.bbb"));
        assertFalse(shown(activity).contains("com.example.aaa"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        PaApkDetailViewActivity detailActivity = Robolectric.buildActivity(PaApkDetailViewActivity.class, detail).setup().get();
        List<String> permissions = shown(detailActivity);
        assertTrue(permissions.toString(), permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        List<String> buttons = new ArrayList<>();
        texts(detailActivity.getWindow().getDecorView(), Button.class, buttons);
        assertEquals(Arrays.asList("Open settings", "Uninstall"), buttons);
        detailActivity.findViewById(PaViewIds.uninstallButton).performClick();
        Intent uninstall = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.bbb", uninstall.getDataString());

        PermissionEvaluationTask.runEvaluation(activity);
        install("com.example.bbb", false, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionEvaluationTask.runEvaluation(activity);
        shadowOf(activity).clickMenuItem(PaViewIds.historyMenuItem);
        PermissionHistoryActivity history = Robolectric.buildActivity(PermissionHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 100 && !rows.contains("com.example.bbb"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            rows = shown(history);
        }
        assertTrue(rows.toString(), rows.contains("com.example.bbb"));
        assertTrue(rows.toString(), rows.contains(history.getString(R.string.pa_permission_history_title))); // in its action bar
    }
}
