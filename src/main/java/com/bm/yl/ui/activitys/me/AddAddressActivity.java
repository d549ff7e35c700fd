/*
 * Collects a delivery address (name, mobile, region, street, default flag) and submits it, in
 * either add mode or edit mode. onCreate fills the form from an Address extra when one is passed,
 * loads the region picker data through initAddress, then wires the save button, the region field
 * and the picker. Saving copies the form into the shared name/phone/area/address/isDefault fields,
 * which saveAddress sends and, on success, republishes as an AddressEvent before closing. The back
 * key closes an open picker before it leaves the screen.
 */
package com.bm.yl.ui.activitys.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.event.AddressEvent;
import com.bm.yl.model.Address;
import com.bm.yl.model.City;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.utils.CityXmlParser;
import com.bm.yl.utils.Helpers;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity {

    private Toolbar toolBar;

    private TextView tvTitle;

    private EditText etName;
    private EditText etPhone;
    private TextView etArea;
    private EditText etAddress;
    private CheckBox cbDefault;

    private Button btnSave;

    /**
     * User id read once in onCreate from UserPreference and sent as member_id.
     */
    private String memberId;
    /**
     * Non-null only in edit mode; its presence makes saveAddress include addressId in the request.
     */
    private Address addressInfo;

    /**
     * Snapshot of the form taken when save is tapped; saveAddress and its callback read these
     * fields rather than the views.
     */
    private String name;
    private String phone;
    private String area;
    private String address;
    /**
     * "1" when the default box is checked, otherwise "0".
     */
    private String isDefault;

    private OptionsPickerView pickerView;
    /**
     * Three parallel levels for the picker: options2Items.get(i) holds the second-level names
     * under options1Items.get(i), and options3Items.get(i).get(j) holds the third-level names
     * under that second entry; initAddress keeps the three in step.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Intent extra key for the Address to edit; when it is absent, a new address is being added.
     */
    public static final String ADDRESS = "address";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields used here are assigned only in initViews, so that lookup must have run
        // before this point.
        setSupportActionBar(toolBar);
        back(toolBar);

        memberId = UserPreference.getUserPreference(this).getUserId();
        Intent intent = getIntent();
        if (intent != null) {
            addressInfo = (Address) intent.getSerializableExtra(ADDRESS);
            // Edit mode: prefill from the passed address; is_default is stored as an int and only
            // 1 checks the box.
            if (addressInfo != null) {
                tvTitle.setText("编辑收货地址");
                etName.setText(addressInfo.getTrueName());
                etPhone.setText(addressInfo.getMobPhone());
                etArea.setText(addressInfo.getAreaInfo());
                etAddress.setText(addressInfo.getAddress());
                cbDefault.setChecked(addressInfo.getIsDefault() == 1);
            }
        }
        // Must run before the picker is shown, since the select listener indexes into the lists it
        // fills.
        initAddress();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString();
                area = etArea.getText().toString();
                address = etAddress.getText().toString();
                // Checks stop at the first failing field, showing one toast and not calling
                // saveAddress.
                isDefault = cbDefault.isChecked() ? "1" : "0";

                if (TextUtils.isEmpty(name)) {
                    App.toastShort("收货人姓名不能为空！");
                    return;
                }

                // The phone text is tested by Helpers.isMobileExact exactly as typed, and the same
                // text is what gets sent.
                if (!Helpers.isMobileExact(phone)) {
                    App.toastShort("联系电话格式不对");
                    return;
                }

                if (area == null || TextUtils.isEmpty(area)) {
                    App.toastShort("区域不能为空");
                    return;
                }

                if (address == null || TextUtils.isEmpty(address)) {
                    App.toastShort("地址不能为空");
                    return;
                }

                saveAddress();
            }
        });

        etArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The region field is filled only by the picker, so the keyboard left by a
                // previous field is dismissed before the picker opens.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                pickerView.show();
            }
        });

        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            //返回的分别是三个级别的选中位置
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Joins the three selected names with no separator, e.g. selections 1, 0, 2 give
                // options1Items[1] + options2Items[1][0] + options3Items[1][0][2]; this string
                // becomes area_info.
                String tx = options1Items.get(options1)
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                etArea.setText(tx);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_add_address;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etArea = (TextView) findViewById(R.id.et_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        cbDefault = (CheckBox) findViewById(R.id.cb_default);
        btnSave = (Button) findViewById(R.id.btn_save);

        // Created here so that onCreate and initAddress can configure it afterwards.
        pickerView = new OptionsPickerView(this);
    }

    private void saveAddress() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Edit mode adds addressId; the same addAddress call serves both adding and editing.
        if (addressInfo != null) {
            map.put("addressId", addressInfo.getAddressId());
        }
        map.put("member_id", memberId);
        map.put("true_name", name);
        map.put("mob_phone", phone);
        map.put("area_info", area);
        map.put("address", address);
        map.put("is_default", isDefault);

        UserManager.getInstance().addAddress(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                // The server message is shown whatever the status.
                App.toastShort(obj.msg);
                // Only on success is the form content posted as an AddressEvent, so subscribers
                // can refresh or take the address, and the screen closed; on failure the user
                // stays on the form to correct it.
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    AddressEvent addressEvent = new AddressEvent();
                    addressEvent.setName(name);
                    addressEvent.setPhone(phone);
                    addressEvent.setArea(area);
                    addressEvent.setAddress(address);
                    addressEvent.setIsDefault(isDefault);
                    EventBus.getDefault().post(addressEvent);
                    finish();
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    private void initAddress() {
        String rawResource = "";
        try {
            // Reads the whole raw address resource into one buffer sized by available(), decodes
            // it as UTF-8 and hands the text to CityXmlParser.
            InputStream in = getResources().openRawResource(R.raw.address);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);

            rawResource = EncodingUtils.getString(buffer, "UTF-8");
            in.close();

            List<City> cityList = CityXmlParser.getCityList(rawResource);
            Log.i("TAG", "rawResource:" + cityList.toString());
            // Each City contributes one entry to every level: its key, its second-level names and
            // its nested third-level lists, which keeps the indexes of the three lists aligned.
            for (int i = 0; i < cityList.size(); i++) {
                City city = cityList.get(i);
                Log.i("TAG", "rawResource:" + city.toString());
                options1Items.add(city.getKey());

                options2Items.add(city.getNames());

                options3Items.add(city.getArrays());
            }

            // Wheels are non-cyclic and start at the first entry of each level.
            pickerView.setPicker(options1Items, options2Items, options3Items,true);
            pickerView.setTitle("选择城市");
            pickerView.setCyclic(false, false, false);
            pickerView.setSelectOptions(0,0,0);

        } catch (IOException e) {
            // On a read failure the lists stay empty and the picker is not configured; the stack
            // trace and whatever text was decoded are logged.
            e.printStackTrace();
            Log.i("TAG", "IOException:" + rawResource);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses an open region picker and consumes the key; only with the picker
        // closed does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && pickerView.isShowing()) {
            pickerView.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
