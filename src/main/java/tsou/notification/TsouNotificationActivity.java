/*
 * Shows one pushed message on its own screen with two buttons: exit closes the screen, and enter
 * app opens the home activity and then closes the screen. The NotificationBean and the home
 * activity class both arrive as serializable extras, which TsouNotificationService adds to the
 * intent of every notification it posts.
 */
package tsou.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TsouNotificationActivity extends Activity 
{
	public static final String EXTRA_NOTIFICATION = "Notification";
	
	private NotificationBean bean;
	private Class<? extends Activity> mHomeActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Runs before initView because initView reads bean and the click handler uses
		// mHomeActivity.
		initData();
		setContentView(R.layout.activity_notification);
		
		initView();
	}
	
	private void initData() 
	{
		Intent intent = getIntent();
		bean = (NotificationBean) intent.getSerializableExtra(EXTRA_NOTIFICATION);
		
		// Left unset when the extra is missing, so the enter-app intent would then carry a null
		// target class.
		Class<? extends Activity> clazz = (Class<? extends Activity>) intent.getSerializableExtra(TsouNotificationService.EXTRA_HOME_ACTIVITY);
		if (clazz != null) {
			mHomeActivity =  clazz;
		}
	}
	
	private void initView() 
	{
		TextView message = (TextView) findViewById(R.id.message);
		message.setText(bean.getMessage());
		
		View exit = findViewById(R.id.btnExit);
		exit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		View enterApp = findViewById(R.id.btnEnterApp);
		enterApp.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(TsouNotificationActivity.this, mHomeActivity);
	            // If the home activity is already in the task, the activities above it are
	            // finished and it is brought to the front instead of stacking a new copy.
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            
				finish();
			}
		});
	}
}
