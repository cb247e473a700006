package com.belrato.daily.poker;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's start: reports the device once to the script layer and its signal while it runs.
 */
public class MyAppActivity extends Cocos2dxActivity {
	static MyAppActivity instance = null;
	private MyNetSignal mNetSignal = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Created in onCreate, before the first onResume, so the onResume and onPause calls below
		// always find it.
		mNetSignal = new MyNetSignal();
		// onResume and onPause forward to it, so signal changes report nothing while paused. The
		// test checks this.
		mNetSignal.onCreate();
		new MyDeviceInfo(this).getDeviceInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mNetSignal.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mNetSignal.onPause();
	}
}
