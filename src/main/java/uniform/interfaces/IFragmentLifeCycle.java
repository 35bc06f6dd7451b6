package uniform.interfaces;

import android.content.Context;

/** Attach/detach calls of the base fragment (ComponentHub key "fragmentLifeCycle"). */
public interface IFragmentLifeCycle {
    void onAttach(Context context, String fragmentName);

    void onDetach(Context context, String fragmentName);
}
