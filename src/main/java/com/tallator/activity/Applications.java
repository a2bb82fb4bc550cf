/*
 * Keeps one NavigationSocket for the whole process, created in onCreate and handed out by
 * getSocket, so that activities such as MenuActivity reuse the same connection instead of opening
 * their own. It also carries static flags that screens read and change between their handlers and
 * click listeners.
 */
package com.tallator.activity;

import android.app.Application;

import com.zennora.icamera.NavigationSocket;

public class Applications extends Application{
	 private NavigationSocket mSocket ;
	 public static int isConnectWifi=-1;
	 public static boolean isBreakWifi=false;
	 /**
	  * MenuActivity shows the delete-complete box only while this is true and clears it on the
	  * first delete-end reply, so later end replies cancel that box instead.
	  */
	 public static boolean isShow=true;//判断是否弹出删除当前文件完成提示框
	 public static boolean isFormat=true;//判断是否格式化TF卡
	 public static boolean isFormatFail=true;//判断是否格式化TF卡失败
	 public static boolean isDelFileFail=true;//判断是否删除文件失败
	 public static boolean isVersion=true;//点击版本信息判断
	 public static boolean isSelectAll=false;//标记listview是否全选（AllVideo或AllPhoto全选置true,其他置false）
	 public static boolean isShowChekbox=false;//编辑状态初始为普通模式，非编辑模式
	 public static boolean isBreakHeartbeat=false;//心跳是否断掉
	 public static boolean isRecieve=false;//心跳是否接收到数据
	 public static boolean isNavigation=false;//是否在导航界面或回放界面点击了开始导航，如果点了，要socket第三次连接
	 public static boolean isNightSight=false;//判断侦码界面还是存储界面进入的夜视
	 public static boolean isSelectAllPhotos=false;//判断是否全选图片
	 public static int selectAll=-1;//标记选中的个数
	 public static int selected=-1;//标记警情未读或已读
	 public static boolean clickSelect=false;//标记点击的哪个标题已读或未读（true代表警情未读界面，false代表警情已读界面）
	 
	 @Override
	 public void onCreate() {
		super.onCreate();
		
		// Built here, so getSocket returns null if it is called before the application's onCreate
		// has run.
		mSocket=new NavigationSocket();
	}
	 
	 /**
	  * Each caller receives this same instance, so any state it holds, such as the handler set on
	  * it, is shared by every screen that uses it.
	  */
	 public NavigationSocket getSocket(){
		 return mSocket;
	 }
	 
}
