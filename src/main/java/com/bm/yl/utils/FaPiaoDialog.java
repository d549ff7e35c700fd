/*
 * Asks for an invoice type (person or company) and an invoice title, and passes both back to the
 * caller through OnFaPiaoListener without contacting a server. The radio group listener records
 * the chosen type and shows the title field. Commit requires a non-empty title, closes the dialog,
 * and then calls the listener with the type and the text.
 */
package com.bm.yl.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseDialog;

/**
 * 类说明：发票
 */
public class FaPiaoDialog extends BaseDialog implements
        View.OnClickListener {

    private RadioGroup rgType;// 发票类型
    private EditText etContent;// 发票抬头
    private Button btnCommit;
    private Button btnCancel;

    // 发票类型
    private int type = TYPE_PERSON;
    /**
     * type starts as TYPE_PERSON, so if the radio group never reports a change, 1 is passed to the
     * listener.
     */
    public static final int TYPE_PERSON =1;
    public static final int TYPE_COMPANY =2;

    private OnFaPiaoListener onFaPiaoListener;

    public FaPiaoDialog(Context context,OnFaPiaoListener onFaPiaoListener) {
        super(context);
        this.onFaPiaoListener = onFaPiaoListener;
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_fapiao);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        etContent = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnCommit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_person:
                        type = TYPE_PERSON;
                        // Both choices make the title field visible, so the title is required for
                        // either type.
                        etContent.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_company:
                        type = TYPE_COMPANY;
                        etContent.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                String content = etContent.getText().toString();
                // Only null or a zero-length string is refused; a title of spaces alone is
                // accepted.
                if(TextUtils.isEmpty(content)){
                    App.toastShort("发票抬头不能为空");
                    return;
                }
                if ((this != null) && this.isShowing()) {
                    this.dismiss();
                }
                // With a null listener, commit only closes the dialog and the entered values are
                // dropped.
                if(onFaPiaoListener!=null){
                    onFaPiaoListener.onFaPiao(type,content);
                }
                break;
            case R.id.btn_cancel:
                if ((this != null) && this.isShowing()) {
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called at most once per commit, with type 1 or 2 and a title that is not empty.
     */
    public interface OnFaPiaoListener{
        void onFaPiao(int type,String content);
    }
}
