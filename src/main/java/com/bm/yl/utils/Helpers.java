/*
 * Static helpers that share no state beyond two regex constants. They convert between dp and px,
 * check phone numbers and Chinese-only text with those regexes, and build spanned strings with a
 * coloured or resized range. They also place a drawable above a TextView, map order status codes
 * to text and read the app version name. The remaining two open a screen for an advertisement type
 * and render a drawable into a Bitmap.
 */
package com.bm.yl.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.ui.activitys.home.FoxProActivity;
import com.bm.yl.ui.activitys.home.LimitQiangActivity;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.ui.activitys.shop.ShopWebViewActivity;

import java.util.regex.Pattern;

public class Helpers {

    /**
     * 手机号正则表达式
     */
    public static final String REGEX_MOBILE_EXACT = "^(1[3-9])\\d{9}$";
    /**
     * 中文字符校验
     */
    public static final String REGEX_CHZ = "^[\\u4e00-\\u9fa5]+$";

    /**
     * dp转化px 用于代码中项目屏幕适配
     *
     * @param dp
     * @param context
     * @return
     */
    public static int dpToPx(float dp, Context context) {
        // The display metrics come from the App instance, not from the context argument.
        // applyDimension multiplies dp by the density and the cast truncates: 150dp at density
        // 2.75 gives 412.5, which becomes 412.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * px转化dp 用于代码中项目屏幕适配
     *
     * @param px
     * @param context
     * @return
     */
    public static int pxToDp(float px, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest integer: 100px at density 3 gives 33.33
        // + 0.5, which becomes 33.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 校验手机号
     *
     * @param phone
     * @return
     */
    public static boolean isMobileExact(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        // Pattern.matches must match the whole string, so the phone number has to be exactly 11
        // digits, starting with 1 and then 3 to 9. "13000000000" passes and "12000000000" fails.
        return Pattern.matches(REGEX_MOBILE_EXACT, phone);
    }

    /**
     * 校验中文字符
     *
     * @param chz
     * @return
     */
    public static boolean isCHZ(String chz) {
        if (TextUtils.isEmpty(chz))
            return false;
        // Every character must fall within U+4E00 to U+9FA5, so spaces, digits or punctuation make
        // the check fail.
        return Pattern.matches(REGEX_CHZ, chz);
    }

    /**
     * 改变字符串中部分的颜色
     *
     * @param string
     * @param start
     * @param end
     * @param colorId
     * @return
     */
    public static SpannableStringBuilder setSpanCorlorString(Context context, String string, int start, int end, int colorId) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // colorId is a colour resource id, not a colour value. The span covers start inclusive to
        // end exclusive, and text inserted later at either edge stays uncoloured. An end beyond
        // the string length throws.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 改变字符串中部分的字体大小
     *
     * @param string
     * @param start
     * @param end
     * @return
     */
    public static SpannableStringBuilder setSpanSizeString(Context context, String string, int start, int end, int dimenId) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // dimenId is resolved to whole pixels, and AbsoluteSizeSpan treats the value as px.
        builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dimenId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 设置TextView的drawable——top
     *
     * @param context
     * @param tv
     * @param res
     */
    public static void setDrawableTop(Context context, TextView tv, int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds come from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 根据订单状态码获得订单状态
     *
     * @param order_state
     * @return
     */
    public static String getStringByOrderStatus(int order_state) {
        // The codes go in steps of 10 from 0 to 80. Any other value, such as 15, gives "未知状态".
        String order_state_string;
        if (order_state == 0) {
            order_state_string = "已取消";
        } else if (order_state == 10) {
            order_state_string = "待付款";
        } else if (order_state == 20) {
            order_state_string = "待发货";
        } else if (order_state == 30) {
            order_state_string = "待收货";
        } else if (order_state == 40) {
            order_state_string = "待评价";
        } else if (order_state == 50) {
            order_state_string = "已完成";
        } else if (order_state == 60) {
            order_state_string = "退款中";
        } else if (order_state == 70) {
            order_state_string = "退款退货中";
        } else if (order_state == 80) {
            order_state_string = "已关闭";
        } else {
            order_state_string = "未知状态";
        }
        return order_state_string;
    }

    /**
     * 获取版本名字
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup is only logged, so the caller gets null rather than an exception.
        return packageInfo != null ? packageInfo.versionName : null;
    }


    /**
     * 广告跳转
     *
     * @param context
     * @param type      跳转类型
     *                  0：点击进入商品详情界面
     *                  1：点击跳转店铺
     *                  2：点击跳转到秒抢活动主页
     *                  3：点击跳转到文章 ;富文本
     *                  4：点击跳转到发现主页
     *                  5：点击跳转到视频
     * @param id        编号
     * @param richText  富文本
     * @param title     标题
     * @param advId     视频id
     */
    public static void advOpen(Context context, int type, String id, String richText, String title, String advId) {
        // context must be a BaseActivity or the cast throws. Types 4 and 5 open the same
        // FoxProActivity and differ only in the "Type" extra. Type 2 opens its screen without the
        // bundle, and a type outside 0 to 5 does nothing.
        Bundle b = new Bundle();
        if (type == 1) {
            b.putString("store_id", id);
            ((BaseActivity) context).openActivity(ShopHomeActivity.class, b);
        } else if (type == 0) {
            b.putString("goods_id", id);
            ((BaseActivity) context).openActivity(GoodsDetailActivity.class, b);
        } else if (type == 2) {
            ((BaseActivity) context).openActivity(LimitQiangActivity.class);
        } else if (type == 3) {
            b.putString("article_data", richText);
            b.putString("Title", title);
            ((BaseActivity) context).openActivity(ShopWebViewActivity.class, b);
        } else if (type == 4) {
            b.putString("Title", title);
            b.putString("AdvId", advId);
            b.putString("Type", type + "");
            //开启发现
            ((BaseActivity) context).openActivity(FoxProActivity.class, b);
        } else if (type == 5) {
            b.putString("Title", title);
            b.putString("AdvId", advId);
            b.putString("Type", type + "");
            //开启视频
            ((BaseActivity) context).openActivity(FoxProActivity.class, b);
        }
    }


    public static Bitmap getBitmapFromDrawable(Drawable drawable){
        final int width=drawable.getIntrinsicWidth();
        final int height=drawable.getIntrinsicHeight();
        // An opaque drawable gets RGB_565, which uses half the memory of ARGB_8888. A drawable
        // with no intrinsic size, which reports -1, makes createBitmap throw.
        Bitmap bitmap=Bitmap.createBitmap(width,height, drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas=new Canvas(bitmap);
        drawable.setBounds(0,0,width,height);
        drawable.draw(canvas);
        return  bitmap;
    }
}
