/*
 * Lists the appointments of one status tab for the current factory and lets the user accept,
 * reject or phone each one. The tab string is given to newInstance and sent as the "type"
 * parameter of the list request. initData sends that request from onActivityCreated, from
 * setUserVisibleHint when the page becomes visible, from pull-to-refresh, and after a successful
 * accept or reject. Each JSON response carries an integer "error" where 0 means success; rows are
 * rebuilt as AppointVo objects in mList and handed to AppointAdapter. For tab "1" the row count is
 * saved in preferences as "appointment_num", which feeds the menu badge.
 */
package com.mall.jsd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.AppointAdapter;
import com.mall.jsd.bean.AppointVo;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRvData;

    public static final String TAG = "ProductOrderFragment";
    private View mRootView;

    private FullyLinearLayoutManager manager;
    /**
     * Single list reused across loads: it is created once in initView, given to the adapter's
     * constructor and to addData, and cleared before each refill.
     */
    private List<AppointVo> mList;
    private AppointAdapter adapter;
    private SwipeRefreshLayout mSfData;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_appoint_layout, container, false);
        return mRootView;
    }

    /**
     * The tab string is kept in the arguments so that every later reload can read it back with
     * getArguments().
     */
    public static AppointFragment newInstance(String tab) {
        Bundle args = new Bundle();
        AppointFragment fragment = new AppointFragment();
        args.putString("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before the view exists. In that case mSfData is still null and
        // initData skips the spinner, but the request still goes out. Each time the page becomes
        // visible its list is fetched again.
        if (isVisibleToUser) {
            String tab = getArguments().getString("tab");
            initData(tab);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first so that the spinner, list and adapter exist when the response
        // arrives.
        initView();
        String tab = getArguments().getString("tab");
        initData(tab);
    }

    private void initView() {
        mList = new ArrayList<>();
        mSfData = (SwipeRefreshLayout) mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner starts at once because initData is called right after initView returns.
        mSfData.setRefreshing(true);
        mRvData = (RecyclerView) mRootView.findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(getActivity());
        adapter = new AppointAdapter(getActivity(), mList);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // The adapter calls back for three row actions: accept, reject and phone.
        adapter.setListener(new AppointAdapter.onItemClickListener() {
            @Override
            public void toOk(AppointVo vo) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("确定要接受预约吗？");
                builder.setCancelable(true);
                // Accepting asks for confirmation first. Cancelling simply closes the dialog with
                // no request sent.
                builder.setPositiveButton(

                        "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accept sends type 2 to the edit request; reject below sends type
                                // 3.
                                toSure(vo.getOrder_id(),2);
                            }
                        }).setNegativeButton("取消", null).show();


            }

            @Override
            public void toNo(AppointVo vo) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("确定要拒绝预约吗？");
                builder.setCancelable(true);
                builder.setPositiveButton(

                        "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toSure(vo.getOrder_id(),3);
                            }
                        }).setNegativeButton("取消", null).show();
            }

            @Override
            public void toCall(AppointVo vo) {
                // This uses the app's own dialog class, not the platform one, and shows the
                // member's phone number as the message. Only "是" (yes) dials; the "否" (no) handler
                // is empty.
                new com.mall.jsd.dialog.AlertDialog(getActivity())
                        .builder().setTitle("是否拨打电话")
                        .setHtmlMsg(vo.getMember_phone())
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                phoneHandler(vo.getMember_phone());
                            }
                        }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
    }

    /**
     * Sends the accept or reject decision for one order. The factory id comes from preferences and
     * is "" if none was stored. On success the current tab is reloaded, so the handled appointment
     * drops out of or moves within the list; when error is not 0 the server's msg is shown as a
     * toast.
     */
    private void toSure(String orderId,int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getString("factory_id", ""));
        map.put("orderId", orderId);
        map.put("type", String.valueOf(type));
        OkHttpUtils.get()
                .url("http://api.backend.example/member/getAppointmentEdit")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only stops any running spinner; no message is shown to
                        // the user.
                        if (mSfData != null){
                            if (mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getInt and getString throw JSONException when a key is missing. The
                            // catch below only prints the stack trace, so the user sees nothing.
                            int error = object.getInt("error");
                            String msg = object.getString("msg");
                            if (error == 0) {
                                // Reload the same tab so the list reflects the new status of the
                                // order.
                                String tab = getArguments().getString("tab");
                                initData(tab);
                            }else {
                                ToastUtil.showToast(getActivity(),msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData(String tab) {
        if (mSfData != null){
            // The spinner is started only if it is not already running, which is the case when a
            // pull-to-refresh triggered this load.
            if (!mSfData.isRefreshing()){
                // 显示下拉控件
                mSfData.setRefreshing(true);
            }
        }


        HashMap<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getString("factory_id", ""));
        map.put("type", tab);
        OkHttpUtils.get()
                .url("http://api.backend.example/member/getAppointmentNewList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mSfData != null){
                            if (mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int error = object.getInt("error");
                            String msg = object.getString("msg");
                            // The spinner stops for any response that parses, before the error
                            // code is checked.
                            if (mSfData != null){
                                if (mSfData.isRefreshing()) {
                                    mSfData.setRefreshing(false);
                                }
                            }
                            if (error == 0) {
                                // Clearing first makes a reload replace the rows instead of
                                // appending to them.
                                if (mList != null) {
                                    mList.clear();
                                }
                                JSONArray data = object.getJSONArray("data");
                                // For tab "1" the row count becomes the badge value; for example,
                                // 3 rows store "3" and the menu shows 3 on its next resume.
                                if (tab.equals("1")){
                                    PerferencesUtils.putString("appointment_num",String.valueOf(data.length()));
                                }
                                // Every element must have all seven string fields. A missing one
                                // throws, the rest of the loop is skipped, and the adapter is not
                                // notified.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    String order_id = jsonObject.getString("order_id");
                                    String car_brand_img = jsonObject.getString("car_brand_img");
                                    String car_number = jsonObject.getString("car_number");
                                    String member_phone = jsonObject.getString("member_phone");
                                    String serve_type = jsonObject.getString("serve_type");
                                    String appoint_remark = jsonObject.getString("appoint_remark");
                                    String appoint_time = jsonObject.getString("appoint_time");


                                    AppointVo vo = new AppointVo();
                                    vo.setCar_brand_img(car_brand_img);
                                    vo.setCar_number(car_number);
                                    vo.setMember_phone(member_phone);
                                    vo.setServe_type(serve_type);
                                    vo.setAppoint_remark(appoint_remark);
                                    vo.setAppoint_time(appoint_time);
                                    // The status is set to the tab the row was loaded from, not to
                                    // a value taken from the response.
                                    vo.setStatus(tab);
                                    vo.setOrder_id(order_id);


                                    mList.add(vo);

                                }
                                // The same list instance that was given to the adapter is passed
                                // again, then the whole view is redrawn.
                                adapter.addData(mList);
                                adapter.notifyDataSetChanged();

                            } else {
                                // When error is not 0 the adapter is switched to its empty state,
                                // the tab "1" badge is reset to 0, and the server's msg is shown.
                                adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                                if (tab.equals("1")){
                                    PerferencesUtils.putString("appointment_num",String.valueOf(0));
                                }
                                ToastUtil.showToast(getActivity(),msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same tab that was given to newInstance.
        String tab = getArguments().getString("tab");
        initData(tab);
    }


    // 拨打联系人电话
    private void phoneHandler(String phone){
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        intent.setAction(Intent.ACTION_DIAL);
        // The number is used as given after the "tel:" scheme, so the dialer shows exactly what
        // the server returned.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
}
