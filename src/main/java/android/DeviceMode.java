package android;

/**
 * The mode the device runs in, as set for this device: the system property "device.mode"
 * (0 when unset). PowerRestrictionChecker treats modes 100 and 125 as special.
 */
public final class DeviceMode {

    private DeviceMode() {
    }

    public static int getMode() {
        return Integer.getInteger("device.mode", 0);
    }
}
