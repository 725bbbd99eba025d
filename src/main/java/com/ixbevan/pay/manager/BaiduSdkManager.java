/*
 * Connects the game SDK and the stat agent to the lifecycle hooks that IXProxy forwards. init sets
 * up statistics and push, then builds the SDK settings from IXAppConfigs and starts the SDK. It
 * registers listeners that pass account switches and session expiry on to LoginManager, and it
 * creates the analytics and ad-page objects held in fields. The resume, pause, destroy and
 * extension hooks act on those objects only once init has created them, so before init onResume
 * only updates LoginManager's activity.
 */
package com.ixbevan.pay.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.util.CommonUtils;
import com.ixbevan.stat.AStatAgent;

public class BaiduSdkManager{
	private static BaiduSdkManager instance=null;
	/**
	 * Created in init and null until then, which is why each lifecycle hook checks it.
	 */
	private ActivityAnalytics analytics; 
	private ActivityAdPage adPage;
	
	private BaiduSdkManager(){}
	
	public static BaiduSdkManager getInstance(){
		if(instance==null){
			synchronized(BaiduSdkManager.class){
				instance=new BaiduSdkManager();
			}
		}
		return instance;
	}
	
	private void initStat(Activity activity){
		// onApplicationCreate makes this same setInitType call earlier with the Application. Here
		// it comes before the version, channel and device id are supplied and before
		// AStatAgent.init runs.
		AStatAgent.setInitType(activity, "pay", "ixbevan@3000");
		AStatAgent.setDebug(false);
		String payChannel = IXAppConfigs.getIxbevanPayChannel();
		String deviceId = CommonUtils.getDeviceId(activity);
		AStatAgent.setpaySdkInfo(activity, IXProxy.IX_PAY_SDK_VER, payChannel, deviceId, "ixbevan@3000");
		AStatAgent.init(activity);
	}
	
	
	public void destroy(Activity activity){
		BDGameSDK.closeFloatView(activity);
		BDGameSDK.destroy();
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		
	}
	
	public void exit(final Activity activity, final IXAppExitListener exitListener){
		 // Records the exit with the stat agent, then tells the listener right away that exit may
		 // proceed with true. A null exitListener throws NullPointerException.
		 AStatAgent.OnExit(0);
		 exitListener.onExit(activity, true);
	}
	
	public void onExtFunc(Activity activity, IXExtFuncListener extFuncListener, int func, Intent intent){
		// Function code 0 stops the ad page. Any other code does nothing, and extFuncListener and
		// intent are never read.
		if(func==0){
			if(adPage!=null){
				adPage.onStop();	
			}
		}
	}
	
	public void onApplicationCreate(Application application){		
		AStatAgent.setInitType(application, "pay", "ixbevan@3000");
	}
	
	public void init(Activity activity){
		initStat(activity);
		IXAppConfigs.initPushAgent(activity);
		BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
		// The app id is kept as a string in IXAppConfigs and parsed here. A non-numeric value
		// throws NumberFormatException, which ends init before the SDK is started or any listener
		// is registered.
		bdGameSDKSetting.setAppID(Integer.parseInt(IXAppConfigs.getBaiduAppId()));
		bdGameSDKSetting.setAppKey(IXAppConfigs.getBaiduAppKey());
		bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		bdGameSDKSetting.setOrientation(IXAppConfigs.getBaiduScreenOrientation());
		
		// Result code 0 asks the SDK for its announcement, and every other code is ignored.
		BDGameSDK.init(activity, bdGameSDKSetting, new IResponse<Void>() {
			 
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch(resultCode){
				case 0:
					BDGameSDK.getAnnouncementInfo(activity);
					break;
				default:
					break;
				}
			}
		});
		
		// Account switches made from the floating window are routed into
		// LoginManager.handleLoginResult, the same path a normal login result takes.
		LoginManager.getInstance().registerSuspendListener();
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Only result code 0 clears the user. That clears gameData too and fires the
				// listener's onLoginOut.
				if(resultCode==0){
					LoginManager.getInstance().clearUser();
				}
			}
		});
		
		analytics=new ActivityAnalytics(activity);
		adPage=new ActivityAdPage(activity, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
			}
		});
	}
	
	public void onResume(Activity activity){
		// Keeps LoginManager pointed at the activity now in front, because handleLoginResult does
		// nothing while its stored activity is null.
		LoginManager.getInstance().updateActivity(activity);
		if(adPage!=null){
			adPage.onResume();
		}
		if(analytics!=null){
			analytics.onResume();
			
		}
	}
	
	public void onPause(Activity activity){
		if(adPage!=null){
			adPage.onPause();
		}
		if(analytics!=null){
			analytics.onPause();
		}
	}
	
	public void onDestroy(Activity activity){
		if(adPage!=null){
			adPage.onDestroy();
		}
	}
	
	/**
	 * Ignores the activity and returns the configured channel, the same value placed in IXUser and
	 * reported to the stat agent.
	 */
	public String getPayChannel(Activity activity){
		return IXAppConfigs.getIxbevanPayChannel();
	}
}
