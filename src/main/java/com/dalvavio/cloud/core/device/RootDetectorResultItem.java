package com.dalvavio.cloud.core.device;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one root check in RootDetectorBase: whether it detected root and the items
 * (e.g. su file paths) it found.
 */
public final class RootDetectorResultItem {

    public enum RootDetectorResultType {
        SU,
        SU_FILES
    }

    private final RootDetectorResultType type;
    private final List<String> items = new ArrayList<>();
    private boolean detected;

    public RootDetectorResultItem(RootDetectorResultType type) {
        this.type = type;
    }

    public void setDetected(boolean detected) {
        this.detected = detected;
    }

    public void addItem(String item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }
}
