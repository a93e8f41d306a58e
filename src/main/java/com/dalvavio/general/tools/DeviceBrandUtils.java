package com.dalvavio.general.tools;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Class to check if device is from blocked brand.
 */
public class DeviceBrandUtils {

    /**
     * Blocked brands.
     */
    public static final List<String> blockedBrands = Arrays.asList("oppo", "", "samsung");

    /**
     * Case insensitive compare with Build.BRAND and Build.MANUFACTURER.
     *
     * @param brandOrManufacturer Compare with brand or manufacturer of device.
     * @return True if brandOrManufacturer equals the brand or manufacturer of the device, false otherwise.
     */
    public static boolean matchesBrandOrManufacturer(String brandOrManufacturer) {
        return StringUtils.equalsIgnoreCase(Build.BRAND, brandOrManufacturer) || StringUtils.equalsIgnoreCase(Build.MANUFACTURER, brandOrManufacturer);
    }

    /**
     * Checks if blockedBrand is the brand or manufacturer of the device.
     *
     * @return True if list of blocked devices contains device brand, false otherwise.
     */
    public static boolean isBlockedBrandDevice() {
        boolean brandMatches = blockedBrands.stream().anyMatch(Build.BRAND::equalsIgnoreCase);
        boolean manufacturerMatches = blockedBrands.stream().anyMatch(Build.MANUFACTURER::equalsIgnoreCase);
        return brandMatches || manufacturerMatches;
    }
}
