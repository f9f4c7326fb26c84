/*
 * Full-screen host activity whose content container holds a single AllMenuFragment, added in
 * onCreate with a replace transaction.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mall.jsd.R;
import com.mall.jsd.fragment.AllMenuFragment;

public class AllMenuActivity extends FragmentActivity {

    private AllMenuFragment mAllMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_all_menu_layout);
        mAllMenuFragment = AllMenuFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in content_view before adding this new instance.
        transaction.replace(R.id.content_view, mAllMenuFragment).commit();
    }


}
