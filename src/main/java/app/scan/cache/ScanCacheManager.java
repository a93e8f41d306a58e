package app.scan.cache;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The apps installed on the device, as the sync reports them to the server (XDR app details).
 */
public final class ScanCacheManager {

    public static final ScanCacheManager INSTANCE = new ScanCacheManager();

    private ScanCacheManager() {
    }

    /**
     * @return a JSON array with one object per installed package
     */
    public String getInstalledAppsJson(Context context) throws JSONException {
        JSONArray apps = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            JSONObject app = new JSONObject();
            app.put("package_name", info.packageName);
            app.put("version_name", info.versionName);
            app.put("version_code", info.getLongVersionCode());
            apps.put(app);
        }
        return apps.toString();
    }
}
