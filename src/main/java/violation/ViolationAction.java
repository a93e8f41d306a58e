package violation;

import android.content.Context;
import android.content.Intent;

/**
 * Information about a compliance violation. The information is targeted at normal users and includes both descriptions as well as
 * (optional) tasks the user can perform to fix the violation.
 */
public interface ViolationAction {
    /**
     * Get the title of the violation.
     * @param aContext An Android context
     * @return Title of the violation
     */
    String getTitle(Context aContext);

    /**
     * Get a detailed description of the violation.
     * @param aContext An Android context
     * @return A detailed description of the violation.
     */
    String getDetails(Context aContext);

    /**
     * @return <code>true</code> if the compliance violation needs an action by the user.<br>
     * <code>false</code> if the action can be ignored/deferred by right but shouldn't
     */
    boolean isRequired();

    /**
     * @return <code>true</code> if an <code>Intent</code> is available that should perform the user action and can be send to the
     * {@link android.content.Context#startActivity(Intent)} method.
     */
    boolean isFixable();

    /**
     * Get an <code>Intent</code> that can be used to allow the user to resolve the compliance violation.
     *
     * @param aContext An Android context
     * @return An intent to fix the compliance violation or <code>null</code> if there's no fixing intent
     */
    Intent getFixIntent(Context aContext);

    /**
     * A one-line summary of the violation
     *
     * @param aContext An Android context
     * @return One-line summary of the violation
     */
    String getSummary(Context aContext);

    /**
     * @return <code>true</code> if the server must check the violation again once the user comes back from the fix
     * intent; a violation that offers a fix needs that.
     */
    default boolean needsRecheck() {
        return isFixable();
    }

    /**
     * @return <code>true</code> if the device can tell at once that the violation is fixed. It cannot for a server
     * side check, so the recheck is scheduled.
     */
    default boolean isFixed() {
        return false;
    }
}
