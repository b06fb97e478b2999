/*
 * Shows a splash layout, waits one second on a background thread, then picks the next screen from
 * the launching intent's extras. A "url" extra is stored in Constants.WEBURL and opens
 * PushNotificationActivity. A "playstore" extra opens that app's store page. Anything else, or no
 * extras at all, opens MainActivity.
 */
package com.selteria.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.selteria.arabic.R;
import com.melvirex.PushNotificationActivity;
import com.melvolio.utils.Constants;

public class Splash extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.splash);

			// doInBackground runs off the main thread and onPostExecute runs back on it, so
			// navigation happens on the UI thread after the delay.
			new AsyncTask<String, String, String>()
			{
				private boolean exceptionFound;

				@Override
				protected void onPreExecute()
				{
					exceptionFound = false;
				}

				@Override
				protected String doInBackground(String... params)
				{
					try
					{

						Thread.sleep(1000);
					}
					catch (Exception e)
					{
						// If the sleep is interrupted, this flag makes onPostExecute show the
						// error alert instead of navigating.
						exceptionFound = true;
						e.printStackTrace();
					}

					return null;
				}

				@Override
				protected void onPostExecute(String result)
				{
					if (exceptionFound)
					{
						showDatabaseErrorAlertMessage();
					}
					else
					{
						firebasePushNotification();
					}
				}
			}.execute();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void showDatabaseErrorAlertMessage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your device has not much memory to run the app.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// OK closes the splash, and no other screen has been started on this path.
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.setTitle("Sorry");
		alert.show();
	}

	private void firebasePushNotification()
	{
		Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			try
			{
				startActivity(extras);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			startActivity(new Intent(Splash.this, MainActivity.class));
		}
	}

	/**
	 * Overloads Activity.startActivity with a Bundle. "url" is checked before "playstore", so a
	 * bundle with both opens PushNotificationActivity.
	 */
	private void startActivity(Bundle extras)
	{
		if (extras.containsKey("url"))
		{
			Constants.WEBURL = extras.getString("url");
			startActivity(new Intent(Splash.this, PushNotificationActivity.class));
		}
		else if (extras.containsKey("playstore"))
		{
			String packageName = extras.getString("playstore");
			Log.e("DREG", "packageName: " + packageName);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		}
		else
		{
			startActivity(new Intent(Splash.this, MainActivity.class));
		}
	}
}
