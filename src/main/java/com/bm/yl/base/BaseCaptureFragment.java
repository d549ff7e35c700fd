/*
 * Base fragment that hands photo capture and gallery picking to its host activity. The host is
 * cast to BaseCaptureActivity in onActivityCreated, so a host of another type fails there, and
 * either photo call made earlier hits a null field.
 */
package com.bm.yl.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class BaseCaptureFragment extends BaseFragment {
    protected BaseCaptureActivity captureActivity;

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        captureActivity = (BaseCaptureActivity) getActivity();
    }

    /**
     * 拍照
     */
    protected void takePhoto() {
        captureActivity.takePhoto();
    }

    /**
     * 从图库选取照片
     */
    public void pickPhoto() {
        captureActivity.pickPhoto();
    }
}
