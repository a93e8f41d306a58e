/*
 * Exposes one generated view id as a named constant.
 */
package app.resources;

import com.dalvavio.smsec.R;

public final class ResourceIds {

    public static final int RESOURCE_ID = R.id.as_channel_message;

}
