/*
 * Shows a menu whose entries open other screens, show a permission toast, or close the host
 * activity. onCreateView inflates the layout, and onActivityCreated then calls initView, which
 * finds each entry and sends its taps to the single onClick switch. Several entries check
 * Constant.isBoss() first and show a toast instead of navigating when it is false. A red badge
 * shows the pending appointment count stored in preferences under "appointment_num", which
 * AppointFragment writes; onResume reads it again so the badge follows changes made while this
 * screen was hidden.
 */
package com.mall.jsd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mall.jsd.R;
import com.mall.jsd.activity.AppointActivity;
import com.mall.jsd.activity.EmptyActivity;
import com.mall.jsd.activity.FactoryOrderActivity;
import com.mall.jsd.activity.FactoryWithdrawManagerActivity;
import com.mall.jsd.activity.MemberSearchActivity;
import com.mall.jsd.activity.StockManagerChooseActivity;
import com.mall.jsd.activity.WebChooseOilActivity;
import com.mall.jsd.activity.WebH5Activity;
import com.mall.jsd.event.ShowOrderEvent;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class AllMenuFragment extends Fragment implements View.OnClickListener {
    private LinearLayout mLlView;
    private LinearLayout mLlOrder;
    private LinearLayout mLlMemberList;
    private LinearLayout mLlChooseForYou;
    private LinearLayout mLlMoneyManager;
    private ImageView mIvBack;
    private LinearLayout mLlPushMoney;
    private LinearLayout mLlStockManager;
    private View mRootView;
    private RelativeLayout mRlYuyue;
    private LinearLayout mLlChexian;
    /**
     * Red badge next to the appointment entry, showing the count read from preferences.
     */
    private TextView mTvYuyue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment manager adds the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_all_menu_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here, after onCreateView has set mRootView, because every lookup goes
        // through that view.
        initView();
    }

    /**
     * Arguments are set to an empty bundle, since this fragment reads nothing from them.
     */
    public static AllMenuFragment newInstance() {
        Bundle args = new Bundle();
        AllMenuFragment fragment = new AllMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        mLlView = (LinearLayout) mRootView.findViewById(R.id.ll_view);
        mLlOrder = (LinearLayout) mRootView.findViewById(R.id.ll_order);
        mLlMemberList = (LinearLayout) mRootView.findViewById(R.id.ll_member_list);
        mLlChooseForYou = (LinearLayout) mRootView.findViewById(R.id.ll_choose_for_you);
        mLlMoneyManager = (LinearLayout) mRootView.findViewById(R.id.ll_money_manager);
        mIvBack = (ImageView) mRootView.findViewById(R.id.iv_back);
        mLlPushMoney = (LinearLayout) mRootView.findViewById(R.id.ll_push_money);
        mLlStockManager = (LinearLayout) mRootView.findViewById(R.id.ll_stock_manager);
        mRlYuyue = (RelativeLayout) mRootView.findViewById(R.id.rl_yuyue);
        mLlChexian = (LinearLayout) mRootView.findViewById(R.id.ll_chexian);
        mTvYuyue = (TextView) mRootView.findViewById(R.id.tv_yuyue_red);

        mLlView.setOnClickListener(this);
        mLlOrder.setOnClickListener(this);
        mLlMemberList.setOnClickListener(this);
        mLlChooseForYou.setOnClickListener(this);
        mLlMoneyManager.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlPushMoney.setOnClickListener(this);
        mLlStockManager.setOnClickListener(this);
        mRlYuyue.setOnClickListener(this);
        mLlChexian.setOnClickListener(this);
        // The price row has no field because it only needs a listener; onClick gives it the same
        // branch as the order entry.
        mRootView.findViewById(R.id.rl_price).setOnClickListener(this);

        // When the key has never been written the default "0" hides the badge. Any other string is
        // shown as it is, so a stored "3" shows 3. The test is a string comparison, not a numeric
        // one.
        String appointment_num = PerferencesUtils.getString("appointment_num", "0");
        mTvYuyue = (TextView) mRootView.findViewById(R.id.tv_yuyue_red);
        if (appointment_num.equals("0")){
            mTvYuyue.setVisibility(View.GONE);
        }else {
            mTvYuyue.setVisibility(View.VISIBLE);
            mTvYuyue.setText(appointment_num);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.ll_money_manager:
                // Only a boss may open this screen; anyone else sees a "permission insufficient"
                // toast and stays on the menu.
                if (Constant.isBoss()){
                    startActivity(new Intent(getActivity(), FactoryOrderActivity.class));
                }else {
                    ToastUtil.showToast(getActivity(),"权限不足");
                }
                break;
            case R.id.ll_choose_for_you:
                Intent intent = new Intent(getActivity(), WebChooseOilActivity.class);
                // The page address and the title are passed as the "url" and "title" extras of the
                // web activity.
                intent.putExtra("url", "https://oil.partner.example/jy/index/index");
                intent.putExtra("title", "选油助手");
                startActivity(intent);
                break;
            case R.id.ll_member_list:
                if (Constant.isBoss()){
                    startActivity(new Intent(getActivity(), MemberSearchActivity.class));
                }else {
                    ToastUtil.showToast(getActivity(),"权限不足");
                }
                break;
            case R.id.ll_push_money:
                // Unlike the other management entries, this one opens without a boss check.
                startActivity(new Intent(getActivity(), FactoryWithdrawManagerActivity.class));
                break;
            case R.id.ll_view:
                if (Constant.isBoss()) {
                    startActivity(new Intent(getActivity(), EmptyActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "权限不足");
                }
                break;


            case R.id.ll_order:
            case R.id.rl_price:
                // Both the order entry and the price row close this screen and then post
                // ShowOrderEvent on the default EventBus, so whichever subscriber is registered
                // handles showing the orders.
                getActivity().finish();
                EventBus.getDefault().post(new ShowOrderEvent());
                break;
            case R.id.ll_stock_manager:
                if (Constant.isBoss()) {
                    startActivity(new Intent(getActivity(), StockManagerChooseActivity.class));
                }else {
                    ToastUtil.showToast(getActivity(), "权限不足");
                }
                break;
            case R.id.rl_yuyue:
                // Appointments open for every user with no boss check. That screen is where the
                // badge count gets refreshed.
                startActivity(new Intent(getActivity(), AppointActivity.class));
                break;
            case R.id.ll_chexian:
                Intent intent1 = new Intent(getActivity(), WebH5Activity.class);
                // Only "url" is passed here; no "title" extra is given to this web activity.
                intent1.putExtra("url", "https://cover.vendor.example/sticsale/#/sticsale/login");
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same badge logic as initView, run on every resume. onActivityCreated precedes onResume,
        // so mTvYuyue is already assigned. A count written by AppointFragment while this menu was
        // hidden appears when the user comes back.
        String appointment_num = PerferencesUtils.getString("appointment_num", "0");
        if (appointment_num.equals("0")){
            mTvYuyue.setVisibility(View.GONE);
        }else {
            mTvYuyue.setVisibility(View.VISIBLE);
            mTvYuyue.setText(appointment_num);
        }
    }
}
