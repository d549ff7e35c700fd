package com.bm.yl.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享需要
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
