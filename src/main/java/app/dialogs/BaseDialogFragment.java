package app.dialogs;

import android.os.Bundle;

import androidx.appcompat.app.b_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l_2;

public abstract class BaseDialogFragment extends l_2 {
    BaseDialogFragment() {
    }

    /**
     * Both ids go into the arguments bundle under the keys k0 reads back. Subclasses add further
     * keys to the same bundle.
     */
    BaseDialogFragment(int title, int message) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        setArguments(args);
    }

    // builds the dialog from the title and message arguments
    @Override
    public androidx.appcompat.app.l_2 k0(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int message = getArguments().getInt("message");
        return configureBuilder(prepareBuilder(new b_2.a_2(getActivity()).x(title).j(message)))
                .a();
    }

    /**
     * Hook that runs before configureBuilder. By default it returns the builder unchanged.
     */
    public b_2.a_2 prepareBuilder(b_2.a_2 builder){
        return builder;
    }
    protected abstract b_2.a_2 configureBuilder(b_2.a_2 builder);

    /**
     * Always uses the tag "DialogBox", so every dialog shown through here shares one tag.
     */
    public void show(FragmentManager manager) {
        s0(manager, "DialogBox");
    }
}
