/*
 * Tests member 1's address book through MyAddressActivity and the AddAddressActivity form it
 * opens, and the CityXmlParser that supplies the area picker's data. openList() logs in and waits
 * until both of the member's stored addresses are shown. Adding, editing, deleting and choosing a
 * default are then driven from the list, and each change is checked in the rows the list redraws.
 * Each list test destroys its activity controller at the end, and the default test reopens the
 * list to see the order the server returns.
 */
package com.bm.yl.ui.activitys.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.model.City;
import com.bm.yl.utils.CityXmlParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.bm.yl.ui.fragments.MeFragmentTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressTest extends MallTest {

    /**
     * Kept as a field so that tests can destroy the list activity, and so that openList() can
     * replace it when it is called again.
     */
    private ActivityController<MyAddressActivity> list;

    private MyAddressActivity openList() throws Exception {
        loginAs("1", "member1");
        list = Robolectric.buildActivity(MyAddressActivity.class).setup();
        final RecyclerView rv = (RecyclerView) list.get().findViewById(R.id.rv_address);
        // Waits for both the adapter count and the laid-out children, because row() reads child
        // views that exist only after layout.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2);
        return list.get();
    }

    private static String row(RecyclerView rv, int position, int id) {
        // Takes the child at position, which matches the adapter position only while all rows are
        // laid out from the first one.
        return ((TextView) rv.getChildAt(position).findViewById(id)).getText().toString();
    }

    private AddAddressActivity follow(MyAddressActivity activity) {
        // Asserts that the list started the form, then builds the form from that same intent so it
        // receives the list's extras.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddAddressActivity.class, started).setup().get();
    }

    private static void type(AddAddressActivity form, int id, String text) {
        EditText field = (EditText) form.findViewById(id);
        // Unlike LoginActivityTest.type, it makes the field the activity's current focus before
        // changing the text.
        Shadows.shadowOf(form).setCurrentFocus(field);
        field.setText(text);
    }

    @Test
    public void anAddressIsAddedWithItsAreaFromThePicker() throws Exception {
        MyAddressActivity activity = openList();
        // Adding starts from the options menu item rather than from a view.
        Shadows.shadowOf(activity).clickMenuItem(R.id.add_address);
        AddAddressActivity form = follow(activity);
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_phone, "13900000009");
        type(form, R.id.et_address, "科技园1号");
        click(form, R.id.et_area);
        // The picker is a private field of the form, read by reflection so its wheels can be set.
        OptionsPickerView picker = ReflectionHelpers.getField(form, "pickerView");
        // Index 1 on each wheel picks the second province, city and district, which gives
        // 广东省深圳市南山区 as asserted below.
        picker.setSelectOptions(1, 1, 1);
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.et_area)).getText().toString());
        click(form, R.id.btn_save);
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_address);
        // The list refreshes after the form finishes, and the new address becomes the third row.
        waitFor(() -> form.isFinishing() && rv.getAdapter().getItemCount() == 3 && rv.getChildCount() == 3);
        // A row shows the area, a space, then the street address.
        assertEquals("广东省深圳市南山区 科技园1号", row(rv, 2, R.id.tv_address));
        list.destroy();
    }

    @Test
    public void anAddressIsEdited() throws Exception {
        MyAddressActivity activity = openList();
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_address);
        rv.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        AddAddressActivity form = follow(activity);
        assertEquals("编辑收货地址", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        type(form, R.id.et_name, "李雷");
        click(form, R.id.btn_save);
        // After the edit the list still has two rows, and the new name appears in the same row.
        waitFor(() -> form.isFinishing() && rv.getChildCount() == 2 && "李雷".equals(row(rv, 1, R.id.tv_name)));
        // The street address is the fourth space-separated part of that row's text, and the edit
        // leaves it unchanged.
        assertEquals("建国路8号", row(rv, 1, R.id.tv_address).split(" ")[3]);
        list.destroy();
    }

    @Test
    public void anAddressIsDeletedAfterConfirming() throws Exception {
        MyAddressActivity activity = openList();
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_address);
        rv.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        // Deleting asks first; pressing 确定 in that dialog sends the deletion.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        list.destroy();
    }

    @Test
    public void anotherAddressIsMadeDefault() throws Exception {
        MyAddressActivity activity = openList();
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_address);
        rv.getChildAt(1).findViewById(R.id.cb_default).performClick();
        // The labels swap: row 0 loses the default and offers 设为默认, while row 1 shows 默认地址.
        waitFor(() -> "设为默认".equals(row(rv, 0, R.id.cb_default)));
        assertEquals("默认地址", row(rv, 1, R.id.cb_default));
        // Destroyed before openList() builds a new list, which then replaces the field.
        list.destroy();
        // the server now lists it first
        openList();
        assertEquals("建国路8号", row((RecyclerView) list.get().findViewById(R.id.rv_address), 0, R.id.tv_address).split(" ")[3]);
        list.destroy();
    }

    @Test
    public void theFormChecksEachFieldInTurn() throws Exception {
        loginAs("1", "member1");
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        click(form, R.id.btn_save);
        assertEquals("收货人姓名不能为空！", ShadowToast.getTextOfLatestToast());
        // A name with spaces around it still passes the name check.
        type(form, R.id.et_name, "  王五 ");
        // A number starting with 129 fails the phone check.
        type(form, R.id.et_phone, "12900000009");
        click(form, R.id.btn_save);
        assertEquals("联系电话格式不对", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "13900000009");
        click(form, R.id.btn_save);
        assertEquals("区域不能为空", ShadowToast.getTextOfLatestToast());
        click(form, R.id.et_area);
        // Confirming without moving the wheels keeps the first entry on each, which gives
        // 北京市北京市东城区.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京市北京市东城区", ((TextView) form.findViewById(R.id.et_area)).getText().toString());
        click(form, R.id.btn_save);
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        // The form stays open while any field fails its check.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void theCityListKeepsEachProvincesCitiesAndDistrictsInOrder() {
        // Mixes lower-case and upper-case tags to show that tag names are matched without regard
        // to case.
        List<City> cities = CityXmlParser.getCityList("<citys><city><key>广东省</key><name>广州市</name><name>深圳市</name>"
                + "<array><string>天河区</string></array><array><string>福田区</string><string>南山区</string></array></city>"
                + "<CITY><KEY>北京市</KEY><NAME>北京市</NAME><ARRAY><STRING>朝阳区</STRING></ARRAY></CITY></citys>");
        assertEquals(2, cities.size());
        assertEquals("广东省", cities.get(0).getKey());
        // A city's names keep their order, and each array holds the districts for the name at the
        // same index.
        assertEquals("[广州市, 深圳市]", cities.get(0).getNames().toString());
        assertEquals("[[天河区], [福田区, 南山区]]", cities.get(0).getArrays().toString());
        assertEquals("[[朝阳区]]", cities.get(1).getArrays().toString());
    }

    @Test
    public void aBrokenCityListKeepsTheCitiesReadBeforeTheFault() {
        // The input breaks off in the middle of the second city's key tag.
        List<City> cities = CityXmlParser.getCityList("<citys><city><key>北京市</key><name>北京市</name>"
                + "<array><string>朝阳区</string></array></city><city><key>广东省</");
        // The parser returns the first city, which was complete before the input broke off,
        // instead of throwing.
        assertEquals(1, cities.size());
        assertEquals("北京市", cities.get(0).getKey());
    }
}
