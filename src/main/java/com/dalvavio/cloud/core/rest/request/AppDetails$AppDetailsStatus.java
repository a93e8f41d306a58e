/*
 * Gson reads and writes each constant as the string in its annotation rather than its Java name,
 * so JSON carries those strings.
 */
package com.dalvavio.cloud.core.rest.request;

import com.google.gson.annotations.SerializedName;

public enum AppDetails$AppDetailsStatus {
    @SerializedName("system") SYSTEM,
    @SerializedName("installedfromapk") INSTALLED_FROM_APK,
    @SerializedName("installed") INSTALLED,
    @SerializedName("container") CONTAINER,
    @SerializedName("containerNonRemovable") CONTAINER_NON_REMOVABLE
}
