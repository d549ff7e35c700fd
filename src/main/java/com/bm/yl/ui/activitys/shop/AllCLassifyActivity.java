/*
 * Shows a two-level category picker: a vertical list of top categories and a two-column grid of
 * their sub-categories. onCreate loads the top level and then loads the children of the first
 * entry through classPage. Each later tap on the list calls classPage again with that entry's id.
 * Tapping a sub-category posts a ClassifyEvent with its id and name on the default EventBus and
 * closes the screen, so any registered subscriber receives the choice.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.event.ClassifyEvent;
import com.bm.yl.model.Category;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.bm.yl.ui.adapter.category.CategoryMainAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AllCLassifyActivity extends BaseActivity {

    private Toolbar toolBar;
    private RecyclerView rvClassifyMain;
    private RecyclerView rvClassifyDetail;

    /**
     * Created empty in onCreate and refilled by each classPage call, which also sets its click
     * listener.
     */
    private CategoryMainAdapter secondAdapter;
    private CategoryMainAdapter mainAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);

        // Set up before the request, so the first classPage call already has an adapter for
        // resetData and the listener.
        secondAdapter = new CategoryMainAdapter(this, new ArrayList<Category>());
        rvClassifyDetail.setAdapter(secondAdapter);

        UserManager.getInstance().firstCategory(this, null, new ServiceCallback<CommonListResult<Category>>() {
            @Override
            public void done(int what, CommonListResult<Category> obj) {
                // Only a non-empty list counts as success; an empty list shows the server message
                // instead.
                if (obj.data.size() > 0) {
                    ArrayList<Category> categories = obj.data;
                    mainAdapter = new CategoryMainAdapter(AllCLassifyActivity.this, categories);
                    rvClassifyMain.setAdapter(mainAdapter);

                    // Preloads the first category's children, so the grid is filled without a tap.
                    classPage(categories.get(0).getGcId());

                    mainAdapter.setOnRecyclerViewClickListener(new OnRecyclerViewClickListener() {
                        @Override
                        public void onRecyclerViewClick(Object data, int position) {
                            Category category = (Category) data;
                            // Each tap sends a new request; the grid keeps the old items until the
                            // reply replaces them.
                            classPage(category.getGcId());
                        }
                    });
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_all_classify;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        rvClassifyMain = (RecyclerView) findViewById(R.id.rv_classify_main);
        rvClassifyDetail = (RecyclerView) findViewById(R.id.rv_classify_detail);

        rvClassifyMain.setHasFixedSize(true);
        rvClassifyMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rvClassifyDetail.setHasFixedSize(true);
        rvClassifyDetail.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
    }

    private void classPage(String gcParentId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("gcParentId", gcParentId);
        // Only the first page of ten is requested for every parent.
        map.put("pageSize", "10");
        map.put("pageNum", "1");
        UserManager.getInstance().classifySecond(this, map, new ServiceCallback<CommonListResult<Category>>() {
            @Override
            public void done(int what, CommonListResult<Category> obj) {
                if (obj.data.size() > 0) {
                    // resetData replaces the grid contents, so switching parents does not append
                    // to the previous list.
                    secondAdapter.resetData(obj.data);
                } else {
                    App.toastShort(obj.msg);
                }
                // The dialog is hidden on both paths, after the data or the toast.
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
                hideProgressDialog();
            }
        });

        // Set on every classPage call, right after the request starts rather than in its callback.
        secondAdapter.setOnRecyclerViewClickListener(new OnRecyclerViewClickListener() {
            @Override
            public void onRecyclerViewClick(Object data, int position) {
                Category category = (Category) data;

                ClassifyEvent event = new ClassifyEvent();
                event.setClassifyId(category.getGcId());
                event.setClassifyName(category.getGcName());
                EventBus.getDefault().post(event);

                // Finishing right after the post means the choice reaches only subscribers
                // registered at that moment.
                finish();
            }
        });
    }
}
