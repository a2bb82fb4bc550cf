/*
 * Settings screen that sends Wi-Fi, reboot and camera-resolution commands through its own
 * CmdSocket. The socket is created in onCreate with this activity's handler and stopped in
 * onDestroy. The socket reports the device's resolution list and the result of each command back
 * to the handler, which fills the spinner or shows an alert. Widgets are placed in code as
 * fractions of the screen size, so onCreate reads screenWidth and screenHeight before widgetInit.
 * The chosen spinner position and the two switch states are saved so they come back on the next
 * visit.
 */
package com.tallator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallator.config.HandlerParams;
import com.tallator.config.PathConfig;
import com.tallator.config.SwitchButton;
import com.tallator.config.SwitchConfig;
import com.calvavik.wifihezi.R;
import com.zennora.icamera.CmdSocket;

import java.util.List;

/**
 * 
 * @Description: 设置界面，包括Wifi设置、视频分辨率设置、虚拟存储切换和转向
 */
public class SetActivity extends Activity {

	private static final String TAG = "SettingActivity";

	/** 屏幕的宽高 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Owned by this activity alone, unlike the shared NavigationSocket of MenuActivity.
	 */
	private CmdSocket mSocket;

	private PathConfig mPathConfig; // 虚拟存储路径
	private SwitchConfig mSwitchConfig; // 控件状态保存
	
	/**
	 * Rebuilt from scratch each time a resolution list arrives.
	 */
	private ArrayAdapter<String> mAdapter;
	
	/** SettingWidget */
	private ImageView iv_Return;   //  退出Setting，进入MainActivity
	private EditText edt_Change_Name; // WIFI的名称
	private EditText edt_Change_Password; // WIFI的密码
	private Button btn_Change_Name; // 设置WIFI名称
	private Button btn_Change_Password; // 设置WIFI密码
	private Button btn_Reboot; // 重启
	private Button btn_Clear_Password; // 清除WIFI密码
	private Spinner spin_Resolution; //视频分辨率
	private Button btn_Change_Resolution; // 切换视频分辨率
	private TextView txt_SdcardChoose; // 文本：虚拟存储
	private TextView txt_TurnDirention; // 文本：转向状态
	private SwitchButton switchBtn_SdcardChoose; // 开关按钮：虚拟存储
	private SwitchButton switchBtn_TurnDirection; // 开关按钮：转向状态

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// 获取屏幕分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		mPathConfig = new PathConfig(this);
		mSwitchConfig = new SwitchConfig(this);

		// Must come before widgetInit, which reads the default Wi-Fi name from this socket; the
		// handler field is already set because field initializers run at construction.
		mSocket = new CmdSocket(SetActivity.this, handler); // 初始化Socket通信

		widgetInit(); // 控件初始化
	}

	/** 控件初始化 */
	private void widgetInit() {

		Log.d(TAG, "widget init now...");
		iv_Return = (ImageView)findViewById(R.id.iv_Return);
		iv_Return.setOnClickListener(clickListener);
		edt_Change_Name = (EditText) findViewById(R.id.edt_Change_Name);
		btn_Change_Name = (Button) findViewById(R.id.btn_Change_Name);
		btn_Change_Name.setOnClickListener(clickListener);
		btn_Change_Password = (Button) findViewById(R.id.btn_Change_Password);
		btn_Change_Password.setOnClickListener(clickListener);
		btn_Reboot = (Button) findViewById(R.id.btn_Reboot);
		btn_Reboot.setOnClickListener(clickListener);
		btn_Clear_Password = (Button) findViewById(R.id.btn_Clear_Password);
		btn_Clear_Password.setOnClickListener(clickListener);
		edt_Change_Name.setText(mSocket.getDefaultWifiName());
		edt_Change_Password = (EditText) findViewById(R.id.edt_Change_Password);
		spin_Resolution = (Spinner) findViewById(R.id.spin_resolution);
		btn_Change_Resolution = (Button) findViewById(R.id.btn_Change_Resolution);
		btn_Change_Resolution.setOnClickListener(clickListener);
		txt_SdcardChoose = (TextView) findViewById(R.id.txt_SdcardChoose);
		txt_TurnDirention = (TextView) findViewById(R.id.txt_TurnDirention);
		switchBtn_SdcardChoose = (SwitchButton) findViewById(R.id.switchBtn_SdcardChoose);
		switchBtn_SdcardChoose.setOnChangeListener(new ChangeListener());
		switchBtn_TurnDirection = (SwitchButton) findViewById(R.id.switchBtn_TurnDirection);
		switchBtn_TurnDirection.setOnChangeListener(new ChangeListener());
		// Restores the switch positions saved by ChangeListener on an earlier visit.
		switchBtn_SdcardChoose.setSwitchState(mSwitchConfig.readSdcardChoose());
		switchBtn_TurnDirection.setSwitchState(mSwitchConfig.readTurnLeftRight());
		
		// Rows sit at k·height/7 for k = 1 to 5. For example, on 1280x720 the name field is 256 px
		// wide (1280/5), 102 px from the top (720/7, integer division) and 182 px from the left
		// (1280/7).
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = 1 * screenWidth / 5;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 1 * screenHeight / 7;
		lp.leftMargin = 1 * screenWidth / 7;
		edt_Change_Name.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = 1 * screenWidth / 5;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 2 * screenHeight / 7;
		lp.leftMargin = 1 * screenWidth / 7;
		edt_Change_Password.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 3 * screenHeight / 7;
		lp.leftMargin = 1 * screenWidth / 5;
		spin_Resolution.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// The extra height/50 puts the label a little below its switch: on a 720 px screen, 411 +
		// 14 = 425 against 411.
		lp.topMargin = 4 * screenHeight / 7 + screenHeight/50;
		lp.leftMargin = 1 * screenWidth / 5;
		txt_SdcardChoose.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 5 * screenHeight / 7 + screenHeight/50;
		lp.leftMargin = 1 * screenWidth / 5;
		txt_TurnDirention.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 1 * screenHeight / 7;
		lp.leftMargin = 4 * screenWidth / 10;
		// Buttons form a second column at 4/10 of the width (name, password) and a third at 7/10
		// (reboot, clear), sharing the rows of their fields.
		btn_Change_Name.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 1 * screenHeight / 7;
		lp.leftMargin = 7 * screenWidth / 10;
		btn_Reboot.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 2 * screenHeight / 7;
		lp.leftMargin = 4 * screenWidth / 10;
		btn_Change_Password.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 2 * screenHeight / 7;
		lp.leftMargin = 7 * screenWidth / 10;
		btn_Clear_Password.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 3 * screenHeight / 7;
		lp.leftMargin = 6 * screenWidth / 10;
		btn_Change_Resolution.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 4 * screenHeight / 7;
		lp.leftMargin = 3 * screenWidth / 5;
		switchBtn_SdcardChoose.setLayoutParams(lp);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp.topMargin = 5 * screenHeight / 7;
		lp.leftMargin = 3 * screenWidth / 5;
		switchBtn_TurnDirection.setLayoutParams(lp);
	}

	/** 按钮监听事件 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_Change_Name:
				String buffer = edt_Change_Name.getText().toString();
				// An empty name is not sent; the user gets an alert instead.
				if (buffer.length() > 0)
					mSocket.sendCMD(CmdSocket.CMD_SET_WIFI_NAME, buffer, null,
							0, 0, 0);
				else
					WIFI_Dialog(getString(R.string.str_set_namenull));
				break;
			case R.id.btn_Reboot:
				mSocket.sendCMD(CmdSocket.CMD_SET_REBOOT, null, null, 0, 0, 0);
				break;
			case R.id.btn_Change_Password:
				buffer = edt_Change_Password.getText().toString();
				// Fewer than 8 characters, for example 7, gives an alert and nothing is sent.
				if (buffer.length() >= 8)
					mSocket.sendCMD(CmdSocket.CMD_SET_WIFI_PASSWORD, null, buffer,
							0, 0, 0);
				else
					WIFI_Dialog(getString(R.string.str_set_lessthaneight));
				break;
			case R.id.btn_Clear_Password:
				mSocket.sendCMD(CmdSocket.CMD_SET_WIFI_CLEAR_PASSWORD, null, null, 0, 0, 0);
				break;
			case R.id.btn_Change_Resolution:
				// Each spinner entry must be two integers joined by '*', for example "1280*720"
				// giving width 1280 and height 720; without '*' or with non-digits the parse
				// throws.
				// Nothing is sent before the device's list has arrived.
				if (spin_Resolution.getSelectedItem() == null)
					break;
				// The spinner position is saved only after a successful send, so the next list
				// that arrives reselects it.
				int position = spin_Resolution.getSelectedItemPosition();
				String str = spin_Resolution.getItemAtPosition(position).toString();
				int width = 0;
				int height = 0;
				int index = str.indexOf("*");
				width = Integer.parseInt(str.substring(0, index));
				height = Integer.parseInt(str.substring(index+1, str.length()));
				Log.d(TAG, position+ "  " + width + " " + height);
				// A zero side, as in "0*720", is rejected with an alert and the position is not
				// saved.
				if(width > 0 && height > 0){
					mSocket.sendCMD(CmdSocket.CMD_SET_CAMERA_RESOLUTION, null, null, 25, width, height);
					setDefaultResolution(position);
				}
				else
					WIFI_Dialog(getString(R.string.str_set_wrongres));
				break;
			case R.id.iv_Return:
				onBackPressed();
				break;
			}
		};
	};

	/** 保存开关按钮的转向状态 */
	private class ChangeListener implements SwitchButton.OnChangeListener {
		@Override
		public void onChange(SwitchButton sb, boolean state) {

			// Persists each switch's state so widgetInit can restore it the next time the
			// screen opens.
			switch (sb.getId()) {
			case R.id.switchBtn_SdcardChoose:
				mSwitchConfig.writeSdcardChoose(state);
				break;
			case R.id.switchBtn_TurnDirection:
				// The switch state is saved as it stands, true or false.
				if (state)
					mSwitchConfig.writeTurnLeftRight(true);
				else
					mSwitchConfig.writeTurnLeftRight(false);
				break;
			default:
				break;
			}

		}
	}

	/** 显示提示信息 */
	private void WIFI_Dialog(String buffer) {
		// One alert for every message; the positive button relies on AlertDialog closing itself,
		// since its listener does nothing, and the label-less negative button cancels explicitly.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(buffer)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}

	/**
	 * 处理由CmdSocket发过来的消息，包括视频的分辨率列表
	 * 以及设置结果
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case HandlerParams.UPDATE_RESOLUTION:
				// The socket must send a List<String> here; the cast is unchecked, so another type
				// fails only when the adapter reads it.
				List<String> items = (List<String>)msg.obj;
				mAdapter = new ArrayAdapter<String>(SetActivity.this, android.R.layout.simple_spinner_item, items);
				mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_Resolution.setAdapter(mAdapter);
				
				// Reselects the saved position, or the first entry when nothing was saved.
				int index = getDefaultResolution();
				spin_Resolution.setSelection(index);
				break;
			case HandlerParams.SET_OK:
				// SET_OK and SET_FAIL are shared by every command, so the alert does not say which
				// setting it refers to.
				WIFI_Dialog(getString(R.string.str_set_setok));
				break;
			case HandlerParams.SET_FAIL:
				WIFI_Dialog(getString(R.string.str_set_setfail));
				break;
			}
			return true;
		}
	});

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes the screen and opens MainActivity, so returning from settings always lands on a
		// fresh main screen.
		finish();
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
	}

	/** 界面销毁时关闭Socket，旋转重建或直接结束时也一样 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called on every destruction, including rotation, so a recreated screen builds a new
		// socket in onCreate.
		mSocket.stopSocket();
	}
	
	/** 设置默认的分辨率 */
	private void setDefaultResolution(int position){
		// File and key share the name "DefaultResolution"; commit writes synchronously before
		// returning.
		SharedPreferences sp = getSharedPreferences("DefaultResolution", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("DefaultResolution", position);
		edit.commit();
	}
	
	/** 得到默认的分辨率 */
	private int getDefaultResolution(){
		SharedPreferences sp = getSharedPreferences("DefaultResolution", Context.MODE_PRIVATE);
		// 0 is returned when no position has been saved yet, selecting the first list entry.
		int index = sp.getInt("DefaultResolution", 0);
		return index;
	}
}
