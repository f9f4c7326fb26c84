/*
 * Shows a factory's stock screen with two lists: product categories fetched from the server, and
 * the items of the selected category. onCreate runs initView, which builds both adapters over the
 * lists mMenuList and mContentList, and then initData, which loads the categories, selects the
 * first one and loads its items through getContentList. The selected category is kept in menu_id
 * and menu_name. Adding, editing and deleting an item all use that selection to reload the current
 * item list once the server answers with error 0. One shared Dialog holds a freshly inflated
 * add/edit form on each use, and failed requests are silently ignored.
 */
package com.mall.jsd.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.MenuAdapter;
import com.mall.jsd.adapter.MenuManagerAdapter;
import com.mall.jsd.bean.MenuContentVo;
import com.mall.jsd.bean.MenuVo;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactoryProductManagerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvType;
    private RecyclerView mRvContent;
    private MenuAdapter mMenuAdapter;
    private MenuManagerAdapter mContentAdapter;
    private List<MenuVo> mMenuList;
    private List<MenuContentVo> mContentList;
    private FullyLinearLayoutManager mContentManager;
    private FullyLinearLayoutManager mMenuManager;
    /**
     * Created once in initView and reused for both adding and editing; each showAddDialog call
     * replaces its content view.
     */
    private Dialog mDialogAdd;
    private TextView mTvName;
    /**
     * Id of the selected category, 0 until the category list arrives. It becomes car_menu_id for
     * new items and is used to rebuild a MenuVo when the item list is reloaded.
     */
    private int menu_id = 0;
    /**
     * Name of the selected category, kept beside menu_id so reloaded items get the right sort
     * name.
     */
    String menu_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manager_layout);
        // Must run before initData, because the response callback fills mMenuList and notifies the
        // adapter that initView creates.
        initView();//初始化控件

        initData();// 初始化数据


    }

    /**
     * Fetches the category list with no parameters. When error is 0 it rebuilds mMenuList in
     * place, marks the first entry chosen and chains into getContentList for that entry.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.get()
                .url("http://api.mall.example/member/getCarMenuList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String content, int i) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            int error = object.getInt("error");
                            // The message is read and discarded, but a response without "msg"
                            // throws JSONException here, so nothing below runs.
                            object.getString("msg");
                            if (error == 0) {
                                // Clearing in place keeps the same list instance the adapter was
                                // built with, so notifyDataSetChanged sees the new rows.
                                if (mMenuList != null) {
                                    mMenuList.clear();
                                }
                                JSONArray array = object.getJSONArray("data");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject item = array.getJSONObject(j);
                                    MenuVo vo = new MenuVo();
                                    // Only the first entry is flagged, which matches the category
                                    // whose items are loaded below.
                                    if (j == 0) {
                                        vo.setChoose(true);
                                    }
                                    int id = item.getInt("id");

                                    // This local shadows the menu_name field; the field is only
                                    // set after the loop, from the first entry.
                                    String menu_name = item.getString("menu_name");
                                    vo.setId(id);
                                    vo.setName(menu_name);
                                    mMenuList.add(vo);
                                }
                                mMenuAdapter.notifyDataSetChanged();
                                // an empty category list leaves nothing to select
                                if (mMenuList.isEmpty()) {
                                    return;
                                }
                                // The add button shows "添加" plus the category name, so a first
                                // category named "Oil" gives "添加Oil".
                                mTvName.setText("添加" + mMenuList.get(0).getName());
                                menu_id = mMenuList.get(0).getId();
                                menu_name = mMenuList.get(0).getName();
                                getContentList(mMenuList.get(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Loads the items of one category for the factory id stored in preferences, sent as an empty
     * string when none is stored. Only the menu's id and name are read, so a MenuVo rebuilt from
     * menu_id and menu_name works as well as one from the list.
     */
    private void getContentList(MenuVo menu) {
        Map<String, String> params = new HashMap<>();
        params.put("fId", PerferencesUtils.getString("factory_id", ""));
        params.put("mId", menu.getId() + "");
        OkHttpUtils.get()
                .url("http://api.mall.example/member/getCarMenuSonList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String content, int i) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            int error = object.getInt("error");
                            object.getString("msg");
                            if (error == 0) {
                                if (mContentList != null) {
                                    mContentList.clear();
                                }
                                JSONArray array = object.getJSONArray("data");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject item = array.getJSONObject(j);
                                    MenuContentVo vo = new MenuContentVo();
                                    int id = item.getInt("id");
                                    String menu_son_name = item.getString("menu_son_name");
                                    // menu_price is read twice: as a double for setPrice, and
                                    // below as a string for setMenu_price, which prefills the sell
                                    // price in the edit dialog. A non-numeric value makes
                                    // getDouble throw and stops the whole parse.
                                    double menu_price = item.getDouble("menu_price");
                                    String car_menu_id = item.getString("car_menu_id");
                                    String buy_price = item.getString("buy_price");
                                    String menu_price2 = item.getString("menu_price");
                                    String push_money = item.getString("push_money");
                                    String profit_price = item.getString("profit_price");
                                    String stock = item.getString("stock");
                                    String ico = item.getString("ico");
                                    // The id is stored as a string for deleteMenu and as an int
                                    // for showAddDialog, which sends it back as the item id when
                                    // editing.
                                    vo.setCar_menu_son_id(id + "");
                                    vo.setId(id);
                                    vo.setPrice(menu_price);
                                    // Each item carries the name of the category it was requested
                                    // with, not a name from the response.
                                    vo.setSortName(menu.getName());
                                    vo.setCar_menu_id(car_menu_id);
                                    vo.setName(menu_son_name);
                                    vo.setIco(ico);
                                    vo.setBuy_price(buy_price);
                                    vo.setMenu_price(menu_price2);
                                    vo.setPush_money(push_money);
                                    vo.setProfit_price(profit_price);
                                    vo.setStock(stock);

                                    mContentList.add(vo);
                                }
                                mContentAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Binds the views, creates the reusable dialog, wires both RecyclerViews to their lists and
     * installs the click handlers for category selection, item edit and item delete.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("库存管理");

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        mDialogAdd = new Dialog(this);
        // A window feature has to be requested before the dialog gets content, which is why this
        // happens here and not in showAddDialog.
        mDialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This view acts as the add button; a click opens the form empty, through onClick.
        mTvName = (TextView) findViewById(R.id.tv_number);
        mTvName.setOnClickListener(this);

        mMenuList = new ArrayList<>();
        mRvType = (RecyclerView) findViewById(R.id.rv_type);
        mMenuAdapter = new MenuAdapter(this, mMenuList);
        mMenuManager = new FullyLinearLayoutManager(this);

        mRvType.setLayoutManager(mMenuManager);
        mRvType.setAdapter(mMenuAdapter);
        mMenuAdapter.notifyDataSetChanged();

        mContentList = new ArrayList<>();
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mContentAdapter = new MenuManagerAdapter(this, mContentList);
        mContentManager = new FullyLinearLayoutManager(this);

        mRvContent.setLayoutManager(mContentManager);
        mRvContent.setAdapter(mContentAdapter);
        mContentAdapter.notifyDataSetChanged();

        // Selecting a category updates the add button text and the stored selection first, so
        // later add, edit and delete refreshes target it, and then requests its items.
        mMenuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MenuVo vo, int position) {
                mTvName.setText("添加" + vo.getName());
                menu_id = vo.getId();
                menu_name = vo.getName();
                getContentList(vo);
                // All flags are cleared only when position lies inside the list; vo is then
                // flagged only if the list contains it.
                if (mMenuList != null
                        && mMenuList.size() > position) {
                    for (int i = 0; i < mMenuList.size(); i++) {
                        mMenuList.get(i).setChoose(false);
                    }
                }
                if (mMenuList.contains(vo)) {
                    vo.setChoose(true);
                }
                mMenuAdapter.notifyDataSetChanged();
            }
        });

        // Edit opens the form prefilled from the item; delete first asks for confirmation.
        mContentAdapter.setOnItemClickListener(new MenuManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemEdit(MenuContentVo vo, int position) {
                showAddDialog(vo);
            }

            @Override
            public void onItemDele(final MenuContentVo vo, int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FactoryProductManagerActivity.this);
                builder.setTitle("确定删除吗？");
                builder.setCancelable(true);
                builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The request is sent only from the positive button;
                                        // cancelling or dismissing does nothing.
                                        deleteMenu(vo);
                                    }
                                })
                        .setNegativeButton("取消", null)
                        .show();

            }
        });

    }

    /**
     * Sends the item's string id together with the stored factory id. On error 0 it reloads the
     * selected category from menu_id and menu_name; no message is shown either way.
     */
    private void deleteMenu(MenuContentVo vo) {
        Map<String, String> params = new HashMap<>();
        params.put("fId", PerferencesUtils.getString("factory_id", ""));
        params.put("id", vo.getCar_menu_son_id());
        OkHttpUtils.get()
                .url("http://api.mall.example/member/delCarMenuSon")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String content, int i) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            int error = object.getInt("error");
                            if (error == 0) {
                                MenuVo menuVo = new MenuVo();
                                menuVo.setId(menu_id);
                                menuVo.setName(menu_name);
                                getContentList(menuVo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the add view opens the form in add mode with no item.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_number:
                showAddDialog(null);
                break;
            default:
                break;
        }

    }

    /**
     * With null it opens add mode: id "0", commission "0", and car_menu_id from the selected
     * category, so menu_id 5 sends id "0" and car_menu_id "5". With an item it prefills every
     * field and keeps that item's own id and car_menu_id.
     */
    private void showAddDialog(MenuContentVo menuContent) {
        String name = "";
        String jinjia = "";
        String shoujia = "";
        String push_money = "0";
        String kucun = "";
        String menu_son_id = String.valueOf(0);
        String car_menu_id = String.valueOf(menu_id);
        if (menuContent != null) {
            name = menuContent.getName();
            jinjia = menuContent.getBuy_price();
            shoujia = menuContent.getMenu_price();
            push_money = menuContent.getPush_money();
            kucun = menuContent.getStock();
            menu_son_id = String.valueOf(menuContent.getId());
            car_menu_id = menuContent.getCar_menu_id();
        }

        // A new form view is inflated on every call, so fields from an earlier use never carry
        // over.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_dialog_layout, null);
        final EditText mEtName = (EditText) view.findViewById(R.id.et_name);
        final EditText mEtJinjia = (EditText) view.findViewById(R.id.et_jinjia);
        final EditText mEtShoujia = (EditText) view.findViewById(R.id.et_shoujia);
        final EditText mEtTicheng = (EditText) view.findViewById(R.id.et_ticheng);
        final EditText mEtKucun = (EditText) view.findViewById(R.id.et_kucun);
        mEtName.setText(name);
        mEtJinjia.setText(jinjia);
        mEtShoujia.setText(shoujia);
        mEtTicheng.setText(push_money);
        mEtKucun.setText(kucun);


        TextView mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView mTvCommit = (TextView) view.findViewById(R.id.tv_commit);

        mTvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialogAdd != null && mDialogAdd.isShowing()) {
                    mDialogAdd.dismiss();
                }
            }
        });

        // The ids are copied into final locals so the anonymous commit listener can capture them.
        final String finalMenu_son_id = menu_son_id;
        final String finalCar_menu_id = car_menu_id;
        mTvCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fields are checked in order and the first empty one shows its toast and stops
                // the submit. Only emptiness is checked, so any text, even non-numeric prices, is
                // sent as typed.
                if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    ToastUtil.showToast(FactoryProductManagerActivity.this, "请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(mEtJinjia.getText().toString())) {
                    ToastUtil.showToast(FactoryProductManagerActivity.this, "请输入进价");
                    return;
                }
                if (TextUtils.isEmpty(mEtShoujia.getText().toString())) {
                    ToastUtil.showToast(FactoryProductManagerActivity.this, "请输入售价");
                    return;
                }
                if (TextUtils.isEmpty(mEtTicheng.getText().toString())) {
                    ToastUtil.showToast(FactoryProductManagerActivity.this, "请输入提成");
                    return;
                }
                if (TextUtils.isEmpty(mEtKucun.getText().toString())) {
                    ToastUtil.showToast(FactoryProductManagerActivity.this, "请输入库存");
                    return;
                }

                // The same request serves add and edit; the server is sent id "0" for a new item.
                // The sell price goes out as sell_price although the list reads it back as
                // menu_price.
                Map<String, String> params = new HashMap<>();
                params.put("factory_id", PerferencesUtils.getString("factory_id", ""));
                params.put("id", finalMenu_son_id);
                params.put("car_menu_id", finalCar_menu_id);
                params.put("menu_son_name", mEtName.getText().toString());
                params.put("buy_price", mEtJinjia.getText().toString());
                params.put("sell_price", mEtShoujia.getText().toString());
                params.put("push_money", mEtTicheng.getText().toString());
                params.put("stock", mEtKucun.getText().toString());

                OkHttpUtils.get()
                        .url("http://api.mall.example/member/addOrAlterCarMenuTwo")
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {

                            }

                            @Override
                            public void onResponse(String content, int i) {
                                Log.i("hxx", "content---" + content);
                                try {
                                    JSONObject object = new JSONObject(content);
                                    int error = object.getInt("error");
                                    String msg = object.getString("msg");
                                    // Only a successful answer closes the dialog and reloads the
                                    // selected category; the server's message is toasted in both
                                    // cases.
                                    if (error == 0) {
                                        if (mDialogAdd != null && mDialogAdd.isShowing()) {
                                            mDialogAdd.dismiss();
                                        }
                                        MenuVo menuVo = new MenuVo();
                                        menuVo.setId(menu_id);
                                        menuVo.setName(menu_name);
                                        getContentList(menuVo);
                                    }
                                    ToastUtil.showToast(FactoryProductManagerActivity.this, msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        });

        // Centers the shared dialog's window; the attributes are read and written back with no
        // other change.
        Window dialogWindow = mDialogAdd.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setAttributes(lp);
        // An empty BitmapDrawable replaces the default dialog window background, so only the
        // inflated layout is drawn.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        mDialogAdd.setCanceledOnTouchOutside(false);
        // The dialog is shown only when not already visible, since the same instance is reused.
        if (!mDialogAdd.isShowing()) {
            mDialogAdd.show();
        }
        // The content view is set after show, replacing whatever form the shared dialog held
        // before with the one inflated in this call.
        dialogWindow.setContentView(view);

    }
}
