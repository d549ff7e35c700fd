/*
 * Lists the user's delivery addresses with controls to make one the default, delete one after
 * confirmation, or edit one, and passes plain row taps to an optional OnRecyclerViewClickListener.
 * The member id is read from UserPreference once at construction and sent with default-address
 * requests. Both network actions go through UserManager callbacks that touch the shared list only
 * after a success status: a delete removes the row at the bound position, and a default change
 * flags that position 1 and every other 0. Every change redraws the whole list, and context must
 * be a BaseActivity for the progress dialog and the edit screen.
 */
package com.bm.yl.ui.adapter.me;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.model.Address;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.me.AddAddressActivity;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心-地址管理
 */

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnRecyclerViewClickListener onRecyclerViewClickListener;
    private Context context;
    private ArrayList<Address> addresses;
    /**
     * Captured when the adapter is built, so later default-address requests carry the id that was
     * stored at that moment.
     */
    private String memberId;

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    public AddressAdapter(Context context, ArrayList<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
        UserPreference userPreference = UserPreference.getUserPreference(context);
        memberId = userPreference.getUserId();
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View addressView = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
        return new AddressHolder(addressView);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, final int position) {
        Address address = addresses.get(position);
        holder.tvName.setText(address.getTrueName());
        holder.tvPhone.setText(address.getMobPhone());
        // Area info and street address are joined with a single space.
        holder.tvAddress.setText(address.getAreaInfo() + " " + address.getAddress());
        // a recycled holder still carries the listener of its previous item
        holder.cbDefault.setOnCheckedChangeListener(null);
        // The checked state is set while no listener is attached, so binding triggers no request.
        holder.cbDefault.setChecked(address.getIsDefault() == 1);
        // The label follows the same flag: the default row reads "默认地址", and the others read
        // "设为默认".
        holder.cbDefault.setText(address.getIsDefault() == 1 ? "默认地址" : "设为默认");
        holder.cbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking sends a request; unchecking just shows the row as it stands. The
                // list changes only after the server reports success.
                if (isChecked) {
                    defaultAddress(address.getAddressId(), position);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除地址
                BaseDialog dialog = new BaseDialog(context);
                // Two-button confirm dialog. Only the confirm button deletes, and both buttons
                // dismiss it first.
                dialog.getDialog(context, "提示", "确定要删除该地址吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteAddress(address.getAddressId(), position);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the whole Address object as a Serializable under "address" to the edit
                // screen.
                bundle.putSerializable("address", address);
                ((BaseActivity) context).openActivity(AddAddressActivity.class, bundle);
            }
        });
    }

    public void addDatas(ArrayList<Address> datas) {
        // Appends to the list passed to the constructor, then redraws.
        addresses.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        // The redraw is skipped when the list is already empty.
        if (addresses != null && !addresses.isEmpty()) {
            addresses.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return addresses == null || addresses.isEmpty() ? 0 : addresses.size();
    }


    public class AddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvPhone, tvAddress;
        private CheckBox cbDefault;
        private TextView tvEdit, tvDelete;

        public AddressHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            cbDefault = (CheckBox) itemView.findViewById(R.id.cb_default);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read once and reused, so the check and the lookup use the same position.
            int position = getAdapterPosition();
            if (onRecyclerViewClickListener != null && position != RecyclerView.NO_POSITION) {
                // getAdapterPosition() is read at click time, so the item reported matches the
                // current list contents. Right after a change it is unknown until the next layout,
                // and such a tap does nothing.
                onRecyclerViewClickListener.onRecyclerViewClick(addresses.get(position), position);
            }
        }
    }

    /**
     * 删除地址
     *
     * @param addressId
     */
    private void deleteAddress(String addressId, final int position) {
        ((BaseActivity) context).showProgressDialog();
        // The delete request carries only the address id.
        HashMap<String, String> param = new HashMap<>();
        param.put("addressId", addressId);
        // The progress dialog opened above is closed in both done and error, so it cannot stay up
        // after a reply.
        UserManager.getInstance().deleteAddress(context, param, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult baseResult) {
                ((BaseActivity) context).hideProgressDialog();
                // The server's message is shown whatever the status.
                App.toastShort(baseResult.msg);
                if (baseResult.status == BaseResult.STATUS_SUCCESS) {
                    // Removes by the position captured at bind time, then redraws fully so later
                    // rows rebind with their new positions.
                    addresses.remove(position);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(String msg) {
                ((BaseActivity) context).hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    /**
     * 设置默认地址
     *
     * @param addressId
     */
    private void defaultAddress(String addressId, final int position) {
        // Unlike delete, this request shows no progress dialog; it sends both the member id and
        // the address id.
        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", memberId);
        param.put("addressId", addressId);
        UserManager.getInstance().setDefaultAddress(context, param, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult baseResult) {
                App.toastShort(baseResult.msg);

                if (baseResult.status == BaseResult.STATUS_SUCCESS) {
                    // Walks the whole list so exactly one address ends up flagged. With three
                    // addresses and position 1, the flags become 0, 1, 0, and each pass logs the
                    // chosen position.
                    for (int j = 0; j < addresses.size(); j++) {
                        Log.i("address", "i: " + position);
                        addresses.get(j).setIsDefault(j == position ? 1 : 0);
                    }
                    // The full redraw rebinds every checkbox and label from the new flags.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
                // The checkbox goes back to the address that is still the default.
                notifyDataSetChanged();
            }
        });
    }

}
