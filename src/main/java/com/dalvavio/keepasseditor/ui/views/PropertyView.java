/*
 * Edits one KeePass property in a text field and rebuilds a Property from the edited text.
 * setProperty must run first: it binds the child views and copies the key and protection flag into
 * fields, and the key queries read the stored property, so they throw before a non-null one is
 * set. Protected values are shown masked with a visibility toggle.
 */
package com.dalvavio.keepasseditor.ui.views;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.KeepassDatabase;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Property;

public class PropertyView
        extends FrameLayout {

    private TextInputEditText editText;
    private View copyView;
    private TextInputLayout wrapper;
    private ImageButton iconButton;
    private ImageView generatePasswordButton;
    private ImageView editPropertyButton;
    private ImageView ivOpenIn;
    private Property property;

    /**
     * A copy taken in setProperty; getCurrentProperty uses it with the current text, so edits show
     * up there but not in the stored property.
     */
    private String key;

    private boolean protectedValue = false;

    public PropertyView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public PropertyView(Context context, AttributeSet atts, int defStyleAtts) {
        this(context, atts, defStyleAtts, 0);
    }

    public PropertyView(Context context, AttributeSet atts, int defStyleAtts, int defStyleRes) {
        super(context, atts, defStyleAtts, defStyleRes);
    }

    public boolean isStandardKey() {
        return KeepassDatabase.PROPERTY_KEYS.contains(property.getKey());
    }

    public boolean isPassword() {
        return property.getKey().equals("Password");
    }

    public boolean isProtected() {
        return protectedValue;
    }

    public boolean isTitle() {
        return property.getKey().equals("Title");
    }

    public boolean isUrl() {
        return property.getKey().equals("URL");
    }

    @Nullable
    public View getCopyView() {
        return copyView;
    }

    /**
     * Builds a new Property from the key field, the field text and the current protection flag;
     * the stored property is left unchanged.
     */
    public Property getCurrentProperty() {
        return new Property(getKey(), getValue(), isProtected());
    }

    public ImageView getEditPropertyButton() {
        return editPropertyButton;
    }

    @Nullable
    public TextInputEditText getEditText() {
        return editText;
    }

    public ImageView getGeneratePasswordButton() {
        return generatePasswordButton;
    }

    public ImageButton getIbIcon() {
        return iconButton;
    }

    public ImageView getIvOpenIn() {
        return ivOpenIn;
    }

    public String getKey() {
        return key;
    }

    public Property getProperty() {
        return property;
    }

    /**
     * Reads the text field directly, so editText must already have been bound by setProperty.
     */
    public String getValue() {
        return editText.getText().toString();
    }

    @Nullable
    public TextInputLayout getWrapper() {
        return wrapper;
    }

    /**
     * Child views are looked up again on every call; a null property only rebinds them and leaves
     * key, value and flag unchanged.
     */
    public void setProperty( Property property) {
        this.property = property;

        wrapper = this.findViewById(ViewIds.confirm_password_wrapper);
        editText = this.findViewById(ViewIds.confirm_password);
        copyView = this.findViewById(ViewIds.copy_value);
        generatePasswordButton = this.findViewById(ViewIds.generate_password);
        editPropertyButton = this.findViewById(ViewIds.edit_property);
        ivOpenIn = this.findViewById(ViewIds.open_in);
        iconButton = this.findViewById(ViewIds.property_icon);

        if (property != null) {
            String value = property.getPropertyValue().getValue();
            protectedValue = property.getPropertyValue().isProtected();
            key = property.getKey();
            String hint = key;
            // Only the five standard keys get a localized hint; any other key is its own hint, so
            // a key named Email gets the hint Email.
            switch( key ) {
                case "UserName":
                    hint = this.getContext().getString(StringIds.label_username);
                    break;
                case "URL":
                    hint = this.getContext().getString(StringIds.label_url);
                    break;
                case "Notes":
                    hint = this.getContext().getString(StringIds.label_notes);
                    break;
                case "Title":
                    hint = this.getContext().getString(StringIds.label_title);
                    break;
                case "Password":
                    hint = this.getContext().getString(StringIds.label_password);
                    break;
            }
            wrapper.setHint(hint);
            editText.setText(value);

            // Protected values get a password input type, masking and the show/hide end icon;
            // unprotected values lose the masking and end icon but keep whatever input type is
            // already set.
            if (protectedValue) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                wrapper.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            } else {
                editText.setTransformationMethod(null);
                wrapper.setEndIconMode(TextInputLayout.END_ICON_NONE);
            }
        }
        invalidate();
        requestLayout();
    }

    /**
     * Changes only the flag used by isProtected and getCurrentProperty. The masking is not
     * updated until setProperty runs again.
     */
    public void setProtected(boolean isProtected) {
        this.protectedValue = isProtected;
    }
}
