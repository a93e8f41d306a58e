/*
 * Builds the JSON body for status requests from app, device and build data. buildJson calls three
 * collectors that fill the builder's own objects. It then nests the app information inside the app
 * data and puts the app identifier, the app data and a timestamp into the body it returns. The
 * objects are created once per builder and modified in place, so a second buildJson call
 * overwrites keys on the same objects.
 */
package com.dalvavio.smsdkex.communication.rest;

import restapi.JsonBuilder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalvavio.cloud.core.device.RootDetectorBase;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusJsonBuilder implements JsonBuilder
{

    public static final String NODE_APP_INFO = "app_information";

    public static final String NODE_APP_DATA = "app_data";

    public static final String NODE_APP_IDENTIFIER = "app_identifier";

    public static final String TAG_DEVICE_MANAGED = "device_fully_managed";

    public static final String TAG_SERIAL = "serial_number";

    public static final String TAG_ROOT_STATUS = "root_status";

    public static final String TAG_PERMISSIONS_ALLOWED = "permissionsAllowed";

    public static final String TAG_BUILD_MANU = "build_manufacturer";

    public static final String TAG_BUILD_DEVICE = "build_device";

    public static final String TAG_BUILD_MODEL = "build_model";

    public static final String TAG_BUILD_VERSION_RELEASE = "build_version_release";

    public static final String TAG_BUILD_VERSION_SDK = "build_version_sdk";

    public static final String TAG_BUILD_OS_BUILD = "build_os_build";

    public static final String TAG_INSTALLED_VERSION = "version";

    public static final String TAG_TS = "ts";


    /**
     * The four objects live as long as the builder; buildJson returns mJsonBody itself, not a
     * copy.
     */
    private final Context mContext;
    private final JSONObject mJsonBody;
    private final JSONObject mAppData;
    private final JSONObject mAppInfo;
    private final JSONObject mDevInfo;

    public StatusJsonBuilder(Context pContext) {
        mContext = pContext;
        mJsonBody = new JSONObject();
        mAppData = new JSONObject();
        mAppInfo = new JSONObject();
        mDevInfo = new JSONObject();
    }

    private void collectAppInfo() throws JSONException
    {
        mAppInfo.put(TAG_ROOT_STATUS, RootDetectorBase.getRootStatus(mContext));
        boolean permissions = true;

        // Always written as true.
        mAppInfo.put(TAG_PERMISSIONS_ALLOWED, permissions);

        try
        {
            String clientVersion = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
            // The version goes into app data, not app information.
            mAppData.put(TAG_INSTALLED_VERSION, clientVersion);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            // package shouldn't be not found, as we opened it
        }
    }

    private void collectDeviceInformation() throws JSONException
    {
        mDevInfo.put(TAG_BUILD_DEVICE, Build.DEVICE);
        mDevInfo.put(TAG_BUILD_MODEL, Build.MODEL);
        mDevInfo.put(TAG_BUILD_MANU, Build.MANUFACTURER);
        mDevInfo.put(TAG_BUILD_VERSION_RELEASE, Build.VERSION.RELEASE);
        // SDK level sent as a decimal string, for example 33 becomes "33".
        mDevInfo.put(TAG_BUILD_VERSION_SDK, Build.VERSION.SDK_INT + "");
        mDevInfo.put(TAG_BUILD_OS_BUILD, Build.DISPLAY);
        // The serial field uses getUniqueDeviceId, which may read telephony and persist a new id.
        mDevInfo.put(TAG_SERIAL, SdkRestConfig.getInstance(mContext).getUniqueDeviceId());
    }

    private void writeManageState() throws JSONException
    {
        mAppData.put(TAG_DEVICE_MANAGED, true);
    }

    @Override
    public JSONObject buildJson() throws JSONException
    {
        collectAppInfo();
        collectDeviceInformation();
        writeManageState();

        // Epoch milliseconds, sent as a decimal string under "ts".
        Long tsLong = System.currentTimeMillis();
        // App information is nested under app data before app data itself is placed in the body.
        mAppData.put(NODE_APP_INFO, mAppInfo);
        mJsonBody.put(NODE_APP_IDENTIFIER, SdkRestConfig.getAppIdentifier());
        mJsonBody.put(NODE_APP_DATA, mAppData);
        mJsonBody.put(TAG_TS, tsLong.toString());

        return mJsonBody;
    }
}
