/*
 * Shows every dua of one category in a swipeable ViewPager, opening at the dua whose id arrives in
 * the arguments. On each page change it rebuilds the page's text, reapplies the adapter's text
 * sizes to that page's tagged views and stops playback. It then sets the play button to hidden,
 * download or play depending on where the audio is found. Scroll-state changes drive a wrap-around
 * between the first and last pages. The pager and adapter sit in static fields that each
 * onCreateView overwrites, so they refer to the most recently created view.
 */
package com.selteria.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selteria.arabic.R;
import com.items.DuaItem;
import com.melvolio.db.DatabaseAccessor;
import com.melvolio.utils.CircularViewPagerHandler;
import com.melvolio.utils.Constants;
import com.melvolio.utils.FileUtils;
import com.melvolio.utils.MyUtils;
import com.melvolio.utils.PlayerUtils;

import java.util.ArrayList;

public class ViewPagerFragment extends Fragment
{
	String duaDBID, catDBID;
	int currentPage;
	private int mCurrentPosition;
	/**
	 * The last scroll state seen. handleScrollState reads it before it is updated, so during that
	 * check it still holds the previous state.
	 */
	private int mScrollState;
	private ArrayList<DuaItem> duaItems;
	private String text = "";
	public static ViewPagerAdapter viewPagerAdapter;
	public static ViewPager viewPager;
	public static Integer gPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		MainActivity.showOverflowMenu(false);

		try
		{
			DatabaseAccessor.initDB(getActivity());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Both arguments must be present. A duaDBID of "0" opens the first dua.
		duaDBID = getArguments().getString("duaDBID");
		catDBID = getArguments().getString("catDBID");
		duaItems = DatabaseAccessor.getDuaByCategoryId(catDBID, Constants.duaTableName);

		if (!duaDBID.equals("0"))
		{
			// Finds the page whose id matches. If none matches, currentPage keeps its current
			// value, which is 0 for a new fragment.
			for (int i = 0; i < duaItems.size(); i++)
			{
				if (duaItems.get(i).getId().equals(duaDBID))
				{
					System.out.println(duaItems.get(i).getAudio());
					currentPage = i;
					break;
				}
			}

		}
		else
		{
			currentPage = 0;
		}

		View view = inflater.inflate(R.layout.pager_layout, container, false);
		viewPager = view.findViewById(R.id.pager_layout);

		viewPagerAdapter = new ViewPagerAdapter(getActivity(), duaItems);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new CircularViewPagerHandler(viewPager));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		viewPager.setCurrentItem(currentPage);
		// The listener below is attached after setCurrentItem, so the starting page's position and
		// text are set by hand here.
		mCurrentPosition = currentPage;
		getCurrentPageText(currentPage);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
				// handleScrollState must see the previous state, so mScrollState is assigned only
				// after it runs.
				handleScrollState(state);
				mScrollState = state;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				mCurrentPosition = position;
				getCurrentPageText(position);

				// These lookups rely on the adapter tagging each page's views with these prefixes
				// plus the page position. findViewWithTag returns null for an unknown tag, and the
				// calls below would then throw NullPointerException.
				TextView tvPagerDuas_details = viewPager.findViewWithTag("duaFojilot" + mCurrentPosition);
				TextView tvPagerDuas_details_name = viewPager.findViewWithTag("duaFojilotName" + mCurrentPosition);
				TextView tvPagerTitle = viewPager.findViewWithTag("tvPagerTitle" + mCurrentPosition);
				TextView tvPagerDua = viewPager.findViewWithTag("tvPagerDua" + mCurrentPosition);
				TextView tvPagerTrans = viewPager.findViewWithTag("tvPagerTrans" + mCurrentPosition);
				TextView tvPagerMeaning = viewPager.findViewWithTag("tvPagerMeaning" + mCurrentPosition);
				TextView tvPagerSource = viewPager.findViewWithTag("tvPagerSource" + mCurrentPosition);
				ImageView imgPlay = viewPager.findViewWithTag("imgPlay" + mCurrentPosition);

				tvPagerTitle.setTextSize(ViewPagerAdapter.title_text_size);
				tvPagerDua.setTextSize(ViewPagerAdapter.dua_text_size);
				tvPagerTrans.setTextSize(ViewPagerAdapter.transliteration_text_size);
				tvPagerMeaning.setTextSize(ViewPagerAdapter.meaning_text_size);
				tvPagerSource.setTextSize(ViewPagerAdapter.source_text_size);
				tvPagerDuas_details.setTextSize(ViewPagerAdapter.details_text_size);
				tvPagerDuas_details_name.setTextSize(ViewPagerAdapter.details_name_text_size);
				PlayerUtils.stopPlaying(ViewPagerAdapter.imgPlay);
				int resourceID = MainActivity.getInstance().getResourceID("raw", duaItems.get(mCurrentPosition).getAudio(), 0);

				// An empty audio name hides the button. Resource ID 0 means there is no raw
				// resource with that name, so the button shows download unless "<audio>.mp3"
				// exists according to FileUtils, in which case it shows play. A bundled sound
				// always shows play.
				if (TextUtils.isEmpty(duaItems.get(mCurrentPosition).getAudio()))
				{
					imgPlay.setVisibility(View.GONE);
				}
				else if (resourceID == 0)
				{
					if (!FileUtils.fileExists(duaItems.get(mCurrentPosition).getAudio() + ".mp3"))
					{
						imgPlay.setBackgroundResource(R.drawable.download);
					}
					else
					{
						imgPlay.setBackgroundResource(R.drawable.play);
					}
				}
				else
				{
					imgPlay.setBackgroundResource(R.drawable.play);
				}
			}
		});

		return view;
	}

	public void onPause()
	{
		super.onPause();
		if (PlayerUtils.isPlaying())
		{
			PlayerUtils.stopPlaying(ViewPagerAdapter.imgPlay);
		}
	}

	private void share(Activity act, String message)
	{
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
		sharingIntent.setType("text/plain");

		if (MyUtils.isIntentAvailable(getActivity(), sharingIntent))
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				act.startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_dua)));
			}
			else
			{
				act.startActivity(Intent.createChooser(sharingIntent, "Share this dua....."));
			}
		}
		else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				Toast.makeText(act, getResources().getString(R.string.share_dua_not_available), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(act, "No action to perform share.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds text from the trimmed title, then each non-empty section after a blank line and its
	 * label string, with details starting on a new line after their label. A title "A" and dua "B"
	 * with all else empty give "A\n\nB". The title must be non-null because it is trimmed
	 * unconditionally.
	 */
	private void getCurrentPageText(int position)
	{
		text = duaItems.get(position).getTitle().trim();

		if (!TextUtils.isEmpty(duaItems.get(position).getDua()))
		{
			text += "\n\n" + duaItems.get(position).getDua().trim();
		}

		if (!TextUtils.isEmpty(duaItems.get(position).getTransliteration()))
		{
			text += "\n\n" + getResources().getString(R.string.transliteration_send) + " " + duaItems.get(position).getTransliteration().trim();
		}

		if (!TextUtils.isEmpty(duaItems.get(position).getMeaning()))
		{
			text += "\n\n" + getResources().getString(R.string.meaning_send) + " " + duaItems.get(position).getMeaning().trim();
		}

		if (!TextUtils.isEmpty(duaItems.get(position).getSource()))
		{
			text += "\n\n" + getResources().getString(R.string.source_send) + " " + duaItems.get(position).getSource().trim();
		}

		if (!TextUtils.isEmpty(duaItems.get(position).getBenefit()))
		{
			text += "\n\n" + getResources().getString(R.string.details_send) + " \n" + duaItems.get(position).getBenefit().trim();
		}
	}

	private void handleScrollState(int state)
	{
		if (state == ViewPager.SCROLL_STATE_IDLE)
			setNextItemIfNeeded();
	}

	/**
	 * Jumps only when idle follows a state other than settling, for example dragging straight to
	 * idle at an end page. Idle reached after settling leaves the page where it is.
	 */
	private void setNextItemIfNeeded()
	{
		if (!isScrollStateSettling())
			handleSetNextItem();
	}

	private boolean isScrollStateSettling()
	{
		return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
	}

	private void handleSetNextItem()
	{
		// Jumps without animation. With 5 pages lastPosition is 4, so idle at 0 moves to 4 and
		// idle at 4 moves to 0. With a single page both are 0 and the page stays.
		final int lastPosition = viewPager.getAdapter().getCount() - 1;
		if (mCurrentPosition == 0)
			viewPager.setCurrentItem(lastPosition, false);
		else if (mCurrentPosition == lastPosition)
			viewPager.setCurrentItem(0, false);
	}
}
