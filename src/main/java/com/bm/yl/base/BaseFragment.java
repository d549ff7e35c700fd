/*
 * Binds each fragment to its host BaseActivity. onAttach casts the context, so hosting in any
 * other activity throws ClassCastException. The progress-dialog calls are forwarded to the host's
 * single shared dialog.
 */
package com.bm.yl.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: onCreateView inflates getLayoutResId() and hands the view to initViews.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;

    protected abstract int getLayoutResId();

    protected abstract void initViews(View root);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; true would make the inflater add it as well.
        View view = inflater.inflate(getLayoutResId(), container, false);
        initViews(view);
        return view;
    }

    public void showProgressDialog() {
        activity.showProgressDialog();
    }

    public void hideProgressDialog() {
        // Does nothing before attach, while activity is still null.
        if (activity != null) {
            activity.hideProgressDialog();
        }
    }
}
