/*
 * Lists a member's messages, each row in a swipe layout with a delete action. Binding picks one of
 * two sub-layouts by message type. Type 9 shows a picture-and-title card that opens a web page.
 * Any other type shows a title, a date and, for some types, an order or refund number. Deleting
 * asks for confirmation, calls the server through UserManager, and only on a success status
 * removes the row from the shared messages list and redraws the list. The context is also used as
 * a BaseActivity for navigation and the progress dialog.
 */
package com.bm.yl.ui.adapter.me;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.Message;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.setting.WebViewActivity;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageCenterHolder> {

    private Context context;
    private ArrayList<Message> messages;
    private OnRecyclerViewClickListener onRecyclerViewClickListener;

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    public MessageCenterAdapter(Context context, ArrayList<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public MessageCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_center_item, parent, false);
        return new MessageCenterHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageCenterHolder holder, final int position) {
        final Message message = messages.get(position);
        // Each branch sets the visibility of both sub-layouts because holders are recycled;
        // otherwise a row last bound as type 9 would keep ll_msgTwo visible.
        if (message.getType() == 9) {
            //网页消息
            holder.ll_msgOne.setVisibility(View.GONE);
            holder.ll_msgTwo.setVisibility(View.VISIBLE);
            // The incoming and outgoing patterns differ only in the seconds field, so the shown
            // time drops the seconds.
            holder.tv_time.setText(Util.toString(message.getMessageTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            holder.tv_msgTitle.setText(message.messageBody);
            ImageLoader.getInstance().displayImage("https://www.mall.example/upload/message/" + message.messagePic, holder.img_msg, App.getInstance().getExclusiveImg());

            // This listener is attached only in the type 9 branch; the other branch hides
            // ll_msgTwo, so a listener left on a recycled holder can't be reached.
            holder.ll_msgTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开网页
                    Bundle bundle = new Bundle();
                    // The web page is identified by the message id, and the body is reused as the
                    // screen title.
                    bundle.putInt("article_type", MyConstant.TYPE_MESSAGES);
                    bundle.putString("title", message.messageBody);
                    bundle.putString("messageId", message.getMessageId());
                    ((BaseActivity) context).openActivity(WebViewActivity.class, bundle);
                }
            });
        } else {
            //其他消息
            holder.ll_msgOne.setVisibility(View.VISIBLE);
            holder.ll_msgTwo.setVisibility(View.GONE);
            holder.tvName.setText(message.getMessageTitle());
            holder.tvDate.setText(Util.toString(message.getMessageTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            // Reset to visible first, since a recycled row may have had the number hidden by the
            // last branch below.
            holder.tvNumber.setVisibility(View.VISIBLE);
            // Types 1 and 3 use the order-number format and types 2 and 4 the refund-number
            // format, each filled with getTypeSn; any other non-9 type, such as 5, hides the
            // number line.
            if (message.getType() == 1 || message.getType() == 3) {
                holder.tvNumber.setText(String.format(context.getResources().getString(R.string.orderNo), message.getTypeSn()));
            } else if (message.getType() == 2 || message.getType() == 4) {
                holder.tvNumber.setText(String.format(context.getResources().getString(R.string.refundNo), message.getTypeSn()));
            } else {
                holder.tvNumber.setVisibility(View.GONE);
            }
        }
        // Set for both layouts, since every row type has the delete button in its swipe menu; the
        // message and position are captured from this bind.
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BaseDialog(context);
                BaseDialog.getDialog(context, "提示", "确定要删除该消息吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The confirm dialog closes before the request starts, and the progress
                        // dialog shown by deleteMessage takes its place.
                        deleteMessage(message.getMessageId(), position);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return (messages == null || messages.isEmpty()) ? 0 : messages.size();
    }

    public class MessageCenterHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvNumber, tvDate, tv_del;
        private SwipeMenuLayout sml;
        private LinearLayout ll_msgOne, ll_msgTwo;
        private ImageView img_msg;
        private TextView tv_msgTitle, tv_time;

        public MessageCenterHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tv_del = (TextView) itemView.findViewById(R.id.tv_del);
            img_msg = (ImageView) itemView.findViewById(R.id.img_msg);
            tv_msgTitle = (TextView) itemView.findViewById(R.id.tv_msgTitle);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            sml = (SwipeMenuLayout) itemView.findViewById(R.id.sml);
            ll_msgOne = (LinearLayout) itemView.findViewById(R.id.ll_msgOne);
            ll_msgTwo = (LinearLayout) itemView.findViewById(R.id.ll_msgTwo);
        }
    }

    /**
     * Sends the member id from UserPreference along with the message id; the progress dialog is
     * hidden in both the done and the error callback.
     */
    private void deleteMessage(String messageId, final int position) {
        ((BaseActivity) context).showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPreference.getUserPreference(context).getUserId());
        map.put("messageId", messageId);
        UserManager.getInstance().deleteMessagr(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult baseResult) {
                ((BaseActivity) context).hideProgressDialog();
                // The server's message is shown whatever the status, so a refusal is also reported
                // to the user.
                App.toastShort(baseResult.msg);
                if (baseResult.status == BaseResult.STATUS_SUCCESS) {
                    // Removes the entry at the index captured when the row was bound, then redraws
                    // all rows rather than a single item.
                    messages.remove(position);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(String error) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(error);
            }
        });
    }
}
