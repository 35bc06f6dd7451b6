/*
 * Inflates getLayoutId into rootView, then passes getArguments to initArguments and the saved
 * state to initViews, in that order. visible stays true from onResume until onDestroyView or
 * onDetach, and attach and detach are reported with the class's simple name to InterfaceManager's
 * fragment handler.
 */
package uniform.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uniform.interfaces.InterfaceManager;

public abstract class BaseFragment extends Fragment {

    /** Is this {@link Fragment} visible to the user */
    protected boolean visible;

    /** The root view of this {@link Fragment} */
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        InterfaceManager.getInstance().getFragmentLifecycle().onAttach(context, this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies only layout params, because the fragment machinery attaches
        // rootView itself. Subclasses must override getLayout or getLayoutId, since the default 0
        // names no layout.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // args is null when the fragment was created without arguments.
        initArguments(getArguments());
        initViews(savedInstanceState);
        return rootView;
    }

    /**
     * Fragment 布局资源 id，在onCreateView中加载为根view.
     */
    protected int getLayoutId() {
        return getLayout();
    }

    protected int getLayout() {
        return 0;
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause does not clear this flag.
        this.visible = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.visible = false;
        InterfaceManager.getInstance().getFragmentLifecycle().onDetach(getContext(), this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        this.visible = false;
        super.onDestroyView();
    }

    /**
     * this.onCreateView() => initArguments()
     * @param args {@link BaseFragment#getArguments()}
     */
    protected void initArguments(Bundle args) {
    }

    /**
     * Pass data to this {@link Fragment} through this method
     */
    public void handleIntent(Intent intent) {
    }

}
