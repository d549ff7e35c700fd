/*
 * Fills an AdapterView list with limited-sale goods rows from a LimitGoods list, keeping each
 * row's child views in a ViewHolder stored as the row's tag. getView binds the image, name, two
 * prices and two counts for each row. The public isShop flag then picks a mode: when true, the
 * label and track view are hidden and the button opens GoodsDetailActivity with that row's ids;
 * when false, both are shown and the button has no listener. The flag is read on every getView, so
 * a change affects rows bound after it.
 */
package com.bm.yl.ui.adapter.shops;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.LimitGoods;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoodAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LimitGoods> limitGoodses;
    public boolean isShop = true;

    public GoodAdapter(Context context, ArrayList<LimitGoods> limitGoodses) {
        this.context = context;
        this.limitGoodses = limitGoodses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly, so they rely
        // on positions below this count.
        return limitGoodses == null ? 0 : limitGoodses.size();
    }

    @Override
    public Object getItem(int index) {
        return limitGoodses.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an item's id changes whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LimitGoods limitGoods = limitGoodses.get(position);
        ViewHolder viewHolder;
        // A recycled row arrives with its holder in the tag, so the findViewById lookups run only
        // once per inflated view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.qiang_list_item, null);
            viewHolder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tvJijiangkaishi = (TextView) convertView.findViewById(R.id.tv_jijiangkaishi);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvNewMoney = (TextView) convertView.findViewById(R.id.tv_new_money);
            viewHolder.tvOldMoney = (TextView) convertView.findViewById(R.id.tv_old_money);
            viewHolder.tvQiangCount = (TextView) convertView.findViewById(R.id.tv_qiang_count);
            viewHolder.tvRemainCount = (TextView) convertView.findViewById(R.id.tv_remain_count);
            viewHolder.btnQiang = (Button) convertView.findViewById(R.id.btn_qiang);
            viewHolder.trackView = convertView.findViewById(R.id.track_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item's image path is appended to a fixed base address, and the loader options come
        // from the App singleton.
        ImageLoader.getInstance().displayImage("https://www.mall.example/upload/store/goods/" + limitGoods.getGoodsImage(), viewHolder.ivImg, App.getInstance().getListViewDisplayImageOptions());
        viewHolder.tvName.setText(limitGoods.getGoodsName());
        viewHolder.tvNewMoney.setText(String.format(context.getResources().getString(R.string.price), limitGoods.getXianshiPrice()));
        viewHolder.tvOldMoney.setText(String.format(context.getResources().getString(R.string.price), limitGoods.getGoodsStorePrice()));
        // The store price is struck through again on every bind, since the same TextView serves
        // whichever item the row shows next.
        viewHolder.tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tvQiangCount.setText(String.format(context.getResources().getString(R.string.qiang_count), limitGoods.getGoodsSalenum()));
        viewHolder.tvRemainCount.setText(String.format(context.getResources().getString(R.string.remain_count), limitGoods.getGoodsRestnum()));

        // Both branches set visibility and the button listener explicitly, because a recycled row
        // keeps whatever the previous item left; dropping either side would show stale views or a
        // stale click target.
        if (isShop) {
            viewHolder.tvJijiangkaishi.setVisibility(View.GONE);
            viewHolder.trackView.setVisibility(View.GONE);
            viewHolder.btnQiang.setOnClickListener(new MyOnClickListener(limitGoods.getGoodsId(), limitGoods.getStoreId(), limitGoods.xianshiGoodsId));
        } else {
            viewHolder.tvJijiangkaishi.setVisibility(View.VISIBLE);
            // The track view is given the content layout's own layout params object, so it is laid
            // out with the same size and rules as that area.
            viewHolder.trackView.setLayoutParams(viewHolder.rlContent.getLayoutParams());
            viewHolder.trackView.setVisibility(View.VISIBLE);
            viewHolder.btnQiang.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds the three ids of one row, captured at bind time, so a tap opens the item the row
     * showed when it was last bound.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private String goodsId;
        private String storeId;
        private String xianshiGoodsId;

        public MyOnClickListener(String goodsId, String storeId, String xianshiGoodsId) {
            this.goodsId = goodsId;
            this.storeId = storeId;
            this.xianshiGoodsId = xianshiGoodsId;
        }

        /**
         * Packs the ids under the keys goods_id, store_id and xianshiGoodsId; the context must be
         * a BaseActivity, or the cast below throws.
         */
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goodsId);
            bundle.putString("store_id", storeId);
            bundle.putString("xianshiGoodsId", xianshiGoodsId);
            ((BaseActivity) context).openActivity(GoodsDetailActivity.class, bundle);
        }
    }

    public class ViewHolder {
        private RelativeLayout rlContent;
        private ImageView ivImg;
        private TextView tvJijiangkaishi;
        private TextView tvName;
        private TextView tvNewMoney;
        private TextView tvOldMoney;
        private TextView tvQiangCount;
        private TextView tvRemainCount;
        private Button btnQiang;
        private View trackView;
    }
}
