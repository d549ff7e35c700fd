/*
 * Binds share records to rows showing a member's nickname and avatar, on top of
 * BaseRecyclerAdapter. onCreate inflates a row into a MemberHolder, and onBind receives the
 * ShareGoods item directly, so this class does no list lookup of its own.
 */
package com.bm.yl.ui.adapter.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseRecyclerAdapter;
import com.bm.yl.model.ShareGoods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShareCouponMemberAdapter extends BaseRecyclerAdapter<ShareGoods> {
    private Context context;
    private ArrayList<ShareGoods> shareGoods;

    public ShareCouponMemberAdapter(Context context, ArrayList<ShareGoods> shareGoods) {
        this.context = context;
        this.shareGoods = shareGoods;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.sharecoupon_member_item, parent, false);
        return new MemberHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, ShareGoods data) {
        MemberHolder memberHolder = (MemberHolder) holder;
        // The nickname text is a fixed prefix concatenated with memberName, so a null name would
        // show as the text null.
        memberHolder.tv_userName.setText("昵称："+ data.memberName);
        // The avatar address is memberAvatar appended to a fixed image base URL, loaded
        // asynchronously by the shared ImageLoader with the app's list display options.
        ImageLoader.getInstance().displayImage("https://m.shop.example/img/" + data.memberAvatar, memberHolder.iv_head, App.getInstance().getListViewDisplayImageOptions());
    }

    public class MemberHolder extends Holder {
        private ImageView   iv_head;
        private TextView tv_userName;
        public MemberHolder(View v) {
            super(v);
            iv_head = (ImageView) v.findViewById(R.id.iv_head);
            tv_userName = (TextView) v.findViewById(R.id.tv_userName);
        }
    }
}
