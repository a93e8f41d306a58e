/*
 * Shows one KeePass entry as a vertical list of inflated rows inside propertiesContainer, lets the
 * user switch those rows between read-only and editable, and writes the edited values back as a
 * new Entry. Each rebuild clears the container and re-adds header rows, property rows (each
 * password row followed by a confirmation row), custom properties, attachments and an optional
 * expiration row, then applies the current edit mode to all of them. Saving, instance-state saving
 * and adding a property all read values back by walking the container's children in order, so the
 * rows, not the entry, hold what the user typed. Local broadcasts deliver generated passwords and
 * property-dialog results, and the activity menu is driven through a MenuProvider tied to the view
 * lifecycle.
 */
package com.dalvavio.keepasseditor.ui;

import app.ui.PasswordMatchWatcher;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.MenuProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.KeepassDatabase;
import com.dalvavio.keepasseditor.SessionRef;
import com.dalvavio.keepasseditor.ColorIds;
import com.dalvavio.keepasseditor.KeepassSession;
import com.dalvavio.keepasseditor.KeepassStringIds;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.LayoutIds;
import com.dalvavio.keepasseditor.StringIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.exceptions.PropertyKeyAlreadyTakenException;
import com.dalvavio.keepasseditor.ui.dialogs.EditPropertyDialog;
import com.dalvavio.keepasseditor.ui.dialogs.EntryHistoryDialog;
import com.dalvavio.keepasseditor.ui.dialogs.IconSelectionDialogFragment;
import com.dalvavio.keepasseditor.ui.listeners.HistoryResultReceiver;
import com.dalvavio.keepasseditor.ui.views.AttachmentView;
import com.dalvavio.keepasseditor.ui.views.PasswordConfirmView;
import com.dalvavio.keepasseditor.ui.views.PasswordExpirationView;
import com.dalvavio.keepasseditor.ui.views.PropertyView;
import com.dalvavio.keepasseditor.utils.EntryTemplate;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import app.listeners.CopyViewClickListener;
import app.listeners.PropertyLayoutListener;
import app.listeners.ShowDialogClickListener;
import operations.AttachmentHandler;
import icons.IconCache;
import app.keepass.support.EmptyStateIndicator;
import app.keepass.support.EntryIcons;
import app.keepass.support.EntryTemplates;
import app.keepass.support.EntryNotificationManager;
import app.shared.utils.PasswordViewUtils;
import logging.TraceLog;

import de.slackspace.openkeepass.domain.Attachment;
import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.Property;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.exception.IconUnreadableException;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/**
 * Holds the shown entry plus new-entry and edit-mode flags. As a
 * HistoryResultReceiver.ResultListener it receives a version picked in the history dialog and
 * shows it with the current entry as its parent entry.
 */
@SuppressLint("InflateParams")
public class EntryDetailsFragmentV2 extends Fragment implements HistoryResultReceiver.ResultListener {
    /**
     * Entry currently shown; null means the placeholder is shown and the container is empty.
     * Saving or adding a property replaces it with a newly built Entry.
     */
    private Entry entry;
    /**
     * Group the entry is removed from and re-added to on save; when null, saving skips the group
     * update and updateMenu uses the no-group state.
     */
    private Group parentGroup;
    /**
     * When true, rows open editable, the custom-properties and expiration headers stay visible,
     * and save builds without history; cleared after a successful save.
     */
    private boolean isNewEntry;
    /**
     * Whether rows are editable; written by setFieldsEditable and setEditMode and stored in the
     * state bundle.
     */
    private boolean editMode = false;

    private View placeholderView;
    /**
     * Rebuilt from scratch by rebuildViews; buildEntryFromViews, setFieldsEditable and hasProperty
     * all walk its children, so its contents are the working copy of the entry.
     */
    private LinearLayout propertiesContainer;
    /**
     * Unregistered before each new registration and in onDestroyView, so one instance holds at
     * most one registration.
     */
    private BroadcastReceiver passwordGeneratedReceiver;
    private EntryNotificationManager passwordHelper;

    /**
     * Host activity, or null when the host is not a KeepassViewerActivity; resolved in
     * onCreateView before the menu is set up.
     */
    private KeepassViewerActivity viewerActivity;
    /**
     * Menu captured in onCreateMenu; stays null until then, which closeMenu checks for.
     */
    private Menu optionsMenu;

    /**
     * Replaced each time a password row is added; passwordsMatch and the password receiver compare
     * and fill it together with passwordPropertyView.
     */
    private PasswordConfirmView confirmPasswordView;

    /**
     * Entry to go back to when a history version is shown; when non-null, rebuildViews also adds
     * the history header.
     */
    private Entry parentEntry;
    private PropertyView passwordPropertyView;
    /**
     * Generate button of the password row; setupPasswordGeneratedReceiver gives it its click
     * listener.
     */
    private ImageView generatePasswordButton;
    /**
     * Receiver for edit_field broadcasts. The field is static, so every instance of this fragment
     * reads and replaces the same reference; each rebuild unregisters the current one before
     * registering a new one.
     */
    private static BroadcastReceiver editFieldReceiver;
    /**
     * Re-created from the context at the start of each rebuild and reused by the edit_field
     * receiver when it adds a row.
     */
    private LayoutInflater layoutInflater;
    /**
     * Button of the last header-with-button row added; setFieldsEditable shows it only while
     * editing and rebuildViews hides it when no entry is shown.
     */
    private Button generatorButton;
    private NestedScrollView scrollView;
    /**
     * Set to this in onViewCreated; the edit_field receiver and onResult call through it.
     */
    private EntryDetailsFragmentV2 fragmentInstance;
    /**
     * Parcelable receiver handed to the history dialog; stored in the state bundle so results
     * still reach the fragment after recreation.
     */
    private HistoryResultReceiver historyReceiver;
    /**
     * Confirmation text restored from saved state. addPasswordField prefers it over the stored
     * password; it is cleared whenever the entry or edit mode changes.
     */
    private String confirmPasswordText;

    /**
     * Appends one attachment row; tapping it hands the attachment to its AttachmentHandler to
     * save.
     */
    private void addAttachmentView(LayoutInflater layoutInflater, Attachment binaryProperty) {
        AttachmentView newAttachment = (AttachmentView) layoutInflater.inflate(LayoutIds.attachmentView, null);
        newAttachment.setAttachment(new AttachmentHandler(binaryProperty));
        newAttachment.setOnClickListener(v -> openAttachment(newAttachment, v));
        propertiesContainer.addView(newAttachment);
    }

    /**
     * Adds the custom-properties header (with its add button) and then one row per custom
     * property. For an existing entry in view mode the header is removed again when every custom
     * value is empty; for example two properties with values "" and "" leave only their two rows,
     * which setFieldsEditable(false) then hides. With no custom properties the header is added
     * only while editing or for a new entry, so its button is available for adding one.
     */
    private void updateCustomPropertiesSection() {
        List<Property> customProperties = entry.getCustomProperties();
        boolean allCustomPropertiesAreEmpty = true;
        if (!customProperties.isEmpty()) {
            View headerContainer = addHeaderWithButton(layoutInflater, getString(StringIds.customPropertiesHeader));
            for (Property customProperty : customProperties) {
                PropertyView propertyView = addPropertyView(layoutInflater, customProperty);
                // One non-empty value is enough to keep the header.
                if (propertyView != null && !propertyView.getValue().isEmpty()){
                    allCustomPropertiesAreEmpty = false;
                }
            }
            if(allCustomPropertiesAreEmpty && !isNewEntry && !editMode){
                propertiesContainer.removeView(headerContainer);
            }
        } else {
            if (editMode || isNewEntry) {
                addHeaderWithButton(layoutInflater, getString(StringIds.customPropertiesHeader));
            }
        }
    }

    /**
     * Appends a header row, wires its button through setupGenerateButton and returns the row so
     * the caller can remove it again.
     */
    private View addHeaderWithButton(LayoutInflater layoutInflater, String header) {
        View headerContainer = layoutInflater.inflate(LayoutIds.headerWithButton, null);
        TextView headerTextView = headerContainer.findViewById(ViewIds.headerTitle);
        headerTextView.setText(header);
        propertiesContainer.addView(headerContainer);
        setupGenerateButton(headerContainer);
        return headerContainer;
    }

    /**
     * Inflates the confirmation row placed right after the password row. Text saved across
     * recreation wins over the stored password, so a confirmation that differed before rotation
     * still differs; otherwise it starts equal to the password and passwordsMatch holds. Input is
     * masked like a password field.
     */
    private void addPasswordField(LayoutInflater layoutInflater, Property property) {
        confirmPasswordView = (PasswordConfirmView) layoutInflater.inflate(LayoutIds.passwordConfirmView, null);
        confirmPasswordView.initView();
        if(confirmPasswordText != null){
            confirmPasswordView.getEditText().setText(confirmPasswordText);
        }else{
            confirmPasswordView.getEditText().setText(property.getValue());
        }
        confirmPasswordView.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordView.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        propertiesContainer.addView(confirmPasswordView);
    }

    /**
     * Appends the expiration row. The calendar defaults to now when the entry has no times or no
     * expiry time, and the checkbox reflects hasExpiration. Tapping opens the date picker and then
     * the time picker; the accessibility delegate labels the click action with
     * expirationClickAction.
     */
    private void addExpirationView(LayoutInflater layoutInflater, boolean hasExpiration) {
        PasswordExpirationView expirationView = (PasswordExpirationView) layoutInflater.inflate(LayoutIds.passwordExpirationView, null);
        Calendar expirationCal = Calendar.getInstance();
        if(entry.getTimes() != null && entry.getTimes().getExpiryTime() != null){
            expirationCal = entry.getTimes().getExpiryTime();
        }
        expirationView.setExpiration(expirationCal, hasExpiration);
        expirationView.getCbEnableExpiration().setChecked(hasExpiration);
        expirationView.setOnClickListener(v -> showExpirationPicker(expirationView, hasExpiration, v));
        ViewCompat.setAccessibilityDelegate(expirationView,new AccessibilityDelegateCompat(){
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence actionText = host.getResources().getText(StringIds.expirationClickAction);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat actionClick = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK,actionText);
                info.addAction(actionClick);
            }
        });
        propertiesContainer.addView(expirationView);
    }

    /**
     * Callback of showDatePicker, invoked with the combined calendar only after a date and then a
     * time have both been set.
     */
    interface DateSelectionListener {
        void onDateSelected(Calendar calendar);
    }

    /**
     * Inflates and appends a row for the property and returns it; for a null property it adds
     * nothing and returns null. The row is tagged with the property key so findViewWithTag can
     * find it later for editing, removal and focus restore. URL rows get copy listeners with the
     * true flag and show the open-in icon, the title row shows the entry icon, and non-standard
     * keys get an edit button. A password row is followed at once by a new confirmation row.
     */
    private PropertyView addPropertyView(LayoutInflater layoutInflater, final Property property) {
        PropertyView resultView = null;
        if (property != null) {
            PropertyView propertyView = (PropertyView) layoutInflater.inflate(LayoutIds.propertyView, null);
            propertyView.setProperty(property);
            propertyView.setTag(property.getKey());
            final TextInputLayout wrapper = propertyView.getWrapper();

            View copyButton = propertyView.getCopyView();
            // Default copy listener; URL rows replace it just below.
            copyButton.setOnClickListener(new CopyViewClickListener(getContext(),wrapper,false));
            if (propertyView.isUrl()) {
                copyButton.setOnClickListener(new CopyViewClickListener(getContext(),wrapper,true));
                copyButton.setOnLongClickListener(new CopyViewClickListener(getContext(),wrapper,true));
                propertyView.getIvOpenIn().setVisibility(View.VISIBLE);
            } else {
                propertyView.getIvOpenIn().setVisibility(View.GONE);
            }
            if (propertyView.isTitle()) {
                propertyView.getIbIcon().setVisibility(View.VISIBLE);
                // Passing -1 with keepOldCustomIcon false shows the entry's current icon and
                // leaves the icon tag unset, so buildEntryFromViews keeps the icon unchanged
                // unless the user picks one.
                loadIcon(propertyView, -1, false);
                propertyView.getIbIcon().setOnClickListener(new IconClickListener(propertyView));
            } else {
                propertyView.getIbIcon().setVisibility(View.GONE);
            }
            propertyView.getViewTreeObserver().addOnGlobalLayoutListener(new PropertyLayoutListener(propertyView));
            propertiesContainer.addView(propertyView);
            resultView = propertyView;
            // Added right after this row so the container order is password, then confirmation.
            if (propertyView.isPassword()) {
                addPasswordField(layoutInflater, property);
            }
            ImageView editPropertyButton = propertyView.getEditPropertyButton();
            if (!propertyView.isStandardKey()) {
                editPropertyButton.setVisibility(View.VISIBLE);
                editPropertyButton.setOnClickListener(new EditPropertyClickListener(propertyView));
            } else {
                editPropertyButton.setVisibility(View.GONE);
            }

        }
        return resultView;
    }

    /**
     * Header row without a button.
     */
    private void addHeader(LayoutInflater layoutInflater, String header) {
        View headerLayoutView = layoutInflater.inflate(LayoutIds.header, null);
        TextView textView = headerLayoutView.findViewById(ViewIds.headerTitle);
        textView.setText(header);
        propertiesContainer.addView(headerLayoutView);
    }

    /**
     * Starts a builder from the source entry, empties its custom properties and refills fields by
     * walking the container in order. Standard keys go to their own setters and every other key is
     * re-added as a custom property, so rows removed from the container drop out of the result. An
     * expiration row replaces the times. The builder is returned unbuilt so the caller chooses
     * build or buildWithHistory.
     */
    private EntryBuilder buildEntryFromViews(Entry sourceEntry) {
        EntryBuilder builder = new EntryBuilder(sourceEntry);
        // Cleared first so only rows still in the container come back; a removed row's property
        // would otherwise remain.
        builder.getCustomPropertyList().clear();

        // Collects the message of each PropertyKeyAlreadyTakenException raised while re-adding
        // custom rows.
        Set<String> takenStandardKeys = new HashSet<>();

        int childCount = propertiesContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = propertiesContainer.getChildAt(i);

            if (view instanceof PropertyView) {
                PropertyView propertyView = (PropertyView) view;
                String key = propertyView.getKey();

                // Keys are compared exactly, so for example "title" in lower case takes the
                // default branch and is added as a custom property.
                switch (key) {

                    case "Title":
                        builder.title(propertyView.getValue());
                        // The icon tag is only set by a pick in the icon dialog. An id above -1
                        // sets that built-in icon and clears any custom icon UUID; for example tag
                        // 5 gives iconId 5 and customIconUuid null.
                        if ((propertyView.getIbIcon().getTag() != null)) {
                            Object tag = propertyView.getIbIcon().getTag();
                            if (tag instanceof Integer) {
                                Integer iconId = (Integer) tag;
                                if (iconId > -1) {
                                    builder.iconId(iconId);
                                    builder.customIconUuid(null);
                                }
                            }
                        }
                        break;
                    case "UserName":
                        builder.username(propertyView.getValue());
                        break;
                    case "Password":
                        builder.password(propertyView.getValue());
                        break;
                    case "URL":
                        builder.url(propertyView.getValue());
                        break;
                    case "Notes":
                        builder.notes(propertyView.getValue());
                        break;
                    default:
                        try {
                            // A key EntryTemplates.addProperty rejects as taken raises
                            // PropertyKeyAlreadyTakenException; that row is then left out and the
                            // loop moves on.
                            EntryTemplates.addProperty(builder, propertyView.getCurrentProperty(), true);
                        } catch (PropertyKeyAlreadyTakenException e) {
                            takenStandardKeys.add(e.getMessage());
                            TraceLog.logWarnWithTagAndThrowable("EntryDetailsFragment", "", e);
                            continue;
                        }
                }
            }
            if (view instanceof PasswordExpirationView) {
                PasswordExpirationView passwordExpirationView = (PasswordExpirationView) view;
                Calendar calExpires = passwordExpirationView.getCalendar();
                CompoundButton cbEnableExp = passwordExpirationView.getCbEnableExpiration();
                boolean hasExp = false;
                if(cbEnableExp != null){
                    hasExp = cbEnableExp.isChecked();
                }
                // Existing times are copied into the builder, and only modification time, expires
                // flag and expiry time are set anew.
                if(entry.getTimes() != null) {
                    de.slackspace.openkeepass.domain.TimesBuilder mtime = new de.slackspace.openkeepass.domain.TimesBuilder(entry.getTimes())
                            .lastModificationTime(Calendar.getInstance()).expires(hasExp).expiryTime(calExpires);
                    builder.times(mtime.build());
                }else{
                    // An entry without times gets access, creation and modification times of now.
                    de.slackspace.openkeepass.domain.TimesBuilder mtime = new de.slackspace.openkeepass.domain.TimesBuilder().lastAccessTime(Calendar.getInstance())
                            .creationTime(Calendar.getInstance()).lastModificationTime(Calendar.getInstance()).expires(hasExp).expiryTime(calExpires);
                    builder.times(mtime.build());
                }
            }
        }

        return builder;
    }

    /**
     * Posted so the scroll and flash run after pending layout, when the view's top position is
     * current.
     */
    private void scrollToView(final View view) {
        scrollView.post(() -> flashHighlight(view));
    }

    /**
     * Handles results from EditPropertyDialog. Status RESULT_OK with no tag adds a row; with a tag
     * it updates the row that carries that tag. Status 2 with a tag removes that row. The property
     * comes from the "property" extra through SessionRef, and a null property ignores the
     * broadcast.
     */
    private BroadcastReceiver createEditFieldReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int code = intent.getIntExtra("status", 0);
                Property newProperty = SessionRef.get(intent.getSerializableExtra("property"));
                String tag = intent.getStringExtra("property_view_tag");

                if (code == Activity.RESULT_OK) {
                    if (newProperty != null) {
                        if (tag == null) {
                            // Add procedure
                            PropertyView propertyView = addPropertyView(layoutInflater, newProperty);
                            // Matches the new row to the current mode before the entry is rebuilt.
                            if(propertyView != null) {
                                propertyView.getEditText().setEnabled(isEditMode());
                                if(propertyView.getCopyView() != null) {
                                    propertyView.getCopyView().setVisibility(isEditMode() ? View.GONE : View.VISIBLE);
                                }
                            }
                            // The new row exists only in the container, so the entry is first
                            // rebuilt from the views (starting from a clone) and only then does
                            // rebuildViews clear and redraw; reversing the order would lose the
                            // added property.
                            Entry clone = new EntryBuilder(entry).build();
                            EntryBuilder builder = buildEntryFromViews(clone);
                            entry = builder.build();
                            rebuildViews();
                        } else {
                            // Edit procedure
                            if (getView() != null) {

                                // The row is found by the tag it got when added, then gets a new
                                // Property with the incoming key, value and protection flag.
                                View existingView = getView().findViewWithTag(tag);
                                if (existingView instanceof PropertyView) {
                                    PropertyView propertyView = (PropertyView) existingView;

                                    propertyView.setProperty(new Property(newProperty.getKey(),
                                            newProperty.getValue(),
                                            newProperty.getPropertyValue().isProtected()));
                                }
                            }
                        }
                    }
                } else if (code == 2) {
                    if (newProperty != null) {
                        if (tag != null) {
                            // Remove procedure
                            if (getView() != null) {
                                View existingView = getView().findViewWithTag(tag);
                                if (existingView instanceof PropertyView) {
                                    PropertyView propertyView = (PropertyView) existingView;

                                    fragmentInstance.removePropertyView(propertyView);
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Called for every header-with-button, so generatorButton ends up as the last one. The click
     * opens EditPropertyDialog with no property and no tag, and the edit_field receiver treats a
     * null tag as an add.
     */
    private void setupGenerateButton(View view) {
        generatorButton = view.findViewById(ViewIds.headerButton);
        generatorButton.setOnClickListener(this::showPasswordGenerator);
    }

    /**
     * Compares the confirmation text with the password text; returns true when either row
     * reference is null, leaving nothing to compare.
     */
    private boolean passwordsMatch() {
        if(passwordPropertyView != null && confirmPasswordView != null) {
            return confirmPasswordView.getEditText().getText().toString()
                    .equals(passwordPropertyView.getEditText().getText().toString());
        }else{
            return true;
        }
    }

    /**
     * Passes the activity and the fixed argument 23546 to the handler; an IOException is only
     * logged, with no message to the user.
     */
    private void openAttachment(AttachmentView attachmentView, View v) {
        try {
            attachmentView.getAttachmentHandler().saveToFile(getActivity(), 23546);
        } catch (IOException e) {
            TraceLog.logErrorWithTagAndThrowable("EntryDetailsFragment", "", e);
        }
    }

    /**
     * Runs the date and time pickers and writes the chosen moment to the row, passing along the
     * enabled flag captured when the row was built.
     */
    private void showExpirationPicker(PasswordExpirationView expirationView,
                                      boolean expirationEnabled, View v) {
        DateSelectionListener listener = cal -> expirationView.setExpiration(cal, expirationEnabled);
        showDatePicker(listener);
    }

    /**
     * Scrolls so the view's top aligns with the scroll view, then fades its background over 500 ms
     * from translucent red (alpha 50 of 255) to the theme background colour, which stays set
     * afterwards.
     */
    private void flashHighlight(View view) {
        scrollView.smoothScrollTo(0, view.getTop());
        int flashColor = Color.argb(50, 255, 0, 0);
        int clearColor = ContextCompat.getColor(getContext(), ColorIds.background);
        final ValueAnimator colorAnimator = ValueAnimator.ofObject(
                new ArgbEvaluator(), flashColor, clearColor);
        colorAnimator.setDuration(500);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.addUpdateListener(animator ->
                view.setBackgroundColor((Integer) animator.getAnimatedValue()));
        colorAnimator.start();
    }

    /**
     * Opens EditPropertyDialog with no property and no tag; the clicked view is not used.
     */
    private void showPasswordGenerator(View view) {
        EditPropertyDialog.newInstance(null, null).showDialog(getFragmentManager());
    }

    /**
     * Re-focuses what had focus when state was saved: the row is found by its saved tag, then the
     * child by its saved id, and an EditText gets its cursor back at the saved position (0 by
     * default). With no saved tag, for example when focus was outside a property row, nothing
     * happens.
     */
    private void restoreFocus(Bundle bundle) {
        int focusId = bundle.getInt("focusID", -1);
        String propertyTag = bundle.getString("propertyTag", null);

        if (propertyTag != null) {
            View foundView = getView().findViewWithTag(propertyTag);
            if (foundView != null) {
                View focusView = foundView.findViewById(focusId);
                if (focusView != null) {
                    focusView.requestFocus();
                    // This listener only logs focus changes.
                    focusView.setOnFocusChangeListener((view, b) ->
                            TraceLog.logDebugWithTag("EntryDetailsFragment", "onFocusChange() called with: v = [" + view + "], hasFocus = [" + b + "]")
                    );
                    if (focusView instanceof EditText) {
                        int cursorLocation = bundle.getInt("cursorLoc", 0);
                        EditText editText = (EditText) focusView;
                        editText.setSelection(cursorLocation);
                    }
                }
            }
        }
    }

    /**
     * Called from the date picker: stores the picked date in calendar and opens a time picker
     * preset to cal's hour and minute in the device's 12 or 24 hour format. Month is zero-based in
     * both DatePicker and Calendar, so it passes straight through; March arrives as 2. Seconds
     * keep the value calendar had when it was created.
     */
    private void showTimePicker(
            Calendar calendar, DateSelectionListener dateSelectionListener, Calendar cal, DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(year, month, dayOfMonth);
        new TimePickerDialog(getContext(), (timePicker, hours, minutes) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, minutes);
            if (dateSelectionListener != null) {
                dateSelectionListener.onDateSelected(calendar);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), DateFormat.is24HourFormat(getContext())
        ).show();
    }

    /**
     * Registers a MenuProvider bound to the view lifecycle, so it is removed with the view.
     * onCreateMenu inflates the menu in the view state, onPrepareMenu refreshes visibility and
     * menu state, and selections switch edit mode, close, save or open history. Every selection
     * returns false, so none is reported as consumed.
     */
    private void setupActionMenu() {
        ComponentActivity activity = getActivity();

        if (activity == null) {
            TraceLog.logWarnWithTag("EntryDetailsFragment", "Action menu cannot be prepared. Activity is missing.");
            return;
        }
        activity.addMenuProvider(new MenuProvider() {
            @Override
            public void onPrepareMenu(@NonNull Menu menu) {
                if (viewerActivity != null) {
                    updateVisibility();
                }
                MenuProvider.super.onPrepareMenu(menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {

                if (menuItem.getItemId() == ViewIds.editMenuItem) {
                    setEditMode(true);
                } else if (menuItem.getItemId() == ViewIds.closeMenuItem) {

                    if (viewerActivity != null) {
                        viewerActivity.closeEntry();
                    }
                } else if (menuItem.getItemId() == ViewIds.saveMenuItem) {
                    saveEntry();
                } else if (menuItem.getItemId() == ViewIds.cancelMenuItem) {
                    setEditMode(false);
                } else if (menuItem.getItemId() == ViewIds.historyMenuItem) {
                    // The dialog gets historyReceiver, whose listener is this fragment, so a
                    // chosen version arrives in onResult.
                    EntryHistoryDialog.newInstance(entry, historyReceiver).show(getParentFragmentManager(), "EntryHistoryDialogFragm");
                }
                return false;
            }

            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

                // Cleared before inflating so repeated onCreateMenu calls do not duplicate items.
                menu.clear();
                menuInflater.inflate(KeepassStringIds.keepassStringRes, menu);
                optionsMenu = menu;
                EmptyStateIndicator indicatorMenuUtils = EmptyStateIndicator.INSTANCE;
                // Starts in the view state; updateMenu later switches to the edit or no-group
                // state.
                indicatorMenuUtils.applyMenuState(menu, indicatorMenuUtils.viewState(), viewerActivity.isTwoPaneMode());
            }
        }, getViewLifecycleOwner());
    }

    /**
     * Registers a local receiver for password_generated that, on status RESULT_OK, writes the
     * value into both the password and confirmation fields so they match. Must run after both rows
     * exist because it captures their wrappers; the previous receiver is unregistered first so
     * each rebuild leaves one registration.
     */
    private void setupPasswordGeneratedReceiver() {
        final TextInputLayout pwdWrapper = passwordPropertyView.getWrapper();
        final TextInputLayout pwdWrapperConfirm = confirmPasswordView.getWrapper();
        IntentFilter generatedFilter = new IntentFilter("password_generated");

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(passwordGeneratedReceiver);
        passwordGeneratedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("status", 0) == Activity.RESULT_OK) {
                    String pwd = intent.getStringExtra("pwdValue");
                    pwdWrapper.getEditText().setText(pwd);
                    pwdWrapperConfirm.getEditText().setText(pwd);
                    TraceLog.logDebugWithTag("EntryDetailsFragment", "onReceive: pwd received");
                }
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(passwordGeneratedReceiver, generatedFilter);
        generatePasswordButton.setOnClickListener(new ShowDialogClickListener(getActivity()));
    }

    /**
     * Attaches one PasswordMatchWatcher to both fields, so editing either re-checks the pair, then
     * validates once right away so a mismatch already shows before any typing.
     */
    private void setupPasswordMatchWatcher() {
        TextView passwordEditText = passwordPropertyView.getEditText();
        TextView confirmEditText = confirmPasswordView.getEditText();
        TextInputLayout passwordWrapper = passwordPropertyView.getWrapper();
        TextInputLayout confirmWrapper = confirmPasswordView.getWrapper();

        PasswordMatchWatcher validationHandler =
                new PasswordMatchWatcher(
                        getContext(),passwordWrapper, confirmWrapper, getString(StringIds.passwordsDoNotMatch)
                );
        passwordEditText.addTextChangedListener(validationHandler);
        confirmEditText.addTextChangedListener(validationHandler);
        PasswordViewUtils.validatePasswordMatch(getContext(), passwordWrapper, confirmWrapper, true, getString(StringIds.passwordsDoNotMatch));
    }

    /**
     * Removes only the given row; a confirmation row that follows it stays in place.
     */
    private void removePropertyView(PropertyView propertyView) {
        propertiesContainer.removeView(propertyView);
    }

    /**
     * Restores fields from the bundle onViewCreated passes in (its savedInstanceState). Each key
     * is read only when present, so missing keys keep current values, and the parent group is also
     * recorded in KeepassDatabase.parents for the entry. historyReceiver comes from the bundle, or
     * is created new when the bundle is null or the stored value has another type, and then gets
     * this fragment as listener.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            if (args.containsKey("entry")) {
                entry = SessionRef.get(args.getSerializable("entry"));
            }
            if (args.containsKey("is_new_entry")) {
                isNewEntry = args.getBoolean("is_new_entry");
            }

            if (args.containsKey("editmode")) {
                editMode = args.getBoolean("editmode");
            }

            if (args.containsKey("parentGroup")) {
                parentGroup = SessionRef.get(args.getSerializable("parentGroup"));

                // Uses the entry read above, so the entry key has to be read before the parent
                // group.
                KeepassDatabase.parents.put(entry, parentGroup);
            }
            if (args.containsKey("parent_entry")) {
                parentEntry = SessionRef.get(args.getSerializable("parent_entry"));
            }
            try{
                historyReceiver = args.getParcelable("history_result_receiver");
            }catch(ClassCastException e){
                historyReceiver = new HistoryResultReceiver(new Handler());
            }
            confirmPasswordText = args.getString("pwdConfirmViewText");
        } else {
            historyReceiver = new HistoryResultReceiver(new Handler());
        }
        historyReceiver.setListener(this);
    }

    /**
     * Refuses to save when the password pair differs (checked for every template except credit
     * card), showing a toast and flashing the password row. Otherwise builds the entry from the
     * views, without history for a new entry and with history for an existing one, swaps it into
     * the parent group, makes it current, locks the fields and has the activity store the file.
     */
    private void saveEntry() {
        if (EntryTemplates.getTemplate(entry) != EntryTemplate.CREDITCARD && !passwordsMatch()) {
            Toast.makeText(getContext(), StringIds.passwordsDoNotMatch, Toast.LENGTH_LONG).show();
            scrollToView(passwordPropertyView);
        } else {
            EntryBuilder builder = buildEntryFromViews(entry);
            Entry newEntry = isNewEntry ? builder.build() : builder.buildWithHistory();
            // Looks up, by UUID, the instance held by the open file; that is the one removed from
            // the group.
            Entry foundEntry = KeepassSession.getFile().getEntryByUUID(entry.getUuid());
            if (parentGroup != null) {

                de.slackspace.openkeepass.domain.GroupBuilder updateBuilder = new de.slackspace.openkeepass.domain.GroupBuilder(parentGroup);
                updateBuilder.removeEntry(foundEntry).addEntry(newEntry).build();
            }
            entry = newEntry;
            // Cleared so a later save of the same entry uses buildWithHistory.
            isNewEntry = false;
            setFieldsEditable(false);
            viewerActivity.storeFile();
            ActivityUiKt.setupToolbarForPackage(viewerActivity, true);
        }
    }

    /**
     * Applies edit or view mode to the rows already in the container: enables inputs, swaps copy
     * buttons for edit and generate buttons, and in view mode hides empty rows except the title.
     * Confirmation rows show only while editing. Also stores editMode and closes the menu; it
     * rebuilds nothing, so it is called after the container is filled.
     */
    private void setFieldsEditable(boolean editable) {

        int childCount = propertiesContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = propertiesContainer.getChildAt(i);
            if (childView instanceof PropertyView) {
                PropertyView propertyView = (PropertyView) childView;
                propertyView.getEditText().setEnabled(editable);
                if(propertyView.getCopyView() != null) {
                    propertyView.getCopyView().setVisibility(editable ? View.GONE : View.VISIBLE);
                }
                if (!propertyView.isStandardKey()) {
                    propertyView.getEditPropertyButton().setVisibility(editable ? View.VISIBLE : View.GONE);
                }
                if (propertyView.isPassword()) {
                    propertyView.getGeneratePasswordButton().setVisibility(editable ? View.VISIBLE : View.GONE);
                }
                if (propertyView.isTitle()) {
                    propertyView.getIbIcon().setEnabled(editable);
                }
                if (editable) {
                    propertyView.setVisibility(View.VISIBLE);
                } else {
                    // Rows hidden here are made visible again on the next call with editable true.
                    if (propertyView.getValue().isEmpty()) {
                        if (!propertyView.isTitle()) {
                            propertyView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (childView instanceof PasswordConfirmView) {
                confirmPasswordView.getEditText().setEnabled(editable);
                confirmPasswordView.setVisibility(editable ? View.VISIBLE : View.GONE);
            }
            if (childView instanceof PasswordExpirationView) {
                View enable = ((PasswordExpirationView) childView).getCbEnableExpiration();
                if(enable != null) {
                    enable.setEnabled(editable);
                }
                childView.setEnabled(editable);
            }
        }

        // Null until a header-with-button has been added.
        if (generatorButton != null) {
            if (editable) {
                generatorButton.setVisibility(View.VISIBLE);
            } else {
                generatorButton.setVisibility(View.GONE);
            }
        }
        editMode = editable;
        closeMenu();
    }

    /**
     * Sets the row's icon image. With keepOldCustomIcon false it shows the entry's own icon; with
     * true it loads built-in icon iconId and stores that id in the button tag so
     * buildEntryFromViews applies it on save. When no bytes are obtained icon 0 is shown; when
     * reading iconId fails the tag is not set, so the pick is not saved. Does nothing without an
     * entry.
     */
    private void loadIcon(PropertyView view, int iconId, boolean keepOldCustomIcon) {
        if (entry != null) {

            byte[] icon = null;

            if (!keepOldCustomIcon) {
                icon = EntryIcons.getEntryIcon(entry);
            } else {
                try {
                    icon = IconCache.getIcon(iconId);
                    ImageButton ibIcon = view.getIbIcon();
                    // Store the id for saving the entry later
                    ibIcon.setTag(iconId);
                } catch (IconUnreadableException e) {
                    TraceLog.logWarnWithTagAndThrowable("EntryDetailsFragment", "setIcon: ", e);
                }
            }

            if (icon == null) {
                icon = IconCache.getIcon(0);
            }

            if (icon != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                view.getIbIcon().setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Edit state while editing; otherwise the no-group state when parentGroup is null, else the
     * view state. The activity's pane mode is passed along each time.
     */
    private void updateMenu() {
        if (editMode) {
            EmptyStateIndicator indicatorMenuUtils = EmptyStateIndicator.INSTANCE;
            indicatorMenuUtils.applyMenuState(optionsMenu, indicatorMenuUtils.editState(), viewerActivity.isTwoPaneMode());
        } else if (parentGroup == null) {
            EmptyStateIndicator indicatorMenuUtils = EmptyStateIndicator.INSTANCE;
            indicatorMenuUtils.applyMenuState(optionsMenu, indicatorMenuUtils.noGroupState(), viewerActivity.isTwoPaneMode());
        } else {
            EmptyStateIndicator indicatorMenuUtils = EmptyStateIndicator.INSTANCE;
            indicatorMenuUtils.applyMenuState(optionsMenu, indicatorMenuUtils.viewState(), viewerActivity.isTwoPaneMode());
        }
    }

    /**
     * Writes the history receiver and, when an entry is shown, the focus location plus the entry
     * as currently typed (built from the views on a clone, so unsaved edits survive recreation),
     * the flags, parent group, parent entry and confirmation text. Objects go in as SessionRef
     * wrappers that readArguments resolves. Without an entry these keys are removed so a restore
     * cannot bring back an earlier entry.
     */
    private void saveState(Bundle bundle) {
        bundle.putParcelable("history_result_receiver", historyReceiver);
        if (entry != null) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                // The property row is taken to be four parents above the focused view; when that
                // ancestor is not a PropertyView the tag stays null and restoreFocus does nothing.
                ViewParent grandparent = currentFocus.getParent().getParent().getParent().getParent();
                String propertyTag = null;
                if (grandparent instanceof PropertyView) {
                    PropertyView grandparentView = (PropertyView) grandparent;
                    propertyTag = grandparentView.getTag().toString();
                }

                int focusID = currentFocus.getId();
                int editTextCursorLocation = 0;
                if (currentFocus instanceof EditText) {
                    EditText editText = (EditText) currentFocus;
                    editTextCursorLocation = editText.getSelectionStart();
                }
                bundle.putString("propertyTag", propertyTag);
                bundle.putInt("focusID", focusID);
                bundle.putInt("cursorLoc", editTextCursorLocation);

            }

            Entry entryToSave = buildEntryFromViews(new EntryBuilder(entry).build()).build();
            bundle.putSerializable("entry", new SessionRef(entryToSave));
            bundle.putBoolean("editmode", editMode);
            bundle.putSerializable("parentGroup", new SessionRef(parentGroup));
            bundle.putBoolean("is_new_entry", isNewEntry);
            bundle.putSerializable("parent_entry", new SessionRef(parentEntry));
            if(confirmPasswordView != null){
                String confirmPwdText = confirmPasswordView.getEditText().getText().toString();
                bundle.putString("pwdConfirmViewText", confirmPwdText);
            }

        } else {
            bundle.remove("is_new_entry");
            bundle.remove("entry");
            bundle.remove("editmode");
            bundle.remove("parentGroup");
            bundle.remove("pwdConfirmViewText");
            bundle.remove("parent_entry");
        }
    }

    /**
     * The activity's list actions are set first; with no entry, the placeholder is shown and they
     * stay, with an entry its items follow (beside them on two panes, in their place on one).
     */
    private void updateVisibility() {
        viewerActivity.showListViewActions();
        if (entry == null) {
            placeholderView.setVisibility(View.VISIBLE);
            propertiesContainer.setVisibility(View.GONE);
        } else {
            placeholderView.setVisibility(View.GONE);
            propertiesContainer.setVisibility(View.VISIBLE);
            updateMenu();
        }
    }

    private void closeMenu() {
        // optionsMenu is null until onCreateMenu has run.
        if (optionsMenu == null) {
            return;
        }
        optionsMenu.close();
    }

    /**
     * Clears and refills the container from entry in a fixed order: optional history header,
     * parent-group header, title, then for non-credit-card templates username, password with
     * confirmation, URL and notes, then custom properties, attachments and the expiration row when
     * needed. Receivers and watchers that capture rows are re-created each time because the rows
     * are new. Then edit mode is applied, the notification refreshed and the keyboard hidden in
     * view mode. Without an entry it only empties the container and hides the add button.
     */
    private void rebuildViews() {
        if (entry != null) {
            layoutInflater = LayoutInflater.from(getContext());
            propertiesContainer.removeAllViews();
            // The parent-group name is formatted into parentGroupFormat; with no recorded parent
            // the noParentGroup text is shown.
            String parentGroupString = KeepassDatabase.getParent(entry) != null ? String.format(getString(StringIds.parentGroupFormat), KeepassDatabase.getParent(entry).getName()) : getString(StringIds.noParentGroup);
            if (hasParentEntry()) {
                addHeader(layoutInflater, getString(StringIds.historyHeader));
            }
            addHeader(layoutInflater, parentGroupString);

            Property titleProperty = entry.getPropertyByName("Title");

            addPropertyView(layoutInflater, titleProperty);

            // Credit-card entries get no username, password, URL or notes rows, so no watcher or
            // password receiver is set up for them.
            if (EntryTemplates.getTemplate(entry) != EntryTemplate.CREDITCARD) {

                Property usernameProperty = entry.getPropertyByName("UserName");
                Property passwordProperty = entry.getPropertyByName("Password");
                Property urlProperty = entry.getPropertyByName("URL");
                Property notesProperty = entry.getPropertyByName("Notes");

                addPropertyView(layoutInflater, usernameProperty);
                passwordPropertyView = addPropertyView(layoutInflater, passwordProperty);
                // Kept so setupPasswordGeneratedReceiver can give it a click listener.
                generatePasswordButton = passwordPropertyView.getGeneratePasswordButton();
                PropertyView urlView = addPropertyView(layoutInflater, urlProperty);
                // URI keyboard for the URL field; the notes field allows several lines.
                urlView.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                PropertyView notesView = addPropertyView(layoutInflater, notesProperty);
                notesView.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                // These three calls read passwordPropertyView and confirmPasswordView from the
                // rows just added.
                setupPasswordMatchWatcher();
                PasswordViewUtils.registerPasswordShowClickedListeners(passwordPropertyView.getWrapper(), confirmPasswordView.getWrapper());
                setupPasswordGeneratedReceiver();
            }

            IntentFilter editFieldFilter = new IntentFilter("edit_field");
            // Unregistering first keeps a single edit_field registration, so each broadcast is
            // handled once.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(editFieldReceiver);
            editFieldReceiver = createEditFieldReceiver();
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(editFieldReceiver, editFieldFilter);

            updateCustomPropertiesSection();

            List<Attachment> binaryProperties = entry.getAttachments();
            if(!binaryProperties.isEmpty()){
                addHeader(layoutInflater,getString(StringIds.attachmentsHeader));
                for(int i=0;i<binaryProperties.size();i++){
                    Attachment binaryProperty = binaryProperties.get(i);
                    addAttachmentView(layoutInflater,binaryProperty);
                }
            }

            boolean hasExpiration = false;
            if(entry.getTimes() != null && entry.getTimes().expires()){
                hasExpiration = true;
            }

            // A non-expiring entry in view mode gets no expiration row, so buildEntryFromViews
            // then leaves its times unchanged.
            if(hasExpiration || editMode || isNewEntry) {
                addHeader(layoutInflater, getString(StringIds.expirationHeader));
                addExpirationView(layoutInflater,hasExpiration);
            }

            // A new entry always opens editable; otherwise the stored mode is applied.
            if (isNewEntry) {
                setFieldsEditable(true);
            } else {
                setFieldsEditable(editMode);
            }

            if(viewerActivity != null) {
                passwordHelper = EntryNotificationManager.getInstance();
                // The notification helper gets the current title, username and password on every
                // rebuild.
                passwordHelper.initialize(viewerActivity.getApplicationContext(), entry.getTitle(), entry.getUsername(), entry.getPassword());
                passwordHelper.showNotification(viewerActivity);
            }

            if(!editMode && getActivity() != null){
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

        } else {
            // Pending confirmation text is dropped with the entry so it is not applied to the next
            // one.
            confirmPasswordText = null;
            propertiesContainer.removeAllViews();
            if(generatorButton != null) {
                generatorButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Told when exitEditMode has finished.
     */
    public interface EditModeCallback {
        void onResult(boolean completed);
    }

    // Public API & View Lifecycle
    public void exitEditMode(EditModeCallback callback) {
        // Locks the fields if editing, then clears the entry; the callback always receives true.
        if(isEditMode()){
            setFieldsEditable(false);
        }
        setEntry(null,null,false);
        callback.onResult(true);
    }

    public Entry getEntry() {
        return entry;
    }

    /**
     * Returns the host only when it is a KeepassViewerActivity, else null, which is why callers
     * check viewerActivity before use.
     */
    public KeepassViewerActivity getViewerActivity() {
        FragmentActivity activity = getActivity();

        return activity instanceof KeepassViewerActivity ? (KeepassViewerActivity) activity : null;
    }

    public Entry getParentEntry() {
        return parentEntry;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean hasParentEntry() {
        return parentEntry != null;
    }

    /**
     * Called through historyReceiver when the history dialog returns. On RESULT_OK the chosen
     * version is shown with no parent group, as an existing entry, with the current entry as its
     * parent entry so back returns to it; other codes and an unresolved entry are ignored.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        if (resultCode == Activity.RESULT_OK) {
            Entry updatedEntry = SessionRef.get(resultData.getSerializable("entry"));
            if (updatedEntry != null) {
                fragmentInstance.setEntryWithParent(updatedEntry, null, false, getEntry());
            }
        }
    }

    /**
     * Returns true when back was handled here. In edit mode a new entry is closed when the
     * activity is known, otherwise edit mode is left; outside edit mode a history version returns
     * to its parent entry, and any other shown entry is closed. Returns false only when no entry
     * is shown.
     */
    public boolean handleBackPressed() {
        if (isEditMode()) {
            if (isNewEntry) {
                if (viewerActivity != null) {
                    viewerActivity.closeEntry();
                    return true;
                }
            }

            setEditMode(false);
            return true;
        } else if (hasParentEntry()) {
            // The parent entry's group is looked up again in KeepassDatabase.
            setEntry(getParentEntry(), KeepassDatabase.getParent(getParentEntry()), false);
            return true;
        } else {
            if (entry != null) {
                if (viewerActivity != null) {
                    viewerActivity.closeEntry();
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Checks the rows, not the entry, so an added but unsaved row counts and a removed row does
     * not; keys match exactly.
     */
    public boolean hasProperty(String key) {
        int childCount = propertiesContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = propertiesContainer.getChildAt(i);

            if (child instanceof PropertyView) {
                PropertyView propertyView = (PropertyView) child;

                if (propertyView.getKey().equals(key)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setClipboardNeedsClearing(boolean clipboardNeedsToBeCleared) {
        // Without a host activity the request is dropped.
        if (viewerActivity != null) {
            viewerActivity.setClipboardNeedsToBeCleared(clipboardNeedsToBeCleared);
        }
    }

    /**
     * Drops pending confirmation text, passes !editMode to the toolbar setup and rebuilds every
     * row from the stored entry, so unsaved typing is discarded; Cancel reverts edits this way.
     */
    public void setEditMode(boolean editMode) {
        TraceLog.logDebugWithTag("EntryDetailsFragment", "setEditMode: editMode=" + editMode);
        this.editMode = editMode;
        confirmPasswordText = null;
        ActivityUiKt.setupToolbarWithLogo(viewerActivity, true, !editMode);
        rebuildViews();
    }

    /**
     * Shows an entry with no parent entry.
     */
    public void setEntry(Entry entry, Group parentGroup, boolean newEntry) {
        setEntryWithParent(entry, parentGroup, newEntry, null);
    }

    /**
     * Replaces all entry state at once and clears pending confirmation text and the rows. A toast
     * warns when the entry has expiry set and KeepassDatabase reports it expired. Then visibility
     * and menu are refreshed and the rows rebuilt.
     */
    public void setEntryWithParent(Entry entry, Group parentGroup, boolean newEntry, Entry parentEntry) {
        this.entry = entry;
        this.parentEntry = parentEntry;
        this.parentGroup = parentGroup;
        this.isNewEntry = newEntry;
        confirmPasswordText = null;

        if (propertiesContainer != null) {
            propertiesContainer.removeAllViews();
        }

        if(this.entry != null) {
            if (this.entry.getTimes() != null && this.entry.getTimes().expires() && KeepassDatabase.isExpired(this.entry)) {
                Toast.makeText(getContext(), StringIds.entryExpired, Toast.LENGTH_LONG).show();
            }
        }

        updateVisibility();
        rebuildViews();
    }

    /**
     * Opens a date picker preset to today; setting a date chains to showTimePicker. cal keeps the
     * opening moment for the time defaults while calendar collects the choice.
     */
    public void showDatePicker(final DateSelectionListener dateSelectionListener) {
        final Calendar cal = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (picker, year, month, dayOfMonth) -> showTimePicker(calendar, dateSelectionListener, cal, picker, year, month, dayOfMonth), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resolves the host before setupActionMenu because the menu callbacks use viewerActivity.
        View view = inflater.inflate(LayoutIds.entryDetailsFragment, null);
        viewerActivity = getViewerActivity();
        setupActionMenu();
        return view;
    }

    /**
     * Unregisters both local receivers, whose callbacks act on rows of the view being destroyed.
     */
    @Override
    public void onDestroyView() {

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(passwordGeneratedReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(editFieldReceiver);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The same bundle comes back to onViewCreated and onViewStateRestored.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Finds the views and restores state through readArguments; on first creation the bundle is
     * null, so only a new history receiver is made. Drawing is left to onViewStateRestored.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(ViewIds.scrollView);
        // The scroll view itself does not take focus.
        scrollView.setFocusable(false);
        placeholderView = view.findViewById(ViewIds.placeholderView);
        propertiesContainer = view.findViewById(ViewIds.propertiesContainer);

        fragmentInstance = this;
        readArguments(savedInstanceState);
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalFocusChangeListener((v, v1) ->
                TraceLog.logDebugWithTag("EntryDetailsFragment", "onGlobalFocusChanged() called with: oldFocus = [" + v + "], newFocus = [" + v1 + "]")
        );
    }

    /**
     * Runs after onViewCreated, so state read there is drawn here. Focus restore is posted 50 ms
     * later on a Handler of the current thread, after the rebuilt rows have been added.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        TraceLog.logDebugWithTag("EntryDetailsFragment", "onViewStateRestored: ");
        rebuildViews();
        if (savedInstanceState != null && getView() != null) {
            new Handler().postDelayed(() -> restoreFocus(savedInstanceState), 50);
        }
    }

    /**
     * Opens EditPropertyDialog with the row's current property and its tag; the edit_field
     * receiver looks the row up by that tag.
     */
    class EditPropertyClickListener implements View.OnClickListener {
        private final PropertyView propertyView;

        EditPropertyClickListener(PropertyView propertyView) {
            this.propertyView = propertyView;
        }

        @Override
        public void onClick(View v) {
            EditPropertyDialog.newInstance(propertyView.getCurrentProperty(), propertyView.getTag().toString()).showDialog(getFragmentManager());
        }
    }

    /**
     * Opens the icon picker; the chosen id is shown on this row and kept in its icon tag until the
     * entry is next built from the views.
     */
    class IconClickListener implements View.OnClickListener {
        private final PropertyView propertyView;

        public IconClickListener(PropertyView propertyView) {
            this.propertyView = propertyView;
        }

        private void applyIcon(int iconId) {
            loadIcon(propertyView, iconId, true);
        }

        @Override
        public void onClick(View v) {
            IconSelectionDialogFragment.OnIconSelectedListener listener = (i) -> {
                EntryDetailsFragmentV2.IconClickListener.this.applyIcon(i);
            };
            IconSelectionDialogFragment.newInstance(listener).showIn(getFragmentManager());
        }


    }
}
