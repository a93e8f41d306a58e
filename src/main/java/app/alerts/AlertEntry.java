package app.alerts;

import com.dalvavio.smsec.alertmanager.EAlertItem;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Wraps an alert item with its stored count and an active flag. The unique id given to the
 * constructor is not stored.
 */
public class AlertEntry {

    private final EAlertItem alertItem;
    private final int count;
    private boolean active;

    private AlertEntry(EAlertItem item, int count, String uniqueId, boolean active) {
        this.alertItem = item;
        this.count = count;
        this.active = active;
    }

    public EAlertItem getAlertItem() {
        return alertItem;
    }

    public int getCount() {
        return count;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof AlertEntry)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        AlertEntry rhs = (AlertEntry) obj;

        // Only the alert item is compared, so entries for the same item with different counts or
        // active flags are equal.
        return new EqualsBuilder()
                .append(this.alertItem, rhs.alertItem)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 31).
                append(this.alertItem).
                toHashCode();
    }

    /**
     * Eagerly created singleton that holds no state.
     */
    public static class AlertFactory {

        private static final AlertFactory INSTANCE = new AlertFactory();

        public static AlertFactory getInstance() {
            return INSTANCE;
        }

        public AlertEntry createAlertById(int aEAlertItemId, int aCount, String aUniqueId, boolean isActive) {

            // An unknown item id yields null rather than an exception, so callers must check the
            // result.
            EAlertItem hFoundItem = EAlertItem.getEAlertItemById(aEAlertItemId);
            if (hFoundItem != null) {
                return new AlertEntry(hFoundItem, aCount, aUniqueId, isActive);
            }
            return null;
        }

        public AlertEntry createAlertFromItem(EAlertItem aItem) {
            // Entries built from an item get count 0, no unique id, and start active (not ignored),
            // as registerAlertId stores them.
            return new AlertEntry(aItem, 0, null, true);
        }

        private AlertFactory() {
        }
    }
}
