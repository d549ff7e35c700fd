/*
 * Publishes a buyer's "show" post for an ordered item: a title, body text, a topic chosen from a
 * spinner, and photos. onCreate reads the order, goods, spec and rec ids from the intent, fills
 * the spinner through sellerShowClassify, and wires the add-photo dialog and the topic selection.
 * Photos captured through BaseCaptureActivity arrive in onPhotoTaked; each one adds a thumbnail to
 * llImg and its File to files, and deleting a thumbnail removes both. The publish menu item checks
 * the text lengths, then publish uploads the fields and files together. On a success status it
 * posts OrderDetailEvent and finishes.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseCaptureActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.event.OrderDetailEvent;
import com.bm.yl.model.Topic;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.utils.Helpers;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.ButtonsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PublishShowActivity extends BaseCaptureActivity {

    private Toolbar toolBar;
    private EditText etTitle;
    private EditText etContent;
    private LinearLayout llImg;
    private Spinner spType;
    private ImageView ivAdd;
    /**
     * Photo files in the order they were added. Thumbnails are inserted at index 0 of llImg, so on
     * screen they appear newest first, the reverse of this list.
     */
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Set only by the spinner selection listener. Until a topic is selected it is null, and it is
     * sent as null in that case.
     */
    private String topicId;
    private String memberId;
    private String goodsId;
    private String orderId;
    private String specId;
    private String recId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        memberId = UserPreference.getUserPreference(this).getUserId();
        orderId = getIntent().getStringExtra("order_id");
        goodsId = getIntent().getStringExtra("goods_id");
        specId = getIntent().getStringExtra("spec_id");
        recId = getIntent().getStringExtra("rec_id");
        // The spinner is filled only on status 0. On error or any other status it stays empty and
        // topicId stays null; an error is shown.
        UserManager.getInstance().sellerShowClassify(this, null, new ServiceCallback<CommonListResult<Topic>>() {
            @Override
            public void done(int what, CommonListResult<Topic> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    // The response list backs the adapter directly, and the selection listener
                    // reads Topic items back out of it by position.
                    MyAdapter adapter = new MyAdapter(PublishShowActivity.this, obj.data);
                    spType.setAdapter(adapter);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);

            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ButtonsDialog(PublishShowActivity.this,
                        new String[]{"拍照", "相册"},
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The capture source is chosen by the clicked view's id: 0 takes a
                                // photo, 1 picks from the album, and any other id does nothing.
                                switch (v.getId()) {
                                    case 0:
                                        takePhoto();
                                        break;
                                    case 1:
                                        pickPhoto();
                                        break;

                                }
                            }
                        },
                        Gravity.CENTER)
                        .autoDismiss()
                        .show();
            }
        });
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because MyAdapter.getItem returns an element of the Topic list.
                Topic topic = (Topic) parent.getAdapter().getItem(position);
                topicId = topic.getTopicId();
                Log.i("topicId", "topicId:" + topicId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.publish_show_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.publish:
                String title = etTitle.getText().toString();
                // The title must be 5 to 25 characters inclusive. For example, 4 characters are
                // rejected and 25 are accepted; a rejection returns false without publishing.
                if (TextUtils.isEmpty(title) || title.length() < 5 || title.length() > 25) {
                    App.toastShort("标题不能为空，且在5~25个字之间");
                    return false;
                } else {
                    String content = etContent.getText().toString();

                    // The body must be non-empty and at most 1000 characters.
                    if (TextUtils.isEmpty(content) || content.length() > 1000) {
                        App.toastShort("内容不能为空,且不超过1000个字");
                        return false;
                    } else {
                        publish(title, content);


                    }
                }
                // After publish starts, control still falls through to the superclass handler, and
                // so do all other menu items.
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_publish_show;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        llImg = (LinearLayout) findViewById(R.id.ll_img);
        spType = (Spinner) findViewById(R.id.sp_type);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
    }

    @Override
    protected void onPhotoTaked(String photoPath) {
        // The full-size bitmap is decoded from the path for the thumbnail, and the same File is
        // kept for upload.
        File file = new File(photoPath);
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        createImg(bitmap, file);
        files.add(file);
    }

    private void createImg(Bitmap bitmap, final File file) {
        final LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each thumbnail is a 90dp square image with a 3dp inset inside a framed layout, spaced
        // 10dp from its neighbour; all dp values are converted to pixels here.
        params.leftMargin = Helpers.dpToPx(10.0F, this);
        layout.setLayoutParams(params);
        layout.setBackgroundResource(R.drawable.pic_base);
        ImageView img = new ImageView(this);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(Helpers.dpToPx(90.0F, this), Helpers.dpToPx(90.0F, this));
        imgParams.setMargins(Helpers.dpToPx(3.0F, this), Helpers.dpToPx(3.0F, this), Helpers.dpToPx(3.0F, this), Helpers.dpToPx(3.0F, this));
        img.setLayoutParams(imgParams);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageBitmap(bitmap);
        layout.addView(img);
        // The new thumbnail goes to the front of llImg.
        llImg.addView(layout, 0);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog.getDialog(PublishShowActivity.this, "提示：", "是否删除该图片？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog removes the exact view and File captured for this thumbnail,
                        // so the list and the strip stay in step.
                        llImg.removeView(layout);
                        files.remove(file);
                        dialog.dismiss();
                        // After a removal, the add button reappears once llImg has fewer than 7
                        // children.
                        ivAdd.setVisibility(llImg.getChildCount() >= 7 ? View.GONE : View.VISIBLE);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        // The limit counts every child of llImg, not only thumbnails: at 7 or more the add button
        // is hidden.
        if (llImg.getChildCount() >= 7) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    private void publish(String title, String content) {
        showProgressDialog();
        // The list is copied into an array because the upload call takes File[]; an empty list
        // gives an empty array.
        int size = files.size();
        File[] newFiles = new File[size];
        for (int i = 0; i < size; i++) {
            newFiles[i] = files.get(i);
        }
        memberId = UserPreference.getUserPreference(this).getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("showTitle", title);
        params.put("showContext", content);
        // Values go into the map as they are; intent extras that were never passed come through as
        // null.
        params.put("topicId", topicId);
        params.put("memberId", memberId);
        params.put("goodsId", goodsId);
        params.put("orderId", orderId);
        params.put("specId", specId);
        params.put("recId", recId);
        UserManager.getInstance().sellerShowPubish(this, params, newFiles, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                // The progress dialog is hidden and the server message shown on both success and
                // failure. Only a success status posts the event and closes the screen.
                hideProgressDialog();
                App.toastShort(obj.msg);
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    // Any EventBus subscriber to OrderDetailEvent is notified before this screen
                    // finishes.
                    EventBus.getDefault().post(new OrderDetailEvent());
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

    /**
     * Spinner adapter over the topic list. Items and positions map one to one, and getView shows
     * each topic's name.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Topic> topics;

        public MyAdapter(Context context, ArrayList<Topic> topics) {
            this.context = context;
            this.topics = topics;
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of 0, so the spinner shows nothing.
            return topics == null || topics.isEmpty() ? 0 : topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpHolder holder;
            // A new row is inflated only when there is no view to reuse; reused rows carry their
            // SpHolder in the view tag.
            if (convertView == null) {
                holder = new SpHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (SpHolder) convertView.getTag();
            }
            Topic topic = topics.get(position);
            holder.tvName.setText(topic.getTopicName());
            return convertView;
        }
    }

    /**
     * Caches the name TextView of a spinner row so getView can skip findViewById on reused rows.
     */
    private class SpHolder {
        private TextView tvName;
    }

}
