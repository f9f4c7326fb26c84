/*
 * Provides a search box that opens the search results screen with the typed text. A search can
 * start from the keyboard's search action or from the search text view. Both paths run the same
 * check: empty input shows a prompt toast; otherwise the keyboard is hidden and SearchActivity
 * starts with the text under "keys".
 */
package com.mall.jsd.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mall.jsd.R;
import com.mall.jsd.activity.SearchActivity;
import com.mall.jsd.util.ToastUtil;

public class SearchFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "SearchFragment";

    View mRootView;

    private TextView mTvSearch;

    private EditText mEtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_search_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initData();
    }

    private void initView() {
        mEtSearch = (EditText) mRootView.findViewById(R.id.et_search);
        mTvSearch=(TextView) mRootView.findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);

        // Handles only IME_ACTION_SEARCH. Returning true consumes that action; returning false for
        // any other action leaves it to the EditText's default handling.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // TextUtils.isEmpty checks only for null or zero length, so input made of
                    // spaces counts as non-empty and is sent as typed.
                    if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {

                        // 隐藏软键盘
                        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Flags 0 closes the soft keyboard attached to the search box's window
                        // before the results screen starts.
                        im.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);

                        // 跳转搜索结果页
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("keys", mEtSearch.getText().toString());
                        startActivity(intent);

                    } else {
                        ToastUtil.showToast(getActivity(), "请输入要搜索的关键字");
                    }
                    return true;
                }
                return false;
            }
        });

    }

    private void initData() {

    }

    /**
     * Creates the fragment with an empty argument bundle. No values are read from it in this
     * class.
     */
    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                // Runs the same check and launch as the keyboard search action, so both entry
                // points send the same "keys" extra.
                if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {

                    // 隐藏软键盘
                    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);

                    // 跳转搜索结果页
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("keys", mEtSearch.getText().toString());
                    startActivity(intent);

                } else {
                    ToastUtil.showToast(getActivity(), "请输入要搜索的关键字");
                }

                break;

        }
    }

    /**
     * 电话拨打
     */
    private void phoneHandler(String phoneNum) {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in. The user places
        // the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

}
