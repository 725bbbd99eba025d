/*
 * Gives the host game a single entry point, and each public method passes its arguments unchanged
 * to one of three singleton managers. Lifecycle, exit, extension, activity-result and channel
 * calls go to BaiduSdkManager. Login, logout, listener and game-data calls go to LoginManager, and
 * the order calls go to PayManager. IXProxy keeps no state apart from its own instance and the
 * version string. launchActivityCreate is where the SDK is configured and the login listeners are
 * registered. setUserActionListener has to come before userLogin or userLogout, or those calls
 * only show a toast and return.
 */
package com.ixbevan.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.manager.BaiduSdkManager;
import com.ixbevan.pay.manager.LoginManager;
import com.ixbevan.pay.manager.PayManager;
import com.ixbevan.pay.pay.IXPayListener;

public class IXProxy {
	private static IXProxy instance=null;
	/**
	 * Passed to the stat agent as the pay SDK version when BaiduSdkManager sets up statistics in
	 * init.
	 */
	public static final String IX_PAY_SDK_VER= "1.3";
	
	private IXProxy(){}
	
	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static IXProxy getInstance(){
		if(instance==null){
			synchronized(IXProxy.class){
				instance=new IXProxy();
			}
		}
		return instance;
	}
	
	public void extFunc(Activity activity, IXExtFuncListener extFuncListener, int func, Intent intent){
		BaiduSdkManager.getInstance().onExtFunc(activity, extFuncListener, func, intent);
	}
	
	public void applicationExit(Activity activity, IXAppExitListener exitListener){
		BaiduSdkManager.getInstance().exit(activity, exitListener);
	}
	
	public void applicationCreate(Application application){
		BaiduSdkManager.getInstance().onApplicationCreate(application);
	}
	
	public void applicationDestroy(Activity activity){
		BaiduSdkManager.getInstance().destroy(activity);
	}
	
	public void activityPause(Activity activity){
		BaiduSdkManager.getInstance().onPause(activity);
	}
	
	public void activityDestroy(Activity activity){
		BaiduSdkManager.getInstance().onDestroy(activity);
	}
	
	/**
	 * Runs BaiduSdkManager.init, which sets up statistics and push and starts the SDK. It also
	 * creates the ad page and analytics objects that the resume, pause, destroy and extension
	 * hooks then act on.
	 */
	public void launchActivityCreate(Activity activity){
		BaiduSdkManager.getInstance().init(activity);
	}
	
	public void activityResume(Activity activity){
		BaiduSdkManager.getInstance().onResume(activity);
	}
	
	public void userLogin(Activity activity){
		LoginManager.getInstance().login(activity);
	}
	
	public void setUserActionListener(IXUserActionListener userActionListener){
		LoginManager.getInstance().setUserActionListener(userActionListener);
	}
	
	public void setUserGameData(Activity activity, IXUserGameData userGameData){
		LoginManager.getInstance().setGameData(activity, userGameData);
	}
	
	public void userLogout(Activity activity){
		LoginManager.getInstance().logout(activity);
	}
	
	public String getPayChannel(Activity activity){
		return BaiduSdkManager.getInstance().getPayChannel(activity);
	}
	
	public void payBySMS(Activity activity, IXPayListener payListener, String productName, String extInfo){
		PayManager.getInstance().checkListener(activity, payListener, productName, extInfo);
	}
	
	public void activityResult(Activity activity, int requestCode, int resultCode, Intent data){
		BaiduSdkManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}
	
	/**
	 * amount stays an int and later becomes the order's total price in cents. PayManager rejects
	 * zero or any negative value with a toast.
	 */
	public void pay(Activity activity, IXPayListener payListener, String extInfo, String productDesc, String productName, int amount){
		PayManager.getInstance().pay(activity, payListener, extInfo, productDesc, productName, amount);
	}
}
