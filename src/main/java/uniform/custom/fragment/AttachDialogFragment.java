package uniform.custom.fragment;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialog fragments: keeps the context it is attached to.
 */
public abstract class AttachDialogFragment extends DialogFragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
