/*
 * Builds a referral and share tab. init reads the merchant name, ids and two referral counts from
 * the "gallanex" preferences, shows the counts, wires four share tiles and a record link, and
 * starts InitTask with a registration url built from the login id. InitTask queries merchant info
 * over HTTP in the background. Back on the main thread it stores that url in shareUrl, then either
 * prompts a new login or saves the returned totals. Taps send a share text built from merName and
 * shareUrl by SMS, the system chooser, a QR-code page, or ShareSDK's Wechat platforms through a
 * bottom dialog, and ShareSDK results come back as toasts via handler.
 */
package cn.gallanex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.gallanex.LoginActivity;
import cn.gallanex.MerListActivity;
import cn.gallanex.R;
import cn.gallanex.WebViewMoretwoActivity;
import cn.gallanex.http.HttpRequest;
import cn.gallanex.util.Constants;
import cn.gallanex.view.ImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("HandlerLeak")
public class MainT3Fragment extends Fragment implements View.OnClickListener,PlatformActionListener {
	private TextView textMerNum;//一级
	private TextView textMerNum1;//2级
	private View view;
	private View viewShare1;
	private View viewShare2;
	private View viewShare3;
	private View viewShare4;
	/**
	 * Context for dialogs, toasts and share intents in the click handler and
	 * InitTask.onPostExecute.
	 */
	private Activity mainActivity;
	private View share_wechat_layout;
	private View share_wxfriend_layout;
	private TextView txt_cancel;
	/**
	 * Bottom sheet created on each tap of the Wechat tile; its two option views and cancel text
	 * exist only in its inflated layout, so it is always set when their clicks arrive.
	 */
	private Dialog Wxdialog;
	private View share_record;
	private View t3Layout;
	private SharedPreferences mySharedPreferences;
	private String merName;
	private String loginId;
	/**
	 * Registration link used in share texts; assigned only in InitTask.onPostExecute, from the url
	 * init passes as the task's third parameter.
	 */
	private String shareUrl;
	private String merId;
	private ImageCycleView mAdView;
	private ArrayList<Integer> mImageUrl = null; // 图片内容
	private ArrayList<String> mImageTitle = null; // 图片标题
	public int stype = 1;
	protected ProgressDialog progressDialog;
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {	
		@Override
		public void onImageClick(int position, View imageView) {

		}
	};
	@SuppressLint("ShowToast") 
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what==0) {
				Toast.makeText(mainActivity, "取消分享",Toast.LENGTH_SHORT).show();
			}else if (msg.what==1) {
				Toast.makeText(mainActivity, "分享成功",Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(mainActivity, "您的手机未安装微信，请安装……",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		t3Layout = inflater.inflate(R.layout.main_t3_layout, container, false);
		// mainActivity is still null during init and initAdView, which is why init uses
		// getActivity(). InitTask's onPostExecute runs only after this method returns, when the
		// field is set.
		init(t3Layout);
		initAdView();
		mainActivity = getActivity(); 
		// ShareSDK is initialised with the host before any share tap can reach
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(mainActivity);
		return t3Layout;
	}

	private void init(View t3Layout) {
		textMerNum = (TextView) t3Layout.findViewById(R.id.text_share_men);
		textMerNum1 = (TextView) t3Layout.findViewById(R.id.text_share_men_1);
		mySharedPreferences = getActivity().getSharedPreferences("gallanex", Context.MODE_PRIVATE);
		merName = mySharedPreferences.getString("merName", "");
		String tgRecordSumLev1 = mySharedPreferences.getString("tgRecordSumLev1", "");
		String tgRecordSumLev2 = mySharedPreferences.getString("tgRecordSumLev2", "");
		loginId = mySharedPreferences.getString("loginId", "");
		merId = mySharedPreferences.getString("merId", "");
		// An absent count key yields the empty default, so the view shows only the 人 suffix.
		textMerNum.setText(tgRecordSumLev1 + "人");
		textMerNum1.setText(tgRecordSumLev2 + "人");
		share_record = t3Layout.findViewById(R.id.main_share_record);
		share_record.setOnClickListener(this);
		viewShare1 = t3Layout.findViewById(R.id.main_weixinfriend);
		viewShare2 = t3Layout.findViewById(R.id.main_share_scanning);
		viewShare3 = t3Layout.findViewById(R.id.main_share_note);
		viewShare4 = t3Layout.findViewById(R.id.main_share_qq);
		viewShare1.setOnClickListener(this);
		viewShare2.setOnClickListener(this);
		viewShare3.setOnClickListener(this);
		viewShare4.setOnClickListener(this);
		
		// With loginId "L1" this is server_host + server_doReg_url + "?agentId=" + agent id +
		// "&mobile=L1"; InitTask passes it back to become shareUrl.
		String regUrl = Constants.server_host
			+ Constants.server_doReg_url
			+ "?agentId=" + Constants.server_agent_id
			+ "&mobile=" + loginId;
		//查询商户推广信息任务
		InitTask initTask = new InitTask();
		// Parameter order matters: doInBackground reads merId at index 0, loginId at 1 and this
		// url at 2.
		initTask.execute(merId,loginId,regUrl);
		
	}

	private void initAdView() {
		mImageUrl = new ArrayList<Integer>();
		mImageUrl.add(R.drawable.sharebanner1);
		mImageUrl.add(R.drawable.sharebanner2);
		mImageTitle = new ArrayList<String>();
		mImageTitle.add("广州");
		mImageTitle.add("北京");
		mImageTitle.add("深圳");
		// Reads the layout from the t3Layout field, which onCreateView sets before calling this.
		mAdView = (ImageCycleView) t3Layout.findViewById(R.id.ad_view);
		mAdView.setImageResources(mImageUrl, mImageTitle,
				mAdCycleViewListener, stype);
	}	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		try {
			String appName = getString(R.string.app_name);
			// This is rebuilt on every tap. shareUrl stays null until InitTask finishes, and
			// string concatenation then writes the text "null".
			String shareStr = "来自" + merName + "的分享 " +appName+"APP 下载注册地址" +shareUrl;
			switch (v.getId()) {
			case R.id.main_share_record:
				Intent i = new Intent(mainActivity, MerListActivity.class);
				startActivity(i);
				break;

			case R.id.main_weixinfriend://微信分享选择框
				// Inflated with a null parent, so the root's layout params are dropped; the window
				// attributes below set the width instead.
				view=LayoutInflater.from(mainActivity).inflate(R.layout.share,null);
				share_wechat_layout=view.findViewById(R.id.share_wechat_layout);
				share_wxfriend_layout=view.findViewById(R.id.share_wxfriend_layout);
				txt_cancel=(TextView)view.findViewById(R.id.txt_cancel);
				share_wechat_layout.setOnClickListener(this);
				share_wxfriend_layout.setOnClickListener(this);
				txt_cancel.setOnClickListener(this);
				Wxdialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				Wxdialog.setContentView(view);
				Window dialogWindow = Wxdialog.getWindow();
				// Bottom-left gravity with MATCH_PARENT width and zero offsets makes the sheet
				// span the bottom edge of the screen.
				dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.x = 0;
				lp.y = 0;		    		    
				dialogWindow.setAttributes(lp);
				Wxdialog.show();	
				break;
				
			case R.id.main_share_scanning :
				Intent wi = new Intent(getActivity(), WebViewMoretwoActivity.class);
				// With merId "M1" and loginId "L1": server_host + server_createtgqrcode_url +
				// "?agentId=" + agent id + "&merId=M1&loginId=L1".
				String url = Constants.server_host
						+ Constants.server_createtgqrcode_url
						+ "?agentId=" + Constants.server_agent_id
						+ "&merId=" + merId
						+ "&loginId=" + loginId;
				wi.putExtra("url",url);
				// The page title is the stored merchant name.
				wi.putExtra("title",merName);
				getActivity().startActivity(wi);
				break;
			case R.id.main_share_note:
				sendSms(mainActivity,shareStr);
				break;
			case R.id.main_share_qq:
				initShareIntent(appName,shareStr);
				break;
			case R.id.share_wechat_layout:
				// Closes the sheet before sharing; Wxdialog was created when the sheet holding
				// this view was opened.
				Wxdialog.dismiss();	
				Platform.ShareParams spWechat=new Platform.ShareParams();
				// 4: 网页分享
				spWechat.setShareType(4);
				spWechat.setTitle("示例无卡支付APP-全球领先的无卡支付平台。三级自动裂变,实时返佣模式");
				spWechat.setText(shareStr);
				spWechat.setUrl(shareUrl);
				spWechat.setImageData(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				// Routes this share's outcome to this fragment's onCancel, onComplete or onError;
				// the launcher icon is decoded again on every tap.
				wechat.setPlatformActionListener(this);				
				wechat.share(spWechat);
				break;
			case R.id.share_wxfriend_layout:
				Wxdialog.dismiss();	
				Platform.ShareParams spWxfriend = new Platform.ShareParams();
				spWxfriend.setShareType(4);
				spWxfriend.setTitle("示例无卡支付-无需POS机、刷卡器,下载注册APP,三级自动裂变,实时返佣。");
				spWxfriend.setText(shareStr);
				spWxfriend.setUrl(shareUrl);
				spWxfriend.setImageData(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
				// Same parameters as the chat branch, but with its own title and sent to the
				// WechatMoments platform.
				Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
				wxfriend.setPlatformActionListener(this);
				wxfriend.share(spWxfriend);
				break;				
			case R.id.txt_cancel:
				// No break: control falls into default, which only breaks.
				Wxdialog.dismiss();	
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**发短信
	 * @param context
	 * @param smsBody
	 */
	private void sendSms(Context context,String smsBody){
		// A bare smsto: uri leaves the recipient blank for the user to fill in, while sms_body
		// pre-fills the message.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:"));
		sendIntent.putExtra("sms_body", smsBody);
		context.startActivity(sendIntent);
	}
	/**系统分享
	 * @param appName
	 * @param shareStr
	 */
	private void initShareIntent(String appName,String shareStr) {
		// Any app accepting plain text can receive it; wrapping in createChooser shows the picker
		// titled with the app name even when a default app is set.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);
		startActivity(Intent.createChooser(intent, appName));
	}
	@Override
	public void onCancel(Platform platform, int action) {
		// Result callbacks post to handler instead of showing a toast directly; see handler for
		// the codes.
		handler.sendEmptyMessage(0);
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			handler.sendEmptyMessage(1);
	}
	@Override
	public void onError(Platform platform, int action, Throwable error) {
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * 初始化
	 */
	class InitTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {			
			// Holds respCode and respDesc plus payload keys. The codes 998 (exception) and 999
			// (network) are set here and are not sent by the server.
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				//分享的url
				String payUrl = params[2];
				returnMap.put("payUrl", payUrl);
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode","998");
				returnMap.put("respDesc","系统异常");
				return returnMap;
			}
			
			//获取盟主信息
			try {
				//发送参数
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId",params[0]);
				map.put("loginId",params[1]);
				//请求urls
				String requestUrl = Constants.server_host + Constants.server_queryMerInfo_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// A reply equal to "999999" is mapped to code 999 without being parsed.
				if("999999".equals(responseStr)){
					returnMap.put("respCode","999");
					returnMap.put("respDesc","网络异常");
				}else{
					//解析json
					JSONTokener jsonParser = new JSONTokener(responseStr);  
					// The cast throws ClassCastException if the body is not a JSON object, and
					// getString throws if a key is missing; both reach the catch and give 998.
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					//respCode		String		M	200	响应代码		000表示响应成功，其他表示错误
					String respCode = jsonObj.getString("respCode");
					//respDesc		String		M	200	响应描述		respCode非000时为错误描述，000时为基本信息描述
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					// Only success replies carry the three totals; other codes keep just respCode
					// and respDesc.
					if(respCode.equals("000")){	
						//tgBalSum		String		M	100	团购余额
						String tgBalSum = jsonObj.getString("tgBalSum");
						//tgRecordSum		String		M	100	团购伙伴总数
						String tgRecordSum = jsonObj.getString("tgRecordSum");
						//tgSmSum	String		M	100	一级团购伙伴总数
						String tgSmSum = jsonObj.getString("tgSmSum");
						returnMap.put("tgBalSum", tgBalSum);
						returnMap.put("tgRecordSum", tgRecordSum);
						returnMap.put("tgSmSum", tgSmSum);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnMap.put("respCode","998");
				returnMap.put("respDesc","系统异常");
				return returnMap;
			}
			return returnMap;
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			// Runs on the main thread. Codes other than 008 and 000, including 998 and 999, only
			// set shareUrl and show nothing.
			String respCode = resultMap.get("respCode");			
			//分享的地址, whatever the reply: it is built in init, not sent by the server
			shareUrl = resultMap.get("payUrl");
			if("008".equals(respCode)){
				//登录失效
				CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);
				builder.setTitle("登录");
				builder.setMessage("登录失效，请重新登录!！");
				builder.setPositiveButton("确认",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
									int which) {
									
										//登录失效,重新登录
										Intent i = new Intent(mainActivity, LoginActivity.class);
										mainActivity.startActivity(i);
									}
							});
				builder.create().show();
			}else if("000".equals(respCode)){
				
				//返回参数
				mySharedPreferences =mainActivity.getSharedPreferences("gallanex", Context.MODE_PRIVATE);
				 SharedPreferences.Editor editor = mySharedPreferences.edit();
				 //tgBalSum		String		M	100	团购余额
				 editor.putString("tgBalSum", resultMap.get("tgBalSum"));
				 //tgRecordSum		String		M	100	团购伙伴总数
				 editor.putString("tgRecordSum", resultMap.get("tgRecordSum"));
				 //tgSmSum	String		M	100	一级团购伙伴总数
				 editor.putString("tgSmSum", resultMap.get("tgSmSum"));
				 // commit writes synchronously on the main thread, and its boolean result is not
				 // checked.
				 editor.commit();//提交数据
			}
	
		}
	}
}
