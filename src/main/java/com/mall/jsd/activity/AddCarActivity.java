/*
 * Hosts the add-car screen: a full-screen activity that places one AddCarFragment in its content
 * container and passes activity results that carry data on to that fragment.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mall.jsd.R;
import com.mall.jsd.fragment.AddCarFragment;

public class AddCarActivity extends FragmentActivity {

	private AddCarFragment mAddCarFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides the status bar for this whole window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_add_car_layout);
		mAddCarFragment = AddCarFragment.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_view, mAddCarFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are dropped here, so the fragment only receives results that
		// carry data; the fragment field is set in onCreate.
		if (data != null) {
			mAddCarFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
