/*
 * Shows a product category browser with two lists: top-level categories, and the second-level
 * categories, with their third-level children, for the selected top-level id. onActivityCreated
 * builds both lists in initView and then loads with id "1". Tapping a top-level entry calls
 * initData again with that entry's id. Each successful response rebuilds both lists from scratch
 * and marks the top-level entry whose id matches the requested one as selected.
 */
package com.mall.jsd.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.SortAdapter;
import com.mall.jsd.adapter.SortContentTitleAdapter;
import com.mall.jsd.bean.SortContentVo;
import com.mall.jsd.bean.SortTitleVo;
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

public class SortFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = "SortFragment";

    private View mRootView;

    private TextView mTvTitle;

    private SortAdapter mTitleAdapter;
    private FullyLinearLayoutManager mTitleManager;
    /**
     * Top-level categories from classOne. Passed to mTitleAdapter when the adapter is built;
     * afterwards the adapter is only notified after changes to this list.
     */
    private List<SortTitleVo> mTitleList;
    private RecyclerView mRvTitle;

    private SortContentTitleAdapter mContentAdapter;
    private FullyLinearLayoutManager mContentManager;
    /**
     * Second-level categories from classTwo. Each entry holds its classThree children in its own
     * list.
     */
    private List<SortContentVo> mContentList;
    private RecyclerView mRvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView= inflater.inflate(R.layout.fragment_sort_layout,container,false);
        return mRootView;
    }

    private void initView() {
        mTitleList = new ArrayList<>();
        mContentList = new ArrayList<>();

        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvTitle.setText("商品分类");

        mRvTitle = (RecyclerView) mRootView.findViewById(R.id.rv_title);
        mTitleAdapter = new SortAdapter(getActivity(), mTitleList);
        mTitleManager = new FullyLinearLayoutManager(getActivity());
        mRvTitle.setLayoutManager(mTitleManager);
        mRvTitle.setAdapter(mTitleAdapter);
        mTitleAdapter.notifyDataSetChanged();

        // Selecting a top-level entry reloads both lists for that id. Nothing changes on screen
        // until the response arrives.
        mTitleAdapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SortTitleVo vo, int position) {

                initData(vo.getId());
            }
        });

        mRvContent = (RecyclerView) mRootView.findViewById(R.id.rv_content);
        mContentAdapter = new SortContentTitleAdapter(getActivity(), mContentList);
        mContentManager = new FullyLinearLayoutManager(getActivity());
        mRvContent.setLayoutManager(mContentManager);
        mRvContent.setAdapter(mContentAdapter);
        mContentAdapter.notifyDataSetChanged();

    }

    public static SortFragment newInstance(){
        Bundle args = new Bundle();
        SortFragment fragment = new SortFragment();
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

        // The first load passes "1" as the selected id, so only a classOne entry whose id is
        // exactly "1" is marked as selected.
        initData("1");
    }

    /**
     * Requests the category tree for the stored shop id (empty string when none is saved), with
     * sid sent as sonId. A failed request does nothing, so the lists keep their contents.
     */
    private void initData(String sid) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", PerferencesUtils.getString("shop_id",""));
        params.put("sonId", sid);
        OkHttpUtils.get().url("http://api.store.example/member/getCategoryListNew").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int error = json.getInt("error");
                    String msg = json.getString("msg");

                    if (error == 0) {

                        JSONObject data = json.getJSONObject("data");

                        // Clearing before refilling makes each response replace the previous
                        // titles.
                        if (mTitleList != null) {
                            mTitleList.clear();
                        }

                        JSONArray one = data.getJSONArray("classOne");
                        for (int i = 0; i < one.length(); i++) {

                            JSONObject title = one.getJSONObject(i);

                            SortTitleVo vo = new SortTitleVo();

                            String obid = title.getString("id");
                            String obName = title.getString("name");

                            // Each entry keeps its own selection state: the chosen entry stores
                            // its id in selectId, and every other entry stores "-1". For sid "3"
                            // with ids "1" and "3", the first gets "-1" and the second "3".
                            if (sid.equals(obid)) {
                                vo.setSelectId(obid);
                            } else {
                                vo.setSelectId("-1");
                            }
                            vo.setId(obid);
                            vo.setName(obName);

                            mTitleList.add(vo);
                        }

                        // Titles are redrawn before classTwo is read. If classTwo or a later key
                        // is missing, the new titles show while the content list keeps its old
                        // entries.
                        mTitleAdapter.notifyDataSetChanged();

                        JSONArray two = data.getJSONArray("classTwo");

                        if (mContentList != null) {
                            mContentList.clear();
                        }

                        for (int i = 0; i < two.length(); i++) {

                            JSONObject title = two.getJSONObject(i);

                            SortContentVo vo = new SortContentVo();

                            String obid = title.getString("id");
                            String obName = title.getString("name");
                            String obico = title.getString("ico");
                            String obparent = title.getString("parent");

                            vo.setId(obid);
                            vo.setName(obName);
                            vo.setIco(obico);
                            vo.setParent(obparent);

                            // Each second-level entry gets a new child list. Third-level children
                            // carry only id, name and ico, with no parent and no nested list.
                            List<SortContentVo> list = new ArrayList<>();

                            JSONArray three = title.getJSONArray("classThree");

                            for (int j = 0; j < three.length(); j++) {

                                SortContentVo bigVo = new SortContentVo();

                                JSONObject summary = three.getJSONObject(j);

                                String sobid = summary.getString("id");
                                String sobName = summary.getString("name");
                                String sobico = summary.getString("ico");

                                bigVo.setId(sobid);
                                bigVo.setIco(sobico);
                                bigVo.setName(sobName);

                                list.add(bigVo);
                            }

                            vo.setList(list);

                            mContentList.add(vo);
                        }

                        mContentAdapter.notifyDataSetChanged();
                    } else {

                        // On a server error both lists keep their previous contents, and only the
                        // message is shown.
                        ToastUtil.showToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
