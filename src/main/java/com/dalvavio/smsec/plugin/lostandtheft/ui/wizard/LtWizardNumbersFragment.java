/*
 * Edits up to five rescue phone numbers held in the shared PhoneNumbersHolder singleton. On
 * activity creation it loads the stored numbers into PhoneNumberRow objects, pads them to five
 * empty rows and binds each row to one PhoneNumbersFields entry. After that, each change seen by
 * the shared text watcher rebuilds the holder from the rows, stores it and asks FragmentRegistry
 * to save numbers. Picking a contact goes through a READ_CONTACTS runtime check and request code
 * 2. A contact with several numbers is parked in selectedContact and shown as activity dialog 0,
 * whose dismissal writes the chosen number into the remembered target field.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialog;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.DrawableRes;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.IdRes;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.LayoutRes;
import com.dalvavio.smsec.plugin.lostandtheft.AppResources.StringRes;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.phonenumber.Contact;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.phonenumber.PhoneNumber;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.phonenumber.PhoneNumberDialog;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.phonenumber.PhoneNumbersHolder;

import java.util.ArrayList;

/**
 * Fragment fuer die Eingabe der Rettungs-Handynummern
 */
public class LtWizardNumbersFragment extends Fragment implements DialogInterface.OnDismissListener,
        WizardDialogListener, PhoneNumberRowListener {
    /** target field id. */
    private int targetFieldId = 0;

    /** selected contact. */
    private Contact selectedContact = null;

    /**
     * One row per edit field; the row at index i is bound to PhoneNumbersFields.values()[i].
     */
    private final ArrayList<PhoneNumberRow> rows = new ArrayList<>();

    /**
     * Created in onActivityCreated; onPickRequested and onRequestPermissionsResult dereference it,
     * so they must not run before then.
     */
    private RuntimePermissionCheck permissionCheck;

    /**
     * A single watcher instance is handed to every row through createTextWatcher, so edits in any
     * field trigger the same rebuild.
     */
    private final PhoneNumberTextWatcher textWatcher = new PhoneNumberTextWatcher();

    @Override
    public TextWatcher createTextWatcher() {
        return textWatcher;
    }

    private class PhoneNumberTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The order matters: the holder must be rebuilt from the rows before the status label
            // and the store call read it.
            collectNumbers();
            updateExistsStatus();
            PhoneNumbersHolder.getInstance().storeNumbersAndWriteLog(getActivity().getApplicationContext());
            // speichere auf alle Faelle alle Nummern an die anderen Fragmente
            FragmentRegistry.getInstance().saveNumbers();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
    /**
     * called after the activity was created
     * @param savedInstanceState the bundle of the instance.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing focus and forcing the soft keyboard hidden keeps the first number field from
        // opening the keyboard when the page appears.
        if(getView()!=null){
            getView().clearFocus();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initialize the controls
        loadNumbersIntoRows();
        // Removes any fragment tagged "ConfirmDialog" still held by the activity's fragment
        // manager. The removal is committed asynchronously.
        removeStaleConfirmDialog();

        // Reads the holder that loadNumbersIntoRows has just filled from storage.
        updateExistsStatus();

        // prepare runtime permission handling
        permissionCheck = new RuntimePermissionCheck(android.Manifest.permission.READ_CONTACTS,
                2, StringRes.runtime_perm_necessary_permission,
                StringRes.lt_contacts_permission_description, StringRes.lt_contacts_permission_denial_warning,
                StringRes.lt_contacts_permission_never_allow);

        // Restores the pick state saved in onSaveInstanceState; a missing "rowTemp" falls back to
        // 0, meaning no target field.
        if(savedInstanceState!=null){
            targetFieldId=savedInstanceState.getInt("rowTemp", 0);
            selectedContact=(Contact)savedInstanceState.getSerializable("contact");
        }
    }

    private void removeStaleConfirmDialog(){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag("ConfirmDialog");
       if(f!=null){
           FragmentTransaction fragmentTransaction = fm.beginTransaction();
           fragmentTransaction.remove(f);
           fragmentTransaction.commit();
       }
    }
    /**
     * called to create the view.
     * @param inflater has the Layout Inflater.
     * @param container is the container.
     * @param savedInstanceState the bundle of the instance.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.lt_guide_numbers_fragment, container, false);
        // The "PN" key lets the FragmentRegistry.saveNumbers call in the text watcher reach this
        // fragment's saveNumbers.
        FragmentRegistry.getInstance().register("PN",this);
        return v;
    }

    public void onDestroyView(){
        // Unregisters first, then the rows are collected and stored once more before the views go
        // away.
        FragmentRegistry.getInstance().unregister("PN");
        // Letzte Nummer speichern, falls noch anstehend
        saveNumbersToHolder();
        super.onDestroyView();
    }

    public void onSaveInstanceState(Bundle state){
        state.putInt("rowTemp",targetFieldId);
        state.putSerializable("contact",selectedContact);
        super.onSaveInstanceState(state);
    }


   @Override
   public void onRemoveRequested(final PhoneNumberRow row){
       // An empty row has nothing to remove, so no confirmation is shown.
       if(row.getNumber().equalsIgnoreCase("")){
           return;
       }
       ConfirmDialog.newInstanceWithId(StringRes.lt_confirm_remove_number, new ResultReceiver(new Handler()){

           @Override
           protected void onReceiveResult(int resultCode,Bundle resultData) {
               // Only result code 10 clears the row and persists the remaining numbers; any other
               // result leaves the row unchanged.
               if(resultCode== 10){
                   row.clear();
                   saveNumbersToHolder();
               }
           }
       }).showDialog(getFragmentManager());
   }

   @Override
   public void onPickRequested(final PhoneNumberRow row){
       // Remembered before the permission prompt so that a pick started after a grant still fills
       // this row, and it is also kept across recreation.
       this.targetFieldId = row.getFieldId();
       if(permissionCheck.isGranted(getContext())){
           final Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

           startActivityForResult(pickContactIntent, 2);
       }else{
           permissionCheck.check(getActivity());
       }

   }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is shared with the contact-pick activity, but the two arrive through different
        // callbacks, so they do not clash.
        if(requestCode==2){
            if(permissionCheck.handlePermissionResult(getContext(),requestCode,permissions,grantResults)){
                final Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                startActivityForResult(pickContactIntent, 2);
            }
        }
    }

    /**
     * called if an activity result was created.
     * @param requestCode is the requested request code.
     * @param resultCode is the result code.
     * @param data the intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode==2) {
            // A null intent, as when the picker is left without a choice, ends handling without a
            // message.
            if(data==null){
                return;
            }
            try {
                final Contact contact = Contact.builder(data.getData(),
                        getActivity().getContentResolver());

                if (contact != null) {
                    // avoid cases where contacts may be without a number
                    switch (contact.getPhoneNumbers().size()) {
                        case 0:
                            Toast.makeText(getActivity(), StringRes.lt_contact_has_no_number, Toast.LENGTH_LONG)
                                    .show();

                            break;
                        case 1:
                            // if there is only one phone number then simply add it...
                            final EditText editTarget = getActivity().findViewById(targetFieldId);

                            editTarget.setText(((PhoneNumber) contact.getPhoneNumbers().get(0)).getNumber());


                            break;
                        default:
                            // store the contact for later use. It is read in createDialog
                            selectedContact = contact;
                            // selectedContact must be set before this call, because dialog id 0 is
                            // the only id for which createDialog builds a PhoneNumberDialog from
                            // it.
                            getActivity().showDialog(0);

                            // if there are more phone numbers, a dialog lets the user choose one;
                            // the dialog returns its result in onDismiss
                            break;
                    }
                }else {
                    Toast.makeText(getActivity(), StringRes.lt_contact_has_no_number, Toast.LENGTH_LONG)
                            .show();
                }
            } catch (CursorIndexOutOfBoundsException ex) {
                // reading a contact without phone numbers may end up here
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), StringRes.lt_contact_has_no_number, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    /**
     * Does nothing without an activity. For example, two stored numbers give two filled rows plus
     * three empty ones, bound to NUMBER1 through NUMBER5. The holder must hold at most five
     * numbers, since each row takes the next PhoneNumbersFields entry.
     */
    private void loadNumbersIntoRows(){
        if(getActivity()!=null){
            PhoneNumbersHolder holder=PhoneNumbersHolder.getInstance();
            holder.loadNumbers(getActivity().getApplicationContext());
            // Clearing first keeps repeated calls from appending duplicate rows.
            rows.clear();
            for(String number : holder.getNumbers()){
                rows.add(new PhoneNumberRow(number,true,this));
            }
            //if needed add empty numbers
            int i=0;
            // Pads the list up to five rows with empty ones.
            for(i=0;i<(5-holder.getNumbers().size());i++){
                rows.add(new PhoneNumberRow(true,this));
            }
            // prepare the fields
            i=0;
            for(PhoneNumberRow row : rows){
                PhoneNumbersFields fields = PhoneNumbersFields.values()[i];
                // getView is already set here because onActivityCreated runs after onCreateView.
                row.bind(getView(),fields.getEditField(),fields.getContactBotton(),fields.getClearBotton());
                i++;
            }
        }
    }
    /**
     * Rebuilds the holder from scratch in row order and skips empty rows, so gaps collapse; rows
     * "A", "", "B" give the holder [A, B].
     */
    private void collectNumbers(){
        if(getActivity()!=null){
            PhoneNumbersHolder holder = PhoneNumbersHolder.getInstance();
            holder.cleanNumbers();
            for(PhoneNumberRow row:rows){
                if(!row.getNumber().equals("")){
                    holder.addNumber(row.getNumber());
                }
            }
        }
    }
    /**
     * Collects and then persists the numbers, and is a no-op when the fragment is detached.
     */
    private void saveNumbersToHolder(){
        if(getActivity()!=null){
            collectNumbers();
            PhoneNumbersHolder holder = PhoneNumbersHolder.getInstance();
            holder.storeNumbersAndWriteLog(getActivity());
        }
    }
    @Override
    public AppCompatDialog createDialog(int dialogID) {
        // Any id other than 0 yields null.
        if (dialogID == 0) {
            final AppCompatDialog dialog = new PhoneNumberDialog(getActivity(),selectedContact);

            dialog.setOnDismissListener(this);

            return dialog;
        } else {
            return null;
        }
    }
    /**
     * Receives dismissals of any dialog it is registered on, but only a PhoneNumberDialog is
     * handled. A null getPhoneNumber means no number was chosen, and then the field is left
     * unchanged.
     */
    public void onDismiss(DialogInterface di) {
        if(di instanceof PhoneNumberDialog) {
            final PhoneNumberDialog dialog = (PhoneNumberDialog) di;

            // check if the user has selected a result
            // and return the data to the calling controller
            if(dialog.getPhoneNumber()!=null && getView()!=null) {
                final EditText editTarget = getView().findViewById(targetFieldId);
                if(editTarget!=null) {
                    editTarget.setText(dialog.getPhoneNumber().getNumber());
                }
            }
            if(getActivity()!=null){
                // Discarding managed dialog 0 makes the next showDialog(0) call build a fresh
                // dialog for the next contact instead of reusing this one.
                getActivity().removeDialog(0);
            }
            selectedContact=null;
        }
    }
    /**
     * The int from hasPhoneNumber doubles as the factory's summary resource. A return of 0 is the
     * case shown with the green check and the numbers-exist text.
     */
    private void updateExistsStatus(){
        if(getActivity()!=null && getView()!=null){
            TextView tv = getView().findViewById(IdRes.numberExists_Text);
            PhoneNumbersHolder holder = PhoneNumbersHolder.getInstance();

            if (holder.hasPhoneNumber()==0) {
                tv.setText(getString(StringRes.lt_info_numberExits));
                tv.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_check_circle_green_32dp, 0, 0, 0);
            } else {
                tv.setText(getString(StringRes.lt_info_no_numberExits));
                tv.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_error_orange_32dp, 0, 0, 0);
            }
        }
    }

    /**
     * The five entries fix how many rows can be bound, matching the five rows that
     * loadNumbersIntoRows pads to.
     */
    enum PhoneNumbersFields{
        NUMBER1(IdRes.lt_number1,IdRes.lt_btn_search1,IdRes.lt_btn_clear1),
        NUMBER2(IdRes.lt_number2,IdRes.lt_btn_search2,IdRes.lt_btn_clear2),
        NUMBER3(IdRes.lt_number3,IdRes.lt_btn_search3,IdRes.lt_btn_clear3),
        NUMBER4(IdRes.lt_number4,IdRes.lt_btn_search4,IdRes.lt_btn_clear4),
        NUMBER5(IdRes.lt_number5,IdRes.lt_btn_search5,IdRes.lt_btn_clear5)
        ;

        private final int mEditField;
        private final int mContactBotton;
        private final int mClearBotton;
        PhoneNumbersFields(int editField, int callButton, int clearButton){
            this.mEditField=editField;
            this.mContactBotton=callButton;
            this.mClearBotton=clearButton;
        }

        public int getEditField(){ return mEditField; }
        public int getContactBotton(){ return mContactBotton; }
        public int getClearBotton(){ return mClearBotton; }
    }

    @Override
    public void saveNumbers() {
        // Stores the holder as it is, without collecting from the rows first; the text watcher
        // already rebuilt it before calling FragmentRegistry.saveNumbers.
        PhoneNumbersHolder.getInstance().storeNumbersAndWriteLog(getActivity());
    }
    @Override
    public void refreshList() {
    }

    @Override
    public void refreshListAndLoad() {
    }

    @Override
    public void onContentChanged() {

    }

    @Override
    public void onStatusChanged() {

    }


    public static class NumbersFragmentFactory implements WizardPageFactory{


        @Override
        public int getSummaryResource(Context context) {

            // Cleans and reloads the shared singleton from storage, replacing whatever an open
            // numbers page had collected in memory.
            PhoneNumbersHolder holder = PhoneNumbersHolder.getInstance();
            holder.cleanNumbers();
            holder.loadNumbers(context);
            return holder.hasPhoneNumber();

        }

        @Override
        public Fragment createFragment() {
            return new LtWizardNumbersFragment();
        }
    }
}
