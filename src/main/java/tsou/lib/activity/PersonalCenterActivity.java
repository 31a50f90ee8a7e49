/*
 * Shows a personal-center screen made of menu rows and sends each tap to another screen or to
 * logout. initView sets the title, decides whether the left title view shows, and registers this
 * activity as the click listener for the rows; the shopping-cart and order rows are shown and
 * wired only when the app category is SHOPPING. onClick dispatches on the tapped view's id. Logout
 * clears AppShareData.userId, then either swaps the current bottom tab to LoadOrRegister or
 * finishes the activity.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;

public class PersonalCenterActivity extends TsouProtocolActivity implements android.view.View.OnClickListener{

	private RelativeLayout mMaterialLayout;
	private RelativeLayout mShoppingLayout;
	private RelativeLayout mOrderLayout;
	private RelativeLayout mCommentLayout;
	private RelativeLayout mCollectLayout;
	private RelativeLayout mChangePasswordLayout;
	private RelativeLayout mLogoutLayout;

	/**
	 * Reused by most onClick branches for the intent they start; the logout branch declares its
	 * own local intent, which hides this field.
	 */
	private Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		initView();
	}

	private void initView(){
		mMainTitleView.setText(R.string.personal_center);
		// This runs only when the launcher did not pass "ExtraHasBack" as true; in that case the
		// left view is visible for the four listed APP_CID values and gone for any other. When the
		// extra is true, visibility is not touched here.
		if(!getIntent().getBooleanExtra("ExtraHasBack", false)) {
			if (TsouConfig.APP_CID.equals("1122")) {
				mMainLeftView.setVisibility(View.VISIBLE);
			}else if (TsouConfig.APP_CID.equals("1157")) {
				mMainLeftView.setVisibility(View.VISIBLE);
			}else if (TsouConfig.APP_CID.equals("1142")) {
				mMainLeftView.setVisibility(View.VISIBLE);
			} else if (TsouConfig.APP_CID.equals("1203")) {
				mMainLeftView.setVisibility(View.VISIBLE);
			}else {
				mMainLeftView.setVisibility(View.GONE);
			}
		}
		
		mMaterialLayout = (RelativeLayout) findViewById(R.id.my_material);
		mShoppingLayout = (RelativeLayout) findViewById(R.id.my_shopping);
		mOrderLayout = (RelativeLayout) findViewById(R.id.my_order);
		mCommentLayout = (RelativeLayout) findViewById(R.id.my_message_comment);
		mCollectLayout = (RelativeLayout) findViewById(R.id.my_collect);
		mChangePasswordLayout = (RelativeLayout) findViewById(R.id.change_password);
		mLogoutLayout = (RelativeLayout) findViewById(R.id.my_logout);
		
		mMaterialLayout.setOnClickListener(this);
		mCommentLayout.setOnClickListener(this);
		mCollectLayout.setOnClickListener(this);
		mChangePasswordLayout.setOnClickListener(this);
		mLogoutLayout.setOnClickListener(this);
		
		// Outside the SHOPPING category these two rows are hidden and never get a listener, so
		// onClick only sees their ids in shopping builds.
		if(TsouConfig.APP_CATEGORY == TsouConfig.Category.SHOPPING) {
			mShoppingLayout.setVisibility(View.VISIBLE);
			mShoppingLayout.setOnClickListener(this);//跳转到购物车页面
			mOrderLayout.setVisibility(View.VISIBLE);
			mOrderLayout.setOnClickListener(this);
		}else{
			mShoppingLayout.setVisibility(View.GONE);
			mOrderLayout.setVisibility(View.GONE);
		}
		//个人中心 我的分享
		findViewById(R.id.my_share).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Built on every click, though only the comment and share branches use it; the shopping
		// and order branches create their own Skip.
		Skip skip = new Skip(this);
		if (v.getId() == R.id.my_material) {
			intent = new Intent(PersonalCenterActivity.this, EditUserInfoActivity.class);
			intent.putExtra("ExtraTitle", getString(R.string.my_material));
			startActivity(intent);
		// 跳转到购物车页面
		}else if (v.getId() == R.id.my_shopping) {
			// getListIntent returns an intent that is started here. The comment and share branches
			// call skipToListActivity instead with the same argument shape: type, ID_0, an empty
			// string and a title.
			intent = new Skip(this).getListIntent(TypeConstant.SHOPPING, TypeConstant.ID_0, "", getString(R.string.shopping_cart));
			startActivity(intent);
		// 跳转到订单页面
		} else if (v.getId() == R.id.my_order) {
			intent = new Skip(this).getListIntent(TypeConstant.ORDER, TypeConstant.ID_0, "", getString(R.string.order));
			startActivity(intent);
		}
		else if (v.getId() == R.id.my_message_comment) {	
			skip.skipToListActivity(TypeConstant.COMMENT, TypeConstant.ID_0, "", getString(R.string.my_comment));
		} else if (v.getId() == R.id.change_password) {
			intent = new Intent(PersonalCenterActivity.this,  EditPasswordActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.my_logout) {
			// Clearing the stored user id is the only sign-out step taken here. The branch below
			// then decides how to leave the screen.
			AppShareData.userId = "";
			// A bottom-tab home with no back flag means this screen fills a tab. The tab at
			// getCurPosition gets a new TabSpac named "item" whose intent opens LoadOrRegister
			// with TASK_CHANGE_MAIN_TAB_BY_CLASS and this class as DATA, and that tab is then
			// restarted.
			if(TsouConfig.HOME_HAS_BOTTOM_TAB 
					&& !getIntent().getBooleanExtra("ExtraHasBack", false)){
				TabManager tm = TabManager.instance();
				Intent intent = new Intent(this, LoadOrRegister.class)
										.putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS)
										.putExtra("DATA", PersonalCenterActivity.class);
				
				// APP_CID "1157" finishes the activity even in tab mode.
				if(!TsouConfig.APP_CID.equals("1157")){
					tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("item", intent));
					tm.startTabActivity(tm.getCurPosition());
				}else{
					finish();
				}
			}else{
				finish();
			}
		} else if (v.getId() == R.id.my_collect){
			intent = new Intent(PersonalCenterActivity.this, MainCollectionActivity.class);
			intent.putExtra("ExtraTitle", getString(R.string.my_collect));
			startActivity(intent);
		} else if (v.getId() == R.id.my_share) {
			skip.skipToListActivity(TypeConstant.SHARE, TypeConstant.ID_0, "", getString(R.string.my_share));
		}
	}
	
}
