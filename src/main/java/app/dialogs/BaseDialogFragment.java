/*
 * Abstract base for alert dialogs whose title and message are string resource ids kept in the
 * fragment arguments under "title" and "message". onCreateDialog reads them back and starts an
 * AlertDialog.Builder with them. It passes the builder through prepareBuilder and then the
 * subclass's configureBuilder, and creates the dialog, so subclasses only need to add buttons.
 */
package app.dialogs;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
    BaseDialogFragment() {
    }

    /**
     * Keeping the ids in the arguments rather than in fields lets them survive the fragment being
     * recreated by the framework.
     */
    BaseDialogFragment(int title, int message) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        setArguments(args);
    }

    // builds the dialog from the title and message arguments
    @Override
    public androidx.appcompat.app.AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");
        return configureBuilder(prepareBuilder(new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)))
                .create();
    }

    /**
     * Hook that runs before configureBuilder; as written it returns the builder unchanged.
     */
    public AlertDialog.Builder prepareBuilder(AlertDialog.Builder builder){
        return builder;
    }
    protected abstract AlertDialog.Builder configureBuilder(AlertDialog.Builder builder);

    /**
     * Uses the fixed tag "DialogBox", so every dialog shown through this method shares one tag in
     * the manager.
     */
    public void show(FragmentManager manager) {
        show(manager, "DialogBox");
    }
}
