/*
 * Main screen of a dua reader. It loads the saved language, applies that locale and picks fonts,
 * then opens the local database and fills a navigation drawer with categories and their duas from
 * tables chosen for that language. Typing in the search field rebuilds the drawer data with a
 * filtered query. Tapping a child swaps the content frame from the grid fragment to a pager
 * fragment kept on the back stack, and Back closes the drawer, then pops fragments, then finishes.
 * Delayed handlers and a one-second countdown timer run promotional dialogs and interstitial ads,
 * using flags in Constants and static references to this activity, its drawer and its menu.
 */
package com.selteria.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.TelsaZo.CheckBoxListner;
import com.TelsaZo.MyAlertDialog;
import com.selteria.arabic.R;
import com.items.CategoryItem;
import com.items.DuaItem;
import com.melvolio.db.DatabaseAccessor;
import com.melvolio.db.DatabaseHelper;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MyUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Also serves as the drawer's child-click listener, so search can re-register the same instance
 * after swapping adapters.
 */
public class MainActivity extends AppCompatActivity implements
		ExpandableListView.OnChildClickListener {

	/**
	 * Tick count of the countdown timer, started at 1 and raised by one each second.
	 */
	int timeCounter = 1;
	int timeDifferentCounter = 1;
	public static DrawerLayout mDrawerLayout;
	public static LinearLayout leftDrawer;
	private ActionBarDrawerToggle mDrawerToggle;
	private Toolbar toolbar;
	private ExpandableListAdapter listAdapter;
	public static ExpandableListView mDrawerList;
	public static ArrayList<CategoryItem> listDataHeader;
	private HashMap<String, ArrayList<DuaItem>> listDataChild;
	private RadioGroup languageChangeRadioGroup;

	ArrayList<DuaItem> items = null;

	private EditText searchView;
	private Button btnSearchClose;
	public static Menu menu;
	static MainActivity mainActivity;
	Context context;
	private TextView tvEmpty;
	/**
	 * Tick on which the interstitial is shown; 0 means no ad is scheduled, since the tick count
	 * starts at 1 and only grows.
	 */
	int advalue = 0;
	int advaluesecond;
	/**
	 * Countdown length in seconds; 120 gives a two-minute window in which a loaded ad can be
	 * shown.
	 */
	int conditionValue;
	boolean isActivityActive;
	/**
	 * Set once the ad has been shown, so later load flags no longer trigger the warning and
	 * reschedule.
	 */
	boolean conditionExecuted;

	private Typeface arabicTypeface;
	private Typeface arabicTranslatorTypeface;
	private Typeface urduTypeface;
	private Typeface banglaTypeface;
	private Handler handler;
	private Runnable runnable;

	public String myPreferredLanguage = "en";
	public int myPreferredLanguagePosition = 0;
	private String ln;
	private int lnp;
	private RelativeLayout searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Asks for storage permission first; the answer arrives later in
		// onRequestPermissionsResult, so startup does not wait for it.
		isStoragePermissionGranted();
		context = this;

		// Language and locale are set before super.onCreate and setContentView, so the layouts
		// inflated below already use the chosen locale's resources.
		GetSavedLanguageFromPreference();
		ChangeLanguage(myPreferredLanguage);

		isActivityActive = true;
		timeCounter = 1;
		Constants.isAdloaded = false;
		conditionValue = 120;
		advalue = 0;
		advaluesecond = 0;
		conditionExecuted = false;

		// Quran font by API level: newer devices get the first bundled OTF, and each older level
		// falls back to a simpler bundled TTF.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/UthmanicHafs1_Ver09.otf");
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/me_quran.ttf");
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/Al_Mushaf.ttf");
		else
			arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			arabicTranslatorTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/me_quran.ttf");
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			arabicTranslatorTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/Al_Mushaf.ttf");
		else
			arabicTranslatorTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");

		banglaTypeface = Typeface.createFromAsset(getAssets(), "fonts/bangla/SutonnyMJ.ttf");

		// Bangla text uses the platform font from API 16 up; getBanglaTypeface returns the bundled
		// font only below that.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Constants.isBanglaFontSupported = true;
		}
		else
			Constants.isBanglaFontSupported = false;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Constants.isArabicFontSupported = true;
		}
		else
			Constants.isArabicFontSupported = false;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_appbar);

		// Database setup failures are only printed, so startup continues and prepareListData then
		// reads whatever the accessor provides.
		try {
			DatabaseAccessor.initDB(this);
			DatabaseHelper.manageDatabase(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		searchLayout = findViewById(R.id.searchLayout);
		// init needs searchLayout, so it must run after that view is found.
		init();
		searchView = findViewById(R.id.search);
		searchView.addTextChangedListener(searchListener);
		searchView.setHint("Search");
		// Must run before the adapter is built, since it fills listDataHeader and listDataChild.
		prepareListData();
		// Publishes this instance for getInstance and getContext; before this line they return
		// null on a first launch.
		mainActivity = this;


		mDrawerLayout = findViewById(R.id.drawer_layout);
		leftDrawer = findViewById(R.id.left_drawer);
		mDrawerList = findViewById(R.id.left_drawer_expand_list);
		tvEmpty = findViewById(R.id.tvEmpty);
		mDrawerList.setGroupIndicator(null);

		listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
		mDrawerList.setAdapter(listAdapter);

		toolbar = findViewById(R.id.app_bar);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerStateChanged(int newState) {

				// closing an open drawer also hides the keyboard
				if (newState == DrawerLayout.STATE_SETTLING && mDrawerLayout.isDrawerOpen(leftDrawer)) {
					hideKeyboard();
					mDrawerLayout.closeDrawer(leftDrawer);
				}
			}
		};

		// Syncing after the drawer has laid out sets the toggle icon to the drawer's real open or
		// closed state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerList.setOnChildClickListener(this);
		// The "miu" flag opens the drawer once on the first launch and stays true afterwards.
		if (!MyUtils.getBoolean(this, "miu")) {
			MyUtils.putBoolean(this, "miu", true);
			mDrawerLayout.openDrawer(leftDrawer);
		}

		btnSearchClose = findViewById(R.id.searchClose);
		btnSearchClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchView.setText("");
			}
		});

		// The grid is the root screen and is not put on the back stack, so Back with no entries
		// exits.
		loadGridFragment();


		showRamadanDialog();
		advertise();
		// 120 seconds at one-second intervals, about 120 onTick calls; after that no ad is shown
		// from this timer.
		new MalibuCountDownTimer(conditionValue * 1000L, 1000).start();
	}

	/**
	 * Shows a promo dialog only between two fixed instants, unless the user ticked the box that
	 * stores DONT_SHOW_MUSLIM_PLUS_DIALOG.
	 */
	private void showRamadanDialog(){
		if (MyUtils.getBoolean(this, "DONT_SHOW_MUSLIM_PLUS_DIALOG")){
			return;
		}
		String okListnerText;
		// Button label depends on whether the target app is already installed; the tap handler
		// checks again when clicked.
		if (MyUtils.isAppInstalled(this,"com.melvolio.quran")){
			okListnerText= "Open";
		}else {
			okListnerText= "Download";
		}
		try {
			Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse("30/03/2021");
			Date date2 = new SimpleDateFormat("dd/MM/yyyy").parse("15/05/2021");

			// Both bounds are exclusive and the parsed times use the device's default time zone.
			if (System.currentTimeMillis() > date1.getTime() && System.currentTimeMillis() < date2.getTime()){
				new MyAlertDialog.Builder(this)
						.showTitle(false)
						.setMessage("\u0647\u0630\u0627 \u062a\u0637\u0628\u064a\u0642 \u0625\u0633\u0644\u0627\u0645\u064a \u0639\u0644\u0649 \u062c\u0647\u0627\u0632\u0643 \u062e\u0644\u0627\u0644 \u0634\u0647\u0631 \u0631\u0645\u0636\u0627\u0646.")
						.setCancelable(false)
						.setCheckBoxListner(new CheckBoxListner() {
							@Override
							public void isChecked(boolean isChecked) {
								MyUtils.putBoolean(MainActivity.this,"DONT_SHOW_MUSLIM_PLUS_DIALOG",isChecked);
							}
						})
						.setOkListner(okListnerText, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (MyUtils.isAppInstalled(MainActivity.this,"com.melvolio.quran")){
									MyUtils.openApp(MainActivity.this,"com.melvolio.quran");
								}else {
									MyUtils.gotoPlaystoreLink(MainActivity.this,"com.melvolio.quran");
								}
							}
						}).build().show();
			}else {
				Log.e("Error","onCreate: Dialog will not show");
			}
		}catch (Exception e){
			Log.e("Error","onCreate: "+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * At most one promotion runs per launch: only the last handler and runnable are kept, so
	 * exitApp can cancel the pending one.
	 */
	private void advertise() {
		String[] packages = new String[]{"com.melvolio.tasbih_arabic","com.melvolio.contact","com.melvolio.quran.audio","com.melvolio.hafeziquran"};
			try {
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
				// Only the day of month is compared, e.g. stored "05" and today "06" differ, so
				// the install check runs; the same day number in the next month matches and skips
				// it.
				final String formattedDate = dateFormat.format(calendar.getTime());
				if (!MyUtils.getString(context,"formattedDate").equals(formattedDate)){
					boolean isNotInstalled = false;
					// Stops at the first package not installed; if all four are installed, the
					// regular ad path is taken instead.
					for( int i=0;i<packages.length;i++){
						if (!MyUtils.isAppInstalled(context,packages[i])){
							Log.d("DREG isNotInstalled",""+i);
							isNotInstalled = true;
							break;
						} else {
							Log.d("DREG i",""+i);
						}
					}
					if (isNotInstalled) {
						handler = new Handler();
						runnable = new Runnable() {
							public void run() {
								// The day is stored only when the dialog actually runs, so a
								// launch that exits within 10 seconds tries again next time.
								MyUtils.putString(context,"formattedDate",formattedDate);
								MoreApps.dialogShowRandomApps(context, packages);
							}
						};
						handler.postDelayed(runnable, 10000);
					} else {
						handler = new Handler();
						runnable = new Runnable() {
							public void run() {
								MyUtils.loadAdvertisement(context);
							}
						};
						handler.postDelayed(runnable, 20000);
					}
				} else {
					handler = new Handler();
					runnable = new Runnable() {
						public void run() {
							MyUtils.loadAdvertisement(context);
						}
					};
					handler.postDelayed(runnable, 20000);
				}
			} catch (Exception e) {}
	}

	/**
	 * Gives the search bar an empty click handler, so taps on it are consumed there.
	 */
	private void init(){
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * Static access for other classes; it holds the most recently created instance.
	 */
	public static MainActivity getInstance(){
		return mainActivity;
	}

	public static Context getContext(){
		return mainActivity;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs again after restore so the toggle matches a drawer state restored from
		// savedInstanceState.
		mDrawerToggle.syncState();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu action other than the home button first closes an open drawer.
		if (item.getItemId() != android.R.id.home && mDrawerLayout.isDrawerOpen(leftDrawer)) {
			mDrawerLayout.closeDrawer(leftDrawer);
		}
		switch (item.getItemId()) {
			case android.R.id.home:
				if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
					mDrawerLayout.closeDrawer(leftDrawer);
				} else {
					mDrawerLayout.openDrawer(leftDrawer);
				}
				break;
			case R.id.action_share:
				MyUtils.share(this);
				break;
			case R.id.action_feedback:
				MyUtils.goForEmail(this);
				break;
			case R.id.action_rate:
				MyUtils.rateUs(this);
				break;
			case R.id.action_more:
				MoreApps.dialogReligious(mainActivity);
				break;
			case R.id.action_language_setting:
				ShowLanguageSettings();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the main menu group each time the menu is prepared.
		showOverflowMenu(false);
		return true;
	}

	/**
	 * Called statically by other screens; does nothing until onCreateOptionsMenu has stored the
	 * menu.
	 */
	public static void showOverflowMenu(boolean show) {
		if(menu == null)
			return;
		menu.setGroupVisible(R.id.main_menu_group, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Stored statically so showOverflowMenu can change groups outside the menu callbacks.
		MainActivity.menu = menu;
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		// The expandable list checks items by flat position, so the group/child pair is packed and
		// then converted.
		parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);
		mDrawerLayout.closeDrawer(leftDrawer);
		// Pops any open pager first, so the back stack holds at most one pager on top of the grid.
		getSupportFragmentManager().popBackStack();

		// The dua id is read from the tag the adapter set on the child's label view, and the
		// category id from the header at groupPosition.
		loadViewPagerFragment(listDataHeader.get(groupPosition).getId(), v.findViewById(R.id.lblListItem).getTag().toString());
		mDrawerLayout.closeDrawer(leftDrawer);

		// Returning false reports the click as not handled.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onBackPressed() {
		backStack();
	}

	/**
	 * Order: close the drawer, else pop one fragment, else finish when only the grid is left.
	 */
	private void backStack() {
		if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
			mDrawerLayout.closeDrawer(leftDrawer);
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
			showOverflowMenu(false);
		} else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			getSupportFragmentManager().popBackStack();
			showOverflowMenu(false);
		} else {
			exitApp();
		}
	}

	/**
	 * Cancels the pending promo or ad runnable, so it does not run against a finished activity.
	 */
	private void exitApp() {
		if (handler != null && this.runnable != null) {
			this.handler.removeCallbacks(this.runnable);
		}
		finish();
	}

	@Override
	public void onResume(){
		super.onResume();
		// The timer reads this flag, so ads are not shown or scheduled while paused.
		isActivityActive = true;
		System.out.println("json activity active");
	}

	@Override
	public void onPause(){
		super.onPause();
		isActivityActive = false;
		System.out.println("json activity deactive");
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	/**
	 * Inner class so each tick can read and update the activity's ad fields.
	 */
	public class MalibuCountDownTimer extends CountDownTimer {
		public MalibuCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long remainedSecs = millisUntilFinished/1000;
			timeCounter++;
			// Constants.isAdloaded is set outside this file; it is cleared here so one load leads
			// to one warning.
			if(Constants.isAdloaded && isActivityActive && !conditionExecuted){
				System.out.println("json ad loaded");
				Constants.isAdloaded = false;
				try {
					MyUtils.playSound(MainActivity.this);
					MyUtils.showToast(context, "Ad may be displayed in few seconds", true);
					// Example: load seen while timeCounter is 10, so advalue 13 and the ad shows
					// three ticks, about three seconds, after the toast.
					advalue = timeCounter + 3;//set initial value
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Checked on every tick; it fires only when the counter equals advalue exactly and the
			// activity is in the foreground.
			if((timeCounter == advalue) && isActivityActive){
				conditionExecuted = true;
				MyUtils.iAd.show();
			}
		}
	}

	/**
	 * getIdentifier returns 0 for an unknown name, which is replaced by defaultValue.
	 */
	public int getResourceID(String resourceType, String resourceName, int defaultValue) {

		String packageName = getPackageName();
		int resourceId = getResources().getIdentifier(resourceName, resourceType, packageName);
		if (resourceId == 0) {
			return defaultValue;
		} else {
			return resourceId;
		}
	}

	/**
	 * Language codes map to category and dua table pairs; an unknown code keeps the English
	 * tables.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<CategoryItem>();
		listDataChild = new HashMap<String, ArrayList<DuaItem>>();

		String categoryTableName = "cat_eng";
		String duaTableName = "dua_english";
		if(myPreferredLanguage.equals("en")){
			System.out.println("json english match");
	    }else if(myPreferredLanguage.equals("bn")){
			System.out.println("json bangla match");
			categoryTableName = "categories";
			duaTableName = "duas_Bangla";
	    }else if(myPreferredLanguage.equals("ar")){
			System.out.println("json arabic match");
			categoryTableName = "cat_eng_Arabic";
			duaTableName = "duas_arabic";
	    }else if(myPreferredLanguage.equals("in")){
			System.out.println("json indonesia match");
			categoryTableName = "cat_eng_indo";
			duaTableName = "duas_Indonesia";
	    }else if (myPreferredLanguage.equals("ur")) {
			System.out.println("json urdu match");
			categoryTableName = "cat_eng_urdu";
			duaTableName = "duas_urdu";
		}else{
			System.out.println("json default match");
		}
		System.out.println("json category table name "+categoryTableName);
		// Shared through Constants so other screens query the same dua table.
		Constants.duaTableName = duaTableName;
		System.out.println("json category table name 2 "+duaTableName);
		listDataHeader = DatabaseAccessor.getAllCategoryItems(categoryTableName);
		for (int i = 0; i < listDataHeader.size(); i++) {
			// Children are keyed by the trimmed category title, so two categories with the same
			// title share one entry and the later one wins.
			listDataChild.put(listDataHeader.get(i).getTitle().trim(), DatabaseAccessor.getDuaByCategoryId(listDataHeader.get(i).getId(), duaTableName));
		}
	}

	/**
	 * Same table choice as the unfiltered version, but each category's children come from a query
	 * filtered by the search text.
	 */
	private void prepareListData(String query) {
		listDataHeader = new ArrayList<CategoryItem>();
		listDataChild = new HashMap<String, ArrayList<DuaItem>>();

		String categoryTableName = "cat_eng";
		String duaTableName = "dua_english";
		if(myPreferredLanguage.equals("en")){
			System.out.println("json english match");
		}else if(myPreferredLanguage.equals("bn")){
			System.out.println("json bangla match");
			categoryTableName = "categories";
			duaTableName = "duas_Bangla";
		}else if(myPreferredLanguage.equals("ar")){
			System.out.println("json arabic match");
			categoryTableName = "cat_eng_Arabic";
			duaTableName = "duas_arabic";
		}else if(myPreferredLanguage.equals("in")){
			System.out.println("json indonesia match");
			categoryTableName = "cat_eng_indo";
			duaTableName = "duas_Indonesia";
		}else if (myPreferredLanguage.equals("ur")) {
			System.out.println("json urdu match");
			categoryTableName = "cat_eng_urdu";
			duaTableName = "duas_urdu";
		}else{
			System.out.println("json default match");
		}
		System.out.println("json category table name "+categoryTableName);
		Constants.duaTableName = duaTableName;
		listDataHeader = DatabaseAccessor.getAllCategoryItems(categoryTableName);
		for (int i = 0; i < listDataHeader.size(); i++) {
			listDataChild.put(listDataHeader.get(i).getTitle().trim(), DatabaseAccessor.getDuaByCategoryId(listDataHeader.get(i).getId(), query, duaTableName));
		}

		// A separate search across all categories decides whether to show the drawer list or the
		// "No item found" message.
		items = DatabaseAccessor.getDua(query, duaTableName);
		if(items.size() == 0){
			tvEmpty.setText("No item found");
			mDrawerList.setVisibility(View.GONE);
			findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
		}else{
			mDrawerList.setVisibility(View.VISIBLE);
			findViewById(R.id.tvEmpty).setVisibility(View.GONE);
		}
	}

	TextWatcher searchListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable query) {
			// Apostrophes are removed before querying, so "Allah's" is searched as "Alllahs".
			String text = query.toString().replace("'", "");
			prepareListData(text);
			if(TextUtils.isEmpty(text)){
				searchView.setHint("Search");
				// 55 dp to pixels by screen density, e.g. 110 px at density 2.0; the empty field
				// takes the full width and hides the clear button.
				final int searchHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 55, MainActivity.this.getResources().getDisplayMetrics()
				);
				RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,searchHeight);
				searchView.setLayoutParams(layoutParams);
				btnSearchClose.setVisibility(View.GONE);

			}else{
				searchView.setTypeface(null, Typeface.NORMAL);
				// With text present the field narrows to 185 dp, 370 px at density 2.0, and the
				// clear button appears.
				final int searchWidth = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 185, MainActivity.this.getResources().getDisplayMetrics()
				);
				final int searchHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 55, MainActivity.this.getResources().getDisplayMetrics()
				);
				RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(searchWidth ,searchHeight);
				searchView.setLayoutParams(layoutParams);
				btnSearchClose.setVisibility(View.VISIBLE);
			}
			// A new adapter is built on every edit from the rebuilt lists, and the search text is
			// passed to it.
			listAdapter = new ExpandableListAdapter(MainActivity.this, listDataHeader, listDataChild, text);
			mDrawerList.setAdapter(listAdapter);
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			mDrawerList.setOnChildClickListener(MainActivity.this);
		}
	};

	/**
	 * Replaces the content frame without a back stack entry, so this grid is the bottom screen.
	 */
	public void loadGridFragment() {
		GridViewFragment mainFragment = new GridViewFragment();

		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.replace(R.id.content_frame, mainFragment);
		fm.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		fm.commit();
	}

	/**
	 * The pager reads its category and dua ids from the catDBID and duaDBID arguments.
	 */
	public void loadViewPagerFragment(String whichDbIdCatItem, String whichDbIdClickItem) {
		ViewPagerFragment viewPagerFragment = new ViewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("catDBID", whichDbIdCatItem);
		bundle.putString("duaDBID", whichDbIdClickItem);
		viewPagerFragment.setArguments(bundle);

		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.replace(R.id.content_frame, viewPagerFragment);
		fm.addToBackStack(null);
		fm.setTransition(FragmentTransaction.TRANSIT_NONE);
		fm.commit();
	}

	public Typeface getArabicTypeface(){
		return arabicTypeface;
	}

	public Typeface getArabicTranslatorTypeface(){
		return arabicTranslatorTypeface;
	}

	/**
	 * Loads the font from assets on every call, but returns it only below API 14; on newer devices
	 * it returns null.
	 */
	public Typeface getUrduTypeface(){
		urduTypeface = Typeface.createFromAsset(getAssets(), "fonts/arabic/DroidNaskhRegular.ttf");
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return urduTypeface;
		} else {
			return null;
		}
	}

	/**
	 * Null means the caller keeps the default font where Bangla is supported; older devices get
	 * the bundled font.
	 */
	public Typeface getBanglaTypeface(){
		if(Constants.isBanglaFontSupported) {
			return null;
		} else {
			return banglaTypeface;
		}
	}

	public Typeface getBanglaArabicTypeface(){
		if(Constants.isBanglaFontSupported) {
			return null;
		} else {
			return banglaTypeface;
		}
	}

	/**
	 * Does nothing when no view has focus, since the window token comes from the focused view.
	 */
	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void GetSavedLanguageFromPreference(){

		// An empty stored language is replaced with Arabic, which makes it the default on a first
		// launch.
		if(MyUtils.getString(context, "language").equals(""))
			MyUtils.putString(context, "language", "ar");

		myPreferredLanguage = MyUtils.getString(context, "language");
		myPreferredLanguagePosition = MyUtils.getInt(context, "languagePosition");
		Log.d("KLMNOP",myPreferredLanguage+" "+myPreferredLanguagePosition);
	}

	/**
	 * Changes the process default locale and the base context's resources, which affects string
	 * lookups from then on.
	 */
	private void ChangeLanguage(String lang){

		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	protected void ShowLanguageSettings() {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.language_settings_dialog);
		dialog.setTitle(context.getResources().getString(R.string.Select_Language));

		Button ok = dialog.findViewById(R.id.dialogButtonOK);
		languageChangeRadioGroup = dialog.findViewById(R.id.selectLanguageOptions);
		((RadioButton) languageChangeRadioGroup.getChildAt(myPreferredLanguagePosition)).setChecked(true);

		// Starts from the stored values, so OK with no change saves the same language again.
		ln = MyUtils.getString(context, "language");
		lnp = MyUtils.getInt(context, "languagePosition");

		languageChangeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each option sets a language code and a position code; the pairs must match the
				// mapping in saveLanguageSetting.
				switch (checkedId) {
					case R.id.bangla_language:
						ln= "bn";
						lnp = 1;
						break;

					case R.id.english_language:
						ln= "en";
						lnp = 2;
						break;

					case R.id.arabic_language:
						ln= "ar";
						lnp = 0;
						break;

					case R.id.indonesian_language:
						ln= "in";
						lnp = 3;
						break;

					case R.id.urdu_language:
						ln= "ur";
						lnp = 4;
						break;
				}
			}
		});
		// save the selection, close the dialog and restart the activity
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveLanguageSetting(ln, lnp);
				dialog.dismiss();
				// Clears the launch counter, then finishes and starts a fresh copy, so onCreate
				// runs again with the new locale and tables.
				Constants.appLaunched=0;
				finish();
				Intent refresh = new Intent(MainActivity.this, MainActivity.class);
				startActivity(refresh);

			}
		});
		dialog.show();
	}

	protected void saveLanguageSetting(String ln, int lnp){

		MyUtils.putString(context, "language", ln);//bn=bangla,ar=arabic,en=english,in=indonesian,ur=urdu
		MyUtils.putInt(context, "languagePosition", lnp);//0=arabic, 1=bangla, 2=english, 3=indonesian, 4=urdu
	}

	/**
	 * On API 23 and up it requests the permission with request code 1 when it is missing and
	 * returns false while the request is pending.
	 */
	public boolean isStoragePermissionGranted() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.v("DREGTAG","Permission is granted");
				return true;
			} else {
				Log.v("DREGTAG","Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		}
		else { //permission is automatically granted on sdk<23 upon installation
			Log.v("DREGTAG","Permission is granted");
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only logs a grant; a denial leaves nothing changed here.
		if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
			Log.v("DREGTAG","Permission: "+permissions[0]+ "was "+grantResults[0]);
		}
	}

}
