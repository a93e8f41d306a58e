/*
 * Layout that holds an AttachmentHandler and shows its name in a child text view.
 */
package com.dalvavio.keepasseditor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.keepasseditor.ViewIds;

import operations.AttachmentHandler;

public class AttachmentView
        extends RelativeLayout {



    private AttachmentHandler attachmentHandler;


    public AttachmentView(Context context, AttributeSet atts) {
        super(context, atts);
    }


    public AttachmentHandler getAttachmentHandler() {
        return attachmentHandler;
    }

    /**
     * The child text view must already be inflated; a null handler clears the field but leaves the
     * previous name text, and the relayout is requested either way.
     */
    public void setAttachment(AttachmentHandler handler) {
        this.attachmentHandler = handler;
        TextView textView = findViewById(ViewIds.attachment_name);
        if (attachmentHandler != null) {
            textView.setText(this.attachmentHandler.getName());
        }
        invalidate();
        requestLayout();
    }
}
