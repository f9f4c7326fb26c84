/*
 * Lets the user pick a car brand from a list read from the bundled car.json asset. All brands
 * appear in a letter-indexed list, and those flagged as hot also appear in a four-column grid.
 * onCreate runs initView first, which creates both lists and hands them to the adapters. initData
 * then fills those same list objects in place and notifies the brand adapter. A letter side bar
 * scrolls to the first brand of the touched letter, and picking a brand in either view sets result
 * code 10003 with the brand's name and logo, then closes the screen.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.CarBrandAdapter;
import com.mall.jsd.adapter.CarHotBrandAdapter;
import com.mall.jsd.bean.CarBrandVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.util.StrUtil;
import com.mall.jsd.view.WaveSideBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvBrand;
    private NestedScrollView mScrollView;
    private CarBrandAdapter adapter;
    private List<CarBrandVo> mList;
    private List<CarBrandVo> mHotList;
    private RecyclerView mRvHot;
    private CarHotBrandAdapter mHotAdapter;
    private WaveSideBar mSideBar;
    private FullyLinearLayoutManager manager;
    private FullyGridLayoutManager mHotManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand_layout);
        initView();
        initData();
    }

    /**
     * Reads the whole asset into a string, parses it as a JSON array of brand objects and rebuilds
     * both lists. Each brand goes into mList, and also into mHotList when its hotCar field is 1,
     * so a hot brand appears in both. An IO or JSON error is only printed, which can leave the
     * lists empty or partly filled.
     */
    private void initData() {
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = null;
            is = getAssets().open("car.json");
            // The buffer is sized from available(), and the loop keeps appending UTF-8 decoded
            // chunks until read returns -1.
            byte[] buffer = new byte[is.available()];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len, "utf-8"));
            }
            is.close();
            try {
                JSONArray array = new JSONArray(sb.toString());
                // Clearing instead of reassigning keeps the same list objects that the adapters
                // were built with in initView.
                if (mList !=null){
                    mList.clear();
                }
                if (mHotList!=null)
                    mHotList.clear();
                for (int i=0;i<array.length();i++) {
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String name = object.getString("name");
                    String letter = object.getString("bfirstletter");
                    String logo = object.getString("logo");
                    int hotCar = object.getInt("hotCar");
                    CarBrandVo vo = new CarBrandVo();
                    vo.setId(id);
                    vo.setName(name);
                    vo.setHead(logo);
                    vo.setHotCar(hotCar);
                    if (hotCar == 1)
                        mHotList.add(vo);
                    vo.setLetter(letter);
                    mList.add(vo);
                }
                // Only the brand list adapter is notified here; the hot grid relies on its adapter
                // reading mHotList when it lays out.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initData, because it creates mList and mHotList, which initData fills.
     */
    private void initView() {
        mList = new ArrayList<>();
        mHotList = new ArrayList<>();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("车型选择");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        mScrollView = findViewById(R.id.rs);

        mRvBrand = findViewById(R.id.rv_brand);
        mRvBrand.setHasFixedSize(true);
        // With nested scrolling off, the surrounding NestedScrollView does all the scrolling, and
        // the full layout managers lay out every row.
        mRvBrand.setNestedScrollingEnabled(false);
        adapter = new CarBrandAdapter(this,mList);
        manager = new FullyLinearLayoutManager(this);
        mRvBrand.setLayoutManager(manager);
        mRvBrand.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mRvHot = findViewById(R.id.rv_hot);
        mHotAdapter = new CarHotBrandAdapter(this,mHotList);
        mHotManager = new FullyGridLayoutManager(this,4);
        mRvHot.setLayoutManager(mHotManager);
        mRvHot.setAdapter(mHotAdapter);
        mHotAdapter.notifyDataSetChanged();
        mHotAdapter.setOnItemClickListener(new CarHotBrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, CarBrandVo vo, int pos) {
                Intent intent;
                // The "from" extra defaults to 1, which selects AddCarActivity as the intent's
                // target and any other value selects MainActivity. The intent is only handed to
                // setResult as result data and is never started.
                if (getIntent().getIntExtra("from",1) == 1){
                    intent = new Intent(CarBrandActivity.this,AddCarActivity.class);
                }else {
                    intent = new Intent(CarBrandActivity.this,MainActivity.class);
                }
                intent.putExtra("car_name",vo.getName());
                intent.putExtra("car_logo",vo.getHead());
                setResult(10003,intent);
                finish();
            }
        });

        mSideBar = findViewById(R.id.sideBar);
        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                int position = adapter.getPositionForSection(letter.charAt(0));
                // The adapter returns -1 when no brand starts with the touched letter, and in that
                // case nothing scrolls.
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position,0);
                    // The scroll offset assumes 64dp per brand row plus 168dp of content above the
                    // list. For example, position 3 gives 3*64 + 168 = 360dp, converted to pixels.
                    // Moving the outer scroll view is what actually shows the row, because the
                    // list itself does not scroll.
                    int y = position*StrUtil.dip2px(CarBrandActivity.this,64)+StrUtil.dip2px(CarBrandActivity.this,168);

                    mScrollView.setScrollY(y);
                }
            }
        });
        adapter.setOnItemClickListener(new CarBrandAdapter.onItemClickListener() {
            @Override
            public void onItemClick(CarBrandVo vo) {
                Intent intent;
                if (getIntent().getIntExtra("from",1) == 1){
                    intent = new Intent(CarBrandActivity.this,AddCarActivity.class);
                }else {
                    intent = new Intent(CarBrandActivity.this,MainActivity.class);
                }
                intent.putExtra("car_name",vo.getName());
                setResult(10003,intent);
                intent.putExtra("car_logo",vo.getHead());
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
