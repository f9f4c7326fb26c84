/*
 * Hosts the screen where a vehicle's service order is assembled and then submitted, either as a
 * new order or as a change to an existing one. The `list` field is the shared state: it backs the
 * RecyclerView adapter and is filled from the launch intent. It then changes through the add-item
 * dialog, the detail picker screen and the edit screen. After every change the item count and
 * amount label is rebuilt from it. `showEdit` must run before the add and category-picker clicks
 * can be handled, because it creates the dialog views that `onClick` and `getData` read. A network
 * reply finally moves the user on to `OpenOrderActivity`.
 */
package com.mall.jsd.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.CarOrderContentAdapter;
import com.mall.jsd.bean.MenuContentVo;
import com.mall.jsd.bean.MenuVo;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click on the screen and in the add-item dialog through one `onClick` switch on
 * view id.
 */
public class CarOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the request code when the detail picker is opened, and compared with the result code
     * in `onActivityResult` to decide that the whole list must be replaced.
     */
    public static final int CAR_ORDER_REQUEST = 1001;
    /**
     * Result code compared in `onActivityResult` to replace one edited item. It is also the
     * request code when `CarTypeEditActivity` is opened.
     */
    public static final int CAR_EDIT = 1002;
    /**
     * Result code compared in `onActivityResult` to drop one item from the list.
     */
    public static final int CAR_DELETE = 1003;
    private ImageView mIvBack;
    /**
     * Vehicle number taken from the "title" extra. It is shown as the title and sent as
     * `car_number` when a new order is created.
     */
    String car_num;
    /**
     * `mTvAdd` and `mTvMenu` belong to the add-item dialog and stay null until `showEdit` inflates
     * it.
     */
    private TextView mTvTitle, mTvAmount, mTvChoose, mTvToOrder, mTvAdd, mTvMenu, mTvShortTime;
    private RecyclerView mRvData;
    private CarOrderContentAdapter adapter;
    private List<MenuContentVo> list;
    private FullyLinearLayoutManager manager;
    /**
     * Category names from the last `getData` reply, kept in the same order as the picker's
     * `MenuVo` list so a picked index maps to both.
     */
    String[] items;
    /**
     * Kept in a field so the picker's item listener can dismiss the dialog that contains it.
     */
    private AlertDialog mMenuAlert;
    /**
     * Created once in `initView` and reused. `showEdit` swaps in a freshly inflated content view
     * on each opening.
     */
    private Dialog edit_dialog;
    private EditText mEtName;
    private EditText mEtPrice;
    private EditText mEtNum;
    /**
     * Only sent by `postFirst`; `postEdit` identifies the order by the "car_orderId" extra
     * instead.
     */
    String car_member_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_order_layout);
        initView();
    }

    /**
     * Reads the launch extras, fills the initial list and totals, wires the click listeners and
     * the adapter callbacks.
     */
    private void initView() {
        // The title feature is removed before any content is set, which the window API requires.
        edit_dialog = new Dialog(this);
        edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Must exist before the adapter is built below, since the adapter is handed this same list
        // instance.
        list = new ArrayList<>();
        mTvTitle = findViewById(R.id.tv_title);

        car_num = getIntent().getStringExtra("title");

        Log.i("hxx", "--" + car_num);
        car_member_id = getIntent().getStringExtra("car_member_id");

        mTvTitle.setText(car_num);
        mTvAmount = findViewById(R.id.tv_amount);
        // The totals label is only written when the intent carries extras. With extras but no
        // "list" it shows a count of 0 and an amount of 0.00.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            List<MenuContentVo> list_amount = (List<MenuContentVo>) bundle.getSerializable("list");
            if (list_amount != null) {
                list.addAll(list_amount);
            }
            // Item count is the sum of quantities and the amount is the sum of price times
            // quantity. For example, items (12.5 × 2) and (3 × 1) give a count of 3 and 28.0,
            // shown as "28.00".
            int sum = 0;
            double total = 0;
            for (int i = 0; i < list.size(); i++) {
                sum += list.get(i).getNum();
                total += list.get(i).getPrice() * list.get(i).getNum();
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(total);//format 返回的是字符串
            mTvAmount.setText("总计" + sum + "件，合计金额：" + p + "元");
        }

        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        mTvChoose = findViewById(R.id.tv_choose);
        mTvChoose.setOnClickListener(this);

        mTvShortTime = findViewById(R.id.tv_short_time);
        mTvShortTime.setOnClickListener(this);

        // The "from" extra selects the mode: "1" means a new order, "2" means editing an existing
        // one. Any other value leaves the button text unchanged.
        String from = getIntent().getStringExtra("from");

        mTvToOrder = findViewById(R.id.tv_to_order);
        if (from.equals("1")) {
            mTvToOrder.setText("确认开单");
        } else if (from.equals("2")) {
            mTvToOrder.setText("修改开单");
        }

        mTvToOrder.setOnClickListener(this);

        mRvData = findViewById(R.id.rv_data);
        // The adapter shares `list`, so every later mutation of `list` only needs
        // `notifyDataSetChanged` to show on screen.
        adapter = new CarOrderContentAdapter(this, list);
        manager = new FullyLinearLayoutManager(this);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new CarOrderContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MenuContentVo menuContent, int pos) {


            }

            // Sends the tapped item to `CarTypeEditActivity`. Its edited or deleted copy comes
            // back in `onActivityResult` under the `CAR_EDIT` or `CAR_DELETE` result code.
            @Override
            public void onEditClick(View view, MenuContentVo menuContent, int pos) {
                Intent intent = new Intent(CarOrderActivity.this, CarTypeEditActivity.class);
                intent.putExtra("content", menuContent);
                startActivityForResult(intent, CAR_EDIT);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Validates the four dialog fields in order and stops at the first empty one with a
            // toast. It then builds an item from them.
            case R.id.tv_add:
                if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    ToastUtil.showToast(this, "请输入项目名称");
                    return;
                }

                if (TextUtils.isEmpty(mTvMenu.getText().toString())) {
                    ToastUtil.showToast(this, "请选择项目分类");
                    return;
                }

                if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
                    ToastUtil.showToast(this, "请输入项目价格");
                    return;
                }

                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    ToastUtil.showToast(this, "请输入项数量");
                    return;
                }

                // Price and quantity are parsed directly. The price watcher keeps the price text
                // to a number with at most two decimals.
                MenuContentVo menuContent = new MenuContentVo();
                menuContent.setName(mEtName.getText().toString());
                menuContent.setSortName(mTvMenu.getText().toString());
                menuContent.setPrice(Double.parseDouble(mEtPrice.getText().toString()));
                menuContent.setNum(Integer.parseInt(mEtNum.getText().toString()));
                // The tag is the category id stored as an Integer by the picker in `getData`,
                // together with the visible category name. The `(int)` cast unboxes it.
                menuContent.setId((int) mTvMenu.getTag());

                // A custom item carries its category id as `car_menu_id` and "0" as its sub-menu
                // id, both as strings, matching what the submit methods send.
                menuContent.setCar_menu_id((int) mTvMenu.getTag() + "");
                menuContent.setCar_menu_son_id(0 + "");

                // An item that `list.contains` already reports (by `MenuContentVo` equality) is
                // not added again and the fields are not cleared. The totals are still recomputed
                // and the dialog is still closed.
                if (list != null && !list.contains(menuContent)) {
                    list.add(menuContent);
                    adapter.notifyDataSetChanged();
                    mEtName.setText("");
                    mEtPrice.setText("");
                    mEtNum.setText("");
                    mTvMenu.setText("");
                }

                int sum = 0;
                double total = 0;
                for (int i = 0; i < list.size(); i++) {
                    sum += list.get(i).getNum();
                    total += list.get(i).getPrice() * list.get(i).getNum();
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p = decimalFormat.format(total);//format 返回的是字符串
                mTvAmount.setText("总计" + sum + "件，合计金额：" + p + "元");

                // Dismissing fires the listener set in `showEdit`, which also toggles the soft
                // keyboard away.
                if (edit_dialog != null && edit_dialog.isShowing()) {
                    edit_dialog.dismiss();
                }

                break;
            // Loads the category list from the server and shows it as a picker; the chosen one
            // fills `mTvMenu`.
            case R.id.tv_menu:

                getData();

                break;
            case R.id.tv_short_time:
                showEdit();
                break;
            // Asks for confirmation first. The positive button then creates or updates the order
            // depending on the "from" extra read at click time.
            case R.id.tv_to_order:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定修改订单吗？");
                final String from = getIntent().getStringExtra("from");
                builder.setCancelable(true);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (from.equals("1")) {
                            postFirst();

                        } else if (from.equals("2")) {
                            postEdit();
                        }

                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();

                break;
            // Passes the current list to the detail screen. `ArrayList` is Serializable, so the
            // cast holds, and the chosen list returns as "list_choose".
            case R.id.tv_choose:
                Intent intent = new Intent(CarOrderActivity.this, CarOrderDetailActivity.class);
                intent.putExtra("list", (Serializable) list);
                startActivityForResult(intent, CAR_ORDER_REQUEST);
                break;
        }

    }

    /**
     * Inflates a new add-item form on each call and rebinds the dialog fields and listeners to it.
     * The dialog is shown before its content view is set at the end.
     */
    private void showEdit() {

        View view = LayoutInflater.from(CarOrderActivity.this).inflate(R.layout.dialog_add_menu_layout, null);

        mEtName = view.findViewById(R.id.et_name);
        mEtPrice = view.findViewById(R.id.et_price);
        mEtNum = view.findViewById(R.id.et_num);
        mTvAdd = view.findViewById(R.id.tv_add);
        mTvAdd.setOnClickListener(this);
        mTvMenu = view.findViewById(R.id.tv_menu);
        mTvMenu.setOnClickListener(this);

        // Keeps the price input a valid amount with at most two decimal places
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Rewrites the text in place. Each `setText` fires this watcher again, and the
            // rewritten value no longer matches the branch that changed it, so the calls stop.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero may only be followed by a point. For example, "05" becomes "0"
                // with the cursor after it, while "0.5" passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtPrice.setText(s.subSequence(0, 1));
                        mEtPrice.setSelection(1);
                        return;
                    }
                }
                // A bare leading point is completed to "0." with the cursor placed after it.
                if (s.toString().startsWith(".")) {
                    mEtPrice.setText("0.");
                    mEtPrice.setSelection(2);
                    return;
                }
                if (s.toString().contains(".")) {
                    // Counts the characters after the point. For example, "1.234" has a point at
                    // index 1, so 5 − 1 − 1 = 3 > 2, and it is cut to the first 1 + 3 = 4 chars,
                    // "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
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

        Window mWindow = edit_dialog.getWindow();

        edit_dialog.setCanceledOnTouchOutside(true);
        if (!edit_dialog.isShowing()) {
            edit_dialog.show();
        }
        // Set again on each `showEdit` call, replacing the previous listener. It hides the
        // keyboard whenever the dialog closes, by a tap outside or by a successful add.
        edit_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= 3) {
                    InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    service.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Installs the freshly inflated form as the window content, so the reused dialog always
        // shows the fields just bound above.
        mWindow.setContentView(view);

    }

    /**
     * Sends the whole current list as the new item set of the order whose id came in the
     * "car_orderId" extra. An empty list only shows a toast.
     */
    private void postEdit() {
        if (list != null && list.size() > 0) {
            try {

                JSONObject jsonObject = new JSONObject();
                JSONObject josnData = new JSONObject();

                // Only the order id and the items are sent; the vehicle and factory fields that
                // `postFirst` adds are not part of this request.
                jsonObject.put("orderId", getIntent().getStringExtra("car_orderId"));

                for (int i = 0; i < list.size(); i++) {
                    JSONObject objData = new JSONObject();
                    objData.put("name", list.get(i).getName());
                    objData.put("price", list.get(i).getPrice());
                    objData.put("num", list.get(i).getNum());
                    objData.put("menu_id", list.get(i).getCar_menu_id());
                    objData.put("menu_son_id", list.get(i).getCar_menu_son_id());

                    // Items are sent as a JSON object keyed by their list index as strings ("0",
                    // "1", …), not as a JSON array.
                    josnData.put("" + i, objData);
                }
                jsonObject.put("itemDataList", josnData);

                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)// 设置连接超时时间
                        .writeTimeout(10, TimeUnit.SECONDS) // 设置写入超时时间
                        .readTimeout(20, TimeUnit.SECONDS) // 设置读取数据超时时间
                        .build();
                // The body is the JSON text sent with a JSON media type, despite going through
                // `FormBody`'s inherited `create`.
                RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                Request request = new Request.Builder()
                        .url("http://api.carservice.example/member/upDataOrderSubmit")
                        .post(body)
                        .build();

                final okhttp3.Call call = okHttpClient.newCall(request);

                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    // Runs on an OkHttp worker thread, so every UI step is posted back with
                    // `runOnUiThread`.
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {

                            JSONObject json = new JSONObject(response.body().string());
                            // The reply must carry integer "error" and string "msg" fields; a
                            // missing field throws `JSONException`, which is only logged.
                            int error = json.getInt("error");

                            String msg = json.getString("msg");
                            if (error == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the open-order screen is opened for the same
                                        // vehicle and order id, and this screen closes.
                                        Intent intent = new Intent(CarOrderActivity.this, OpenOrderActivity.class);
                                        intent.putExtra("car_num", getIntent().getStringExtra("title"));
                                        intent.putExtra("car_orderId", getIntent().getStringExtra("car_orderId"));
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(CarOrderActivity.this, msg);
                                    }
                                });
                            }
                        } catch (org.json.JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(CarOrderActivity.this, "请选择要服务的项目");
        }
    }

    /**
     * Creates a new order from the current list, the stored factory ids, the member id and the
     * vehicle number. An empty list only shows a toast.
     */
    private void postFirst() {


        if (list != null && list.size() > 0) {

            try {

                JSONObject jsonObject = new JSONObject();
                JSONObject josnData = new JSONObject();

                // Both factory ids come from preferences and default to an empty string when none
                // is stored.
                jsonObject.put("factory_id", PerferencesUtils.getIns().getString("factory_id", ""));

                jsonObject.put("factory_son_id",
                        PerferencesUtils.getIns().getString("factory_son_id", ""));

                jsonObject.put("car_member_id", car_member_id);
                jsonObject.put("car_number", car_num);
                for (int i = 0; i < list.size(); i++) {
                    JSONObject objData = new JSONObject();
                    objData.put("name", list.get(i).getName());
                    objData.put("price", list.get(i).getPrice());
                    objData.put("num", list.get(i).getNum());
                    objData.put("menu_id", list.get(i).getCar_menu_id());
                    objData.put("menu_son_id", list.get(i).getCar_menu_son_id());

                    josnData.put("" + i, objData);
                }
                jsonObject.put("itemDataList", josnData);


                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)// 设置连接超时时间
                        .writeTimeout(10, TimeUnit.SECONDS) // 设置写入超时时间
                        .readTimeout(20, TimeUnit.SECONDS) // 设置读取数据超时时间
                        .build();
                RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                Request request = new Request.Builder()
                        .url("http://api.carservice.example/member/createCarOrder")
                        .post(body)
                        .build();

                final okhttp3.Call call = okHttpClient.newCall(request);

                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {

                            JSONObject json = new JSONObject(response.body().string());

                            int error = json.getInt("error");

                            String msg = json.getString("msg");
                            if (error == 0) {

                                // A new order's id exists only in the reply, so it is read from
                                // data.orderId and handed to the next screen.
                                JSONObject object = json.getJSONObject("data");

                                String order_id = object.getString("orderId");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(CarOrderActivity.this, OpenOrderActivity.class);
                                        intent.putExtra("car_num", getIntent().getStringExtra("title"));
                                        intent.putExtra("car_orderId", order_id);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(CarOrderActivity.this, msg);
                                    }
                                });
                            }
                        } catch (org.json.JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(CarOrderActivity.this, "请选择要服务的项目");
        }
    }

    /**
     * Fetches the category list with no query parameters and, on a reply whose "error" is 0, shows
     * it as a single-choice picker.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        OkHttpUtils.get().url("http://api.carservice.example/member/getCarMenuList").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Log.i("hxx", "content---" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    int retCode = object.getInt("error");
                    String msg = object.getString("msg");

                    // This local list holds the categories and hides the order `list` field inside
                    // this callback.
                    List<MenuVo> list = new ArrayList<>();

                    if (retCode == 0) {
                        JSONArray data = object.getJSONArray("data");
                        items = new String[data.length()];

                        for (int i = 0; i < data.length(); i++) {
                            MenuVo menu = new MenuVo();
                            JSONObject ob = data.getJSONObject(i);
                            // Marks the first category as chosen on its `MenuVo`. The picker
                            // dialog itself does not read this flag.
                            if (i == 0) {
                                menu.setChoose(true);
                            }
                            int id_in = ob.getInt("id");
                            String menu_name = ob.getString("menu_name");
                            menu.setId(id_in);
                            menu.setName(menu_name);
                            list.add(menu);
                            items[i] = menu_name;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(CarOrderActivity.this);
                        builder.setTitle("请选择项目种类");
                        builder.setCancelable(true);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // `which` indexes `items` and this local list alike, because both
                                // were filled in the same loop order.
                                mTvMenu.setText(list.get(which).getName());
                                mTvMenu.setTag(list.get(which).getId());

                                mMenuAlert.dismiss();

                            }
                        });
                        mMenuAlert = builder.create();
                        mMenuAlert.show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Dispatches on the result code, not on the request code. Each branch ends by recomputing the
     * count and amount label the same way `initView` does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CAR_ORDER_REQUEST) {

            if (data != null) {
                List<MenuContentVo> list_type = (List<MenuContentVo>) data.getSerializableExtra("list_choose");
                if (list != null) {
                    list.clear();
                    // The returned list replaces the current contents in place, so the adapter,
                    // which holds the same list object, sees the change.
                    list.addAll(list_type);
                    adapter.notifyDataSetChanged();

                    int sum = 0;
                    double total = 0;
                    for (int i = 0; i < list.size(); i++) {
                        sum += list.get(i).getNum();
                        total += list.get(i).getPrice() * list.get(i).getNum();
                    }
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    String p = decimalFormat.format(total);//format 返回的是字符串
                    mTvAmount.setText("总计" + sum + "件，合计金额：" + p + "元");

                }
            }
        } else if (resultCode == CAR_EDIT) {

            if (data != null) {
                // The returned copy is located through `MenuContentVo` equality. It is removed and
                // appended, so an edited item moves to the end of the list.
                MenuContentVo vo = (MenuContentVo) data.getSerializableExtra("content");

                if (list.contains(vo)){
                    list.remove(vo);
                    list.add(vo);
                }

                adapter.notifyDataSetChanged();

                int sum = 0;
                double total = 0;
                for (int i = 0; i < list.size(); i++) {
                    sum += list.get(i).getNum();
                    total += list.get(i).getPrice() * list.get(i).getNum();
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p = decimalFormat.format(total);//format 返回的是字符串
                mTvAmount.setText("总计" + sum + "件，合计金额：" + p + "元");
            }
        }else if (resultCode == CAR_DELETE){

            if (data != null) {
                // Removes the returned item when `list.contains` finds a match. Otherwise the list
                // is left as it was and only the totals are refreshed.
                MenuContentVo vo = (MenuContentVo) data.getSerializableExtra("content");

                if (list.contains(vo)){
                    list.remove(vo);
                }

                adapter.notifyDataSetChanged();

                // Recomputed after the removal, so a deleted line of price 3 and quantity 1 lowers
                // the count by 1 and the amount by 3.00.
                int sum = 0;
                double total = 0;
                for (int i = 0; i < list.size(); i++) {
                    sum += list.get(i).getNum();
                    total += list.get(i).getPrice() * list.get(i).getNum();
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p = decimalFormat.format(total);//format 返回的是字符串
                mTvAmount.setText("总计" + sum + "件，合计金额：" + p + "元");
            }
        }
    }
}
