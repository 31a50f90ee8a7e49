/*
 * Generic list screen that chooses its content view from the intent's ExtraType, ExtraTypeID and
 * ExtraChid. A MENU type with ID "0" gets a MenuView. Any other type first tries, by reflection, a
 * class under tsou.view named from type, ID and chid, then one named from type and ID, and falls
 * back to TsouListView. init has to run first, because it fills these fields.
 */
package tsou.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tsou.lib.base.TsouViewActivity;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.view.BaseView;
import tsou.lib.view.MenuView;
import tsou.lib.view.TsouListView;

/**
 * @title 列表通用的 Activity 有需要单独定制的再添加Activity
 */
public class TsouListActivity extends TsouViewActivity {

	private String mType;
	private String mTypeID;
	//有些模块下有才需要判断 Chid
	private String mChid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// 菜单类别为 0 时单独处理
		if (TypeConstant.MENU.equals(mType) && "0".equals(mTypeID)) {
			mView = new MenuView(mContext);
			setContentView(mView.getView());
		} else {
			// The chid-specific name goes first in the call below, so a class for one chid wins
			// over the type-and-ID class.
			String className = "tsou.view.List" + HelpClass.firstLetterToUpper(mType) + mTypeID;
			//有些模块下有才需要判断 Chid
			String chidClassName = "tsou.view.List" + HelpClass.firstLetterToUpper(mType) + mTypeID + "_" +mChid;
			injectView(chidClassName, className);
			
			if(mView == null){
				mView = new TsouListView(mContext,getIntent());
			}
			
			setContentView(mView.getView());
		}
	}
	
	// 按类名依次尝试创建定制的 View，第一个创建成功的生效
	private void injectView(String... className){
		
		// The loop ends as soon as mView is set. Any exception (no such class, no Context
		// constructor, wrong type) is dropped, and the next name is tried.
		for(int i = 0 ; i < className.length && mView == null ; i++){
			try {
				@SuppressWarnings("unchecked")
				Class<? extends BaseView> clazz = (Class<? extends BaseView>) Class.forName(className[i]);
				mView = clazz.getConstructor(Context.class).newInstance(mContext);
			} catch (Exception e) {}
		}
		
	}
	
	private void init(){
		Intent intent = getIntent();
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		//有些模块下有才需要判断 Chid
		mChid = intent.getStringExtra("ExtraChid");
		
		// Nulls become "" so the class names built in onCreate never contain the text "null".
		mType = mType == null ? "" : mType;
		mTypeID = mTypeID == null ? "" : mTypeID;
		//有些模块下有才需要判断 Chid
		mChid = mChid == null ? "" : mChid;
	}
	
}
