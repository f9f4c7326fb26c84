/*
 * Manages the contact addresses saved for the factory id stored in preferences: it lists them,
 * deletes one, marks one as default, opens AddContactActivity to add or edit, and returns a tapped
 * address to the caller. Each change ends by calling requestData again, which clears and refills
 * mListItems from the server; this covers a delete, a set-default, a return from
 * AddContactActivity and a pull-to-refresh. Tapping a row puts its ContactVO in the extra
 * "contactVo", sets result code ADDRESS_RESULT_CODE and closes the screen.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.ContactListAdapter;
import com.mall.jsd.bean.ContactVO;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListActivity extends MPermissionsActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView mIvBack;
    private TextView mTvAdd;
    private RecyclerView mRvContactList;
    private SwipeRefreshLayout msfRefresh;
    /**
     * Result code sent back with the chosen address; the caller must match on 1.
     */
    public static final int ADDRESS_RESULT_CODE = 1;

    private ContactListAdapter mAdapter;
    /**
     * Created in initView and handed to the adapter, then cleared and refilled in place by
     * requestData.
     */
    private ArrayList<ContactVO> mListItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_layout);
        // initView must run first, because requestData writes to mListItems, mAdapter and
        // msfRefresh.
        initView();
        initData();
    }

    private void initData() {
        requestData();
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        OkHttpUtils.get().url("http://api.store.example/member/getAddress")
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the spinner stops and the exception message is shown; String.valueOf
                // turns a null message into the text "null".
                if (msfRefresh != null && msfRefresh.isRefreshing()) {
                    msfRefresh.setRefreshing(false);
                }
                ToastUtil.showToast(ContactListActivity.this, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The spinner is stopped before parsing, so it stops even if the body is not
                    // valid JSON.
                    if (msfRefresh != null && msfRefresh.isRefreshing()) {
                        msfRefresh.setRefreshing(false);
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.getInt("error");
                    jsonObject.getString("msg");

                    // A non-zero error leaves the list unchanged and shows no message.
                    if (error == 0) {
                        if (mListItems != null) {
                            mListItems.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            ContactVO vo = new ContactVO();
                            String addressId = object.getString("id");
                            String name = object.getString("name");
                            String tel = object.getString("tel");
                            String province = object.getString("province");
                            String province_code = object.getString("province_code");
                            String city = object.getString("city");
                            String city_code = object.getString("city_code");
                            String area = object.getString("area");
                            String area_code = object.getString("area_code");
                            String address = object.getString("address");
                            // flag is read as an int, so a value that is not numeric throws
                            // JSONException and ends the parse.
                            int flag = object.getInt("flag");
                            vo.setName(name);
                            vo.setTel(tel);
                            vo.setProvince(province);
                            vo.setProvince_code(province_code);
                            vo.setCity(city);
                            vo.setCity_code(city_code);
                            vo.setArea(area);
                            vo.setArea_code(area_code);
                            vo.setId(addressId);
                            vo.setAddress(address);
                            vo.setFlag(flag);
                            mListItems.add(vo);
                        }
                        // Only notifyDataSetChanged is called, with no addData, so the rows shown
                        // depend on the adapter reading the same mListItems instance it was built
                        // with.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        mListItems = new ArrayList<>();
        mAdapter = new ContactListAdapter(ContactListActivity.this, mListItems);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvAdd = findViewById(R.id.tv_add);
        mTvAdd.setOnClickListener(this);
        mRvContactList = findViewById(R.id.rv_contact_list);
        mRvContactList.setLayoutManager(new LinearLayoutManager(ContactListActivity.this));
        mRvContactList.setAdapter(mAdapter);
        msfRefresh = findViewById(R.id.sf_refresh);
        msfRefresh.setOnRefreshListener(this);

        mAdapter.setOnItemClickListener(new ContactListAdapter.onItemClickListener() {
            @Override
            public void onDelete(ContactVO vo, int position) {
                deleteContact(vo);
            }

            @Override
            public void onEdit(ContactVO vo, int position) {
                Intent intent = new Intent(ContactListActivity.this, AddContactActivity.class);
                // The ContactVO travels as an intent extra, so the edit screen receives its own
                // deserialized copy, not this object.
                intent.putExtra("contactVo", vo);
                // Request code 100; onActivityResult reloads the list whatever the request or
                // result code.
                startActivityForResult(intent, 100);
            }

            @Override
            public void onChecked(ContactVO vo, int position) {
                setDefault(vo);
            }

            @Override
            public void onItemClick(ContactVO vo, int position) {
                Intent intent = new Intent();
                intent.putExtra("contactVo", vo);
                // The ContactVO is returned under the same "contactVo" key used for editing.
                setResult(ADDRESS_RESULT_CODE, intent);
                finish();
            }
        });
    }

    private void deleteContact(ContactVO vo) {
        // An address with a null or empty id is never sent for deletion; a toast is shown instead.
        if (vo.getId() == null || vo.getId().isEmpty()) {
            ToastUtil.showToast(ContactListActivity.this, "联系方式中至少有一条默认联系方式");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        map.put("addrId", vo.getId());
        OkHttpUtils.get().url("http://api.store.example/member/delAddress")
                .params(map).build().execute(new StringCallback() {
            // Delete failures are ignored silently, so the list stays as it was.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.getInt("error");
                    String msg = jsonObject.getString("msg");
                    if (error == 0) {
                        // After a successful delete the whole list is fetched again rather than
                        // the row being removed locally.
                        requestData();
                    } else {
                        ToastUtil.showToast(ContactListActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDefault(ContactVO vo) {
        Map<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        // The server is given only the chosen address id; the list is reloaded on success to pick
        // up the new default flags.
        map.put("addrId", vo.getId());
        OkHttpUtils.get().url("http://api.store.example/member/setDefaultAddress")
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.getInt("error");
                    String msg = jsonObject.getString("msg");
                    if (error == 0) {
                        // A successful change refetches every address, so the flags shown match
                        // the server.
                        requestData();
                    } else {
                        ToastUtil.showToast(ContactListActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(ContactListActivity.this, AddContactActivity.class);
                // Adding uses the same request code as editing, and the list is reloaded when the
                // screen returns.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh calls requestData directly, which stops the spinner when the response or
        // error arrives.
        requestData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return, including a cancelled add or edit, so the list always matches
        // the server.
        requestData();
    }

}
