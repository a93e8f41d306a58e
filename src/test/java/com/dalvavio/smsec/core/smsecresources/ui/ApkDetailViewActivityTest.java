package com.dalvavio.smsec.core.smsecresources.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The APK detail screen, as the privacy advisor's list opens it for an app: header, warning and permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkDetailViewActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void showsTheAppsDataAndUninstallsIt() {
        PermissionInfo permission = new PermissionInfo();
        permission.name = "com.example.permission.READ_NOTES";
        permission.packageName = "com.example.notes";
        permission.nonLocalizedLabel = "read your notes";
        shadowOf(app.getPackageManager()).addPermissionInfo(permission);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.versionName = "2.1";
        notes.requestedPermissions = new String[] {permission.name, "com.example.permission.NOT_ON_DEVICE"};
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(notes);

        Intent intent = new Intent(app, ApkDetailViewActivity.class).putExtra("pkgname", "com.example.notes");
        ApkDetailViewActivity activity = Robolectric.buildActivity(ApkDetailViewActivity.class, intent).setup().get();

        List<String> texts = new ArrayList<>();
        visibleTexts(activity.findViewById(resources.R.id.apk_detail_container), texts);
        assertEquals(List.of("Notes", "Version 2.1", "Unknown installer",
                app.getString(resources.R.string.apk_detail_warning), app.getString(resources.R.string.apk_detail_permissions_info),
                app.getString(resources.R.string.apk_detail_uninstall),
                "Permissions", "General", "read your notes", "No description"), texts);

        Button uninstall = findButton(activity.findViewById(resources.R.id.apk_detail_container));
        uninstall.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.notes", started.getDataString());
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
