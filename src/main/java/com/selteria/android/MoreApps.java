/*
 * Builds two dialogs that promote related apps. dialogReligious shows a fixed list of four rows.
 * Each row closes the dialog and passes a hard-coded package name to MyUtils.gotoLink.
 * dialogShowRandomApps picks one app the device does not have and shows its icon, name and
 * description with Cancel and Download buttons. The static arrays are parallel, so one index
 * selects one app's name, icon and description, and the caller's packages array is read at that
 * same index, so it must follow the same order.
 */
package com.selteria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selteria.arabic.R;
import com.melvolio.utils.MyUtils;

import java.util.Random;

public class MoreApps
{
	static final String[] applicationNames = { "تسبيح", "Contact Backup", "Quran Audio", "Hafizi Quran (15 Line)" };
	static final int[] icons = { R.mipmap.ic_tasbih_ar, R.mipmap.ic_contact_backup, R.mipmap.ic_quran_audio, R.mipmap.ic_hafizi_quran };
	static final String[] descriptions = {
			"\u0648\u0644\u0630\u0643\u0631 \u0671\u0644\u0644\u0647 \u0623\u06aa\u0628\u0631\nKeep each of your zikr counts.  Customise your wazifa or dhikr.",
			"Take your Contacts Backup to any Android/iPhone without any external service.\nDon’t loose Contacts again. Secure them on own inbox/dropbox/device.\nTransfer to any new Android/iPhone without having duplicates.\nQR-Scan,Share numbers.",
			"Single time download to listen 58 popular Reciters Quran-telawat.\n1. Surawise audio (only telawat)\n2. Ayat wise Audio\n3. Audio with telawat &  translation (for 9 languages)",
			"Whole “Hafizi Quran 15 lines” in offline.\nQuick chapter / sura jump option."};

	/**
	 * Holds the index chosen by dialogShowRandomApps. The Download listener reads this field when
	 * tapped, not when the dialog was built, so it is shared by every dialog this class opens.
	 */
	private static int randomNumber;

	public static void dialogReligious(final Activity activity)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_custom_row);
		// Dims the activity behind the dialog by half. The transparent background set above means
		// only the layout's own shapes are drawn.
		dialog.getWindow().getAttributes().dimAmount = 0.5f;
		dialog.setCancelable(true);

		LinearLayout contactBackupLayout = dialog.findViewById(R.id.layout_contact_backup);
		LinearLayout hafeziQuranLayout = dialog.findViewById(R.id.layout_hafezi_quran);
		LinearLayout tasbihLayout = dialog.findViewById(R.id.layout_tasbih);
		LinearLayout quranAudioLayout = dialog.findViewById(R.id.layout_quran_audio);

		contactBackupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Each row dismisses the dialog first, then hands its package name to
				// MyUtils.gotoLink.
				dialog.dismiss();
				MyUtils.gotoLink(activity, "com.melvolio.contact");
			}
		});
		hafeziQuranLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				MyUtils.gotoLink(activity, "com.melvolio.hafeziquran");
			}
		});
		tasbihLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				MyUtils.gotoLink(activity, "com.melvolio.tasbih_arabic");
			}
		});
		quranAudioLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				MyUtils.gotoLink(activity, "com.melvolio.quran.audio");
			}
		});

		if (dialog.isShowing())
		{
			dialog.dismiss();
		}
		else
		{
			dialog.show();
		}
	}

	public static void dialogShowRandomApps(final Context context, final String[] packages)
	{
		final int min = 0;
		final int max = applicationNames.length - 1;
		Random random = new Random();

		// With every promoted app installed there is none to offer, and the loop below would never end
		boolean anyNotInstalled = false;
		for (String packageName : packages)
		{
			if (!MyUtils.isAppInstalled(context, packageName)) anyNotInstalled = true;
		}
		if (!anyNotInstalled) return;

		// Get a random number between min and max
		do
		{
			// nextInt((max - min) + 1) + min gives an index from min to max inclusive. With four
			// names, max is 3, so nextInt(4) returns 0 to 3. The loop redraws until packages at
			// that index is not installed, so packages needs at least applicationNames.length
			// entries.
			randomNumber = random.nextInt((max - min) + 1) + min;
			Log.d("DREG_DREG", applicationNames[randomNumber] + ": " + MyUtils.isAppInstalled(context, packages[randomNumber]));
		} while (MyUtils.isAppInstalled(context, packages[randomNumber]));

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.more_apps);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		// Not cancelable, so Back and outside taps do nothing, and only Cancel or Download close
		// this dialog.
		dialog.setCancelable(false);

		final ImageView img = dialog.findViewById(R.id.img);
		img.setBackgroundResource(icons[randomNumber]);

		TextView appName = dialog.findViewById(R.id.tvChangeTranslator);
		appName.setText(applicationNames[randomNumber]);

		TextView appDescription = dialog.findViewById(R.id.tvReadMe);
		appDescription.setText(descriptions[randomNumber]);

		Button cancel = dialog.findViewById(R.id.buttonCancel);

		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		Button downloadButton = dialog.findViewById(R.id.buttonDownload);
		downloadButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// Uses the shared randomNumber as it stands at tap time to pick the package to
				// open.
				MyUtils.gotoPlaystoreLink(context, packages[randomNumber]);
			}
		});

		// The context is cast to Activity, so callers must pass an Activity or this throws
		// ClassCastException. isDestroyed exists from API 17, so older devices check only
		// isFinishing. Either way the dialog is not shown over an activity that is going away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
			{
				dialog.show();
			}
		}
		else
		{
			if (!((Activity) context).isFinishing())
			{
				dialog.show();
			}
		}
	}
}
