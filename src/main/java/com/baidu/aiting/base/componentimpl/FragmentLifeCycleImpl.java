package com.baidu.aiting.base.componentimpl;

import android.content.Context;

import uniform.interfaces.IFragmentLifeCycle;

/**
 * Lifecycle of the base fragments; nothing in the app follows fragments yet.
 */
public class FragmentLifeCycleImpl implements IFragmentLifeCycle {

    @Override
    public void onAttach(Context context, String fragmentName) {
    }

    @Override
    public void onDetach(Context context, String fragmentName) {
    }
}
