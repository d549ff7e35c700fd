package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * A plain stand-in for the Umeng share SDK's Weibo callback screen, base of the app's
 * WBShareActivity. Weibo is not reached, so no answer comes to it: when opened, it closes.
 */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
