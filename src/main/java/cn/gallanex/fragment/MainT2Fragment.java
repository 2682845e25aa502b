/*
 * Builds a services tab: it inflates its layout, reads the stored merchant id from the "gallanex"
 * preferences, wires twelve service tiles and a message icon to one click handler, and fills an
 * image carousel with three bundled banners. A tap is dispatched on the view id. The message icon
 * opens PushMessageActivity, tile 6 only shows a toast, and every other tile opens WebViewActivity
 * with a "url" and "title" extra. Tile 1's url is assembled from Constants and the merchant id,
 * while the rest use fixed addresses.
 */
package cn.gallanex.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.gallanex.MainActivity;
import cn.gallanex.PushMessageActivity;
import cn.gallanex.R;
import cn.gallanex.WebViewActivity;
import cn.gallanex.util.Constants;
import cn.gallanex.view.ImageCycleView;

import java.util.ArrayList;

@SuppressLint({ "CommitPrefEdits", "ShowToast" })
public class MainT2Fragment extends Fragment  implements  View.OnClickListener{
	// Cast of getActivity() taken in init; most click branches start pages through it, so a host
	// that is not a MainActivity makes init throw ClassCastException.
	private  MainActivity mainActivity;
	private View  shoujichongzhi;
	private View  xinyongkashengqing;
	private View  woyaodaikuan;
	private View  xiecheng;
	private View  jindong;
	private View  yiquan;
	private View  lingyuan;
	private View  haiwai;
	private View  meituan;
	private View  chengshi;
	private View  shenhuo;
	private View  kuaidi;
	private View t2Layout;
	// Merchant id read once in init, with an empty default when the key is absent; it is sent only
	// in tile 1's query string.
	String merId;
	private ImageCycleView mAdView;
	private ArrayList<Integer> mImageUrl = null; // 图片内容
	private ArrayList<String> mImageTitle = null; // 图片标题
	// Passed unchanged to setImageResources; this class never changes it, but it is public.
	public int stype = 1;
	private ImageView message;
	private SharedPreferences sp;

	// Carousel click callback; its body is empty, so tapping a banner does nothing.
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {	
		@Override
		public void onImageClick(int position, View imageView) {

		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		t2Layout = inflater.inflate(R.layout.main_t2_layout, container, false);
		// init runs first because it wires the tiles and reads merId; initAdView then looks up the
		// carousel in the t2Layout field set just above.
		init(t2Layout);
		initAdView();
		return t2Layout;
	}
	
	private void initAdView() {
		// Drawable ids and titles are paired by index, so the first banner goes with the first
		// title, and so on.
		mImageUrl = new ArrayList<Integer>();
		mImageUrl.add(R.drawable.banner1);
		mImageUrl.add(R.drawable.banner2);
		mImageUrl.add(R.drawable.banner3);
		mImageTitle = new ArrayList<String>();
		mImageTitle.add("广州");
		mImageTitle.add("北京");
		mImageTitle.add("深圳");
		// Reads the layout from the t2Layout field, so onCreateView must assign it before this
		// runs or the lookup throws NullPointerException.
		mAdView = (ImageCycleView) t2Layout.findViewById(R.id.ad_view);
		mAdView.setImageResources(mImageUrl, mImageTitle,
				mAdCycleViewListener, stype);
		
	}
	private void init(View t2Layout) {
		mainActivity = (MainActivity) getActivity(); 
		// Same preferences file MainT3Fragment reads its merchant data from.
		sp = getActivity().getSharedPreferences("gallanex", Context.MODE_PRIVATE);
		merId = sp.getString("merId", "");
		shoujichongzhi=t2Layout.findViewById(R.id.main_t2_1);
		shoujichongzhi.setOnClickListener(this);
		xinyongkashengqing=t2Layout.findViewById(R.id.main_t2_2);
		xinyongkashengqing.setOnClickListener(this);
		woyaodaikuan=t2Layout.findViewById(R.id.main_t2_3);
		woyaodaikuan.setOnClickListener(this);
		xiecheng=t2Layout.findViewById(R.id.main_t2_4);
		xiecheng.setOnClickListener(this);
		jindong=t2Layout.findViewById(R.id.main_t2_5);
		jindong.setOnClickListener(this);
		yiquan=t2Layout.findViewById(R.id.main_t2_6);
		yiquan.setOnClickListener(this);
		lingyuan=t2Layout.findViewById(R.id.main_t2_7);
		lingyuan.setOnClickListener(this);
		haiwai=t2Layout.findViewById(R.id.main_t2_8);
		haiwai.setOnClickListener(this);
		meituan=t2Layout.findViewById(R.id.main_t2_9);
		meituan.setOnClickListener(this);
		chengshi=t2Layout.findViewById(R.id.main_t2_10);
		chengshi.setOnClickListener(this);
		shenhuo=t2Layout.findViewById(R.id.main_t2_11);
		shenhuo.setOnClickListener(this);
		kuaidi=t2Layout.findViewById(R.id.main_t2_12);
		
		// kuaidi's listener is attached after the message icon's; the order does not matter
		// because each call only registers this fragment.
		message = (ImageView)t2Layout.findViewById(R.id.imageView1);
		message.setOnClickListener(this);
		kuaidi.setOnClickListener(this);
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Every branch sits in one try, so an exception from building or starting an Intent is
		// printed and the tap is otherwise ignored.
		try {
			switch (v.getId()) {
			case R.id.imageView1:
				// Uses getActivity() where the other branches use the cached mainActivity; after
				// init both refer to the same host.
				Intent i = new Intent(getActivity(), PushMessageActivity.class);
				startActivity(i);
				break;
			case R.id.main_t2_1:
				Intent wi = new Intent(mainActivity, WebViewActivity.class);
				// With merId "M1" this becomes server_host + server_extSysLogin_url + "?agentId="
				// + agent id + "&merId=M1&extSysId=0001"; merId is appended without URL encoding.
				String url = Constants.server_host
						+ Constants.server_extSysLogin_url
						+ "?agentId=" + Constants.server_agent_id
						+ "&merId=" + merId
						+ "&extSysId=0001";
				// The "url" and "title" extras are the pair every tile branch hands to
				// WebViewActivity.
				wi.putExtra("url",url);
		        wi.putExtra("title","手机充值");
		        // Started through the fragment's own startActivity, while the later branches call
		        // mainActivity.startActivity; both launch the same target.
		        startActivity(wi);
				break;
			case R.id.main_t2_2:
				Intent wi2 = new Intent(mainActivity, WebViewActivity.class);
		        wi2.putExtra("url","http://m.rong360.com");
		        wi2.putExtra("title","信用卡申请");
		        mainActivity.startActivity(wi2);
				break;
				
			case R.id.main_t2_3:
				Intent wi3 = new Intent(mainActivity, WebViewActivity.class);
				wi3.putExtra("url","http://www.cardniu.com");
				wi3.putExtra("title","小微贷");
				mainActivity.startActivity(wi3);
				break;
			case R.id.main_t2_4:
				Intent wi4 = new Intent(mainActivity, WebViewActivity.class);
				wi4.putExtra("url","http://www.ctrip.com");
				wi4.putExtra("title","携程旅行");
				mainActivity.startActivity(wi4);
				break;
			case R.id.main_t2_5:
				Intent wi5 = new Intent(mainActivity, WebViewActivity.class);
				wi5.putExtra("url","http://www.jd.com");
				wi5.putExtra("title","京东商城");
				mainActivity.startActivity(wi5);
				break;
			case R.id.main_t2_6:
				// Tile 6 has no page behind it and only shows a toast.
				Toast.makeText(mainActivity, "敬请期待!", 5).show();
				break;
			case R.id.main_t2_7:
				Intent wi7 = new Intent(mainActivity, WebViewActivity.class);
				wi7.putExtra("url","http://mall.0gow.com/");
				wi7.putExtra("title","零元购物");
				mainActivity.startActivity(wi7);
				break;
			case R.id.main_t2_8:
				Intent wi8 = new Intent(mainActivity, WebViewActivity.class);
				wi8.putExtra("url","http://m.msyc.cc");
				wi8.putExtra("title","海外直购");
				mainActivity.startActivity(wi8);
				break;
			case R.id.main_t2_9:
				Intent wi9 = new Intent(mainActivity, WebViewActivity.class);
				wi9.putExtra("url","http://bj.meituan.com");
				wi9.putExtra("title","美团");
				mainActivity.startActivity(wi9);
				break;
			case R.id.main_t2_10:
				Intent wi10 = new Intent(mainActivity, WebViewActivity.class);
				wi10.putExtra("url","http://gh.wy.guahao.com");
				wi10.putExtra("title","城市服务");
				mainActivity.startActivity(wi10);
				break;
			case R.id.main_t2_11:
				Intent wi11 = new Intent(mainActivity, WebViewActivity.class);
				wi11.putExtra("url","https://www.shfft.com/");
				wi11.putExtra("title","生活缴费");
				mainActivity.startActivity(wi11);
				break;
			case R.id.main_t2_12:
				Intent wi12 = new Intent(mainActivity, WebViewActivity.class);
				wi12.putExtra("url","http://www.kuaidi100.com/");
				wi12.putExtra("title","快递查询");
				mainActivity.startActivity(wi12);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
