/*
 * Holds the permission filter mask and the sort mode, and decodes three option flags from bits 16
 * to 18 of the mask whenever a mask is set.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import java.util.List;

public class PaFilterSettings {

    private int mask;
    private int sortMode;
    private boolean includeSecondary = true;
    private boolean showHidden = false;
    private boolean showSystem = false;

    public PaFilterSettings() {
        // 66047 is 0x101FF: bits 0 to 8 select the first nine permission ordinals, and bit 16
        // matches the includeSecondary default of true.
        mask = 66047;
        sortMode = 2;
    }
    // lower mask bits select permissions by ordinal, upper bits hold option flags
    public PaFilterSettings(int maskValue, int sortValue) {
        mask = maskValue;
        sortMode = sortValue;
        includeSecondary = (0x10000 & maskValue) !=0;
        showHidden = (0x20000 & maskValue) !=0;
        showSystem = (maskValue & 0x40000) !=0;
    }

    private boolean isPermissionSelected(EDangerousPermissions permission) {
        // Shift binds tighter than &, so this tests the bit at the permission's ordinal in the
        // mask; ordinal 3 tests 8.
        return (1 << permission.ordinal() & mask) != 0;
    }

    public int getMask() { return mask; }
    public int getSortMode() { return sortMode; }

    void setMask(int newValue) {
        mask = newValue;
        includeSecondary = (0x10000 & newValue) !=0;
        showHidden = (0x20000 & newValue) !=0;
        showSystem = (newValue & 0x40000) !=0;
    }
    void setSortMode(int newValue) { sortMode = newValue; }
    public boolean matchesAnyPermission(List<EDangerousPermissions> primaryPermissions,
                                        List<EDangerousPermissions> secondaryPermissions) {

        // Any selected primary permission matches at once, so secondary ones are checked only when
        // none did.
        for (EDangerousPermissions permission : primaryPermissions) {
            if (isPermissionSelected(permission))
                return true;
        }

        // Secondary permissions count only when bit 16 of the mask is set.
        if (includeSecondary) {
            for (EDangerousPermissions permission : secondaryPermissions) {
                if (isPermissionSelected(permission))
                    return true;
            }
        }

        return false;
    }

    public boolean isShowSystem() {
        return showSystem;
    }

    public boolean isShowHidden() {
        return showHidden;
    }

}
