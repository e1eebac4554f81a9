package com.android.cdpcloud;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.aretha.slidemenu.SlideMenu;

/**
 * An activity whose content is a SlideMenu. Subclasses add the menus and the content to it with
 * setSlideRole from onContentChanged, each layout's root giving its role.
 */
public class BaseSlideMenuActivity extends FragmentActivity {
	private SlideMenu mSlideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slidemenu);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mSlideMenu = (SlideMenu) findViewById(R.id.slideMenu);
	}

	public void setSlideRole(int layoutId) {
		getLayoutInflater().inflate(layoutId, mSlideMenu, true);
	}

	public SlideMenu getSlideMenu() {
		return mSlideMenu;
	}
}
