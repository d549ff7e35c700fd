/*
 * Shows exclusive-offer Adv records as RecyclerView rows, each with a background picture from the
 * adv upload folder and a title. Tapping a row calls Helpers.advOpen with type 5 and empty url and
 * rich-text arguments, passing the record's cdkeyIdEntity and memberEntityId.
 */
package com.bm.yl.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.model.Adv;
import com.bm.yl.utils.Helpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyExclusiveAdapter extends RecyclerView.Adapter<MyExclusiveAdapter.ExclusiveHolder> {
    private Context context;
    private ArrayList<Adv> advs;

    public MyExclusiveAdapter(Context context, ArrayList<Adv> advs) {
        this.context = context;
        this.advs = advs;
    }

    @Override
    public ExclusiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_exclusive_item, parent, false);
        return new ExclusiveHolder(view);
    }

    @Override
    public void onBindViewHolder(ExclusiveHolder holder, int position) {
        final Adv adv = advs.get(position);
        // Concatenating with an empty string turns cdkeyIdEntity into text whatever its type. A
        // null value shows as "null".
        holder.tv_title.setText("" + adv.cdkeyIdEntity);
        ImageLoader.getInstance().displayImage("https://shop.example/store/upload/adv/" + adv.cdkeyPicture, holder.img_bg, App.getInstance().getExclusiveImg());

        // The listener is set again on each bind, so a recycled row opens the record now bound to
        // it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helpers.advOpen(context, 5, "", "", adv.cdkeyIdEntity, adv.memberEntityId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows instead of throwing.
        return advs != null && !advs.isEmpty() ? advs.size() : 0;
    }

    public class ExclusiveHolder extends RecyclerView.ViewHolder {
        private ImageView img_bg;
        private TextView tv_title;

        public ExclusiveHolder(View itemView) {
            super(itemView);
            img_bg = (ImageView) itemView.findViewById(R.id.img_bg);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
