/*
 * Runs the main screen for a camera device reached over Wi-Fi. ICameraOperation draws the live
 * stream into mSurfaceView and takes photos and local videos, while touches and clicks become
 * commands sent through the NavigationSocket taken from Applications. Both the camera side and the
 * socket post their events to the callback `handler`, whose cases switch the screen between
 * preview, playback and menu layouts, drive the file-delete and card-format dialogs, and set
 * status icons. Boolean guards (isVision, isMenu, isPause, isPlay, isHandover) make each layout
 * switch run once per state change; the state cases and defaultInit clear one another's guards.
 * onCreate must find mSurfaceView and get mSocket before widgetInit and dialogInit use them, and a
 * screen-off receiver ends the process after three dark minutes.
 */
package com.tallator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallator.adapter.ListBtnAdapter;
import com.tallator.config.HandlerParams;
import com.tallator.config.Media;
import com.tallator.config.PathConfig;
import com.calvavik.wifihezi.R;
import com.zennora.icamera.DelFileCompleteDialog;
import com.zennora.icamera.DelFileDialog;
import com.zennora.icamera.DelFileFailDialog;
import com.zennora.icamera.FileDialog;
import com.zennora.icamera.FogDialog;
import com.zennora.icamera.FormatTFCompleteDialog;
import com.zennora.icamera.FormatTFDialog;
import com.zennora.icamera.FormatTFFailDialog;
import com.zennora.icamera.GlareDialog;
import com.zennora.icamera.ICameraOperation;
import com.zennora.icamera.MainDialog;
import com.zennora.icamera.MenuDialog;
import com.zennora.icamera.MyThread;
import com.zennora.icamera.NavigationSocket;
import com.zennora.icamera.RoadwarningDialog;
import com.zennora.icamera.SurfaceView;
import com.zennora.icamera.TFDialog;
import com.zennora.icamera.VersionDialog;

import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.android.panel.Panel;

/**
 * Lifecycle pairs matter here: onResume starts camera capture and onStop stops it (after ending
 * any local recording), while onDestroy cancels showTimer and unregisters the screen receiver that
 * getScreenOn registered in onCreate.
 */
public class MainActivity extends Activity
{
	/* -- variable -- */
	private static final String TAG = "MainActivity";
	/**
	 * In this class it is only read, in widgetInit: when it is true as the views are set up, the
	 * remote menu layout starts visible and the bottom menubar starts hidden.
	 */
	public static boolean isMenuReturn = false;
	private int screenWidth;
	private int screenHeight;
	// media util
	private Media mMedia;
	/**
	 * Built in onCreate and handed to iCameraOperation.setParams together with mSurfaceView and
	 * handler; this class does not use it otherwise.
	 */
	private PathConfig mPathConfig;
	private String wifiName = "";

	/**
	 * Shared instance from Applications, so the same connection outlives this activity. onCreate
	 * points its handler at `handler`, which routes every RECV_ code below to this screen. Every
	 * command this screen sends goes through it, including the wheel bytes set in scrollListener.
	 */
	private NavigationSocket mSocket; // 声明NavigationSocket对象
	private MyThread myThread;

	/**
	 * 播放相关变量
	 */
	private int isInterrupt = -1;

	/**
	 * Tracks only the local recording started by the video button. Every path that leaves preview
	 * or this screen (menu or playback state, disconnect, local playback navigation, onStop) stops
	 * the recording first when this is true, so the flag and the recorder stay in step.
	 */
	private boolean isRecording = false;
	private ICameraOperation iCameraOperation;
	private SurfaceView mSurfaceView;
	public enum PlayStatus
	{
		STATUS_PREIVEW,
		STATUS_PLAYBACK,
		STATUS_MENU
	}

	/**
	 * Decides what a tap on the video surface toggles: the pause bar in STATUS_PLAYBACK, the
	 * preview bars in STATUS_PREIVEW, and nothing in STATUS_MENU. It is set by the state cases in
	 * `handler` and reset to preview by defaultInit.
	 */
	private PlayStatus mPlayStatus = PlayStatus.STATUS_PREIVEW;
	/**
	 * Set just before the version or road-warning command is sent; the reply cases show their
	 * dialog only while it is true and then clear it, so a reply the user did not ask for opens
	 * nothing.
	 */
	private boolean isClickMenu = false;
	/**
	 * Toggled on each surface tap in preview; true means the top and bottom bars are currently
	 * shown.
	 */
	private boolean isPreviewBtnShow = true;
	/**
	 * Same toggle for playback: true means the pause bar is shown.
	 */
	private boolean isPlaybackBtnShow = true;
	private boolean isClickScreen = true;
	private boolean isBtnState = false;
	/**
	 * Shared by the delete and the format flows. The start cases set it false and the end cases
	 * set it true, and the ten-second timeout runnables cancel their dialog only if it is still
	 * false.
	 */
	private boolean isDelCompelete = false;
	/**
	 * Set by the play report and cleared by the pause report (and by a pre or next release); it
	 * picks the fast-backward and fast-forward icons on the pre and next buttons.
	 */
	private boolean isPlayState = false;
	/**
	 * Set by the pause report and cleared by the play report; it picks the pressed and normal pre
	 * and next icons while paused.
	 */
	private boolean isPlayPauseState = false;
	/**
	 * isVision, isPause, isPlay and isMenu below each guard one device state report: the layout
	 * for preview, pause, play or menu is applied only when its flag is false, and then the flag
	 * is set. Clearing a flag (by a button handler, another state case or defaultInit) lets the
	 * next report of that state apply its layout again.
	 */
	private boolean isVision = false;
	private boolean isPause = false;
	private boolean isPlay = false;
	private boolean isMenu = false;
	/**
	 * Guards RECV_LONDDING so a run of loading reports starts the spinner and its timeout once;
	 * each state case clears it when the device settles.
	 */
	private boolean isHandover = false;
	private boolean isLoadding = true;
	private boolean isRecondSwitch = false;
	/**
	 * 录像时间相关
	 */
	private Timer showTimer;
	/**
	 * The task currently scheduled on showTimer; kept so clearTime and startShowTimer can cancel
	 * it.
	 */
	private ShowTimerTask showTimerTask;
	/**
	 * Seconds of elapsed recording shown in the REC label; reset to 0 by initTime and advanced by
	 * setTime.
	 */
	private int recTime;
	/**
	 * The wall-clock second last seen by setTime; recTime advances only when the current second
	 * differs from it.
	 */
	private int second;
	/**
	 * android send's data Variable
	 */
	private int recording = 0;
	/**
	 * RECV_RECORD_ON sends the three date commands only while this is false, then sets it, so
	 * repeated record-on reports do not resend the date.
	 */
	private boolean isSendDate = false;
	/** 加载中isLoadding属性标志 **/
	private boolean isLoaddingBtn = false;
	/**
	 * UI Variable
	 */
	private LinearLayout layout_Top_Menubar;
	private LinearLayout layout_Top_Remote_Menubar;
	private LinearLayout layout_Top_Local_Menubar;
	private LinearLayout layout_Bottom_Menubar;
	private LinearLayout layout_Bottom_Menubar_Pause;
	private LinearLayout layout_Bottom_Menubar_Play;
	private LinearLayout layout_Bottom_Menubar_Play1;
	private LinearLayout layout_Bottom_Menubar_Play2;
	private LinearLayout layout_Center_Loading;
	private LinearLayout layout_Remote_Menu;
	private RelativeLayout relative_switch;
	private RelativeLayout relative_playback;
	private RelativeLayout relative_nar;
	private RelativeLayout relative_wid;
	private RelativeLayout relative_menu;
	private RelativeLayout relative_return;
	private RelativeLayout relative_pre;
	private RelativeLayout relative_next;
	private RelativeLayout relative_play_and_pause;
	private RelativeLayout relative_photo;
	private RelativeLayout relative_video;
	private RelativeLayout relative_local_playback;
	// 控制播放器上的按钮
	private ImageView iv_main_logo;
	private ImageView iv_Main_Local_Takephoto;
	private ImageView iv_Main_Local_Takevideo;
	private ImageView iv_Main_Local_Playback;
	private ImageView iv_Main_Record;
	private ImageView iv_Main_Background;
	private ImageView iv_Main_Playback;
	private ImageView iv_Main_view;
	private ImageView iv_Main_menu;
	private ImageView iv_Main_pre_btn;
	private ImageView iv_Main_play_and_pause;
	private ImageView iv_Main_next_btn;
	private ImageView iv_Main_glare;
	private ImageView iv_Main_daytime;
	private ImageView iv_Main_night;
	private ImageView iv_Main_through_the_fog;
	private ImageView iv_Main_people_warning_switch;
	private ImageView iv_Main_lane_departure_switch;
	private ImageView iv_Main_tf_card;
	private ImageView iv_Main_record_switch;
	private ImageView iv_Main_road_warning;
	private ImageView iv_menu_back;
	private ImageView iv_nar;
	private ImageView iv_wid;
	// 加载图片
	private ImageView iv_loadding;
	// 录像时间
	private TextView txt_Main_RecordTime;
	private TextView tv_record, tv_playback, tv_nar, tv_wid;
	private TextView tv_delete_curFile;
	private TextView tv_TFcard_format;
	private TextView tv_fog_mode;
	private TextView tv_glare_shield_mode;
	private TextView tv_traffic_warning_switch;
	private TextView tv_version_news;
	private TextView tv_exit_menu;
	/* 侧滑框 */
	private Button panelHandle;
	private Panel leftPanel1;
	private ListView list_btn;
	private ListBtnAdapter adapter;
	private WheelView wheel_view;
	/**
	 * Eight labels for the wheel; the wheel index (0 to 7) is what scrollListener turns into the
	 * bytes it sends, so reordering this array changes the commands sent.
	 */
	private String[] wheel_content = new String[]
	{
			"信息",
			"防抖",
			"正常",
			"夜视",
			"透雾",
			"智能",
			"路况预警",
			"炫光"
	};
	/** mDialog 变量 */
	private MainDialog mainDialog;
	private VersionDialog versionDialog;
	private RoadwarningDialog roadDialog;
	private DelFileDialog delFileDialog;
	private DelFileFailDialog delFileFailDialog;
	private DelFileCompleteDialog delFileCompleteDialog;
	private FormatTFDialog formatTFDialog;
	private FormatTFFailDialog formatTFFailDialog;
	private FormatTFCompleteDialog formatTFCompleteDialog;
	private GlareDialog glareDialog;
	private FogDialog fogDialog;
	private TFDialog tfDialog;
	private FileDialog fileDialog;
	private MenuDialog menuDialog;
	/** 获取系统亮灭屏 */
	BroadcastReceiver mBatInfoReciever;
	/** 屏幕点亮时为true */
	private static volatile boolean isScreenOn = false;
	private long currentTime;
	/**
	 * Start of the screen-off countdown, in milliseconds. It is volatile because the screen
	 * receiver writes it on the main thread while the watcher threads started on screen-off read
	 * it; 0 means no countdown.
	 */
	private volatile long mKeyTime1;
	/**
	 * Send Msg
	 */
	private OnWheelScrollListener scrollListener = new OnWheelScrollListener()
	{
		@Override
		public void onScrollingStarted(WheelView wheel)
		{
		}

		@Override
		public void onScrollingFinished(WheelView wheel)
		{
			// Runs once the wheel stops. Index 7 sets the two wheel bytes to 11 and 1; any other
			// index sets 13 and the index plus one, so index 2 sends 13 and 3. Both static fields
			// must be set before sendWheelData is called, since that call is what sends them.
			if (wheel_view.getCurrentItem() == 7)
			{
				NavigationSocket.sendWheelData2 = 11;
				NavigationSocket.sendWheelData3 = 1;
			}
			else
			{

				NavigationSocket.sendWheelData2 = 13;
				NavigationSocket.sendWheelData3 = (byte) (wheel_view.getCurrentItem() + 1);
			}
			mSocket.sendWheelData();
			Log.e(TAG, "当前的id=" + wheel_view.getCurrentItem());
		}
	};
	private OnTouchListener touchListenerPhoto = new OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// The press changes only the colour and icon; the photo is taken on release. Returning
			// true from ACTION_DOWN is what lets this view receive the matching ACTION_UP, and the
			// other touch listeners below return true for the same reason.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					relative_photo.setBackgroundColor(0x7F186696);
					iv_Main_Local_Takephoto.setImageResource(R.drawable.main_takephoto_pressed);
					break;
				case MotionEvent.ACTION_UP:
					relative_photo.setBackgroundColor(Color.TRANSPARENT);
					iv_Main_Local_Takephoto.setImageResource(R.drawable.main_takephoto_normal);
					// Without a connection only the toast shows; with one the photo is taken and
					// the shutter sounds.
					if (Applications.isBreakWifi)
					{
						Toast.makeText(MainActivity.this, "无法拍照，请连接设备！", 2000).show();
						Log.e(TAG, "111==Applications.isBreakWifi=" + Applications.isBreakWifi);
					}
					else
					{
						iCameraOperation.takePhoto();
						mMedia.playShutter();
						Log.e(TAG, "222===Applications.isBreakWifi=" + Applications.isBreakWifi);
					}
					break;
			}
			return true;
		}
	};
	private OnTouchListener touchListenerLookPhotoVideo = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Leaving for PlaybackActivity stops any local recording first, because startIntent
			// finishes this activity.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					relative_local_playback.setBackgroundColor(0x7F186696);
					iv_Main_Local_Playback.setImageResource(R.drawable.main_playback_pressed);
					break;
				case MotionEvent.ACTION_UP:
					relative_local_playback.setBackgroundColor(Color.TRANSPARENT);
					iv_Main_Local_Playback.setImageResource(R.drawable.main_playback_normal);
					if (isRecording)
					{
						// 停止录像
						iCameraOperation.stopVideoRecord();
						isRecording = false;
					}

					startIntent(MainActivity.this, PlaybackActivity.class);
					break;
			}
			return true;
		}
	};
	private OnTouchListener touchListenerVideo = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// With a connection, each release flips recording: it starts when isRecording is false
			// and stops when it is true, and the flag is flipped at once rather than waiting for
			// RECORD_START or RECORD_STOP.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					relative_video.setBackgroundColor(0x7F186696);
					iv_Main_Local_Takevideo.setImageResource(R.drawable.main_takevideo_pressed);
					break;
				case MotionEvent.ACTION_UP:
					relative_video.setBackgroundColor(Color.TRANSPARENT);
					iv_Main_Local_Takevideo.setImageResource(R.drawable.main_takevideo_normal);
					if (Applications.isBreakWifi)
					{
						Toast.makeText(MainActivity.this, "无法录像，请连接设备！", 2000).show();
					}
					else
					{
						if (!isRecording)
						{
							// 开始录像
							iCameraOperation.startVideoRecord();
							isRecording = true;
						}
						else
						{
							// 停止录像
							iCameraOperation.stopVideoRecord();
							isRecording = false;
						}
					}

					break;

			}
			return true;
		}
	};
	private OnTouchListener touchListenerSwitch = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// On press the icon follows the device's last reported state: recording 1 shows
			// record_switch, recording 0 shows record_switch_h. Release restores record_switch and
			// sends only the touch-up command; the device's RECV_RECORD_ON or RECV_RECORD_OFF
			// reply then sets the final icons.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					relative_switch.setBackgroundColor(0x7F186696);
					tv_record.setTextColor(Color.WHITE);
					if (recording == 1)
					{
						iv_Main_record_switch.setImageResource(R.drawable.record_switch);
					}
					if (recording == 0)
					{
						iv_Main_record_switch.setImageResource(R.drawable.record_switch_h);
					}
					break;
				case MotionEvent.ACTION_UP:
					relative_switch.setBackgroundColor(Color.TRANSPARENT);
					tv_record.setTextColor(0x8FFFFFFF);
					iv_Main_record_switch.setImageResource(R.drawable.record_switch);
					mSocket.sendMsg(NavigationSocket.SEND_RECORD_SWITCH_TOUCHUP);
					break;
			}
			return true;
		}
	};

	private OnTouchListener touchListenerPlayback = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					relative_playback.setBackgroundColor(0x7F186696);
					tv_playback.setTextColor(Color.WHITE);
					iv_Main_Playback.setImageResource(R.drawable.playback_png_h);
					break;
				case MotionEvent.ACTION_UP:
					relative_playback.setBackgroundColor(Color.TRANSPARENT);
					tv_playback.setTextColor(0x8FFFFFFF);
					iv_Main_Playback.setImageResource(R.drawable.playback_png);
					// Without navigation mode the side panel is closed first so it does not cover
					// playback. Clearing isPause lets the next pause report apply the playback
					// layout, and the date is sent after the playback command.
					if (!Applications.isNavigation)
					{
						if (leftPanel1.isOpen())
						{
							leftPanel1.setOpen(false, false);
						}
					}
					isPause = false;
					onPlaybackBtnClick();
					mSocket.sendMsg(NavigationSocket.SEND_YEAR_MONTH);
					mSocket.sendMsg(NavigationSocket.SEND_DAY_HOUR);
					mSocket.sendMsg(NavigationSocket.SEND_MINUTE_SECOND);
					break;
			}
			return true;
		}
	};

	private OnTouchListener touchListenerUP = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Both press and release are sent to the device, so it sees a held button for as long
			// as the finger is down; touchListenerDown does the same with the DOWN commands.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					relative_wid.setBackgroundColor(0x7F186696);
					iv_wid.setImageResource(R.drawable.wid_h);
					tv_wid.setTextColor(Color.WHITE);
					mSocket.sendMsg(NavigationSocket.SEND_UP_TOUCHDOWN);
					break;
				case MotionEvent.ACTION_UP:
					relative_wid.setBackgroundColor(Color.TRANSPARENT);
					iv_wid.setImageResource(R.drawable.wid);
					tv_wid.setTextColor(0x8FFFFFFF);
					mSocket.sendMsg(NavigationSocket.SEND_UP_TOUCHUP);
					break;
			}
			return true;
		}
	};
	private OnTouchListener touchListenerDown = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					relative_nar.setBackgroundColor(0x7F186696);
					iv_nar.setImageResource(R.drawable.nar_h);
					tv_nar.setTextColor(Color.WHITE);
					mSocket.sendMsg(NavigationSocket.SEND_DOWN_TOUCHDOWN);
					break;
				case MotionEvent.ACTION_UP:
					relative_nar.setBackgroundColor(Color.TRANSPARENT);
					iv_nar.setImageResource(R.drawable.nar);
					tv_nar.setTextColor(0x8FFFFFFF);
					mSocket.sendMsg(NavigationSocket.SEND_DOWN_TOUCHUP);
					break;
			}
			return true;
		}
	};

	private OnTouchListener touchListenerMenu = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Clearing isMenu before sending the menu command lets the device's menu-state reply
			// apply the menu layout even if an earlier one already did.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					relative_menu.setBackgroundColor(0x7F186696);
					iv_Main_menu.setImageResource(R.drawable.main_bottom_pause_menu_h);
					break;
				case MotionEvent.ACTION_UP:
					relative_menu.setBackgroundColor(Color.TRANSPARENT);
					iv_Main_menu.setImageResource(R.drawable.main_bottom_pause_menu);
					/* ----- 暂停界面菜单按钮的点击 ----*/
					isMenu = false;
					onMenuBtnClick();
					break;
			}
			return true;
		}
	};
	private OnTouchListener touchListenerReturn = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Clearing isVision before asking for preview lets the next night-vision report
			// rebuild the preview layout.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					relative_return.setBackgroundColor(0x7F186696);
					iv_Main_view.setImageResource(R.drawable.main_bottom_pause_return_h);
					break;
				case MotionEvent.ACTION_UP:
					relative_return.setBackgroundColor(Color.TRANSPARENT);
					iv_Main_view.setImageResource(R.drawable.main_bottom_pause_return);
					/* ----- 暂停界面返回键的点击 ----*/
					isVision = false;
					onPreviewBtnClick();
					break;
			}
			return true;
		}
	};
	private OnTouchListener touchListenerLeft = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					mSocket.sendMsg(NavigationSocket.SEND_LEFT_TOUCHDOWN);
					break;
				case MotionEvent.ACTION_UP:
					mSocket.sendMsg(NavigationSocket.SEND_LEFT_TOUCHUP);
					break;
			}
			return true;
		}
	};

	private OnTouchListener touchListenerRight = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					mSocket.sendMsg(NavigationSocket.SEND_RIGHT_TOUCHDOWN);
					break;
				case MotionEvent.ACTION_UP:
					mSocket.sendMsg(NavigationSocket.SEND_RIGHT_TOUCHUP);
					break;
			}
			return true;
		}
	};

	private OnTouchListener touchListenerPre = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Sends the left press and release to the device. The icon shown depends on the mode:
			// pressed and normal pause icons while paused, fast-backward while playing.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					mSocket.sendMsg(NavigationSocket.SEND_LEFT_TOUCHDOWN);
					relative_pre.setBackgroundColor(0x7F186696);
					if (isPlayPauseState == true)
					{
						iv_Main_pre_btn.setImageResource(R.drawable.main_bottom_pause_pre_h);
					}
					if (isPlayState == true)
					{
						iv_Main_pre_btn.setImageResource(R.drawable.main_bottom_fast_backward);
					}
					break;
				case MotionEvent.ACTION_UP:
					mSocket.sendMsg(NavigationSocket.SEND_LEFT_TOUCHUP);
					relative_pre.setBackgroundColor(Color.TRANSPARENT);
					if (isPlayPauseState == true)
					{
						iv_Main_pre_btn.setImageResource(R.drawable.main_bottom_pause_pre);
					}

					if (isPlayState == true)
					{
						// Clearing isPlayState here means later presses leave the icon alone until
						// a play report sets the flag again; touchListenerNext does the same for
						// the next button.
						isPlayState = false;
						iv_Main_pre_btn.setImageResource(R.drawable.main_bottom_fast_backward);
					}
					break;
			}
			return true;
		}
	};

	private OnTouchListener touchListenerNext = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					mSocket.sendMsg(NavigationSocket.SEND_RIGHT_TOUCHDOWN);
					relative_next.setBackgroundColor(0x7F186696);
					if (isPlayPauseState == true)
					{
						iv_Main_next_btn.setImageResource(R.drawable.main_bottom_pause_next_h);
					}
					if (isPlayState == true)
					{
						iv_Main_next_btn.setImageResource(R.drawable.main_bottom_fast_forward);
					}
					break;
				case MotionEvent.ACTION_UP:
					mSocket.sendMsg(NavigationSocket.SEND_RIGHT_TOUCHUP);
					relative_next.setBackgroundColor(Color.TRANSPARENT);
					if (isPlayPauseState == true)
					{
						iv_Main_next_btn.setImageResource(R.drawable.main_bottom_pause_next);
					}
					if (isPlayState == true)
					{
						isPlayState = false;
						iv_Main_next_btn.setImageResource(R.drawable.main_bottom_fast_forward);
					}
					break;
			}
			return true;
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// A single listener serves every clickable view; the view id picks the action, and ids
			// with no case do nothing.
			switch (v.getId())
			{
				case R.id.mSurfaceView:
					// Any surface tap first closes the side panel when not in navigation mode.
					if (!Applications.isNavigation)
					{
						if (leftPanel1.isOpen())
						{
							leftPanel1.setOpen(false, false);
						}
					}
					if (mPlayStatus == PlayStatus.STATUS_PLAYBACK)
					{
						// In playback a tap hides the pause bar and the top bar, and the next tap
						// brings back only the pause bar.
						if (isPlaybackBtnShow)
						{
							Log.e(TAG, "1111111111111111");
							layout_Bottom_Menubar_Pause.setVisibility(View.GONE);
							layout_Top_Menubar.setVisibility(View.GONE);
							isPlaybackBtnShow = false;
						}
						else
						{
							Log.e(TAG, "222222222222222222");
							layout_Bottom_Menubar_Pause.setVisibility(View.VISIBLE);
							isPlaybackBtnShow = true;

						}
					}
					else if (mPlayStatus == PlayStatus.STATUS_PREIVEW)
					{
						if (isPreviewBtnShow)
						{
							Log.e(TAG, "消失isPreviewBtnShow=" + isPreviewBtnShow);
							Log.e(TAG, "333333333333333");
							layout_Bottom_Menubar.setVisibility(View.GONE);
							layout_Top_Menubar.setVisibility(View.GONE);
							isPreviewBtnShow = false;
							// In preview the side panel is shown opposite to the bars in
							// navigation mode and together with them otherwise.
							if (!Applications.isNavigation)
							{
								leftPanel1.setVisibility(View.GONE);
								Log.e(TAG, "----侧滑抽屉消失---");
							}
							else
							{
								leftPanel1.setVisibility(View.VISIBLE);
								Log.e(TAG, "----侧滑抽屉显示---");
							}

						}
						else
						{
							Log.e(TAG, "显示isPreviewBtnShow=" + isPreviewBtnShow);
							Log.e(TAG, "44444444444444444");
							layout_Bottom_Menubar.setVisibility(View.VISIBLE);
							layout_Top_Menubar.setVisibility(View.VISIBLE);
							isPreviewBtnShow = true;

							if (!Applications.isNavigation)
							{
								leftPanel1.setVisibility(View.VISIBLE);
							}
							else
							{
								leftPanel1.setVisibility(View.GONE);
							}
						}
					}
					break;
				case R.id.iv_Main_Playback:
					if (!Applications.isNavigation)
					{
						if (leftPanel1.isOpen())
						{
							leftPanel1.setOpen(false, false);
						}
					}
					// 回放状态
					isPause = false;
					onPlaybackBtnClick();
					break;
				case R.id.iv_Main_pause_menu:
					isMenu = false;
					onMenuBtnClick();
					Log.e("", "点击进入菜单isMenu=" + isMenu);
					break;
				case R.id.relative_play_and_pause:
					// Clearing isPlay lets the next play report apply the play layout again after
					// the OK command.
					isPlay = false;
					mSocket.sendMsg(NavigationSocket.SEND_OK_TOUCHUP);
					break;
				case R.id.iv_Main_pause_return:
					Log.e(TAG, "------isPause-------" + isPause);
					Log.e(TAG, "------isVision-------" + isVision);
					Log.e(TAG, "------isMenu-------" + isMenu);
					/* ----- 暂停界面返回键的点击 ----*/
					isVision = false;
					onPreviewBtnClick();
					break;
				case R.id.iv_menu_back:
					// 退出菜单
					isPause = false;
					onExitMenuClick();
					break;
				case R.id.tv_delete_curFile:
					// 删除当前文件
					if (versionDialog.isShowing() || roadDialog.isShowing() || glareDialog.isShowing() || fogDialog.isShowing()
							|| tfDialog.isShowing())
					{

					}
					else
					{
						fileDialog.show();
					}
					break;
				case R.id.tv_TFcard_format:
					// TF卡格式化
					if (versionDialog.isShowing() || roadDialog.isShowing() || glareDialog.isShowing() || fogDialog.isShowing()
							|| fileDialog.isShowing())
					{

					}
					else
					{
						tfDialog.show();
					}
					break;
				case R.id.tv_fog_mode:
					// 透雾
					if (versionDialog.isShowing() || roadDialog.isShowing() || glareDialog.isShowing() || tfDialog.isShowing()
							|| fileDialog.isShowing())
					{

					}
					else
					{
						fogDialog.show();
					}
					break;
				case R.id.tv_traffic_warning_switch:
					// 路况预警开关
					isClickMenu = true;
					mSocket.sendMsg(NavigationSocket.SEND_RW_SWITCH);
					Log.e("", "已经发送了路况预警开关的指令");
					break;
				case R.id.tv_glare_shield_mode:
					// 炫光
					if (versionDialog.isShowing() || roadDialog.isShowing() || fogDialog.isShowing() || tfDialog.isShowing()
							|| fileDialog.isShowing())
					{

					}
					else
					{
						glareDialog.show();
					}
					break;
				case R.id.tv_version_news:
					// 版本信息
					isClickMenu = true;
					mSocket.sendMsg(NavigationSocket.SEND_VERSION);
					break;
				case R.id.tv_exit_menu:
					// 退出菜单
					isPause = false;
					onExitMenuClick();
					break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Each of positions 0 to 7 sends one command; any other position sends nothing and is
			// only logged.
			switch (position)
			{
				case 0:
					mSocket.sendMsg(NavigationSocket.SEND_NEWS);
					break;
				case 1:
					mSocket.sendMsg(NavigationSocket.SEND_NORMAL);
					break;
				case 2:
					mSocket.sendMsg(NavigationSocket.SEND_FOG);
					break;
				case 3:
					mSocket.sendMsg(NavigationSocket.SEND_ANTI_SHAKE);
					break;
				case 4:
					mSocket.sendMsg(NavigationSocket.SEND_VISION);
					break;
				case 5:
					mSocket.sendMsg(NavigationSocket.SEND_INTELLIGENT);
					break;
				case 6:
					mSocket.sendMsg(NavigationSocket.SEND_ROAD);
					break;
				case 7:
					mSocket.sendMsg(NavigationSocket.SEND_GLARE);
					break;
			}
			Log.e(TAG, "左边的listview的item的position=" + position);
		}
	};
	/**
	 * =======UI处理==========
	 */

	private Handler handler = new Handler(new Handler.Callback()
	{
		// The Handler is created while the activity is constructed on the main thread, so its
		// callback runs there; ShowTimerTask and other threads post here instead of touching
		// views. Codes from HandlerParams and from NavigationSocket share this one switch, so
		// their values must not collide.
		@SuppressLint("SdCardPath")
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HandlerParams.CONNECT:
					// A lost connection stops the record timer and any local recording, hides the
					// REC label, and defaultInit puts the screen back to its idle preview state
					// with all guards cleared.
					clearTime();
					if (isRecording)
					{
						// 停止录像
						iCameraOperation.stopVideoRecord();
						isRecording = false;
					}
					txt_Main_RecordTime.setVisibility(View.INVISIBLE);
					Toast.makeText(MainActivity.this, "无连接，请检查夜视保或wifi连接", 2000).show();
					Log.e(TAG, "--设备wifi已断开--");
					defaultInit();
					break;
				case HandlerParams.RECORD_START:
					// initTime must run before the timer starts so the first tick compares against
					// the current second; the label starts at REC:00:00:00 and the timer first
					// fires after 500 ms.
					initTime();
					txt_Main_RecordTime.setVisibility(View.VISIBLE);
					txt_Main_RecordTime.setText("REC:" + String.format("%02d", 0) + ":" + String.format("%02d", 0) + ":"
							+ String.format("%02d", 0));
					startShowTimer();
					break;
				case HandlerParams.RECORD_STOP:
					clearTime();
					iv_Main_Local_Takevideo.setImageResource(R.drawable.main_takevideo_state);
					txt_Main_RecordTime.setVisibility(View.INVISIBLE);
					break;
				case HandlerParams.SDCARD_FULL:
					showToast(getString(R.string.SD_card_full));
					break;
				case HandlerParams.UPDATE_RECORDTIME:
					setTime();
					break;
				case HandlerParams.HAS_GET_STREAM:
					iv_main_logo.setVisibility(View.GONE);
					break;
				case NavigationSocket.RECV_HAND_NIGHT_VISION:
					// 实时预览
					iv_main_logo.setVisibility(View.GONE);
					// Only the first preview report after leaving preview rebuilds the layout. It
					// clears isPause and isHandover so later pause and loading reports act again,
					// and removes loadingFailRunnable so the ten-second loading timeout posted by
					// loading() does not fire.
					if (!isVision)
					{
						isLoaddingBtn = false;
						isPause = false;
						isHandover = false;
						// Without navigation mode the side panel shows and the record switch and
						// warning switches hide; in navigation mode it is the reverse.
						if (!Applications.isNavigation)
						{
							leftPanel1.setVisibility(View.VISIBLE);
							relative_switch.setVisibility(View.GONE);
							iv_Main_people_warning_switch.setVisibility(View.GONE);
							iv_Main_lane_departure_switch.setVisibility(View.GONE);
						}
						else
						{
							leftPanel1.setVisibility(View.GONE);
							relative_switch.setVisibility(View.VISIBLE);
							iv_Main_people_warning_switch.setVisibility(View.VISIBLE);
							iv_Main_lane_departure_switch.setVisibility(View.VISIBLE);
						}
						isVision = true;
						mPlayStatus = PlayStatus.STATUS_PREIVEW;
						handler.removeCallbacks(loadingFailRunnable);
						layout_Center_Loading.setVisibility(View.GONE);
						layout_Top_Menubar.setVisibility(View.VISIBLE);
						layout_Top_Menubar.setBackgroundResource(R.drawable.main_menubar_bg);
						layout_Top_Remote_Menubar.setVisibility(View.VISIBLE);
						layout_Top_Local_Menubar.setVisibility(View.VISIBLE);
						layout_Bottom_Menubar.setVisibility(View.VISIBLE);
						layout_Bottom_Menubar_Pause.setVisibility(View.GONE);
						layout_Bottom_Menubar_Play.setVisibility(View.VISIBLE);
						layout_Bottom_Menubar_Play1.setVisibility(View.VISIBLE);
						layout_Bottom_Menubar_Play2.setVisibility(View.VISIBLE);
						iv_main_logo.setVisibility(View.GONE);
						layout_Remote_Menu.setVisibility(View.GONE);
						mainDialog.cancel();
						// Each dialog is dismissed only when it exists and is showing, so entering
						// preview closes any menu or file dialog left open.
						if (versionDialog != null && versionDialog.isShowing())
						{
							versionDialog.dismiss();
						}
						if (roadDialog != null && roadDialog.isShowing())
						{
							roadDialog.dismiss();
						}
						if (delFileDialog != null && delFileDialog.isShowing())
						{
							delFileDialog.dismiss();
						}
						if (delFileCompleteDialog != null && delFileCompleteDialog.isShowing())
						{
							delFileCompleteDialog.dismiss();
						}
						if (formatTFDialog != null && formatTFDialog.isShowing())
						{
							formatTFDialog.dismiss();
						}
						if (formatTFCompleteDialog != null && formatTFCompleteDialog.isShowing())
						{
							formatTFCompleteDialog.dismiss();
						}
						if (glareDialog != null && glareDialog.isShowing())
						{
							glareDialog.dismiss();
						}
						if (fogDialog != null && fogDialog.isShowing())
						{
							fogDialog.dismiss();
						}
						if (tfDialog != null && tfDialog.isShowing())
						{
							tfDialog.dismiss();
						}
						if (fileDialog != null && fileDialog.isShowing())
						{
							fileDialog.dismiss();
						}
					}
					break;
				case NavigationSocket.RECV_HAND_MENU_STATE:
					// 菜单
					iv_main_logo.setVisibility(View.GONE);
					if (!isMenu)
					{
						// Entering the menu ends any local recording and hides the preview bars.
						// Without navigation mode the panel and the fog, traffic-warning and glare
						// entries are hidden, so those options appear only in navigation mode.
						isLoaddingBtn = true;
						isPause = false;
						isHandover = false;
						if (!Applications.isNavigation)
						{
							leftPanel1.setVisibility(View.GONE);
							tv_fog_mode.setVisibility(View.GONE);
							tv_traffic_warning_switch.setVisibility(View.GONE);
							tv_glare_shield_mode.setVisibility(View.GONE);
						}
						else
						{
							tv_fog_mode.setVisibility(View.VISIBLE);
							tv_traffic_warning_switch.setVisibility(View.VISIBLE);
							tv_glare_shield_mode.setVisibility(View.VISIBLE);
						}
						isMenu = true;
						if (isRecording)
						{
							// 停止录像
							iCameraOperation.stopVideoRecord();
							isRecording = false;
						}
						mPlayStatus = PlayStatus.STATUS_MENU;
						handler.removeCallbacks(loadingFailRunnable);
						layout_Center_Loading.setVisibility(View.GONE);
						layout_Remote_Menu.setVisibility(View.VISIBLE);
						layout_Bottom_Menubar_Pause.setVisibility(View.GONE);
						layout_Bottom_Menubar.setVisibility(View.GONE);
						layout_Top_Menubar.setVisibility(View.GONE);
						iv_main_logo.setVisibility(View.GONE);
					}
					break;
				case NavigationSocket.RECV_LONDDING:
					// 切换时显示加载中
					if (!isHandover)
					{
						isHandover = true;
						loading();
						layout_Top_Remote_Menubar.setVisibility(View.VISIBLE);
						layout_Bottom_Menubar.setVisibility(View.VISIBLE);
						layout_Top_Local_Menubar.setVisibility(View.VISIBLE);
					}
					break;

				case NavigationSocket.RECV_HAND_PLAY_PAUSE_STATE:
					iv_main_logo.setVisibility(View.GONE);
					// The pause report sets the icon mode every time, but the layout block runs
					// only on the first report after isPause was cleared. It clears the other
					// state guards so any later state report rebuilds its own layout.
					isPlayPauseState = true;
					isPlayState = false;
					if (!isPause)
					{
						isLoaddingBtn = true;
						if (!Applications.isNavigation)
						{
							if (leftPanel1.isOpen())
							{
								leftPanel1.setOpen(false, false);
							}
							leftPanel1.setVisibility(View.GONE);
						}
						isVision = false;
						isMenu = false;
						isPlay = false;
						isHandover = false;
						isPause = true;
						if (isRecording)
						{
							// 停止录像
							iCameraOperation.stopVideoRecord();
							isRecording = false;
						}

						mPlayStatus = PlayStatus.STATUS_PLAYBACK;
						handler.removeCallbacks(loadingFailRunnable);
						layout_Center_Loading.setVisibility(View.GONE);
						layout_Remote_Menu.setVisibility(View.GONE);
						layout_Top_Menubar.setVisibility(View.GONE);
						layout_Top_Remote_Menubar.setVisibility(View.INVISIBLE);
						layout_Top_Local_Menubar.setVisibility(View.INVISIBLE);
						layout_Bottom_Menubar.setVisibility(View.GONE);
						layout_Bottom_Menubar_Pause.setVisibility(View.VISIBLE);
						layout_Bottom_Menubar_Play.setVisibility(View.GONE);
						layout_Bottom_Menubar_Play1.setVisibility(View.GONE);
						layout_Bottom_Menubar_Play2.setVisibility(View.GONE);
						iv_main_logo.setVisibility(View.GONE);
						mainDialog.cancel();
						if (versionDialog != null && versionDialog.isShowing())
						{
							versionDialog.dismiss();
						}
						if (roadDialog != null && roadDialog.isShowing())
						{
							roadDialog.dismiss();
						}
						if (delFileDialog != null && delFileDialog.isShowing())
						{
							delFileDialog.dismiss();
						}
						if (delFileCompleteDialog != null && delFileCompleteDialog.isShowing())
						{
							delFileCompleteDialog.dismiss();
						}
						if (formatTFDialog != null && formatTFDialog.isShowing())
						{
							formatTFDialog.dismiss();
						}
						if (formatTFCompleteDialog != null && formatTFCompleteDialog.isShowing())
						{
							formatTFCompleteDialog.dismiss();
						}
						if (glareDialog != null && glareDialog.isShowing())
						{
							glareDialog.dismiss();
						}
						if (fogDialog != null && fogDialog.isShowing())
						{
							fogDialog.dismiss();
						}
						if (tfDialog != null && tfDialog.isShowing())
						{
							tfDialog.dismiss();
						}
						if (fileDialog != null && fileDialog.isShowing())
						{
							fileDialog.dismiss();
						}
					}
					// These icon and menu-button updates run on every pause report, even repeats,
					// so they also undo the play layout's hidden menu button.
					iv_Main_pre_btn.setImageResource(R.drawable.main_pause_pre_state);
					iv_Main_next_btn.setImageResource(R.drawable.main_pause_next_state);
					iv_Main_play_and_pause.setImageResource(R.drawable.main_bottom_pause_play);
					iv_Main_menu.setVisibility(View.VISIBLE);
					relative_menu.setVisibility(View.VISIBLE);
					break;
				case NavigationSocket.RECV_HAND_PLAY_STATE:
					iv_main_logo.setVisibility(View.GONE);
					// isLoaddingBtn is set on every play report, while the layout changes only on
					// the first one after isPlay was cleared.
					isLoaddingBtn = true;
					if (!isPlay)
					{
						isPlay = true;
						if (!Applications.isNavigation)
						{
							leftPanel1.setVisibility(View.GONE);
						}
						isPlayPauseState = false;
						mPlayStatus = PlayStatus.STATUS_PLAYBACK;
						isPlayState = true;
						iv_Main_play_and_pause.setImageResource(R.drawable.main_bottom_pause_pause);
						iv_Main_pre_btn.setImageResource(R.drawable.main_bottom_fast_backward);
						iv_Main_next_btn.setImageResource(R.drawable.main_bottom_fast_forward);
						layout_Top_Menubar.setVisibility(View.GONE);
						layout_Remote_Menu.setVisibility(View.GONE);
						// INVISIBLE rather than GONE keeps the menu button's space in the bar, so
						// the other buttons do not shift while playing.
						iv_Main_menu.setVisibility(View.INVISIBLE);
						relative_menu.setVisibility(View.INVISIBLE);
						layout_Bottom_Menubar_Pause.setVisibility(View.VISIBLE);
						layout_Bottom_Menubar_Play.setVisibility(View.GONE);
						layout_Bottom_Menubar_Play1.setVisibility(View.GONE);
						layout_Bottom_Menubar_Play2.setVisibility(View.GONE);
						iv_main_logo.setVisibility(View.GONE);
					}
					break;
				case NavigationSocket.RECV_HAND_VERSION:
					if (isClickMenu)
					{
						// The dialog opens only when no other menu dialog is showing, but its text
						// is set either way. It shows the app version from getAppVersionName and
						// the firmware version carried in msg.obj.
						if (!versionDialog.isShowing() && !roadDialog.isShowing() && !glareDialog.isShowing() && !fogDialog.isShowing()
								&& !tfDialog.isShowing() && !fileDialog.isShowing())
						{
							versionDialog.show();
						}
						String version = msg.obj.toString();
						versionDialog.setVersionText(getString(R.string.str_app_version) + getAppVersionName(MainActivity.this) + "\n\n"
								+ getString(R.string.str_firmware_version) + version);
						Log.e("", "MainActivity的version=" + version);
						isClickMenu = false;
					}
					break;
				case NavigationSocket.RECV_HAND_ROAD_WARN:
					if (isClickMenu)
					{
						// The road-warning dialog opens only when it is not already open and no
						// other menu dialog is showing.
						if (!roadDialog.isShowing())
						{
							if (!versionDialog.isShowing() && !glareDialog.isShowing() && !fogDialog.isShowing()
									&& !tfDialog.isShowing() && !fileDialog.isShowing())
							{
								roadDialog.show();
							}
							Log.e("", "路况预警弹框");
						}
						isClickMenu = false;
					}
					break;
				case NavigationSocket.RECV_HAND_SDCARD_START:
					// Applications.isFormat records that this start was seen, so the end case
					// knows to show the completion dialog. The timeout posted here cancels the
					// progress dialog after ten seconds unless the end case sets isDelCompelete
					// first.
					Applications.isFormat = true;
					isDelCompelete = false;
					if (!formatTFDialog.isShowing())
					{
						formatTFDialog.show();
						if (formatTFDialog.isShowing())
						{
							handler.postDelayed(formatTF, 10 * 1000);
							Log.e("", "======延时了十秒才消失");
						}
					}
					Log.e("", "==========开始格式化TF卡");
					break;
				case NavigationSocket.RECV_HAND_SDCARD_END:
					// The timeout must be removed through `handler`, the same Handler it was
					// posted on. The completion dialog shows only if the start was seen, and
					// mHandler closes it after one second.
					handler.removeCallbacks(formatTF);
					isDelCompelete = true;
					formatTFDialog.cancel();
					if (Applications.isFormat)
					{
						Applications.isFormat = false;
						formatTFCompleteDialog.show();
						if (formatTFCompleteDialog.isShowing())
						{
							mHandler.postDelayed(forTFCom, 1000);
						}

					}
					else
					{
						Log.e("", "==========格式化TF卡完成");
					}
					break;
				case NavigationSocket.RECV_HAND_SDCARD_FAIL:
					// Open progress or completion dialogs are closed first; the failure dialog
					// shows only while Applications.isFormatFail is true, and that flag is cleared
					// so it opens once.
					if (formatTFDialog.isShowing())
					{
						formatTFDialog.cancel();
					}
					if (formatTFCompleteDialog.isShowing())
					{
						formatTFCompleteDialog.cancel();
					}
					if (Applications.isFormatFail)
					{
						Applications.isFormatFail = false;
						formatTFFailDialog.show();
					}
					else
					{
						formatTFFailDialog.dismiss();
					}

					Log.e("", "==========格式化TF卡失败");
					break;
				case NavigationSocket.RECV_HAND_DELETE_START:
					// Same pattern as formatting: Applications.isShow marks that the start was
					// seen, and the ten-second timeout cancels the progress dialog unless the end
					// case sets isDelCompelete first.
					Applications.isShow = true;
					isDelCompelete = false;
					if (!delFileDialog.isShowing())
					{
						delFileDialog.show();
						if (delFileDialog.isShowing())
						{
							handler.postDelayed(deleteFile, 10 * 1000);
							Log.e("", "======延时了十秒才消失");
						}
					}
					Log.e("", "==========正在删除文件");
					break;
				case NavigationSocket.RECV_HAND_DELETE_END:
					// The timeout is removed from `handler`, where it was posted; the completion
					// dialog appears only when the start was seen and closes through mHandler
					// after one second.
					handler.removeCallbacks(deleteFile);
					isDelCompelete = true;
					delFileDialog.cancel();
					if (Applications.isShow)
					{
						Applications.isShow = false;
						if (!delFileDialog.isShowing())
						{
							delFileCompleteDialog.show();
							if (delFileCompleteDialog.isShowing())
							{
								mHandler.postDelayed(delComFile, 1000);
							}
						}
					}
					else
					{
						Log.e("", "==========文件删除完成");
					}
					break;
				case NavigationSocket.RECV_HAND_DELETE_FAIL:
					// The failure dialog opens only while Applications.isDelFileFail is true, and
					// that flag is cleared so one failure opens it once.
					if (delFileDialog.isShowing())
					{
						delFileDialog.cancel();
					}
					if (delFileCompleteDialog.isShowing())
					{
						delFileCompleteDialog.cancel();
					}
					if (Applications.isDelFileFail)
					{
						Applications.isDelFileFail = false;
						delFileFailDialog.show();
					}
					else
					{
						delFileFailDialog.dismiss();
					}
					Log.e("", "==========文件删除失败");
					break;

				case NavigationSocket.RECV_RECORD_ON:
					// The first record-on report sends the current date and time to the device;
					// isSendDate stops later reports from resending it.
					if (!isSendDate)
					{
						mHandler.removeCallbacks(sendDate);
						isSendDate = true;
						mSocket.sendMsg(NavigationSocket.SEND_YEAR_MONTH);
						mSocket.sendMsg(NavigationSocket.SEND_DAY_HOUR);
						mSocket.sendMsg(NavigationSocket.SEND_MINUTE_SECOND);
						Log.e("MainActivity", "------发送日期的指令-----");
					}
					tv_record.setText("正在录像");
					// recording is what touchListenerSwitch reads to pick its pressed icon.
					recording = 1;
					tv_record.setTextColor(0xFFFF4444);
					iv_Main_Record.setImageResource(R.drawable.main_remote_record_h);
					iv_Main_record_switch.setImageResource(R.drawable.record_switch_h);
					break;
				case NavigationSocket.RECV_RECORD_OFF:
					recording = 0;
					tv_record.setText("录像开始");
					tv_record.setTextColor(Color.WHITE);
					iv_Main_Record.setImageResource(R.drawable.main_remote_record);
					iv_Main_record_switch.setImageResource(R.drawable.main_remote_record_state);
					break;
				/* -- 设置自动光调、日间、透雾、炫光 图标 --- */
				case NavigationSocket.RECV_DAY:
					// Applications.isNightSight carries the day or night state for other code;
					// only the daytime icon shows it here.
					Applications.isNightSight = false;
					iv_Main_daytime.setImageResource(R.drawable.main_remote_daytime_h);
					break;
				case NavigationSocket.RECV_NIGHT:
					Applications.isNightSight = true;
					iv_Main_daytime.setImageResource(R.drawable.main_remote_night_h);
					break;
				case NavigationSocket.RECV_FOG_ON:
					iv_Main_through_the_fog.setImageResource(R.drawable.main_remote_through_fog_h);
					break;
				case NavigationSocket.RECV_FOG_OFF:
					iv_Main_through_the_fog.setImageResource(R.drawable.main_remote_through_fog);
					break;
				case NavigationSocket.RECV_GLARE_ON:
					iv_Main_glare.setImageResource(R.drawable.main_remote_glare_shield_h);
					break;
				case NavigationSocket.RECV_GLARE_OFF:
					iv_Main_glare.setImageResource(R.drawable.main_remote_glare_shield);
					break;
				case NavigationSocket.RECV_TFCARD_NORMAL:
					iv_Main_tf_card.setImageResource(R.drawable.main_remote_tfcard_h);
					break;
				case NavigationSocket.RECV_NO_TFCARD:
					iv_Main_tf_card.setImageResource(R.drawable.main_remote_tfcard);
					break;
				case NavigationSocket.RECV_ROAD_WARN_ON:
					iv_Main_road_warning.setImageResource(R.drawable.road_warning1);
					break;
				case NavigationSocket.RECV_ROAD_WARN_OFF:
					iv_Main_road_warning.setImageResource(R.drawable.road_warning);
					break;
				case NavigationSocket.RECV_PEDESTRIAN_WARNING_ON:
					iv_Main_people_warning_switch.setImageResource(R.drawable.main_remote_man_warn_h);
					break;
				case NavigationSocket.RECV_PEDESTRIAN_WARNING_OFF:
					iv_Main_people_warning_switch.setImageResource(R.drawable.main_remote_man_warn);
					break;
				case NavigationSocket.RECV_LANE_DEPARTURE_WARNING_ON:
					// 车道偏离 打开状态
					iv_Main_lane_departure_switch.setImageResource(R.drawable.main_remote_lane_departure_h);
					break;

				case NavigationSocket.RECV_LANE_DEPARTURE_WARNING_OFF:
					// 车道偏离 关闭状态
					iv_Main_lane_departure_switch.setImageResource(R.drawable.main_remote_lane_departure);
					break;
			}
			return true;
		}

	});

	/**
	 * Handler Runnable
	 */
	private Runnable loadingFailRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Fires ten seconds after loading() unless a state report removes it first. It hides
			// the spinner, sets Applications.isRecieve back to true and tells the user the command
			// failed.
			layout_Center_Loading.setVisibility(View.GONE);
			Applications.isRecieve = true;
			Log.e("MainActivity", "加载中的isRecieve=" + Applications.isRecieve);
			Toast.makeText(MainActivity.this, R.string.commend_fail, Toast.LENGTH_LONG).show();
		}
	};
	private Runnable deleteFile = new Runnable()
	{
		@Override
		public void run()
		{
			// Closes the delete progress dialog only if the end report has not already done so.
			if (!isDelCompelete)
			{
				delFileDialog.cancel();
			}
		}
	};
	private Runnable delComFile = new Runnable()
	{
		@Override
		public void run()
		{
			// Posted on mHandler one second after the delete completion dialog opens.
			delFileCompleteDialog.cancel();
		}
	};
	private Runnable formatTF = new Runnable()
	{
		@Override
		public void run()
		{
			// Closes the format progress dialog only if the end report has not already done so.
			if (!isDelCompelete)
			{
				formatTFDialog.cancel();
			}
		}
	};
	private Runnable forTFCom = new Runnable()
	{
		@Override
		public void run()
		{
			// Posted on mHandler one second after the format completion dialog opens.
			formatTFCompleteDialog.cancel();
		}
	};
	private Runnable pauseBtn = new Runnable()
	{
		@Override
		public void run()
		{
			iv_Main_play_and_pause.setImageResource(R.drawable.main_bottom_pause_play);
		}
	};
	private Runnable sendDate = new Runnable()
	{
		@Override
		public void run()
		{
			isSendDate = false;
		}
	};

	/**
	 * Adds nothing to the default Handler; it only posts delComFile and forTFCom, so any removal
	 * of those two must go through this Handler rather than `handler`.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Keeps the display on while this activity is in front, so the screen-off countdown does
		// not start from idle timeout alone.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// 音乐工具类
		mMedia = new Media(MainActivity.this);
		mPathConfig = new PathConfig(MainActivity.this);
		// 播放器相关属性
		mSurfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		iCameraOperation = new ICameraOperation(MainActivity.this);
		iCameraOperation.setParams(mSurfaceView, handler, mPathConfig);
		// mSocket must be set before widgetInit sends the date and before dialogInit passes it to
		// several dialogs.
		mSocket = ((Applications) getApplication()).getSocket(); // 这里得到NavigationSocket操作类的实例
		mSocket.setHandler(handler);
		// control UI
		widgetInit();
		dialogInit();
		// Created once here; startShowTimer schedules on it and onDestroy cancels it.
		showTimer = new Timer();
		mainDialog = new MainDialog(this, R.style.Dialog_Fullscreen);
		// 检测屏幕是否点亮
		getScreenOn();
		// Runs after widgetInit because it changes views found there.
		noConnectInit();
		Log.e("MainActivity", "---onCreate---");
		Log.e("MainActivity", "isScreenOn=" + isScreenOn);
		wheel_view.setAdapter(new ArrayWheelAdapter<String>(wheel_content));
		// Shows five items at a time and wraps around, so scrolling past the eighth label returns
		// to the first.
		wheel_view.setVisibleItems(5);
		wheel_view.setCurrentItem(0);
		wheel_view.setCyclic(true);
		// 侧滑抽屉菜单
		adapter = new ListBtnAdapter(this);
		list_btn.setAdapter(adapter);

	}

	/**
	 * 控件初始化
	 */
	private void widgetInit()
	{
		// 侧滑框初始化
		panelHandle = (Button) findViewById(R.id.panelHandle);
		leftPanel1 = (Panel) findViewById(R.id.leftPanel1);

		list_btn = (ListView) findViewById(R.id.list_btn);
		list_btn.setOnItemClickListener(itemClickListener);

		wheel_view = (WheelView) findViewById(R.id.wheel_view);
		wheel_view.addScrollingListener(scrollListener);

		/** 视频来源 */
		mSurfaceView.setOnClickListener(clickListener);

		iv_main_logo = (ImageView) findViewById(R.id.iv_main_logo);
		iv_Main_Local_Takephoto = (ImageView) findViewById(R.id.iv_main_local_takephoto);
		iv_Main_Local_Takevideo = (ImageView) findViewById(R.id.iv_main_local_takevideo);
		iv_Main_Local_Playback = (ImageView) findViewById(R.id.iv_main_local_playback);

		txt_Main_RecordTime = (TextView) findViewById(R.id.txt_Record_Time);
		tv_record = (TextView) findViewById(R.id.tv_recordding);
		tv_nar = (TextView) findViewById(R.id.tv_nar);
		tv_wid = (TextView) findViewById(R.id.tv_wid);
		tv_playback = (TextView) findViewById(R.id.tv_playback);
		tv_delete_curFile = (TextView) findViewById(R.id.tv_delete_curFile);
		tv_delete_curFile.setOnClickListener(clickListener);
		tv_TFcard_format = (TextView) findViewById(R.id.tv_TFcard_format);
		tv_TFcard_format.setOnClickListener(clickListener);
		tv_fog_mode = (TextView) findViewById(R.id.tv_fog_mode);
		tv_fog_mode.setOnClickListener(clickListener);
		tv_traffic_warning_switch = (TextView) findViewById(R.id.tv_traffic_warning_switch);
		tv_traffic_warning_switch.setOnClickListener(clickListener);
		tv_glare_shield_mode = (TextView) findViewById(R.id.tv_glare_shield_mode);
		tv_glare_shield_mode.setOnClickListener(clickListener);
		tv_version_news = (TextView) findViewById(R.id.tv_version_news);
		tv_version_news.setOnClickListener(clickListener);
		tv_exit_menu = (TextView) findViewById(R.id.tv_exit_menu);
		tv_exit_menu.setOnClickListener(clickListener);
		iv_menu_back = (ImageView) findViewById(R.id.iv_menu_back);
		iv_menu_back.setOnClickListener(clickListener);

		layout_Remote_Menu = (LinearLayout) findViewById(R.id.layout_remote_menu);

		iv_Main_menu = (ImageView) findViewById(R.id.iv_Main_pause_menu);
		iv_Main_view = (ImageView) findViewById(R.id.iv_Main_pause_return);
		iv_Main_pre_btn = (ImageView) findViewById(R.id.iv_Main_pre_btn);
		iv_Main_pre_btn.setOnTouchListener(touchListenerPre);
		iv_Main_play_and_pause = (ImageView) findViewById(R.id.iv_Main_play_and_pause);
		iv_Main_next_btn = (ImageView) findViewById(R.id.iv_Main_next_btn);
		iv_Main_next_btn.setOnTouchListener(touchListenerNext);

		iv_Main_glare = (ImageView) findViewById(R.id.iv_Main_glare);
		iv_Main_glare.setOnClickListener(clickListener);
		iv_Main_lane_departure_switch = (ImageView) findViewById(R.id.iv_Main_lane_departure_switch);
		iv_Main_lane_departure_switch.setOnClickListener(clickListener);

		iv_Main_people_warning_switch = (ImageView) findViewById(R.id.iv_Main_people_warning_switch);
		iv_Main_people_warning_switch.setOnClickListener(clickListener);
		iv_Main_road_warning = (ImageView) findViewById(R.id.iv_Main_road_warning);
		iv_Main_road_warning.setOnClickListener(clickListener);
		iv_Main_tf_card = (ImageView) findViewById(R.id.iv_Main_tf_card);
		iv_Main_tf_card.setOnClickListener(clickListener);
		iv_nar = (ImageView) findViewById(R.id.iv_nar);
		iv_wid = (ImageView) findViewById(R.id.iv_wid);

		iv_Main_through_the_fog = (ImageView) findViewById(R.id.iv_Main_through_the_fog);
		iv_Main_through_the_fog.setOnClickListener(clickListener);
		iv_Main_night = (ImageView) findViewById(R.id.iv_Main_night);
		iv_Main_night.setOnClickListener(clickListener);
		iv_Main_daytime = (ImageView) findViewById(R.id.iv_Main_daytime);
		iv_Main_daytime.setOnClickListener(clickListener);
		iv_Main_record_switch = (ImageView) findViewById(R.id.iv_Main_record_switch);
		iv_Main_Record = (ImageView) findViewById(R.id.iv_Main_record);
		iv_Main_Playback = (ImageView) findViewById(R.id.iv_Main_Playback);
		layout_Top_Menubar = (LinearLayout) findViewById(R.id.layout_top_menubar);
		layout_Top_Remote_Menubar = (LinearLayout) findViewById(R.id.layout_top_remote_menubar);
		layout_Top_Local_Menubar = (LinearLayout) findViewById(R.id.layout_top_local_menubar);

		layout_Bottom_Menubar_Pause = (LinearLayout) findViewById(R.id.layout_bottom_menubar_pause);
		layout_Bottom_Menubar_Play = (LinearLayout) findViewById(R.id.layout_bottom_menubar_play);
		layout_Bottom_Menubar_Play1 = (LinearLayout) findViewById(R.id.layout_bottom_menubar_play1);
		layout_Bottom_Menubar_Play2 = (LinearLayout) findViewById(R.id.layout_bottom_menubar_play2);
		layout_Bottom_Menubar = (LinearLayout) findViewById(R.id.layout_bottom_menubar);
		layout_Center_Loading = (LinearLayout) findViewById(R.id.layout_center_loading);
		relative_switch = (RelativeLayout) findViewById(R.id.relative_switch);
		relative_switch.setOnTouchListener(touchListenerSwitch);
		relative_playback = (RelativeLayout) findViewById(R.id.relative_playback);
		relative_playback.setOnTouchListener(touchListenerPlayback);
		relative_nar = (RelativeLayout) findViewById(R.id.relative_nar);
		relative_nar.setOnTouchListener(touchListenerDown);
		relative_wid = (RelativeLayout) findViewById(R.id.relative_wid);
		relative_wid.setOnTouchListener(touchListenerUP);
		relative_menu = (RelativeLayout) findViewById(R.id.relative_menu);
		relative_menu.setOnTouchListener(touchListenerMenu);
		relative_return = (RelativeLayout) findViewById(R.id.relative_return);
		relative_return.setOnTouchListener(touchListenerReturn);

		relative_pre = (RelativeLayout) findViewById(R.id.relative_pre);
		relative_pre.setOnTouchListener(touchListenerPre);
		relative_next = (RelativeLayout) findViewById(R.id.relative_next);
		relative_next.setOnTouchListener(touchListenerNext);
		relative_play_and_pause = (RelativeLayout) findViewById(R.id.relative_play_and_pause);
		relative_play_and_pause.setOnClickListener(clickListener);
		relative_photo = (RelativeLayout) findViewById(R.id.relative_photo);
		relative_photo.setOnTouchListener(touchListenerPhoto);
		relative_video = (RelativeLayout) findViewById(R.id.relative_video);
		relative_video.setOnTouchListener(touchListenerVideo);
		relative_local_playback = (RelativeLayout) findViewById(R.id.relative_local_playback);
		relative_local_playback.setOnTouchListener(touchListenerLookPhotoVideo);

		if (mPlayStatus == PlayStatus.STATUS_MENU || mPlayStatus == PlayStatus.STATUS_PLAYBACK)
		{
			layout_Bottom_Menubar.setVisibility(View.VISIBLE);
			layout_Top_Menubar.setVisibility(View.GONE);
			Log.e("", "mPlayStatus===" + mPlayStatus);
		}
		if (isMenuReturn)
		{
			layout_Remote_Menu.setVisibility(View.VISIBLE);
			layout_Bottom_Menubar.setVisibility(View.GONE);
		}
		iv_loadding = (ImageView) findViewById(R.id.iv_loadding);

		mSocket.sendMsg(NavigationSocket.SEND_YEAR_MONTH);
		mSocket.sendMsg(NavigationSocket.SEND_DAY_HOUR);
		mSocket.sendMsg(NavigationSocket.SEND_MINUTE_SECOND);
		Log.e("MainActivity", "------发送日期的指令-----");

		// The side panel is 22% of the screen width with a fifth of the height as top and bottom
		// margins; on a 1280x720 screen that is 281 pixels wide with 144-pixel margins.
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa.width = (int) (screenWidth * 0.22);
		pa.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		pa.topMargin = screenHeight / 5;
		pa.bottomMargin = screenHeight / 5;
		pa.leftMargin = 0;
		leftPanel1.setLayoutParams(pa);
		
		// The top bar spans the width and is 9% of the height: 720 * 0.09 = 64.8, cut to 64.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.width =  screenWidth;
		params.height =  (int) (screenHeight * 0.09);
		params.topMargin = 0;
		params.leftMargin = 0;
		layout_Top_Menubar.setLayoutParams(params);  /* 上 */
		
		// The bottom bar is a sixth of the height and starts 15% above the bottom: on 720 pixels
		// it is 120 high with a top margin of 612.
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.width =   screenWidth;
		bottomParams.height =  screenHeight/6;
		bottomParams.topMargin = (int) (screenHeight - screenHeight * 0.15);
		bottomParams.leftMargin = 0;
		layout_Bottom_Menubar.setLayoutParams(bottomParams);
		
		// The pause bar uses the same height, but its top margin is the screen height less the top
		// bar's height, so on 720 pixels it starts at 656.
		RelativeLayout.LayoutParams bottomPauseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomPauseParams.width =  screenWidth;
		bottomPauseParams.height = screenHeight/6;
		bottomPauseParams.topMargin = (int) (screenHeight - params.height);
		bottomPauseParams.leftMargin = 0;
		layout_Bottom_Menubar_Pause.setLayoutParams(bottomPauseParams);
	}

	/**
	 * Called on disconnect. It clears the four state guards so the next state report rebuilds its
	 * layout, returns to preview with the logo shown, and resets every status icon to its off
	 * image.
	 */
	private void defaultInit()
	{
		Log.e("MainActivity", "======================");
		isVision = false;
		isPause = false;
		isPlay = false;
		isMenu = false;
		mPlayStatus = PlayStatus.STATUS_PREIVEW;
		// 断开连接自动设置
		layout_Top_Remote_Menubar.setVisibility(View.VISIBLE);
		layout_Top_Local_Menubar.setVisibility(View.VISIBLE);
		layout_Top_Menubar.setVisibility(View.VISIBLE);
		layout_Bottom_Menubar.setVisibility(View.VISIBLE);
		iv_main_logo.setVisibility(View.VISIBLE);
		layout_Bottom_Menubar_Pause.setVisibility(View.GONE);
		layout_Remote_Menu.setVisibility(View.GONE);
		iv_Main_Record.setImageResource(R.drawable.main_remote_record);
		iv_Main_daytime.setImageResource(R.drawable.main_remote_daytime);
		iv_Main_through_the_fog.setImageResource(R.drawable.main_remote_through_fog);
		iv_Main_glare.setImageResource(R.drawable.main_remote_glare_shield);
		iv_Main_people_warning_switch.setImageResource(R.drawable.main_remote_man_warn);
		iv_Main_lane_departure_switch.setImageResource(R.drawable.main_remote_lane_departure);
		iv_Main_road_warning.setImageResource(R.drawable.road_warning);
		iv_Main_tf_card.setImageResource(R.drawable.main_remote_tfcard);

		layout_Bottom_Menubar_Play.setVisibility(View.VISIBLE);
		layout_Bottom_Menubar_Play1.setVisibility(View.VISIBLE);
		layout_Bottom_Menubar_Play2.setVisibility(View.VISIBLE);
		leftPanel1.setVisibility(View.VISIBLE);
	}

	/**
	 * Called from onCreate after widgetInit, since it needs the views found there.
	 */
	public void noConnectInit()
	{
		// This runs only when Applications.isBreakHeartbeat is true. It shows the menubars and the
		// logo, and hides the record switch.
		if (Applications.isBreakHeartbeat)
		{
			Log.e(TAG, "-----noConnect-----");
			layout_Top_Remote_Menubar.setVisibility(View.VISIBLE);
			layout_Top_Local_Menubar.setVisibility(View.VISIBLE);
			layout_Bottom_Menubar.setVisibility(View.VISIBLE);
			relative_switch.setVisibility(View.GONE);
			iv_main_logo.setVisibility(View.VISIBLE);
		}
	}

	private void dialogInit()
	{
		// Every dialog the handler and click cases use is built here. Those cases call isShowing
		// on several of them without a null check; messages to `handler` are dispatched on the
		// main thread after onCreate returns, so these exist by then.
		versionDialog = new VersionDialog(MainActivity.this, R.style.PopDialog);
		roadDialog = new RoadwarningDialog(MainActivity.this, R.style.PopDialog, mSocket);
		delFileDialog = new DelFileDialog(MainActivity.this, R.style.PopDialog);
		delFileCompleteDialog = new DelFileCompleteDialog(MainActivity.this, R.style.PopDialog);
		formatTFDialog = new FormatTFDialog(MainActivity.this, R.style.PopDialog);
		formatTFCompleteDialog = new FormatTFCompleteDialog(MainActivity.this, R.style.PopDialog);
		glareDialog = new GlareDialog(MainActivity.this, R.style.PopDialog, mSocket);
		fogDialog = new FogDialog(MainActivity.this, R.style.PopDialog, mSocket);
		tfDialog = new TFDialog(MainActivity.this, R.style.PopDialog, mSocket);
		fileDialog = new FileDialog(MainActivity.this, R.style.PopDialog, mSocket);
		formatTFFailDialog = new FormatTFFailDialog(MainActivity.this, R.style.PopDialog);
		delFileFailDialog = new DelFileFailDialog(MainActivity.this, R.style.PopDialog);

		// The menu dialog's dismiss listener only logs.
		menuDialog = new MenuDialog(MainActivity.this, R.style.PopDialog, mSocket);
		menuDialog.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				Log.e(TAG, "dialog消失了！");
			}
		});
	}

	private void loading()
	{
		// Each call posts another timeout; a single removeCallbacks on `handler` removes all
		// pending copies, which is what the state cases rely on.
		handler.postDelayed(loadingFailRunnable, 10000);
		layout_Center_Loading.setVisibility(View.VISIBLE);
		Animation loaddingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
		iv_loadding.startAnimation(loaddingAnimation);
	}

	/*------ 回放按钮的点击 --------- */
	private void onPlaybackBtnClick()
	{
		// isRecieve stays false until loadingFailRunnable sets it back on timeout.
		Applications.isRecieve = false;
		Log.e(TAG, "点击回放按钮的isRecieve=" + Applications.isRecieve);
		mSocket.sendMsg(NavigationSocket.SEND_PLAYBACK_TOUCHUP);
		loading();
	}

	private void onPreviewBtnClick()
	{
		// The preview command also starts the loading spinner and its timeout, which the preview
		// report cancels.
		mSocket.sendMsg(NavigationSocket.SEND_BROWSE_TOUCHUP);
		loading();
	}

	// 菜单按钮的点击
	private void onMenuBtnClick()
	{
		// Only sends the command; the menu layout waits for the device's menu-state report.
		mSocket.sendMsg(NavigationSocket.SEND_MENU_TOUCHUP);
	}

	// 退出菜单
	private void onExitMenuClick()
	{
		// isRecieve is cleared before the exit command, as for the playback command.
		Applications.isRecieve = false;
		mSocket.sendMsg(NavigationSocket.SEND_EXIT_MENU_TOUCHUP);
	}

	private void showToast(final String msg)
	{
		// Always uses the long duration.
		Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 检测屏幕是否点亮，系统时间是否改变
	 */
	private void getScreenOn()
	{
		// 广播过滤器
		IntentFilter filter = new IntentFilter();
		// Screen on and off drive the shutdown countdown; a clock change resends the date to the
		// device.
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		// 广播接收者，接收广播消息
		mBatInfoReciever = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action))
				{
					Log.e("MainActivity", "屏幕点亮了！");
					// Setting mKeyTime1 to 0 and isScreenOn to true stops every waiting watcher
					// thread on its next check.
					isScreenOn = true;
					mKeyTime1 = 0;
				}
				if (Intent.ACTION_SCREEN_OFF.equals(action))
				{
					Log.e("MainActivity", "屏幕灭屏了！");
					currentTime = System.currentTimeMillis();
					isScreenOn = false;
					// 灭屏三分钟后关闭应用
					mKeyTime1 = System.currentTimeMillis();
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// This loop runs on its own thread and checks every 500 ms. It ends
							// once a screen-on broadcast sets isScreenOn to true. If 180000 ms
							// (3 minutes) pass since mKeyTime1, it finishes the activity and kills
							// the whole process. Each screen-off starts another thread, and
							// mKeyTime1 is reset each time, so the latest screen-off sets the
							// deadline for all of them. A screen-on sets it to 0, which never
							// counts as a deadline.
							while (isScreenOn == false)
							{
								currentTime = System.currentTimeMillis();
								long keyTime = mKeyTime1;
								if (keyTime != 0 && currentTime - keyTime >= 180000)
								{
									finish();
									android.os.Process.killProcess(android.os.Process.myPid());
								}
								try
								{
									Thread.sleep(500);
								} catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}
						}
					}).start();
				}
				// A change of the phone's clock resends year-month, day-hour and minute-second in
				// that order.
				if (Intent.ACTION_TIME_CHANGED.equals(action))
				{
					mSocket.sendMsg(NavigationSocket.SEND_YEAR_MONTH);
					mSocket.sendMsg(NavigationSocket.SEND_DAY_HOUR);
					mSocket.sendMsg(NavigationSocket.SEND_MINUTE_SECOND);
					Log.e("MainActivity", "监听系统时间变化！");
				}
			}
		};
		// Registered in onCreate and removed in onDestroy.
		registerReceiver(mBatInfoReciever, filter);
	}

	/**
	 * Set Timer
	 */
	private void setTime()
	{
		// The 500 ms timer calls this about twice a second; recTime goes up only when the clock
		// second changes, so it counts seconds rather than ticks. Example: recTime 3725 gives 3725
		// / 3600 = 1 hour, 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as REC:01:02:05.
		Time t = new Time();
		t.setToNow();
		int s = t.second;
		if (second != s)
		{
			second = s;
			recTime++;
			int time_h;
			int time_m;
			int time_s;
			time_h = recTime / 3600;
			time_m = (recTime % 3600) / 60;
			time_s = recTime % 60;
			txt_Main_RecordTime.setText("REC:" + String.format("%02d", time_h) + ":" + String.format("%02d", time_m) + ":"
					+ String.format("%02d", time_s));
		}
	}

	private void initTime()
	{
		// Reading the current second here stops the first tick from counting a second at once.
		recTime = 0;
		Time time = new Time();
		time.setToNow();
		second = time.second;
	}

	private void clearTime()
	{
		// Only the task is cancelled; showTimer itself stays usable for the next recording, and
		// recTime is reset by initTime rather than here.
		second = 0;
		// 录像计时结束，停止计时任务
		if (showTimerTask != null)
		{
			showTimerTask.cancel();
		}
	}

	/**
	 * 录像计时器
	 */
	private void startShowTimer()
	{
		// A cancelled TimerTask cannot be scheduled again, so any running task is cancelled and a
		// new one is built each time.
		if (showTimer != null)
		{
			if (showTimerTask != null)
			{
				showTimerTask.cancel();
			}
		}
		showTimerTask = new ShowTimerTask();
		// First tick after 500 ms, then every 500 ms until clearTime cancels the task.
		showTimer.schedule(showTimerTask, 500, 500);
	}

	private class ShowTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the Timer thread, so it only posts a message; setTime then updates the label
			// on the main thread.
			handler.sendEmptyMessage(HandlerParams.UPDATE_RECORDTIME);
		}
	}

	private void startIntent(Activity activity, Class<?> cla)
	{
		// This activity is finished before the new one starts, so returning from PlaybackActivity
		// creates a new MainActivity.
		finish();
		Intent intent = new Intent(activity, cla);
		startActivity(intent);
	}

	/**
	 * 按键监听，两秒内双击退出应用程序
	 */
	private long mKeyTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean key = false;
		// The first back press records the time and shows a hint; a second press within 2000 ms
		// exits. Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show
		// the hint again and restart the window.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (System.currentTimeMillis() - mKeyTime > 2 * 1000)
			{
				mKeyTime = System.currentTimeMillis();
				showToast(getString(R.string.txt_select_onemorepress));
				return true;
			}
			else
			{
				// A second back press within 2 s stops the socket before the process is killed.
				// stopSocket only raises the flag: the handshake thread sends the stop frames and
				// closes the socket when it next wakes, within 500 ms.
				mSocket.stopSocket();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				return true;
			}
		}
		// key is never set to true, so keys other than back go to the default handling.
		return key ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.e(TAG, "---onPause()---");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Local recording is stopped before capture so the recorder is not left open without
		// frames.
		if (isRecording)
		{
			// 停止录像
			iCameraOperation.stopVideoRecord();
			isRecording = false;
		}
		isInterrupt = -1;
		iCameraOperation.stopCapture();
		Log.e(TAG, "---onStop()---");

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Capture restarts each time the activity returns to the front, matching stopCapture in
		// onStop.
		iCameraOperation.startCapture();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the Timer thread used by ShowTimerTask.
		showTimer.cancel();
		unregisterReceiver(mBatInfoReciever);
		Log.e(TAG, "---onDestroy()---");
	}

	private String getConnectWifiSsid()
	{
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssid = wifiInfo.getSSID();

		return ssid;
	}

	/**
	 * 获取app的版本号
	 * 
	 * @param context
	 * @return 版本号
	 */
	public static String getAppVersionName(Context context)
	{
		// Returns the empty string when the package lookup throws or the version name is null or
		// empty; the exception is only logged.
		String versionName = "";
		try
		{
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0)
			{
				return "";
			}
		} catch (Exception e)
		{
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

}
