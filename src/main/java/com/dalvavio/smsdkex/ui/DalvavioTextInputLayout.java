/*
 * Extends TextInputLayout without extra state. Every onLayout call runs
 * setupPasswordVisibleListener, which looks up the end-icon button by id and reinstalls its click
 * listener as an EndIconHelper wrapper. The constructors only delegate.
 */
package com.dalvavio.smsdkex.ui;

import W3.EndIconHelper;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smsdkex.core.R;

public class DalvavioTextInputLayout extends TextInputLayout {

    private static final String TAG = "DalvavioTextInputLayout";

    public DalvavioTextInputLayout(Context context) {
        super(context);
    }

    public DalvavioTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DalvavioTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the end-icon toggle's existing click listener. After the toggle hides the password
     * again, the Dalvavio masking replaces the platform one.
     */
    private void setupPasswordVisibleListener() {
        final CheckableImageButton passwordToggle =
            (CheckableImageButton) findViewById(R.id.text_input_end_icon);
        // With no toggle, or a hidden one, there is nothing to hook; the next layout pass looks
        // again.
        if (passwordToggle != null && passwordToggle.getVisibility() == View.VISIBLE) {

            // Get On Click listener from passwordToggle
            View.OnClickListener onClickListener =
                EndIconHelper.getOnClickListener(passwordToggle);

            // A toggle without a click listener is left as it is, since there is nothing to wrap.
            if (onClickListener != null) {

                // Create new listener
                EndIconHelper onClickListenerWrapper =
                    new EndIconHelper(onClickListener);

                // Override listener behaviour to show password
                onClickListenerWrapper.addListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // An unchecked toggle means the text is hidden again, and getEditText is
                        // null until an EditText is attached. The instanceof test below also
                        // matches DalvavioPasswordTransformationMethod, because it is a
                        // PasswordTransformationMethod subclass.
                        if (!passwordToggle.isChecked() &&
                            getEditText() != null) {
                            // show password if password are no longer displayed
                            if (getEditText()
                                .getTransformationMethod() instanceof PasswordTransformationMethod) {
                                // Setting a transformation method can move the cursor, so the
                                // selection start is saved first and restored right after the
                                // swap.
                                int cursor = getEditText().getSelectionStart();
                                getEditText().setTransformationMethod(
                                    DalvavioPasswordTransformationMethod.getInstance());
                                getEditText().setSelection(cursor);
                            }
                        }

                    }
                });

                // Set new listener to password toggle
                passwordToggle.setOnClickListener(onClickListenerWrapper);
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int i, int i1, int i2, int i3) {
        super.onLayout(changed, i, i1, i2, i3);
        // Runs after super.onLayout has placed the children, so the end-icon button can be found
        // by id.
        setupPasswordVisibleListener();

    }
}
