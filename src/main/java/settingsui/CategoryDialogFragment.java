package settingsui;

import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.plugin.webfiltering.FilterMode;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;

/**
 * Chooses the filter mode of one category group.
 */
public class CategoryDialogFragment extends SettingsDialog {

    private WebFilterCategories categories;

    public static CategoryDialogFragment newInstance(Fragment target) {
        CategoryDialogFragment dialog = new CategoryDialogFragment();
        dialog.setTargetFragment(target, 2);
        return dialog;
    }

    public void setCategories(WebFilterCategories categories) {
        this.categories = categories;
    }

    @Override
    protected void applyMode(FilterMode mode) {
        WebFilterHelper2.setCategoryMode(requireContext().getApplicationContext(), categories, mode);
    }
}
