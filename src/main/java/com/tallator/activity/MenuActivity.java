/*
 * Menu screen that forwards taps to the box over the application-wide NavigationSocket and reacts
 * to the box's replies through one Handler. A tap either opens a dialog that is given the socket,
 * or sends a command and raises a static flag (isRoad, isVersion). The matching reply then opens a
 * dialog only when the user asked for it. Format, delete and play/pause replies arrive on the
 * handler, which shows or cancels the prebuilt dialogs or switches to MainActivity. Leaving
 * through back, or through the play/pause reply, finishes this screen and starts MainActivity;
 * isMenu keeps repeated play/pause replies from starting it again.
 */
package com.tallator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavik.wifihezi.R;
import com.zennora.icamera.DelFileCompleteDialog;
import com.zennora.icamera.DelFileDialog;
import com.zennora.icamera.FileDialog;
import com.zennora.icamera.FogDialog;
import com.zennora.icamera.FormatTFCompleteDialog;
import com.zennora.icamera.FormatTFDialog;
import com.zennora.icamera.GlareDialog;
import com.zennora.icamera.NavigationSocket;
import com.zennora.icamera.RoadwarningDialog;
import com.zennora.icamera.TFDialog;
import com.zennora.icamera.VersionDialog;

/**
 *		@description: 菜单界面
 */
public class MenuActivity extends Activity{
	
	/**
	 * Same log tag as SetActivity, so logs from both screens appear under one name.
	 */
	private static final String TAG = "SettingActivity";
	
	private NavigationSocket mSocket;
	private TextView tv_delete_curFile;
	private TextView tv_TFcard_format;
	private TextView tv_fog_mode;
	private TextView tv_traffic_warning_switch;
	private TextView tv_glare_shield_mode;
	private TextView tv_version_news;
	private TextView tv_exit_menu;

	private LinearLayout linearLayout_back;

	private DelFileDialog delFileDialog;//显示删除当前文件警告框
	private RoadwarningDialog roadDialog;//显示路况预警界面
	private VersionDialog versionDialog;//显示版本信息界面
	
	public static boolean flag=false;//版本信息界面是否弹出界面初始化标志
	
	public static  int n=1;//前后摄像头切换的标记(1前2后)
	public static boolean isPlay = false;//判断是否正在播放
	/**
	 * Static, so it outlives this activity: set by the road-warning tap and cleared once the
	 * road-warning reply has opened roadDialog, so an unrequested reply opens nothing.
	 */
	public static boolean isRoad=false;//判断是否点击路况预警
	/**
	 * Works like isRoad for the version entry: raised on tap, cleared after the version reply has
	 * filled versionDialog.
	 */
	public static boolean isVersion=false;//判断是否版本信息
	/**
	 * False means the next play/pause reply may start MainActivity; set true after that start and
	 * reset only by the exit-menu entry.
	 */
	public static boolean isMenu=false;//判断如果点了menu界面，进入播放界面，就不管以后再点menu,只管返回到播放界面了
	
	private DelFileCompleteDialog delFileCompleteDialog;//显示删除当前文件提示框
	private FormatTFDialog formatTFDialog;//提示格式化TF卡
	private FormatTFCompleteDialog formatTFCompleteDialog;//显示格式化TF卡完成
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_menu);
		// Keeps the display awake while this menu is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		getResources().getDisplayMetrics();
		
		
		widgetInit();
		// The socket is taken before dialogInit, which hands it to roadDialog; the handler is set
		// after it because the handler shows those dialogs.
		mSocket=((Applications)getApplication()).getSocket();
		dialogInit();
		// Hands the shared socket this activity's handler, whose handleMessage below switches on
		// the reply codes.
		mSocket.setHandler(handler);
		
	}
	
	/** 控件初始化*/
	private void widgetInit() {
		
		Log.d(TAG, "widget init now...");
		//初始化文本框
		
		tv_delete_curFile=(TextView) findViewById(R.id.tv_delete_curFile);
		tv_delete_curFile.setOnClickListener(clickListener);
		tv_TFcard_format=(TextView) findViewById(R.id.tv_TFcard_format);
		tv_TFcard_format.setOnClickListener(clickListener);
		tv_fog_mode=(TextView) findViewById(R.id.tv_fog_mode);
		tv_fog_mode.setOnClickListener(clickListener);
		tv_traffic_warning_switch=(TextView) findViewById(R.id.tv_traffic_warning_switch);
		tv_traffic_warning_switch.setOnClickListener(clickListener);
		tv_glare_shield_mode=(TextView) findViewById(R.id.tv_glare_shield_mode);
		tv_glare_shield_mode.setOnClickListener(clickListener);
		tv_version_news=(TextView) findViewById(R.id.tv_version_news);
		tv_version_news.setOnClickListener(clickListener);
		tv_exit_menu=(TextView) findViewById(R.id.tv_exit_menu);
		tv_exit_menu.setOnClickListener(clickListener);		
		
		//返回
		linearLayout_back=(LinearLayout) findViewById(R.id.linearLayout_back);
		linearLayout_back.setOnClickListener(clickListener);
		
	
	}
	
	/**Dialog弹出框初始化*/
	private void dialogInit(){
		// These dialogs are built once and reused by the handler, which checks isShowing before
		// show so repeated replies do not stack copies.
		versionDialog=new VersionDialog(this, R.style.PopDialog);
		roadDialog=new RoadwarningDialog(this, R.style.PopDialog,mSocket);
		delFileDialog=new DelFileDialog(this, R.style.PopDialog);//删除当前文件警告框
		delFileCompleteDialog=new DelFileCompleteDialog(this, R.style.PopDialog);//删除当前文件完成提示框
		formatTFDialog=new FormatTFDialog(this, R.style.PopDialog);//是否格式化TF卡提示框
		formatTFCompleteDialog=new FormatTFCompleteDialog(this, R.style.PopDialog);//格式化TF卡完成提示框
	}
	

	/** 按钮监听事件 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Most entries open a dialog built with the shared socket; the road-warning entry sends
			// 40 and sets isRoad so that the box's 1184 reply opens roadDialog.
			switch (v.getId()) {
			case R.id.tv_delete_curFile://删除当前文件
				// A fresh dialog is built on every tap, unlike the prebuilt ones in dialogInit.
				FileDialog fileDialog = new FileDialog(MenuActivity.this,R.style.PopDialog,mSocket);
				fileDialog.show();
				break;
			case R.id.tv_TFcard_format://TF卡格式化
				TFDialog tfDialog = new TFDialog(MenuActivity.this,R.style.PopDialog,mSocket);
				tfDialog.show();
				break;
			case R.id.tv_fog_mode://雾天模式
				FogDialog fogDialog = new FogDialog(MenuActivity.this,R.style.PopDialog,mSocket);
				fogDialog.show();	
				break;
			case R.id.tv_traffic_warning_switch://路况预警开关
				isRoad=true;
				// Only the command goes out here; roadDialog opens later from the handler when the
				// reply arrives with isRoad still true.
				mSocket.sendMsg(NavigationSocket.SEND_RW_SWITCH);
				Log.e("", "已经发送了路况预警开关（进入子界面）的指令");
				break;
			case R.id.tv_glare_shield_mode://防眩目模式
				GlareDialog glareDialog = new GlareDialog(MenuActivity.this,R.style.PopDialog,mSocket);
				glareDialog.show();
				
				break;
			case R.id.tv_version_news://版本信息
				isVersion=true;
				mSocket.sendMsg(NavigationSocket.SEND_VERSION);
				Log.e("", "已经发送了点击版本信息的指令");
				break;
			case R.id.tv_exit_menu://退出菜单
				// Clearing isMenu lets a later play/pause reply switch to MainActivity again; this
				// entry does not finish the menu by itself.
				mSocket.sendMsg(NavigationSocket.SEND_EXIT_MENU_TOUCHUP);
				isMenu=false;
				Log.e("", "已经发送了点击退出菜单的指令"+isMenu);
				break;
			case R.id.linearLayout_back://返回
				// Routed through onBackPressed so the back row also sends the exit-menu command
				// and starts MainActivity.
				onBackPressed();
				break;				
			}
		};
	};
	
	/**
	 * 处理由NavigationSocket发过来的消息
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The Handler is created with the activity on the main thread, so these cases can
			// touch views and dialogs directly.
			switch (msg.what) {
			case NavigationSocket.RECV_BUTTON_OK:
				Toast.makeText(MenuActivity.this, "接收OK", Toast.LENGTH_SHORT).show();
				break;
			// Repeated start replies keep a single format dialog on screen.
			case NavigationSocket.RECV_HAND_SDCARD_START:
				//显示TF卡的dialog
				if(!formatTFDialog.isShowing()){
					formatTFDialog.show();
				}
				
				break;
			case NavigationSocket.RECV_HAND_SDCARD_END:
				
				// The question dialog is cancelled before the completion dialog is shown, so only
				// one of them is visible.
				formatTFDialog.cancel();//隐藏提示是否格式化TF卡的dialog
				
				formatTFCompleteDialog.show();//显示格式化TF卡完成的dialog
				
				break;
			case NavigationSocket.RECV_HAND_SDCARD_FAIL:
				
				Toast.makeText(MenuActivity.this, "格式化TF卡失败", Toast.LENGTH_SHORT).show();
				
				break;
			case NavigationSocket.RECV_HAND_DELETE_START:
				//删除当前文件提示框
				
				if(!delFileDialog.isShowing()){
					delFileDialog.show();
				}
				
				break;
			case NavigationSocket.RECV_HAND_DELETE_END:
				//隐藏是否删除当前文件的提示框
				
				delFileDialog.cancel();
				
				// Example: the first delete-end reply finds isShow true, clears it and shows the
				// completion box; a second end reply finds it false and cancels that box.
				if(Applications.isShow){//如果是第一次发送完成
					Applications.isShow=false;
					//显示删除当前文件完成的提示框
					delFileCompleteDialog.show();
				}else{
					
					delFileCompleteDialog.cancel();
				}
				
				break;
				
			case NavigationSocket.RECV_HAND_DELETE_FAIL:
				Toast.makeText(MenuActivity.this, "文件删除失败", Toast.LENGTH_SHORT).show();
				break;	
			// Only the first play/pause reply after entering the menu (isMenu false) finishes this
			// screen and opens MainActivity.
			case NavigationSocket.RECV_HAND_PLAY_PAUSE_STATE:
				//菜单界面对应MainActivity的暂停播放界面
				if(!isMenu){//如果不是第一次发送
					//进入播放界面
					startIntent(MenuActivity.this, MainActivity.class); 
					isMenu=true;
					Log.e("", "菜单界面切换到播放暂停界面");
				}

				break;
			case NavigationSocket.RECV_HAND_VERSION:
				if(isVersion){
					if(!versionDialog.isShowing()){
						versionDialog.show();
						Log.e("ddddddd", "版本信息弹框");
					}
					// msg.obj carries the firmware text and is appended after the app version and
					// a blank line; a null obj would throw here.
					versionDialog.setVersionText(getString(R.string.str_app_version) + MainActivity.getAppVersionName(MenuActivity.this) + "\n\n"
							+ getString(R.string.str_firmware_version) + msg.obj.toString());
					// Cleared so a later version reply that the user did not ask for is ignored.
					isVersion=false;
					Log.e("SettingActivity", "version false..........................");
				}
				break;
			case NavigationSocket.RECV_HAND_ROAD_WARN:
				if(isRoad){
					if(!roadDialog.isShowing()){
						roadDialog.show();
						Log.e("", "路况预警弹框");
					}
					isRoad=false;
				}
				break;

			}
			// Returning true marks every message as handled, including codes that no case matches.
			return true;
		}
	});
	
	
	@Override
	public void onBackPressed() {
		// Besides the default handling, this starts a fresh MainActivity and then tells the box
		// that the menu was left; isMenu is not changed on this path.
		super.onBackPressed();
		
		//退出菜单界面
		finish();
		
		Intent intent = new Intent(this,MainActivity.class);
		
		startActivity(intent);
		//socket向服务器发送指令：退菜单了
		mSocket.sendMsg(NavigationSocket.SEND_EXIT_MENU_TOUCHUP);
		
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		
		

	}
	/**
	 * Finishes the current screen before starting the target, so the menu does not stay on the
	 * back stack.
	 */
	private void startIntent(Activity activity, Class<?> mClass) {  
	       
        finish();  
        Intent intent = new Intent(activity, mClass);  
        startActivity(intent);  
        
    }
}
