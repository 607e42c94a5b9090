/*
 * Builds the main subway-map screen by stacking, in a RelativeLayout, the hybrid route map, an SNS
 * quick button, a vertical menu column (top menu, route-time text, station popup) and an info
 * window that hosts the SwipeView. Station picks from the map, the top menu and the popup all go
 * through onSelectionStation, which either asks which line is meant at a transfer station or opens
 * the popup and info window for that station. The popup's start and destination actions feed
 * RouteSearch, whose onResultRoute callback adds up per-leg periods and transfer time into an
 * estimated minute count and draws the route. A background thread polls the SwipeView every 500 ms
 * while onResume has enabled it and onPause has not disabled it, and subclasses supply onSNS.
 */
package com.sellanix.daegu.subway;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.sellanix.android.canvas.HybridSubWayView;
import com.sellanix.android.daegu.window.SubwayInfoWindow;
import com.sellanix.android.topmenu.TopMenuGlobal;
import com.sellanix.android.topmenu.TopMenuScrollView;
import com.sellanix.daegu.data.Parsing;
import com.sellanix.daegu.data.StationInfo;
import com.sellanix.daegu.data.Utils;
import com.sellanix.daegu.subway.info.StationInfoActivity;
import com.sellanix.daegu.subway.info.StationsData;
import com.sellanix.daegu.subway.resolution.MyFont;
import com.sellanix.daegu.subway.resolution.ViewSize;

import java.util.List;

/**
 * 
 * 구조 정리
 * 
 * 메인 뷰 
 * - HybridSubWayView 	: 노선도 맵 뷰
 * - SwipeView 		: 역 정보 뷰
 * 
 * - LinearLayout
 * 		>> TopMenuScrollView : 가장 최상단에 위치하는 메뉴 (전철 노선)
 * 		>> TextView : 소요 시간 표시 뷰 ( 출발역과 도착역 모두 선택한 경우 표시 )
 * 		>> SelectedPopup : 선택한 역 하단에 표시되는 아이콘 메뉴 뷰
 */
public abstract class MainLayout extends LinearLayout{
	
	/**
	 * Context used for system services, dialogs, preferences and starting activities.
	 */
	private Context mContext;
	/**
	 * The "parent" RelativeLayout from activity_main; children are added in order map, SNS button,
	 * menu column, info window, so later ones sit on top.
	 */
	private RelativeLayout mParentLayout;
	/**
	 * Station info view; its setCurrentStations result is passed to drawSubwayPos for transfer
	 * picks and returned from onSelectionStation.
	 */
	private SwipeView mSwipeView;
	private HybridSubWayView mHybridSubWayView;
	private SelectedPopup mStationPopup;
	private LinearLayout mMenuLayout;
	private SubwayInfoWindow mSubwayInfoWindow;
	/**
	 * Created by initSearch, the last constructor step; popup START and DEST actions call it.
	 */
	private RouteSearch mRouteSearch;

	private TopMenuScrollView mTopMenuScrollview;
	/**
	 * Estimated travel time and transfer text; stays invisible until onResultRoute gets a non-null
	 * route.
	 */
	private TextView mRouteResultText;

	/**
	 * Created on the constructor's thread and used to post the delayed map drawing and
	 * last-station restore.
	 */
	private Handler mHandler;
	
	private SharedPreferences prefs;
	private Editor editor;
	
	private Boolean m_SecondChosen = Boolean.valueOf(false);
	/**
	 * Set once the route map page has finished loading; onResume redraws the map only after that.
	 */
	private boolean mIsInit = false;
	/**
	 * Loop condition of the polling thread; cleared by onDestroy and by a back press that has
	 * nothing to close.
	 */
	private boolean mRunning = true;
	
	private Thread background;
	
	/**
	 * Gates the SwipeView polling; starts false, so nothing is polled until onResume sets it.
	 */
	private boolean threadRun = false;
	private int mLastLine = 0;
	private int mLastIdx = 0;

	/**
	 * Names of the chosen departure and destination; an empty string means not chosen.
	 */
	private String mDeparStation ="";
	private String mDestiStation ="";
	

	private ImageView mAd;
	
	/**
	 * Steps run in a set order: ViewSize.setSize runs before setSnsQuick reads
	 * ViewSize.SCREEN_SIZE_HEIGHT, mMenuLayout exists before initTopMenu and initPopupMenu add to
	 * it, and mRouteSearch is only set by initSearch at the end.
	 */
	public MainLayout(Context context){
		
		super(context);
		mContext = context;
		
		View mainView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_main, null);
		
		addView(mainView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Hands the holiday list held by the Parsing singleton to the Utils singleton.
		Utils.GetInstance(context).setHolidays(Parsing.GetInstance().getHolidays());
		
		// 정보창 컨트롤 컨테이너 생성
		mSubwayInfoWindow = new SubwayInfoWindow(context) {
			
			@Override
			public int getInfoHeight() {
				
				// Besides returning the SwipeView's info height, this sets the station popup's
				// bottom margin to ViewSize.ONESTAP_HEIGHT_SIZE each time it is asked.
				int height = mSwipeView.getInfoHeight();
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mStationPopup.getLayoutParams();
				params.setMargins(0, 0, 0,ViewSize.ONESTAP_HEIGHT_SIZE);
				
				return height;
			}
		};
		
		// adView is the field declared near the end of the class, looked up in the inflated layout
		// and loaded at once.
		adView = (AdView)this.findViewById(R.id.googleAd);
		AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// 핸들러 생성
		mHandler = new Handler();
		// 폰트 초기화
		MyFont.initFont(context);
		mStationPopup = new SelectedPopup(context);
		
		// 프리퍼런스 초기화
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
		
		// 레이아웃 초기화
		mParentLayout = (RelativeLayout)findViewById(R.id.parent);
		// Full display size, shared by the touch detector, ViewSize and the map view.
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Rect frame = new Rect();
		display.getRectSize(frame);

		TouchDetector.init(frame.width());
		ViewSize.setSize(frame.width(), frame.height());

		// 하이브리드 뷰 생성
		mHybridSubWayView = new HybridSubWayView(mContext, frame.width(), frame.height()) {
			@Override
			public void onRouteMapPageFinished() {
				mHybridSubWayView.setSubwayLineInfo(1, StationsData.GetInstance().getLineList(0));
				mHybridSubWayView.setSubwayLineInfo(2, StationsData.GetInstance().getLineList(1));
				mHybridSubWayView.setSubwayLineInfo(3, StationsData.GetInstance().getLineList(2));
				mHybridSubWayView.setSubwayLineInfo(4, StationsData.GetInstance().getLineList(3));
				
				// The map is drawn after 300 ms; at 1000 ms the last saved station is restored and
				// shown in the info window and popup.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mHybridSubWayView.drawSubwayRouteMap();
					}
				}, 300);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLastLine = prefs.getInt("lastLine", 0);
						mLastIdx = prefs.getInt("lastIndex", 16);
						mSwipeView.setCurrentStations(mLastLine, mLastIdx);
						mSubwayInfoWindow.popUpInfo();
						mStationPopup.popup(mLastLine, mLastIdx);
					}
				}, 1000);
				
				// Set at once, before either delayed runnable has run.
				mIsInit = true;
			}
			
			@Override
			public double[] onSelectStation(int l, int idx) {
				// Map taps go through the same path as other selections; the map callback always
				// gets null back.
				onSelectionStation(l, idx);

				return null;
			}
        };
		
        // 하이브리드 레이아웃에 추가
		mParentLayout.addView(mHybridSubWayView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// sns 버튼 추가
		this.setSnsQuick();
		
		// 메뉴 컨테이너 생성
		mMenuLayout = new LinearLayout(context);
		mMenuLayout.setOrientation(LinearLayout.VERTICAL);
		
		// 메뉴 추가
		mParentLayout.addView(mMenuLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 정보창을 레이아웃에 추가
		mParentLayout.addView(mSubwayInfoWindow, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The info window starts hidden and is shown by popUpInfo or popUpSchedule.
		mSubwayInfoWindow.setVisibility(View.INVISIBLE);
		
		// SwipeView gets both the map and the popup, then becomes the content of the info window.
		this.mSwipeView = new SwipeView(context, mHybridSubWayView, mStationPopup);
		mSubwayInfoWindow.setView(mSwipeView);

		// Menu column order follows these calls: top menu, then the route-time text, then the
		// station popup.
		initTopMenu();
		initPopupMenu();
		showAllDialog(); // 저장된 알림 정보 출력

		startThread();
		
		initSearch();
	}

	/**
	 * Adds a button on the right edge whose size follows screen height: with height 1920, top
	 * margin 768, height 160 and width (int)(160/2.8) = 57.
	 */
	private void setSnsQuick(){
		
		ImageButton snsquick = new ImageButton(mContext);
		snsquick.setBackgroundResource(R.drawable.snsquick);
		
		snsquick.setScaleType(ImageView.ScaleType.FIT_XY);
		snsquick.setAdjustViewBounds(true);
		snsquick.setPadding(0, 0, 0, 0);

		
		OnClickListener btnListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSNS();
			}};
		
		snsquick.setOnClickListener(btnListener);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = ViewSize.SCREEN_SIZE_HEIGHT*2/5;
		params.height = ViewSize.SCREEN_SIZE_HEIGHT/12;
		params.width = (int)(params.height/2.8f);
		
		mParentLayout.addView(snsquick, params);
	}
	
	/**
	 * 메뉴 관련 메서드 (노선, 시간표, 실시간)
	 */
	private void initTopMenu(){
		// Reads the display rectangle again for the top menu's own sizing.
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Rect frame = new Rect();
		display.getRectSize(frame);
		
		mTopMenuScrollview = new TopMenuScrollView(mContext, frame);
		mTopMenuScrollview.setSubwayInfo(StationsData.GetInstance().getLineList(0),
										 StationsData.GetInstance().getLineList(1), 
										 StationsData.GetInstance().getLineList(2),
										 StationsData.GetInstance().getLineList(3));
		// Top-menu events go to the info window schedule, the common station selection path and
		// the subclass SNS action.
		mTopMenuScrollview.setITopMenuScrollViewListener(new TopMenuScrollView.ITopMenuScrollViewListener(){

			@Override
			public void showScheduleView() {
				mSubwayInfoWindow.popUpSchedule();
			}

			@Override
			public void setNearStation(int mLine, int mIndex) {
				onSelectionStation(mLine, mIndex);
			}

			@Override
			public void onClickSNSBtn() {
				onSNS();
			}});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mMenuLayout.addView(mTopMenuScrollview, params);
		
		
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRouteResultText = new TextView(mContext);
		// Converts 16 dp to pixels and sets the size in pixels; at density 3.0 the text is 48 px.
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, mRouteResultText.getResources().getDisplayMetrics());
		
		mRouteResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mRouteResultText.setTypeface(MyFont.NanumFont);
		mRouteResultText.setGravity(Gravity.CENTER);
		mRouteResultText.setBackgroundDrawable(getResources().getDrawable(R.drawable.time_result));
		mRouteResultText.setTextColor(Color.BLACK);
		
		
		
		mMenuLayout.addView(mRouteResultText, params);
		mRouteResultText.setVisibility(INVISIBLE);
	}
	
	/**
	 * 역 클릭 시 호출하는 메서드 (환승역이면 호선 선택 대화상자 표시)
	 */
	public double[] onSelectionStation(int line, int index){
		
		// The picked station's name is added to recent searches when the manager exists, before
		// the transfer check.
		String name = StationsData.GetInstance().getLineList(line).get(index).getName();
		if(TopMenuGlobal.mRecentSearchDataManager != null && name != null)
			TopMenuGlobal.mRecentSearchDataManager.addSearchData(name);

		// The five transfer names here match isTransStation; each opens the line-choice dialog and
		// returns null, since the station is not fixed until the user picks a line.
		if(name.equals("반월당")){
			ShowTranstationDialog("반월당");
			return null;
		}else if(name.equals("청라언덕")){
			ShowTranstationDialog("청라언덕");
			return null;
		}else if(name.equals("명덕")){
			ShowTranstationDialog("명덕");
			return null;
		}else if(name.equals("대구역")){
			ShowTranstationDialog("대구역");
			return null;
		}else if(name.equals("동대구")){
			ShowTranstationDialog("동대구");
			return null;
		}else{
			// Plain stations get the popup and info window, and the SwipeView result is returned.
			ShowChosenDialog(line, index);
			mSubwayInfoWindow.popUpInfo();
			return mSwipeView.setCurrentStations(line, index);
		}
		
		
		
	}
	
	/**
	 * 0.5초마다 정보 뷰의 클릭 상태를 확인하는 쓰레드 시작
	 */
	public void startThread(){
		// Sleeps 500 ms per round and polls the SwipeView only while threadRun is set; an
		// interrupt during sleep is caught and the loop re-checks mRunning.
		background = new Thread(new Runnable() {
			public void run() {
				while (mRunning) {
					try {
						Thread.sleep(500);
						if(threadRun)
							mSwipeView.getClicked();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// 쓰레드 시작
		background.start();
	}
	

	/**
	 * Show all dialog(Update or Msg...)
	 */
	public void showAllDialog(){
		
		// needShowMsg and needShowNotice are cleared once their dialog is shown, with a single
		// commit at the end; needAppUpdate is not cleared here.
		SharedPreferences _prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		Editor _editor = _prefs.edit();
		if(_prefs.getBoolean("needAppUpdate", false) == true){
			DialogUpdate();
		}
		
		_prefs.getBoolean("needDBUpdate", false);
		
		if(_prefs.getBoolean("needShowMsg", false) == true){
			DialogMsg();
			_editor.putBoolean("needShowMsg", false);
		}
		
		if(_prefs.getBoolean("needShowNotice", false) == true){
			DialogNotice();
			_editor.putBoolean("needShowNotice", false);
		}
		_editor.commit();
	}
	
	/**
	 * Parsing.java에서 msg 가져온 후 Dialog 생성
	 */
	private void DialogMsg(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog, null);
		TextView dialog_title = (TextView)v.findViewById(R.id.title);
		dialog_title.setTextSize(20);
		dialog_title.setTextColor(Color.WHITE);
		dialog_title.setText("Notice");
		
		TextView dialog_message = (TextView)v.findViewById(R.id.message);
		dialog_message.setTextSize(15);
		dialog_message.setText(Parsing.GetInstance().getMsg());
		dialog_message.setTextColor(Color.WHITE);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setView(v).setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				Editor editor = prefs.edit();
				editor.putInt("MsgVersion", Integer.valueOf(Parsing.GetInstance().getMsgVersion()));
				editor.commit();
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
	
	/**
	 * Shows the Parsing notice; confirming clears needShowNotice again in preferences.
	 */
	private void DialogNotice(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog, null);
		TextView dialog_title = (TextView)v.findViewById(R.id.title);
		dialog_title.setTextSize(20);
		dialog_title.setTextColor(Color.WHITE);
		dialog_title.setText("Updated Information");
		
		TextView dialog_message = (TextView)v.findViewById(R.id.message);
		dialog_message.setTextSize(15);
		dialog_message.setText(Parsing.GetInstance().getNotice());
		dialog_message.setTextColor(Color.WHITE);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setView(v).setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				Editor editor = prefs.edit();
				editor.putBoolean("needShowNotice", false);
				editor.commit();
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * App Update
	 */
	private void DialogUpdate(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog, null);
		TextView dialog_title = (TextView)v.findViewById(R.id.title);
		dialog_title.setTextSize(20);
		dialog_title.setTextColor(Color.WHITE);
		dialog_title.setText("업데이트 알림");
		TextView dialog_message = (TextView)v.findViewById(R.id.message);
		dialog_message.setTextSize(15);
		try {
			dialog_message.setText("v " + mContext.getPackageManager().getPackageInfo(mContext.getApplicationInfo().packageName, 0).versionCode + " -> v " + Parsing.GetInstance().getAppVersion() + "\n\n업데이트 하시겠습니까?");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		dialog_message.setTextColor(Color.WHITE);
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setView(v).setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				Editor editor = prefs.edit();
				// Confirming records "needUpdate" as the string "true" and opens the app's store
				// page.
				editor.putString("needUpdate", "true");
				editor.commit();
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
     		    intent.setData(Uri.parse("market://details?id=com.sellanix.daegu.subway"));
     		    mContext.startActivity(intent);
			}
		}).setNegativeButton("다음에", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Editor editor = prefs.edit();
				// Deferring records "needUpdate" as "false" and closes the dialog.
				editor.putString("needUpdate", "false");
				editor.commit();
			    dialog.cancel();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 *  Set popup menu when you select station
	 */
	private void initPopupMenu(){
		// The popup goes below the route-time text in the menu column.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mMenuLayout.addView(mStationPopup, params);
		mStationPopup.setIStationPopupListener(new SelectedPopup.IStationPopupListener() {
			@Override
			public void onPopUpClick(int actionId, int line, int stationIdx) {
				
				// The line and index passed in are replaced by the saved last station from
				// preferences, so every action works on that station.
				mLastLine = prefs.getInt("lastLine", 0);
				mLastIdx = prefs.getInt("lastIndex", 16);
				
				line = mLastLine;
				stationIdx = mLastIdx;
				
				
				switch(actionId){
				
				case SelectedPopup.TIME:
					mSubwayInfoWindow.popUpSchedule();
					break;
				case SelectedPopup.INFO:
					// 실시간 도착 정보 시작 작업
					if (isOnline() == true){
						Intent intent = new Intent(mContext, StationInfoActivity.class);
						// The station's traffic value is passed to StationInfoActivity as
						// "StationID".
						intent.putExtra("StationID", StationsData.GetInstance().getLineList(line).get(stationIdx).getTraffic());
						mContext.startActivity(intent);
						break;
					}
					else{
						Toast.makeText(mContext.getApplicationContext(),"Wifi 연결 혹은 모바일 데이터 접속 연결이 필요합니다.", Toast.LENGTH_SHORT).show();
						break;
					}
				case SelectedPopup.MAP:
					// Opens a map view intent for the station's location URI from StationsData.
					Intent intent = new Intent(Intent.ACTION_VIEW, StationsData.GetInstance().getLocationURI(StationsData.GetInstance().getLineList(line).get(stationIdx)));
					mContext.startActivity(intent);
					break;
				case SelectedPopup.START://경로 출발
					// If a destination name was already set, setting a start clears both names;
					// RouteSearch keeps its start and destination.
					mDeparStation = StationsData.GetInstance().getLineList(line).get(stationIdx).getName();
					mStationPopup.setStartName(mDeparStation, line, stationIdx);
					mRouteSearch.setStart(line, stationIdx);
					
					if(!mDestiStation.equals("")){
						clearDepar_Desti();
					}
					break;
					
				case SelectedPopup.DEST://경로 도착
					mDestiStation = StationsData.GetInstance().getLineList(line).get(stationIdx).getName();
					mStationPopup.setDestName(mDestiStation, line, stationIdx);
					mRouteSearch.setDest(line, stationIdx);
					
					// Same reset as in case START, with the roles of start and destination swapped.
					if(!mDeparStation.equals("")){
						clearDepar_Desti();
					}
					break;
				// Both selection actions re-run the common selection path for the saved station.
				case SelectedPopup.SELECT_START:
					onSelectionStation(line, stationIdx);
					break;
				case SelectedPopup.SELECT_DEST:
					onSelectionStation(line, stationIdx);
					break;
				}
			}
		});
	}
	
	
	/**
	 * 선택한 역의 팝업 메뉴 표시
	 */
	private void ShowChosenDialog(int line, int index){
		// Opens the station popup for that line and index.
		mStationPopup.popup(line, index);
		Log.d("devlog", "FAVORITE SELECT");
	}
	
	private void ShowTranstationDialog(String choiceTrans){
		// Each transfer name maps to two choices, each with its 0-based line, station index and
		// the third drawSubwayPos argument; any other name returns without a dialog.
		String[] ITEMS ={"", ""};
		final int[] line = {-1, -1};
		final int[] index = {-1, -1};
		final int[] size = {-1, -1};
		
		if(choiceTrans.equals("반월당")){
			ITEMS[0] = "1호선 반월당";
			ITEMS[1] = "2호선 반월당";
			line[0] = 0;
			line[1] = 1;
			index[0] = 19;
			index[1] = 14;
			size[0] = 35;
			size[1] = 29;
		}else if(choiceTrans.equals("청라언덕")){
			ITEMS[0] = "2호선 청라언덕";
			ITEMS[1] = "3호선 청라언덕";
			line[0] = 1;
			line[1] = 2;
			index[0] = 15;
			index[1] = 12;
			size[0] = 29;
			size[1] = 30;
		}else if(choiceTrans.equals("명덕")){
			ITEMS[0] = "1호선 명덕";
			ITEMS[1] = "3호선 명덕";
			line[0] = 0;
			line[1] = 2;
			index[0] = 20;
			index[1] = 10;
			size[0] = 35;
			size[1] = 30;
		}else if(choiceTrans.equals("대구역")){
			ITEMS[0] = "1호선 대구역";
			ITEMS[1] = "대경선 대구역";
			line[0] = 0;
			line[1] = 3;
			index[0] = 17;
			index[1] = 2;
			size[0] = 35;
			size[1] = 7;
		}else if(choiceTrans.equals("동대구")){
			ITEMS[0] = "1호선 동대구";
			ITEMS[1] = "대경선 동대구";
			line[0] = 0;
			line[1] = 3;
			index[0] = 14;
			index[1] = 1;
			size[0] = 35;
			size[1] = 7;
		}else{
			return;
		}
		
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setTitle("호선 선택");
		// Initial selection -1 leaves no item checked; a choice shows the popup and info window
		// and marks the position on the map.
		ab.setSingleChoiceItems(ITEMS , -1 , new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton){
				switch(whichButton){
				case 0:
					ShowChosenDialog(line[0], index[0]);
					mSubwayInfoWindow.popUpInfo();
					mHybridSubWayView.drawSubwayPos(line[0], index[0], size[0], mSwipeView.setCurrentStations(line[0], index[0]));
					break;
				case 1:
					ShowChosenDialog(line[1], index[1]);
					mSubwayInfoWindow.popUpInfo();
					mHybridSubWayView.drawSubwayPos(line[1], index[1], size[1], mSwipeView.setCurrentStations(line[1], index[1]));
					break;
				default:
					break;
				}
				dialog.cancel();
			}			
		});
		AlertDialog ad = ab.create();
		ad.show();
	}

	/**
	 * True only when an active network exists and is connected or connecting; no active network
	 * gives false.
	 */
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
	
	private void initSearch() {
		mRouteSearch = new RouteSearch() {
			
			@Override
			public void onResultRoute(List<Integer> route, List<Integer> route_interval) {
				
				// A null route clears the drawn route and hides the time text.
				if(route == null){
					mHybridSubWayView.clearRoute();
					mRouteResultText.setText("");
					mRouteResultText.setVisibility(View.INVISIBLE);
					return;
				}
				Log.d("TIME","TIME : " + route.size());

				int line;
				int indexAt;
				String txt = null;
				int totalSecond = 0;
			
				int nextLine;
				int nextIndexAt;
				for(int i = 0;i < route.size() - 1; i++){
					Integer wpn = route.get(i);
					
					line = wpn%10;
					indexAt = wpn/10;
					
					nextLine = route.get(i+1)%10;
					nextIndexAt = route.get(i+1)/10;
					
					StationInfo station = StationsData.GetInstance().getLineList(line).get(indexAt);
					
					// A leg that leaves a transfer station for another line runs on that line: the
					// same-named station there gives the period and the index for the direction.
					if(isTransStation(station.getName()) && (line != nextLine)){
						// 환승역이라면
						int nextIndex = getAnotherTransIdx(nextLine, station.getName());
						
						// 오류 있으면 함수 빠져나감
						if(nextIndex == -1){
							// If the name is missing on the next line the callback returns without
							// updating the text or the drawn route.
							return;
						}
					
						station = StationsData.GetInstance().getLineList(nextLine).get(nextIndex);
						indexAt = nextIndex;
						if(i==0 || i == route.size()){
							// 처음 역은 환승 계산 안함
						}else{
							if(txt == null){
								txt = station.getName();
							}else{
								txt += "," + station.getName();
							}
							
							// 환승 시간 추가
							totalSecond += 300;
							Log.d("TIME","TIME : " + station.getName() + totalSecond);
						}
					}
					
					// A rising index uses the station's up period, otherwise its down period.
					if(indexAt < nextIndexAt){
						totalSecond += station.getToUpPeriod(); 
						Log.d("TIME","TIME : " + station.getName() + totalSecond);
					}else{
						totalSecond += station.getToDownPeriod(); 
						Log.d("TIME","TIME : " + station.getName() + totalSecond);
					}
				}
				
				// 마지막 역 거리 제외
				totalSecond -= 25;
				Log.d("TIME","TOTAL TIME : " + totalSecond);
				
				// Minutes round up only when more than 5 s remain: 1000 s gives 16 min with 40 s
				// left, so 17; 965 s gives 16.
				int totalMinute = totalSecond / 60;
				if(totalSecond % 60 > 5){
					totalMinute += 1;
				}
				
				if(txt == null){
					txt = "걸리는 시간 : 약 " + String.valueOf(totalMinute) + " 분";
					mRouteResultText.setText(txt);
					mRouteResultText.setVisibility(View.VISIBLE);
				}else{
					txt = "걸리는 시간 : 약 " + String.valueOf(totalMinute) + " 분  " + "환승역 : " + txt;
					mRouteResultText.setText(txt);
					mRouteResultText.setVisibility(View.VISIBLE);
				}
				
				// route_interval is passed unchanged to the map for drawing.
				mHybridSubWayView.drawRoute(route_interval);
				
				
			}
		};
		
		
		// Hands the four line lists, 0-based, to RouteSearch as a raw List array.
		List[] stationByLine = new List[4];
		stationByLine[0] = StationsData.GetInstance().getLineList(0);
		stationByLine[1] = StationsData.GetInstance().getLineList(1);
		stationByLine[2] = StationsData.GetInstance().getLineList(2);
		stationByLine[3] = StationsData.GetInstance().getLineList(3);
		
		mRouteSearch.setStationListLine(stationByLine);
	}
	
	/**
	 * Linear scan of one line for the first station with that name; -1 when none matches.
	 */
	public int getAnotherTransIdx(int line, String name) {
		int size = StationsData.GetInstance().getLineList(line).size();
		for(int i = 0; i < size; i++){
			if(name.equals(StationsData.GetInstance().getLineList(line).get(i).getName())){
				return i;
			}
		}
		return -1;
	}

	/**
	 * True for the same five names that onSelectionStation treats as transfer stations.
	 */
	public boolean isTransStation(String name) {
		if(name.equals("반월당") || name.equals("청라언덕") || name.equals("명덕") || 
			name.equals("동대구") || name.equals("대구역")){
			return true;
		}
		return false;
	}
	
	/**
	 * Clears only the stored names; RouteSearch start and destination are not touched.
	 */
	private void clearDepar_Desti(){
		mDeparStation = "";
		mDestiStation = "";
	}
	


	private AdView adView;
	/**
	 * Subclass action for the SNS quick button and the top menu's SNS button.
	 */
	abstract void onSNS();
	/**
	 * Stops the polling loop, interrupts its sleep, then ends the whole process.
	 */
	public void onDestroy() {
		Log.d("coders", "onDestroy1");
		mRunning = false;
		background.interrupt();
		android.os.Process.killProcess(android.os.Process.myPid()); 
		Log.d("coders", "onDestroy2");
	}

	/**
	 * Back first tries closeInfo; only if it returns false is the popup's hide tried, and only if
	 * that also returns false is the polling loop stopped and the key consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mSubwayInfoWindow.closeInfo() && !mStationPopup.hide()) {
				// 종료
				mRunning = false;
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Pauses polling; the thread keeps running and sleeping.
	 */
	public void onPause() {
		threadRun = false;
	}
	

	/**
	 * 팝업 메뉴 높이 설정 (최초 한 번)
	 */
	private boolean mIsFocusChanged = false;
	/**
	 * On the first call only, sets the popup height to the menu column height minus the top menu
	 * height, such as 1200 - 150 = 1050; the argument is ignored.
	 */
	public void focusChanged(boolean isFocusChanged) {

		if (mIsFocusChanged == false) {
			mStationPopup.setHeight(mMenuLayout.getHeight() - mTopMenuScrollview.getHeight());
			mIsFocusChanged = true;
		}
	}
	
	/**
	 * Resumes polling, clears the chosen names and redraws the map if it has finished loading.
	 */
	public void onResume() {
		threadRun = true;
		clearDepar_Desti();
		
		if (mIsInit)
			mHybridSubWayView.drawSubwayRouteMap();
		
		Log.d("coders", "MainLayout onResume");

	}
}
