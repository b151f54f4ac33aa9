/*
 * At startup, registers a CrashGuard handler that posts to the main thread and opens the err
 * activity in a new task, passing the throwable's toString as the "err" extra.
 */
package yyc.app.sticker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import crash.guard.core.CrashGuard;

public class myapp extends Application
{
private static Context appContext;
@Override
public void onCreate()
{
super.onCreate();
this.appContext = getApplicationContext();

CrashGuard.install(new CrashGuard.ExceptionHandler(){
	@Override
	public void handleException(final Thread thread, final Throwable throwable)
	{
		final Handler handler=new Handler(Looper.getMainLooper());
		handler.post(new Runnable(){
			public void run()
			{
				try
				{
					Intent intent = new Intent();
					intent.setClass(myapp.this, err.class);
					// NEW_TASK is needed because the start comes from the application context, not
					// from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("err", throwable.toString());
					startActivity(intent);
				}
				catch (Throwable e)
				{}
			}
		});

	}
});
}
}
