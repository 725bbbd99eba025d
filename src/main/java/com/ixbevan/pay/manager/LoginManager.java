/*
 * Holds the login state for the SDK user and reports it to the game through one
 * IXUserActionListener. A login goes straight to token verification when the SDK already has a uid
 * and token. Otherwise it goes through the SDK login, whose result code handleLoginResult turns
 * into either a failure or verification. Verification runs TokenCheckTask behind a cancellable
 * progress dialog, and only a verified reply sets user and shows the floating view. Logout and an
 * expired session both clear user and gameData, and PayManager reads both when it places an order.
 */
package com.ixbevan.pay.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.order.TokenCheckTask;
import com.ixbevan.pay.util.CommonUtils;
import com.ixbevan.pay.util.DialogUtils;
import com.ixbevan.pay.util.UserBean;
import com.ixbevan.stat.AStatAgent;
import com.ixbevan.stat.core.StatUserHolder;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
	private static LoginManager instance=null;
	/**
	 * Holds the last activity that login or onResume supplied. handleLoginResult ignores results
	 * while it is null.
	 */
	private Activity activity;
	/**
	 * Non-null only after a verified token check. setGameData and PayManager's order start both
	 * refuse to run without it.
	 */
	private IXUser user=null;
	private IXUserGameData gameData =null;
	private IXUserActionListener userActionListener;
	/**
	 * Assigned in verifyUserToken and dismissed in both token-task callbacks.
	 */
	private Dialog progressDialog;
	
	private LoginManager(){}
	
	public static LoginManager getInstance(){
		if(instance==null){
			synchronized(LoginManager.class){
				instance=new LoginManager();
			}
		}
		return instance;
	}
	
	
	/**
	 * 通知登录失败
	 */
	private void notifyLoginFail(Activity activity, String desc){
		// Each failure is logged as a login event with status fail and its reason before the
		// listener, if one is set, is told.
		Map<String, String> params=new HashMap<String, String>();
		params.put("status", "fail");
		params.put("reason", desc);
		AStatAgent.event(activity.getApplicationContext(), "login", params);
		if(userActionListener!=null){
			userActionListener.onLoginFail(desc);
		}
	}
	
	
	/**
	 * 同步数据等用户统计信息
	 */
	private void syncUserGameData(IXUserGameData userGameData){
		// Copies a field into the stat agent's current user only where that field is empty, so
		// existing values survive. For example, an empty roleLevel takes the game data's "10", but
		// a stored "5" stays "5" even if later game data says "10". Nothing happens if either
		// object is null.
		if(userGameData!=null && StatUserHolder.currentUser!=null){
			if(TextUtils.isEmpty(StatUserHolder.currentUser.roleName)){
				StatUserHolder.currentUser.roleName=userGameData.getUserRoleName();
			}
			
			if(TextUtils.isEmpty(StatUserHolder.currentUser.roleLevel)){
				StatUserHolder.currentUser.roleLevel=userGameData.getUserRoleLevel();
			}
			
			if(TextUtils.isEmpty(StatUserHolder.currentUser.zoneName)){
				StatUserHolder.currentUser.zoneName=userGameData.getUserZoneName();
			}
			
			if(TextUtils.isEmpty(StatUserHolder.currentUser.partyName)){
				StatUserHolder.currentUser.partyName=userGameData.getUserPartyName();
			}
		}
	}
	
	/**
	 * 验证用户Token
	 */
	private void verifyUserToken(final Activity activity){
		final TokenCheckTask tokenTask=new TokenCheckTask(activity, new TokenCheckTask.Callback() {
			@Override
			public void onSuccess(UserBean userBean) {
				DialogUtils.dismissDialog(progressDialog);
				// A null or unverified reply counts as a failure: it shows a toast and goes
				// through notifyLoginFail.
				if(userBean!=null && userBean.verified){
					// Built from the configured channel, the SDK uid, and the name and uid that
					// the server reply returned.
					user = new IXUser(IXAppConfigs.getIxbevanPayChannel(), BDGameSDK.getLoginUid(), userBean.name, userBean.uid);
					userActionListener.onLoginSuccess(user);
					BDGameSDK.showFloatView(activity);
				}else{
					String desc="验证用户信息失败，请重新登录";
					Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
					notifyLoginFail(activity, desc);
				}
			}
			
			@Override
			public void onCancelledToken() {
				DialogUtils.dismissDialog(progressDialog);
				String desc="用户信息验证被取消，请重新登录";
				Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
				notifyLoginFail(activity, desc);
			}
		});
		
		// Cancelling the progress dialog cancels the token task.
		progressDialog = DialogUtils.showProgressDialog(activity, "验证用户信息中，\n请稍候...", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				tokenTask.cancel(true);
			}
		});
		
		// The arguments are ordered as the SDK access token, the SDK uid, then the app id from
		// IXAppConfigs.
		tokenTask.execute(BDGameSDK.getLoginAccessToken(), BDGameSDK.getLoginUid(), IXAppConfigs.getBaiduAppId());
	}
	

	
	/**
	 * Handles results from both the SDK login and floating-window account switches. Code -20
	 * reports "登录取消." and code 0 starts token verification. Any other code is formatted: -5 with
	 * "timeout" gives "[-5]:timeout", and -5 with empty text gives "[-5]:登录失败.".
	 */
	public void handleLoginResult(int errorCode, String extraData){
		if(activity!=null){
			switch(errorCode){
			case -20:
				String desc="登录取消.";
				notifyLoginFail(activity, desc);
				break;
			case 0:
				verifyUserToken(activity);
				break;
			default:
				String errorDesc="登录失败.";
				if(!TextUtils.isEmpty(extraData)){
					errorDesc=extraData;
				}
				desc=String.format("[%d]:%s", errorCode, errorDesc);
				notifyLoginFail(activity, desc);
				break;
			}
		}
	}
	
	public void login(Activity activity){
		if(activity==null){
			Log.e("LoginManager", "上下文不能为空");
			return;
		}
		
		if(userActionListener==null){
			Toast.makeText(activity, "登录接口回调不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The activity is stored only when the network is available, so handleLoginResult can use
		// it when the SDK reply comes back.
		if(CommonUtils.isNetworkAvailable(activity.getApplicationContext())){
			this.activity=activity;
			// An existing SDK session with a non-empty uid and token skips the SDK login UI and
			// goes straight to server verification.
			if(BDGameSDK.isLogined()&&!TextUtils.isEmpty(BDGameSDK.getLoginUid()) && !TextUtils.isEmpty(BDGameSDK.getLoginAccessToken())){
				verifyUserToken(activity);
			}else{
				BDGameSDK.login(new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc, Void extraData) {
						handleLoginResult(resultCode, resultDesc);
					}
				});
			}			
		}else{
			notifyLoginFail(activity, "网络不可用，请检查网络");
		}
	}
	
	public void setGameData(Activity activity, IXUserGameData userGameData){
		// Null data and calls made before a verified login each get a toast only, and the listener
		// is not called.
		if(userGameData==null){
			Toast.makeText(activity, "玩家数据不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(this.user==null){
			Toast.makeText(activity, "您需要先登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		this.gameData=userGameData;
		
		syncUserGameData(userGameData);
	}
	
	public void setUserActionListener(IXUserActionListener userActionListener){
		this.userActionListener=userActionListener;
	}
	
	public IXUser getUser(){
		return this.user;
	}
	
	public void logout(Activity activity){
		if(activity==null){
			Log.e("LoginManager", "上下文不能为空");
			return;
		}
		
		if(userActionListener==null){
			Toast.makeText(activity, "登出接口回调不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The SDK session ends first, then local state is cleared and onLoginOut fires.
		BDGameSDK.logout();
		clearUser();
	}
	
	public IXUserGameData getGameData(){
		return this.gameData;
	}
	
	public void updateActivity(Activity activity){
		// The field changes only when a different, non-null activity object is supplied.
		if(activity!=null&&!activity.equals(this.activity)){
			this.activity=activity;
		}
	}
	
	/**
	 * BaiduSdkManager's session-invalid listener also calls this, so the game can receive
	 * onLoginOut without ever calling logout.
	 */
	public void clearUser(){
		user=null;
		gameData=null;
		
		if(userActionListener!=null){
			userActionListener.onLoginOut();
		}
	}
	
	public void registerSuspendListener(){
		// Floating-window account changes reuse handleLoginResult, so the new account is verified
		// the same way as a fresh login.
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				handleLoginResult(resultCode, resultDesc);
			}
		});
	}
}
