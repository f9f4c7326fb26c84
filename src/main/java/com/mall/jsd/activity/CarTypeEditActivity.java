/*
 * Edits the price and quantity of a MenuContentVo received as the "content" serializable extra and
 * hands it back to the caller through setResult. Save writes the parsed fields into the object and
 * returns it with CarOrderActivity.CAR_EDIT. Delete returns the object without the on-screen
 * edits, with CAR_DELETE. A TextWatcher on the price field rewrites the input as it is typed, so
 * saving only sees plain numbers with at most two decimals.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.bean.MenuContentVo;
import com.mall.jsd.util.ToastUtil;

import java.text.DecimalFormat;

public class CarTypeEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvEdit;
    private TextView mTvDelete;
    private TextView mTvName;
    private EditText mEtPrice;
    private EditText mEtNum;
    private TextView mTvSortName;
    private MenuContentVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_edit_layout);
        initView();
    }

    private void initView() {
        // The extra must be present; the getters near the end of initView would fail on a null
        // object.
        vo = (MenuContentVo)getIntent().getSerializableExtra("content");
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("编辑种类");
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvEdit = findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvDelete.setOnClickListener(this);
        mTvName = findViewById(R.id.tv_number);
        mTvSortName = findViewById(R.id.tv_sort_name);
        //限制价格输入格式：不允许多余的前导0，小数点后最多两位
        mEtNum = findViewById(R.id.et_num);
        mEtPrice = findViewById(R.id.et_price);
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero followed by anything other than a dot is cut back to "0": typing
                // "05" leaves "0", while "0.5" is kept. Calling setText runs this watcher again,
                // so the method returns right after.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    mEtPrice.setText(s.subSequence(0, 1));
                    mEtPrice.setSelection(1);
                    return;
                }
                // Typing "." into an empty field gives "0." with the cursor after the dot. Any
                // text that starts with a dot is replaced by "0." as a whole.
                if (s.toString().startsWith(".")) {
                    mEtPrice.setText("0.");
                    mEtPrice.setSelection(2);
                    return;
                }

                if (s.toString().contains(".")) {

                    // The number of digits after the dot is length minus one minus the dot's
                    // index. For "12.345" that is 6-1-2=3, which is more than 2, so the text is
                    // cut to the first 2+2+1=5 characters, "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        mEtPrice.setText(s);
                        mEtPrice.setSelection(s.length());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The price setText below also runs through the watcher; the "0.00" pattern turns 5.0 into
        // "5.00", which it leaves unchanged.
        mTvName.setText(vo.getName());
        mTvSortName.setText(vo.getSortName());
        mEtNum.setText(vo.getNum()+"");
        DecimalFormat format = new DecimalFormat("0.00");//format 返回的是字符串
        mEtPrice.setText(format.format(vo.getPrice()));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_edit://保存
            // Only emptiness is checked here. The price watcher keeps the price text in a form
            // that Double.parseDouble accepts, for example "0." parses as 0.0.
            if(TextUtils.isEmpty(mEtPrice.getText().toString())){
                ToastUtil.showToast(this, "请输入价格");
                return;
            }
            if(TextUtils.isEmpty(mEtNum.getText().toString())){
                ToastUtil.showToast(this, "请输入数量");
                return;
            }
            vo.setPrice(Double.parseDouble(mEtPrice.getText().toString()));
            vo.setNum(Integer.parseInt(mEtNum.getText().toString()));
                Intent intent = new Intent(CarTypeEditActivity.this, CarOrderActivity.class);
                intent.putExtra("content", vo);
                // The result code tells the caller what to do, and the intent carries the updated
                // object back.
                setResult(CarOrderActivity.CAR_EDIT, intent);
                finish();
                break;
            case R.id.tv_delete://删除
                // The edit fields are ignored here, so the object goes back with the values it
                // arrived with.
                Intent intent2 = new Intent(CarTypeEditActivity.this, CarOrderActivity.class);
                intent2.putExtra("content", vo);
                setResult(CarOrderActivity.CAR_DELETE, intent2);
                finish();
                break;
        }
    }

}
