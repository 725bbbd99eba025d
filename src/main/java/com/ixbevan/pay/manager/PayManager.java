/*
 * Makes a payment in two steps. First OrderRequestTask asks the server for an order id for the
 * logged-in user. Then BDGameSDK.pay charges that order and the outcome goes to the IXPayListener.
 * The singleton keeps the latest order id, amount string, application context and progress dialog
 * in fields, and logEvent reads them when it records pay events. A payment needs a verified user
 * from LoginManager, a listener and a positive amount.
 */
package com.ixbevan.pay.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.ixbevan.pay.order.OrderRequestTask;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;
import com.ixbevan.pay.util.CommonUtils;
import com.ixbevan.pay.util.DialogUtils;
import com.ixbevan.pay.util.OrderBean;
import com.ixbevan.stat.AStatAgent;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
	private static PayManager instance=null;
	/**
	 * Set on each order start that passes the checks. logEvent records nothing until it is set.
	 */
	private Context appContext;
	private Dialog dialog;
	/**
	 * Holds the most recent order id from the server, which the SDK callback and logEvent both
	 * read.
	 */
	private String orderId;
	/**
	 * The amount in cents as a string, exactly as sent to the order server and logged.
	 */
	private String amount;
	
	private PayManager(){}
	
	public static PayManager getInstance(){
		if(instance==null){
			synchronized(PayManager.class){
				instance=new PayManager();
			}
		}
		return instance;
	}
	
	/**
	 * 启动订单服务接口
	 */
	
	private void startOrder(final Activity activity, final IXPayListener listener, final String extInfo, final int amount, final String productName, final String productDesc){
		// Each failed check shows a toast and returns without calling the listener. A missing
		// network below goes to the listener's onFail.
		if(LoginManager.getInstance().getUser()==null){
			Toast.makeText(activity, "请先登录!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(listener==null){
			Toast.makeText(activity, "客户端支付回调不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(amount<=0){
			Toast.makeText(activity, "金额不能为0!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// logEvent uses this context, so pay events are recorded only once an order attempt has
		// reached this point.
		appContext=activity.getApplicationContext();
		
		if(CommonUtils.isNetworkAvailable(appContext)){
			final OrderRequestTask orderTask=new OrderRequestTask(activity, new OrderRequestTask.Callback() {
				@Override
				public void onSuccess(OrderBean orderBean) {
					dialog.dismiss();
					
					// The order needs both a non-empty orderId and a non-empty mpCallback.
					// Otherwise the listener gets onFail and no pay event is logged.
					if(orderBean==null || TextUtils.isEmpty(orderBean.orderId) || TextUtils.isEmpty(orderBean.mpCallback)){
						Toast.makeText(activity, "下单失败，请重新下单!", Toast.LENGTH_SHORT).show();
						listener.onFail("下单失败，请重新下单!");
						return;
					}
					
					orderId=orderBean.orderId;
					PayOrderInfo payOrderInfo = new PayOrderInfo();
					payOrderInfo.setCooperatorOrderSerial(orderId);
					payOrderInfo.setProductName(productName);
					// amount goes to setTotalPriceCent unchanged, so a call with 600 is charged as
					// 600 cents.
					payOrderInfo.setTotalPriceCent(amount);
					payOrderInfo.setRatio(1);
					payOrderInfo.setExtInfo(extInfo);
					
					BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
						@Override
						public void onResponse(int resultCode, String resultDesc,PayOrderInfo extraData) {
							String payResult="支付失败.";
							// Codes 0 and -32 both count as success and report the order id with
							// the user's channel id and name. Code -30 starts from "支付取消." and
							// carries on into default, where a non-empty resultDesc replaces that
							// text. So -30 with an empty desc gives "[-30]:支付取消.", and -1 with
							// "error" gives "[-1]:error".
							switch(resultCode){
							case -32:
							case 0:
								IXPayResult payResultObj=new IXPayResult(orderId, LoginManager.getInstance().getUser().getChannelUserId(), LoginManager.getInstance().getUser().getChannelUserName());
								logEvent("ok", orderId);
								listener.onSuccess(payResultObj);
								return;
							case -30:
								payResult ="支付取消.";
							default:
								if(!TextUtils.isEmpty(resultDesc)){
									payResult=resultDesc;
								}
								payResult=String.format("[%d]:%s", resultCode,payResult);
								logEvent("fail", payResult);
								listener.onFail(payResult);
							}
						}
					});
				}
				
				@Override
				public void onCancelledOrder() {
					dialog.dismiss();
					Toast.makeText(activity, "下单被取消", Toast.LENGTH_SHORT).show();
					logEvent("fail", "下单被取消");
					listener.onFail("下单被取消");
				}		
			}, LoginManager.getInstance().getGameData());
			
			// Stored as a string for the order request and for logEvent.
			this.amount=String.valueOf(amount);
			// The order time is sent as whole seconds since the epoch.
			String time=String.valueOf(System.currentTimeMillis()/1000);
			// The arguments are ordered as channel user id, product name, description, amount,
			// extInfo, an empty string, then time. The game data handed to the task constructor
			// comes from LoginManager and is null until setGameData succeeds.
			orderTask.execute(LoginManager.getInstance().getUser().getChannelUserId(), productName,  productDesc, this.amount,   extInfo, "", time);
			// Cancelling this dialog cancels the order task, and both task callbacks dismiss it.
			dialog = DialogUtils.showProgressDialog(activity, "获取订单信息中，\n请稍候...", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					 orderTask.cancel(true);
				}
			});		
		}else{
			listener.onFail("网络不可用，请检查网络");
		}
	}
	
	/**
	 * Records a pay event with the stored orderId and amount plus the given status and reason.
	 * Nothing is logged while appContext is null.
	 */
	private void logEvent(String status, String desc){
		if(appContext!=null){
			Map<String, String> params=new HashMap<String, String>();
			params.put("status", status);
			params.put("orderId",orderId);
			params.put("amount", amount);
			params.put("reason", desc);
			AStatAgent.event(appContext, "pay", params);
		}		
	}
	
	/**
	 * 短信支付方式支付接口
	 */
	public void checkListener(Activity activity, IXPayListener payListener, String productName, String extInfo){
		if(payListener==null){
			Toast.makeText(activity, "客户端支付回调不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	/**
	 * Only reorders the arguments for startOrder, which takes amount before productName and
	 * productDesc.
	 */
	public void pay(Activity activity, IXPayListener payListener, String extInfo, String productDesc, String productName, int amount){
		startOrder(activity, payListener, extInfo, amount, productName, productDesc);
	}
}
