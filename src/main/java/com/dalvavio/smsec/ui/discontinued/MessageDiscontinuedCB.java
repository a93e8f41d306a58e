/*
 * Fills a DiscontinuedMessage from resources with the shared discontinued-feature title, the
 * spam-protection navigation target, the cb text and the call-blocking icon.
 */
package com.dalvavio.smsec.ui.discontinued;

import com.dalvavio.smsec.R;

public class MessageDiscontinuedCB extends DiscontinuedMessage {
	@Override
	public String getTitle() {
		return getString(R.string.smsec_discontinued_feature_title);
	}

	@Override
	public String getNavTarget() {
		return getString(R.string.nav_target_spam_protection);
	}

	@Override
	public String getText() {
		return getString(R.string.smsec_discontinued_feature_text_cb);
	}

	@Override
	public int getIconRes() {
		return R.drawable.db_call_blocking;
	}
}
