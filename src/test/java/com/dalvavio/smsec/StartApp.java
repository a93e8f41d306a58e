package com.dalvavio.smsec;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start under Robolectric, its host here (not a test: run it by name, see README).
 * With no argument it starts the launcher activity of the manifest through the real Application class;
 * -Dstart="..." names another activity, service or receiver, or an intent:
 * "CLASS" (a fragment is hosted alone in a plain activity), or words "component=CLASS action=ACTION data=URI extra.KEY=VALUE bind=SERVICE" (bind: the service is
 * created first and its binder handed to those who bind it, as the system would).
 * Writes the window as target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        String arg = System.getProperty("start", "").trim();
        Intent intent;
        if (arg.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent();
            for (String word : arg.split("\\s+")) {
                int eq = word.indexOf('=');
                String key = eq < 0 ? "component" : word.substring(0, eq);
                String value = word.substring(eq + 1);
                if (key.equals("component")) intent.setClassName(context, value);
                else if (key.equals("action")) intent.setAction(value);
                else if (key.equals("data")) intent.setData(Uri.parse(value));
                else if (key.startsWith("extra.")) intent.putExtra(key.substring(6), value);
                else if (key.equals("bind")) {
                    Service service = Robolectric.buildService(Class.forName(value).asSubclass(Service.class)).create().get();
                    Shadows.shadowOf((android.app.Application) context).setComponentNameAndServiceForBindService(
                            new ComponentName(context, value), service.onBind(new Intent(context, service.getClass())));
                }
            }
            if (intent.getComponent() == null) intent.setComponent(resolve(context, intent));
        }
        System.out.println("START " + intent);
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        if (Activity.class.isAssignableFrom(type) || Fragment.class.isAssignableFrom(type)) {
            Activity shown;
            if (Fragment.class.isAssignableFrom(type)) {
                // a fragment or dialog: hosted alone in a plain activity, the intent's extras as its arguments
                FragmentActivity host = Robolectric.buildActivity(FragmentHost.class, intent).setup().get();
                Fragment fragment = (Fragment) type.getDeclaredConstructor().newInstance();
                fragment.setArguments(intent.getExtras());
                host.getSupportFragmentManager().beginTransaction()
                        .add(fragment instanceof DialogFragment ? 0 : android.R.id.content, fragment, "start").commitNow();
                ShadowLooper.idleMainLooper();
                shown = host;
            } else {
                Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
                ShadowLooper.idleMainLooper();
                shown = next(activity);
            }
            View root = shown.getWindow().getDecorView();
            System.out.println("SCREEN " + shown.getClass().getName());
            printTexts(root);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("DIALOG");
                printTexts(dialog.getWindow().getDecorView());
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG " + png.getAbsolutePath());
        } else if (Service.class.isAssignableFrom(type)) {
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            System.out.println("SERVICE started " + type.getName());
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(context, intent);
            ShadowLooper.idleMainLooper();
            System.out.println("RECEIVER ran " + type.getName());
        }
    }

    /** The host of a fragment started by name. */
    public static class FragmentHost extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.Theme_Smsec);
            super.onCreate(savedInstanceState);
        }
    }

    /** The activity that the started one opened in turn, if any (a first-run screen, say), built the same way. */
    private static Activity next(Activity activity) {
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        if (started == null || started.getComponent() == null) return activity;
        System.out.println("OPENED " + started);
        try {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(type, started).setup().get();
            ShadowLooper.idleMainLooper();
            return opened;
        } catch (ClassNotFoundException e) {
            return activity;
        }
    }

    private static ComponentName resolve(Context context, Intent intent) {
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found.isEmpty()) found = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        ResolveInfo info = found.get(0);
        return info.activityInfo != null
                ? new ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("TEXT " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
