package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * A plain stand-in for the Umeng share SDK's WeChat callback screen, base of the app's
 * WXEntryActivity. WeChat is not reached, so no answer comes to it: when opened, it closes.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
