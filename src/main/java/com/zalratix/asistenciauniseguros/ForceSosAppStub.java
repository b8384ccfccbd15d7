package com.zalratix.asistenciauniseguros;

import android.os.Bundle;

import com.codename1.impl.android.CodenameOneActivity;

/**
 * Launcher activity: creates the app class and drives its lifecycle from the activity's own.
 */
public class ForceSosAppStub extends CodenameOneActivity
{
	private ForceSosApp app = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = new ForceSosApp();
		app.init(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		app.start();
	}

	@Override
	protected void onStop()
	{
		app.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		app.destroy();
		super.onDestroy();
	}
}
