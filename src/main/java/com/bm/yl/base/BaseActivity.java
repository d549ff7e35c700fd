/*
 * Gives every screen one progress dialog, created on first use, shared by showProgressDialog and
 * hideProgressDialog and dismissed in onDestroy. It also refreshes the static screen width on each
 * creation and offers toolbar-back and screen-launch helpers.
 */
package com.bm.yl.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bm.yl.utils.ProDialoging;

/**
 * 界面基类: onCreate sets the content view from getLayoutResId() and calls initViews() before it
 * returns, so subclasses use their views straight after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {
    // 屏幕宽度(px)
    public static int mScreenWidth;

    private ProDialoging progressDialog;

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static, so it holds the width read by whichever activity was created last. It is set
        // before setContentView, so initViews can already size views from it.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(getLayoutResId());
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from staying attached to a
        // window that is being torn down.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProDialoging(this);
        }
        // Skips showing while the activity is finishing, and does not show an already visible
        // dialog a second time.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 返回: the toolbar's navigation icon closes the screen.
     */
    public void back(Toolbar toolbar) {
        // The up arrow only appears if the toolbar was installed as the support action bar; the
        // click listener is set either way.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // With null extras the screen starts from a bare intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
