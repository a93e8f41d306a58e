/*
 * A message list fragment that does nothing when messages finish loading.
 */
package com.dalvavio.smsec.cloud.msgbox;

import com.dalvavio.mobile.msgbox.ui.MessagesListFragmentBase;

public class MessagesListFragment extends MessagesListFragmentBase {

    @Override
    public void onMessagesLoaded() {
    }
}
