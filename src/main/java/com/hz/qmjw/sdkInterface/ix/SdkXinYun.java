/*
 * Connects the game activity to a channel login and payment SDK, which is reached through the
 * IXProxy singleton. All state lives in static fields shared by these calls: the activity stored
 * by sdkInit, the login and payment flags, and the current account id. Most methods read that
 * activity, so sdkInit has to run first. SDK calls are posted to the UI thread. Login and logout
 * results go back to the game through PubInterface on the GL thread. Payment turns a game goods
 * index ("1" to "9") into a channel product id, a display name and an amount for IXProxy.pay.
 */
package com.hz.qmjw.sdkInterface.ix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.hz.qmjw.ix.GameActivity;
import com.hz.util.PubInterface;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SdkXinYun {

	private static final String TAG = "SdkXinYun:";

	/**
	 * Null until sdkInit stores it; the posted runnables read this field when they run.
	 */
	static GameActivity activity;

	/** 标示是否正在登录 */
	static boolean isLogining = false;

	/** 标示是否正在支付 */
	private static boolean isPaying = false;

	// 表示当前登录的帐号id，如果非空表示有账号登录
	static String loginedUserId = null;
	
	/**
	 * Row 0 is the lookup key and the other rows are chosen by channel in getChannelGoodId;
	 * columns follow the goods index, so for lenovo goods "8" is found at column 7 and becomes
	 * "20937".
	 */
	private static final String[][] GOOD_ID_ARRAY = new String[][] {
			{ "1", "2", "3", "4", "5", "6", "7", "8", "9" }, // initial
			{ "1", "2", "3", "4", "5", "6", "7", "8", "9" }, // coolpad
			{ "20931", "20931", "20931", "20931", "20931","20931", "20931", "20937", "20938" }, // lenovo
			{ "1", "2", "3", "4", "5", "6", "7", "8", "9" }, // yyh
			{ "1", "2", "3", "4", "5", "6", "7", "8", "9" },
	};

	/**
	 * Indexed by goods index minus one, so "3" maps to "680钻石" and "8" to "月卡".
	 */
	private static final String[] GOOD_NAME_ARRAY = new String[] {"60钻石",
			"300钻石", "680钻石", "1280钻石", "2880钻石", "6480钻石", "19980钻石",
			"月卡", "至尊卡"};

	/**
	 * Registered in sdkLogin before userLogin; every login outcome clears isLogining so that a
	 * later sdkLogin is not ignored.
	 */
	private static IXUserActionListener mUserActionListener = new IXUserActionListener() {
		public void onLoginOut() {
			isLogining = false;
			System.out.println("SdkXinYun:onLoginOut...............");
			// Posted to the GL thread so the game's logout handler runs on its render thread
			// rather than on the SDK's callback thread.
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					 PubInterface.logoutCallBack();
				}
			});
		}

		public void onLoginSuccess(final IXUser iuser) {
			isLogining = false;
			System.out.println("SdkXinYun onLoginSuccess...............");
			// A null user ends the attempt without telling the game; the flag is already cleared
			// above.
			if (iuser == null) {
				return;
			}
			System.out.println("SdkXinYun:" + iuser.toString());
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// putOpt skips null values, so a field the SDK leaves null is left out of the
					// JSON rather than written as null.
					JSONObject jobj = new JSONObject();
					try {
						jobj.putOpt("payChannel", iuser.getPayChannel());
						jobj.putOpt("channelUserId", iuser.getChannelUserId());
						jobj.putOpt("channelUserName",
								iuser.getChannelUserName());
						jobj.putOpt("ixToken", iuser.getIXToken());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					System.out
							.println("SdkXinYun:has user, need logout user game id:"
									+ loginedUserId);
					// A recorded id means the game was never told of a logout (gameLogout clears
					// it), so the old session is ended before the new login is reported.
					if (loginedUserId != null) {
						PubInterface.logoutCallBack();
					}
					// Recorded before loginCallBack so that a later login in the same session
					// finds it and triggers the logout above.
					loginedUserId = iuser.getChannelUserId();
					// 不打印包含 ixToken 的完整 json
					System.out
							.println("SdkXinYun:go to login json user id:"
									+ loginedUserId);
					PubInterface.loginCallBack(jobj.toString());
				}
			});
		}

		@Override
		public void onLoginFail(String reason) {
			// Only the flag is reset; the game gets no callback for a failed login.
			isLogining = false;
			System.out.println("SdkXinYun:onLoginFail...............reason:"
					+ reason);
			if (!TextUtils.isEmpty(reason)) {
			}
		}
	};
	
	/**
	 * Maps the channel name to a row: coolpad 1, lenovo 2, yyh 3, anything else 0. Row 0 matches
	 * the key, so unknown channels get the input back unchanged, and so does a goods id that is
	 * not in the key row.
	 */
	private static String getChannelGoodId(String goodsID) {
		String channelName = IXProxy.getInstance().getPayChannel(activity);
		int channelIndex = 0;
		if(channelName.equals("coolpad")) {
			channelIndex = 1; 
		} else if (channelName.equals("lenovo")) {
			channelIndex = 2; 
		}else if(channelName.equals("yyh")) {
			channelIndex = 3;
		}
		System.out.println("SdkXinYun:getChannelGoodId goodsIndex:"
				+ goodsID + " channelIndex:" + channelIndex);
		for (int i = 0; i < GOOD_ID_ARRAY[0].length; i++) {
			if (goodsID.equals(GOOD_ID_ARRAY[0][i])) {
				String goodID = GOOD_ID_ARRAY[channelIndex][i];
				System.out.println("SdkXinYun:getChannelGoodId goods id:"
						+ goodID);
				return goodID;
			}
		}
		return goodsID;
	}

	private static String getChannelGoodName(String goodsIndex) {
		String goodName;
		int nameIndex = -1;
		try {
			// "1" to "9" map to indexes 0 to 8. A string that fails to parse leaves the index at
			// -1, so it gets the generic name.
			nameIndex = Integer.parseInt(goodsIndex, 10) - 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("SdkXinYun:getChannelGoodName nameDex:" + nameIndex);
		// Both ends are checked: a failed parse (-1) and "0" or anything above "9" all fall to the
		// generic name.
		if (nameIndex > -1 && nameIndex < GOOD_NAME_ARRAY.length) {
			goodName = GOOD_NAME_ARRAY[nameIndex];
		} else {
			goodName = "钻石";
		}
		return goodName;
	}

	/* 初始化 */
	public static void sdkInit(GameActivity _activity) {
		// Resets both flags in case of a re-init, and stores the activity before posting because
		// the runnable reads the static field.
		isLogining = false;
		isPaying = false;
		activity = _activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IXProxy.getInstance().launchActivityCreate(activity);
			}
		});
	}

	/**
	 * A second call while a login is pending is dropped. The flag is set on the caller's thread,
	 * before posting, so a quick repeat cannot queue two logins.
	 */
	public static void sdkLogin() {
		System.out.println("SdkXinYun:sdkLogin...............");
		if (!isLogining) {
			System.out.println("SdkXinYun:sdkLogin2...............");
			isLogining = true;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// For tencent, extFunc code 3 hands the SDK a login background asset path
					// before the login UI opens.
					if (IXProxy.getInstance().getPayChannel(activity).equals("tencent")) {
						Intent intent = new Intent(); 
						intent.putExtra("assets_login_back", "game/pic1.jpg");  //登录窗口背景
						IXProxy.getInstance().extFunc(activity,null,3, intent);
					}
					// The listener is set before userLogin so that no result can arrive without a
					// handler.
					IXProxy.getInstance().setUserActionListener(
							mUserActionListener);
					IXProxy.getInstance().userLogin(activity);
				}
			});
		}
	}
	/**
	 * 向渠道SDK设置当前角色数据
	 * */
	public static void sdkUserData(final String roleId,final String roleName,final String roleLv,final String vipLv,final String serverId,
			final String serverName,final String partyName) {
		// Runs on the UI thread and copies the role fields into IXUserGameData; the balance field
		// is given the currency name, not an amount.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String channelName = IXProxy.getInstance().getPayChannel(activity);
				System.out.println("roleId:"+roleId);
				System.out.println("roleName:"+roleName);
				System.out.println("roleLv:"+roleLv);
				System.out.println("vipLv:"+vipLv);
				System.out.println("serverId:"+serverId);
				System.out.println("serverName:"+serverName);
				System.out.println("partyName:"+partyName);
				IXUserGameData userGameData = new IXUserGameData();
				userGameData.setUserRoleId(roleId);
				userGameData.setUserRoleName(roleName);
				userGameData.setUserBalance("钻石");
				userGameData.setUserRoleLevel(roleLv);
				userGameData.setUserVipLevel(vipLv);
				
				// Uses endsWith, so any channel name ending in "tencent" gets the fixed zone "1";
				// other channels pass serverId through.
				if (channelName.endsWith("tencent")) {
					//tencent渠道区号固定为1
					System.out.println("SdkXinYun: tencent setUserZoneId:1");
					userGameData.setUserZoneId("1");
				} else {
					userGameData.setUserZoneId(serverId);
				}
				userGameData.setUserZoneName(serverName);
				userGameData.setUserPartyName(partyName);
				IXProxy.getInstance().setUserGameData(activity, userGameData);
			}
		});
	}
	
	public static void sdkSwitchAccount() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Goods index, order id and price are turned into the pay call on the UI thread; the amount
	 * sent is price times 100, rounded, so 6.0 becomes 600.
	 */
	public static void sdkPay(float price, String orderId, String goodsIndex) {
		System.out.println("SdkXinYun:sdk go pay price:" + price + ", order:"
				+ orderId + ", itemid:" + goodsIndex);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String channelName = IXProxy.getInstance().getPayChannel(activity);
				// For tencent, the goods icon is sent through extFunc code 4 first; if it cannot
				// be read, the extra is null.
				if (channelName.equals("tencent")) {
					Intent intent = new Intent(); 
					intent.putExtra("goods_res", getAssetsImageBytes(activity,"game/good1.png")); //商品图标
					IXProxy.getInstance().extFunc(activity,null,4, intent);
				}
				String goodName;
				// These channels get a "name=...&count=..." string. Tencent sells the two cards as
				// 260 and 980 diamonds, the others as one card each. The diamond count casts
				// before multiplying, so price 6.8 gives (int)6*10 = 60.
				if(channelName.equals("tencent") || channelName.equals("mzyw")
						|| channelName.equals("oppo") || channelName.equals("sogou")
						|| channelName.equals("uucun") || channelName.equals("shandou")) {
					// 这些渠道的商品名使用 name=...&count=... 格式
					if (channelName.equals("tencent")) {
						if(goodsIndex.equals("8")) {
							goodName = "name=钻石&count=260"; //月卡
						}else if(goodsIndex.equals("9")) {
							goodName = "name=钻石&count=980"; //至尊卡
						} else {
							goodName = "name=钻石&count=" + ((int) price)*10;
						}
					} else {
						if (goodsIndex.equals("8")) {
							goodName = "name=月卡&count=1";
						} else if (goodsIndex.equals("9")) {
							goodName = "name=至尊卡&count=1";
						} else {
							goodName = "name=钻石&count=" + ((int) price) * 10;
						}
					}
				}else{
					// All other channels get the plain name from GOOD_NAME_ARRAY.
					goodName = getChannelGoodName(goodsIndex);
				}
				
				IXProxy.getInstance().pay(activity,
						mPayListener, orderId, getChannelGoodId(goodsIndex), goodName,
						Math.round(price * 100));
			}
		});
	}
	
	/**
	 * Decodes the asset image and re-encodes it as PNG (the quality value is ignored for PNG). Any
	 * exception, including a missing asset, returns null.
	 */
	private static byte[] getAssetsImageBytes(Context context, String imgSrc){
	    byte[] bytes = null;
	    try {  
	        InputStream is = context.getAssets().open(imgSrc);  
	        Bitmap bitmap = BitmapFactory.decodeStream(is);  
	        is.close();
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();   
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);   
	        bytes = baos.toByteArray();   
	    } catch (Exception e) {}
		return bytes;
	}

	/**
	 * The SDK decides through showGameExitUI whether the game shows its own confirmation; both
	 * paths end with the same logout, destroy and exit steps.
	 */
	public static void sdkExit() {
		/* 调用applicationExit会有:showGameExitUI true 和 false 两种情况 */
		IXProxy.getInstance().applicationExit(activity,
				new IXAppExitListener() {
					@Override
					public void onExit(Activity _activity,
							boolean showGameExitUI) {
						if (showGameExitUI) { // 游戏需要弹出游戏退出UI
							System.out
									.println("SdkXinYun: sdkExit>>>>>>>show game exit ui");
							// "返回" does nothing, so cancelling simply leaves the game running.
							new AlertDialog.Builder(activity)
									.setTitle("确定退出游戏吗？")
									.setIcon(
											android.R.drawable.ic_dialog_info)
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Order: log out of the SDK, let it release its
													// resources, finish the activity, then kill the
													// process; System.exit means nothing after it runs.
													sdkLogout(); // 退出登录
													// 继续游戏退出
													IXProxy.getInstance()
															.applicationDestroy(
																	activity);
													activity.finish();
													System.exit(0);
												}
											})
									.setNegativeButton(
											"返回",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						} else { // 游戏不需要弹出游戏退出UI
							System.out
									.println("SdkXinYun: sdkExit>>>>>>>>>>>>>>>>>>>>2");
							sdkLogout(); // 退出登录
							// 继续游戏退出
							IXProxy.getInstance().applicationDestroy(activity);
							activity.finish();
							System.exit(0);
						}
					}
				});
	}

	/**
	 * Takes its own Activity argument rather than the stored one, and forwards the result so that
	 * screens the SDK started can deliver their results.
	 */
	public static void sdkActivityResult(Activity act, int requestCode,
			int resultCode, Intent data) {
		System.out.println("SdkXinYun:sdkActivityResult>>>>>");
		IXProxy.getInstance().activityResult(act, requestCode, resultCode, data);
	}

	public static void sdkLogout() {
		System.out.println("SdkXinYun:sdkLogout>>>>>");
		IXProxy.getInstance().userLogout(activity);
	}
	
	/**
	 * Clears only the local id and makes no SDK call; afterwards the next login success skips the
	 * extra logoutCallBack.
	 */
	public static void gameLogout() {
		System.out.println("SdkXinYun:gameLogout>>>>>");
        
        loginedUserId = null;
	}

	public static void sdkPause() {
		System.out.println("SdkXinYun:sdkPause>>>>>");
		IXProxy.getInstance().activityPause(activity);
	}

	/**
	 * Resuming also clears isLogining, so a login whose callback never arrived does not block
	 * later sdkLogin calls.
	 */
	public static void sdkResume() {
		System.out.println("SdkXinYun:sdkResume>>>>>");
		isPaying = false; // 游戏端设置当前支付结束
		isLogining = false;
		IXProxy.getInstance().activityResume(activity);
	}

	public static void sdkDestory() {
		System.out.println("SdkXinYun:sdkDestory>>>>>");
		IXProxy.getInstance().activityDestroy(activity);
	}
	
	/**
	 * Only kyong and tencent receive the new intent, through extFunc code 1; other channels ignore
	 * it.
	 */
	public static void sdkNetIntent(Intent intent) {
		System.out.println("SdkXinYun:sdkNetIntent>>>>>");
		String channel = IXProxy.getInstance().getPayChannel(activity);
		if (channel.equals("kyong") || channel.equals("tencent")) {
			IXProxy.getInstance().extFunc(activity, null, 1, intent);
		}
	}
	
	/**
	 * Restart is forwarded as extFunc code 2, and only for kyong and tencent.
	 */
	public static void sdkRetart() {
		System.out.println("SdkXinYun:sdkRetart>>>>>");
		String channel = IXProxy.getInstance().getPayChannel(activity);
		if (channel.equals("kyong") || channel.equals("tencent")) {
			IXProxy.getInstance().extFunc(activity, null, 2, null);
		}
	}
	
	/**
	 * Stop is forwarded as extFunc code 0, and only for the listed channels.
	 */
	public static void sdkStop() {
		System.out.println("SdkXinYun:sdkStop>>>>>");
		String channel = IXProxy.getInstance().getPayChannel(activity);
		if (channel.equals("baidu") || channel.equals("itools")
		  || channel.equals("tencent") || channel.equals("kyong")
			  || channel.equals("rxy") || channel.equals("anqu")
			    || channel.equals("kaopu") || channel.equals("yujia")
				  || channel.equals("yyw") || channel.equals("9you")
					|| channel.equals("zse") || channel.equals("wanke")
				      || channel.equals("6816")) {
			IXProxy.getInstance().extFunc(activity, null, 0, null);
		}
	}
	
	/**
	 * Every outcome clears isPaying and logs the result; none of them calls back into the game.
	 */
	private static IXPayListener mPayListener = new IXPayListener() {

		@Override
		public void onSuccess(IXPayResult payResult) {
			isPaying = false;

			// payResult may be null; in that case only the prefix is logged.
			String result = "";
			if (payResult != null) {
				result += payResult.toString();
			}
			System.out.println("SdkXinYun: pay1 result:" + result);
		}

		@Override
		public void onPending(IXPayResult payResult) {
			isPaying = false;

			String channelName = IXProxy.getInstance().getPayChannel(activity);
			String result = "支付进行中. \n";
			if (channelName.equals("uc")) {
			}
			if (payResult != null) {
				result += payResult.toString();
			}
			System.out.println("SdkXinYun: pay2 result:" + result);
		}

		@Override
		public void onFail(String reason) {
			isPaying = false;

			String result = "支付失败. \n";
			// An empty or null reason leaves just the failure prefix.
			if (!TextUtils.isEmpty(reason)) {
				result += reason;
			}
			System.out.println("SdkXinYun: pay3 result:" + result);
		}
	};
}
