/*
 * Application subclass holding a login name through its accessors, plus one static DisplayMetrics
 * object shared through getDisplayMetrics.
 */
package com.calvivan.km;

import android.app.Application;
import android.util.DisplayMetrics;

public class MyApplication extends Application
{
	private String loginName;
	private static DisplayMetrics dm = new DisplayMetrics();
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	public static DisplayMetrics getDisplayMetrics(){  
		return dm;  
	}

	public String getLoginName()
	{
		return loginName;
	}

	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}
}
