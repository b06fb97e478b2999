/*
 * Feeds a ViewPager with one inflated page per DuaItem and fills the title, dua, transliteration,
 * meaning, source and benefit views according to the language held by MainActivity's single
 * instance. initiate tags each page's views with its position, so the size buttons and
 * getCurrentPageText can find that page again through ViewPagerFragment.viewPager. Text sizes live
 * in static fields that the constructor loads from stored settings; the plus and minus buttons
 * change them together and write them back. Audio plays from a raw resource that matches the
 * item's audio name; otherwise it plays from an .mp3 file that downloadFile fetches in the
 * background and then plays.
 */
package com.selteria.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selteria.arabic.R;
import com.items.DuaItem;
import com.melvolio.utils.ArabicFarsiUrduGlyphUtils;
import com.melvolio.utils.BanglaHandler;
import com.melvolio.utils.Constants;
import com.melvolio.utils.Downloader;
import com.melvolio.utils.FileUtils;
import com.melvolio.utils.MyUtils;
import com.melvolio.utils.PlayerUtils;

import java.util.ArrayList;

/**
 * Each page view is its own key object, added to the container in instantiateItem and removed in
 * destroyItem.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	
	/**
	 * Shared by every instance and every page: textSize sets them, and the plus and minus handlers
	 * step them and save them under the matching keys.
	 */
	public static float title_text_size;
	public static float dua_text_size;
	public static float transliteration_text_size;
	public static float meaning_text_size;
	public static float source_text_size;
	public static float details_name_text_size;
	
	public static float details_text_size;
	/**
	 * Lower bound for the minus button, compared with the stored meaning size rather than with the
	 * field.
	 */
	private float minTextSize=10;
	private ImageView imgPlus, imgMinus,imgShare, imgDetails;
	private ScrollView scView;
	private RelativeLayout relDua, relFajilot;
	private ScrollView scrollView2;
	private ArrayList<DuaItem> duaItems;
	private LayoutInflater inflater;
	private TextView tvPagerTitle;
	private TextView tvPagerDua;
	private TextView tvPagerTrans;

	private TextView tvPagerMeaning;

	private TextView tvPagerSource;
	/**
	 * Reassigned on every instantiateItem, so it holds the play button of the page built most
	 * recently; the click handler works on the clicked view instead.
	 */
	public static ImageView imgPlay;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the download task.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * Set to the clicked play button; after a download, onPostExecute switches it to the play
	 * image and hands it to PlayerUtils.
	 */
	private ImageView pressedImage;
	private TextView duaFojilotName;
	private TextView duaFojilot;
	/**
	 * Filled by getCurrentPageText and read right after it by the share dialog's OK handler.
	 */
	String text="";

	/**
	 * The sizes are loaded here so the static fields hold stored values before the first page is
	 * built.
	 */
	public ViewPagerAdapter(Context context, ArrayList<DuaItem> duaItems) {
		this.context = context;
		this.duaItems = duaItems;
		textSize(context);
	}
	@Override
	public int getCount() {
		return duaItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) container.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// attachToRoot is false because the view is added to the container explicitly near the end
		// of this method.
		final View view = inflater.inflate(R.layout.pager_container, container,
				false);
		// Kept as a final local so the details click handler can capture this page's own scroll
		// view.
		final ScrollView scrollView = view.findViewById(R.id.scView);
		
		scrollView2= view.findViewById(R.id.scView2);

		relDua = view.findViewById(R.id.relDua);

		tvPagerTitle = view.findViewById(R.id.tvPagerTitle);
		tvPagerDua = view.findViewById(R.id.tvPagerDua);
		tvPagerTrans = view.findViewById(R.id.tvPagerTrans);
		tvPagerMeaning = view.findViewById(R.id.tvPagerMeaning);
		tvPagerSource = view.findViewById(R.id.tvPagerSource);
		imgPlay = view.findViewById(R.id.imgPlay);
		imgDetails = view.findViewById(R.id.imgDetails);

		duaFojilotName = view.findViewById(R.id.tv_dua_fojilot_name);
		duaFojilot = view.findViewById(R.id.tv_dua_fojilot);
		relFajilot = view.findViewById(R.id.relFajilot);

		// Must come after every view lookup above, because initiate tags and sizes these fields
		// and wires this page's plus, minus and share buttons with the same position.
		initiate(view,position);
		// A section counts as missing when it is empty, null or the literal text NULL in any case;
		// "null" and "Null" both hide the title. The same test guards every section below.
		if (!TextUtils.isEmpty(duaItems.get(position).getTitle()) && !duaItems.get(position).getTitle().equalsIgnoreCase("NULL")) {
			tvPagerTitle.setVisibility(View.VISIBLE);
			
			// "bn" goes through BanglaHandler, "ar" and "ur" use their own typefaces, and any
			// other code sets the trimmed text as it is, in the layout's default typeface.
			if (MainActivity.getInstance().myPreferredLanguage.equals("bn")) {
				tvPagerTitle.setTypeface(MainActivity.getInstance().getBanglaTypeface());
				String titleBnStr = duaItems.get(position).getTitle().trim();
				tvPagerTitle.setText(BanglaHandler.formatBangla(titleBnStr));
			} else if (MainActivity.getInstance().myPreferredLanguage.equals("ar")) {
						tvPagerTitle.setTypeface(MainActivity.getInstance().getArabicTypeface());
				
				// With the Arabic font flag set, the text is used directly and, on API 18 and
				// above, three characters are swapped for others. Without the flag it goes through
				// ArabicFarsiUrduGlyphUtils.formatToDisplay instead.
				if(Constants.isArabicFontSupported){
					String titleArStr = duaItems.get(position).getTitle().trim();
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
						titleArStr=titleArStr.replace( "\u06DF", "\u0652" );
						titleArStr=titleArStr.replace( "\u06ED", "\u06E2" );
						titleArStr=titleArStr.replace( "\u060C", "'" );
					}
					tvPagerTitle.setText(titleArStr.trim());
				} else {
					tvPagerTitle.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(duaItems.get(position).getTitle().trim()).trim());
				}
			} else if (MainActivity.getInstance().myPreferredLanguage.equals("ur")) {
				tvPagerTitle.setTypeface(MainActivity.getInstance().getUrduTypeface());
				String titleUrStr = duaItems.get(position).getTitle().trim();
				tvPagerTitle.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(titleUrStr));
			}else {
				String titleEnStr = duaItems.get(position).getTitle().trim();
				tvPagerTitle.setText(titleEnStr.trim());
				}
		} else {
			tvPagerTitle.setVisibility(View.GONE);
		}

		// The dua body uses the Arabic typeface whatever the chosen language, and it follows the
		// same font-flag rule as the Arabic title.
		tvPagerDua.setTypeface(MainActivity.getInstance().getArabicTypeface(),Typeface.NORMAL);
		if (!TextUtils.isEmpty(duaItems.get(position).getDua()) && !duaItems.get(position).getDua().equalsIgnoreCase("NULL")) {
			tvPagerDua.setVisibility(View.VISIBLE);
			if(Constants.isArabicFontSupported){
				String duaStr = duaItems.get(position).getDua().trim();
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
					duaStr=duaStr.replace( "\u06DF", "\u0652" );
					duaStr=duaStr.replace( "\u06ED", "\u06E2" );
					duaStr=duaStr.replace( "\u060C", "'" );
				}
				tvPagerDua.setText(duaStr.trim());
			} else {
				tvPagerDua.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(duaItems.get(position).getDua().trim()).trim());
			}
		} else {
			tvPagerDua.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(duaItems.get(position).getTransliteration()) && !duaItems.get(position).getTransliteration().equalsIgnoreCase("NULL")) {
			tvPagerTrans.setVisibility(View.VISIBLE);
			
			if (MainActivity.getInstance().myPreferredLanguage.equals("bn")) {
				tvPagerTrans.setTypeface(MainActivity.getInstance().getBanglaTypeface());
				String transliterationBnStr = duaItems.get(position).getTransliteration().trim();
				tvPagerTrans.setText(BanglaHandler.formatBangla(transliterationBnStr));
			} else if(MainActivity.getInstance().myPreferredLanguage.equals("ar")){
						// For "ar", the transliteration uses a separate translator typeface and,
						// unlike the other Arabic sections, gets no character swaps.
						tvPagerTrans.setTypeface(MainActivity.getInstance().getArabicTranslatorTypeface());
						
				if(Constants.isArabicFontSupported){
					String transliterationArStr = duaItems.get(position).getTransliteration().trim();
					tvPagerTrans.setText(transliterationArStr.trim());
				} else {
					tvPagerTrans.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(duaItems.get(position).getTransliteration().trim()).trim());
				}
			} else if (MainActivity.getInstance().myPreferredLanguage.equals("ur")) {
				tvPagerTrans.setTypeface(MainActivity.getInstance().getUrduTypeface());
				String transliterationUrStr = duaItems.get(position).getTransliteration().trim();
				tvPagerTrans.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(transliterationUrStr));
			}
			else {
				String transliterationEnStr = duaItems.get(position).getTransliteration().trim();
				tvPagerTrans.setText(transliterationEnStr.trim());
				}
		} else {
			tvPagerTrans.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(duaItems.get(position).getMeaning()) && !duaItems.get(position).getMeaning().equalsIgnoreCase("NULL")) {
			tvPagerMeaning.setVisibility(View.VISIBLE);
			if (MainActivity.getInstance().myPreferredLanguage.equals("bn")) {
				tvPagerMeaning.setTypeface(MainActivity.getInstance().getBanglaTypeface());
				String meaningBnStr = duaItems.get(position).getMeaning().trim();
				tvPagerMeaning.setText(BanglaHandler.formatBangla(meaningBnStr));
				
			} else if(MainActivity.getInstance().myPreferredLanguage.equals("ar")){
						tvPagerMeaning.setTypeface(MainActivity.getInstance().getArabicTypeface());
						
				if(Constants.isArabicFontSupported){
					String meaningArStr = duaItems.get(position).getMeaning().trim();
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
						meaningArStr=meaningArStr.replace( "\u06DF", "\u0652" );
						meaningArStr=meaningArStr.replace( "\u06ED", "\u06E2" );
						meaningArStr=meaningArStr.replace( "\u060C", "'" );
					}
					tvPagerMeaning.setText(meaningArStr.trim());
				} else {
					tvPagerMeaning.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(duaItems.get(position).getMeaning().trim()).trim());
				}
			} else if (MainActivity.getInstance().myPreferredLanguage.equals("ur")) {
				// The text is read before the typeface is set; the order has no effect because
				// both only feed setText.
				String meaningUrduStr = duaItems.get(position).getMeaning().trim();
				tvPagerMeaning.setTypeface(MainActivity.getInstance().getUrduTypeface());
				tvPagerMeaning.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(meaningUrduStr));				
			} else {
				String meaningEnStr = duaItems.get(position).getMeaning().trim();
				tvPagerMeaning.setText(meaningEnStr.trim());
				}
		} else {
			tvPagerMeaning.setVisibility(View.GONE);
		
		}

		if (!TextUtils.isEmpty(duaItems.get(position).getSource()) && !duaItems.get(position).getSource().equalsIgnoreCase("NULL")) {
			
			Log.d("LLLLLLL", "source");
			tvPagerSource.setVisibility(View.VISIBLE);
			
			if (MainActivity.getInstance().myPreferredLanguage.equals("bn")) {
				tvPagerSource.setTypeface(MainActivity.getInstance().getBanglaTypeface());
				String sourceBnStr = duaItems.get(position).getSource().trim();
				tvPagerSource.setText(BanglaHandler.formatBangla(sourceBnStr));
			} else if(MainActivity.getInstance().myPreferredLanguage.equals("ar")){
						tvPagerSource.setTypeface(MainActivity.getInstance().getArabicTypeface());
				if(Constants.isArabicFontSupported){
					String sourceArStr = duaItems.get(position).getSource().trim();
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
						sourceArStr=sourceArStr.replace( "\u06DF", "\u0652" );
						sourceArStr=sourceArStr.replace( "\u06ED", "\u06E2" );
						sourceArStr=sourceArStr.replace( "\u060C", "'" );
					}
					tvPagerSource.setText(sourceArStr.trim());
				} else {
					tvPagerSource.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(duaItems.get(position).getSource().trim()).trim());
				}
			} else if (MainActivity.getInstance().myPreferredLanguage.equals("ur")) {
				String sourceUrStr = duaItems.get(position).getSource().trim();
				tvPagerSource.setTypeface(MainActivity.getInstance().getUrduTypeface());			
				tvPagerSource.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(sourceUrStr));
			}
			else {
				String sourceEnStr = duaItems.get(position).getSource().trim();
				tvPagerSource.setText(sourceEnStr.trim());
					}
		} else {
			tvPagerSource.setVisibility(View.GONE);
			Log.d("LLLLLLLx", "source");
		}
		// A benefit turns on three views together, the details icon, a heading and the body, and
		// the empty case hides all three so the icon never scrolls to an empty section.
		if (!TextUtils.isEmpty(duaItems.get(position).getBenefit()) && !duaItems.get(position).getBenefit().equalsIgnoreCase("NULL")) {
			imgDetails.setVisibility(View.VISIBLE);
			duaFojilotName.setVisibility(View.VISIBLE);
			duaFojilot.setVisibility(View.VISIBLE);
			
			if (MainActivity.getInstance().myPreferredLanguage.equals("bn")) {
				duaFojilotName.setTypeface(MainActivity.getInstance().getBanglaTypeface());
				// The heading is a fixed string per language and passes through the same formatter
				// as the body of that language.
				duaFojilotName.setText(BanglaHandler.formatBangla("বিস্তারিত"));
				duaFojilot.setTypeface(MainActivity.getInstance().getBanglaTypeface());
				String benefitBnStr = duaItems.get(position).getBenefit().trim();
				duaFojilot.setText(BanglaHandler.formatBangla(benefitBnStr));
			} else if(MainActivity.getInstance().myPreferredLanguage.equals("ar")){
				duaFojilotName.setTypeface(MainActivity.getInstance().getArabicTypeface());
				duaFojilot.setTypeface(MainActivity.getInstance().getArabicTypeface());
				if(Constants.isArabicFontSupported){
					String benefitArStr = duaItems.get(position).getBenefit().trim();
					String detailsStr = "تفاصيل";
					// The fixed Arabic heading goes through the same three swaps as the body, so
					// both are shown the same way on API 18 and above.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
						benefitArStr=benefitArStr.replace( "\u06DF", "\u0652" );
						benefitArStr=benefitArStr.replace( "\u06ED", "\u06E2" );
						benefitArStr=benefitArStr.replace( "\u060C", "'" );
						
						detailsStr=detailsStr.replace( "\u06DF", "\u0652" );
						detailsStr=detailsStr.replace( "\u06ED", "\u06E2" );
						detailsStr=detailsStr.replace( "\u060C", "'" );
					}
					duaFojilotName.setText(detailsStr.trim());
					duaFojilot.setText(benefitArStr.trim());
				} else {
					String detailsStr = "تفاصيل";
					duaFojilotName.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(detailsStr).trim());
					duaFojilot.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(duaItems.get(position).getBenefit().trim()).trim());
				}
			} else if (MainActivity.getInstance().myPreferredLanguage.equals("ur")) {
				String benefitUrStr = duaItems.get(position).getBenefit().trim();
				duaFojilotName.setTypeface(MainActivity.getInstance().getUrduTypeface());
				String detailsStr = "تفصیلات کے";
				duaFojilotName.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(detailsStr).trim());
				duaFojilot.setTypeface(MainActivity.getInstance().getUrduTypeface());
				duaFojilot.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(benefitUrStr.trim()).trim());
			} 
			else if(MainActivity.getInstance().myPreferredLanguage.equals("in")){
				String benefitEnStr = duaItems.get(position).getBenefit().trim();
				duaFojilotName.setText("rincian");
				duaFojilot.setText(benefitEnStr.trim());
			}else {
				String benefitEnStr = duaItems.get(position).getBenefit().trim();
				duaFojilotName.setText("Details");
				duaFojilot.setText(benefitEnStr.trim());
				}
		} else {
			imgDetails.setVisibility(View.GONE);
			duaFojilotName.setVisibility(View.GONE);
			duaFojilot.setVisibility(View.GONE);
		}

		// Scrolls the outer view down by relDua's bottom edge so the benefit section comes to the
		// top, and resets the inner scView2 to its start.
		imgDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				final int scrollAmount = view.findViewById(R.id.relDua).getBottom();
				// A bottom of 0 means relDua has not been laid out yet, so there is nothing to
				// scroll to.
				if (scrollAmount > 0) {
					
					  Runnable runnable = new Runnable() {
			                public void run() {
			                	scrollView.scrollTo(0, scrollAmount);
			     				view.findViewById(R.id.scView2).scrollTo(0, 0);
			                }
			            };
			            // Posting runs the scroll on the UI thread after work already queued
			            // there, such as a pending layout.
			            scrollView.post(runnable);
				}
			}
		});
		// ViewPager needs instantiateItem to add the page itself before returning its key.
		container.addView(view);
		
		// getResourceID runs before the empty check; the code treats 0 as "no raw resource". That
		// gives three cases: no audio name hides the button, no resource shows download or play
		// depending on whether the .mp3 exists, and a resource always shows play.
		final int resourceID = MainActivity.getInstance().getResourceID("raw", duaItems.get(position).getAudio(), 0);
		if(TextUtils.isEmpty(duaItems.get(position).getAudio())){
			imgPlay.setVisibility(View.GONE);
		}else if(resourceID == 0){
			if (!FileUtils.fileExists(duaItems.get(position).getAudio()+ ".mp3")) {

		    	 imgPlay.setBackgroundResource(R.drawable.download);

			}
			else{
				 imgPlay.setBackgroundResource(R.drawable.play);
			
	      }
			
		}else{
			imgPlay.setBackgroundResource(R.drawable.play);
		}
		
		
		// A raw resource plays at once. Otherwise the .mp3 plays only if it already exists; a
		// missing file starts downloadFile when online, and that task plays the file itself when
		// it finishes, or a toast is shown when offline.
		imgPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try {
					// findViewById on the clicked view returns that view itself when its id
					// matches, so this is the clicked button, not the static imgPlay.
					pressedImage = v.findViewById(R.id.imgPlay);
					if(resourceID!=0){
						PlayerUtils.play(context, resourceID, pressedImage);
							}
					else{
						 String filename = duaItems.get(position).getAudio().trim()+".mp3";
			              
				            boolean isExist = FileUtils.fileExists(filename);
					    	
					    	
					    	if(!isExist){
					    	
					    		if (MyUtils.hasConnection(context)) {
								downloadFile(filename,v,position);
					    		}
					    		else{
					    			Toast.makeText(context, "Network Connection Disabled. Please Check Your Connection.", Toast.LENGTH_LONG).show();

					    		}
					    	   }
			              
							  // Same "duatos" folder under Downloader.ROOT that downloadFile
							  // passes to Downloader.
							  String PATH = Downloader.ROOT + "duatos/";
					              
								// isExist was read before any download began, so a file still
								// being downloaded is not played here.
								if (isExist) PlayerUtils.play(context,PATH+filename, pressedImage);
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
					
		});

		System.out.println("json dua title"+duaItems.get(position).getTitle());
		System.out.println("json dua dua"+duaItems.get(position).getDua());
		System.out.println("json dua meaning"+duaItems.get(position).getMeaning());
		System.out.println("json dua benefite"+duaItems.get(position).getBenefit());
		System.out.println("json dua source"+duaItems.get(position).getSource());
		return view;
	}

	

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	
	/**
	 * Runs an AsyncTask that shows a progress dialog, downloads fileName into the "duatos" folder,
	 * then reports the result and plays the file. position is used only to check that the item
	 * still names this file.
	 */
	private void downloadFile(final String fileName,final View view,final int position) {
		try {
			new AsyncTask<String, String, String>() {			
				@Override
				protected void onPreExecute() {
					try {
						progressDialog = new ProgressDialog(context);
						progressDialog.setMessage("Downloading...");
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setMax(100);
						progressDialog.setCancelable(true);
						progressDialog.show();	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				protected String doInBackground(String... params) {				
					// Any exception leaves path null, which onPostExecute reports as a failed
					// download.
					String path = null;
					try {				
						String url="http://cdn.duaapp.example/dua/"+fileName;
						Log.e("DuaDownload", "File Name="+fileName);
						Log.e("DuaDownload", "Url ="+url);
						// Downloader returns the saved file's path, which must be non-null for the
						// result to count as success.
						path = Downloader.downloadFile("duatos",fileName,url,context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return path;				  
				}
				@Override
				protected void onPostExecute(String path) {
					// Runs on the UI thread, so the dialog, toasts and image changes can be made
					// here.
					progressDialog.dismiss();
					
					
					if(path==null){
						Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();
					}
					else{
						 Toast.makeText(context, "Download Complete", Toast.LENGTH_LONG).show();
						 String PATH = Downloader.ROOT + "duatos/";
							
						 // Switches the clicked button from the download image to the play image,
						 // matching what instantiateItem would now choose since the file exists.
						 pressedImage.setBackgroundResource(R.drawable.play);
							 
			            // Plays only if the item at this position still names the file; fileName
			            // was built from that same item's trimmed audio name plus ".mp3".
			            if((duaItems.get(position).getAudio().trim()+".mp3").equals(fileName))
			            {
			            	 PlayerUtils.play(context,PATH+fileName, pressedImage);
			            }
			              

					}
				  
				}
				
			}.execute();
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
	/**
	 * Get text size from setting
	 */
	
	private void textSize(Context context) {
		title_text_size=MyUtils.getTitleTextSizeFloat(context, "TITLE_TEXT_SIZE");
		dua_text_size=MyUtils.getDuaTextSizeFloat(context, "DUA_TEXT_SIZE");
		transliteration_text_size=MyUtils.getTransTextSizeFloat(context, "TRANS_TEXT_SIZE");
		meaning_text_size=MyUtils.getMeaningTextSizeFloat(context, "MEANING_TEXT_SIZE");
		source_text_size=MyUtils.getSourceTextSizeFloat(context, "SOURCE_TEXT_SIZE");
		details_name_text_size=MyUtils.getDetailsNameTextSizeFloat(context, "DETAILS_NAME_TEXT_SIZE");
		details_text_size=MyUtils.getDetailsTextSizeFloat(context, "DETAILS_TEXT_SIZE");
	}

	/**
	 * Tag the page views, apply the saved text sizes and set up the
	 * size and share buttons.
	 */
	private void initiate(View view,final int position){
		// ViewPager keeps neighbouring pages alive at once, so ids alone would match several
		// pages. A position-suffixed tag such as "tvPagerDua3" lets findViewWithTag on the pager
		// pick out this page's view.
		duaFojilot.setTag("duaFojilot"+position);
		duaFojilotName.setTag("duaFojilotName"+position);
		tvPagerTitle.setTag("tvPagerTitle"+position);
		tvPagerDua.setTag("tvPagerDua"+position);
		tvPagerTrans.setTag("tvPagerTrans"+position);
		tvPagerMeaning.setTag("tvPagerMeaning"+position);
		tvPagerSource.setTag("tvPagerSource"+position);
		imgPlay.setTag("imgPlay"+position);
		// Sizes are read again from storage, so a new page shows the latest saved sizes even if
		// the static fields came from another adapter.
		tvPagerTitle.setTextSize(MyUtils.getTitleTextSizeFloat(context, "TITLE_TEXT_SIZE"));
		tvPagerDua.setTextSize(MyUtils.getDuaTextSizeFloat(context, "DUA_TEXT_SIZE"));
		tvPagerTrans.setTextSize(MyUtils.getTransTextSizeFloat(context, "TRANS_TEXT_SIZE"));
		tvPagerMeaning.setTextSize(MyUtils.getMeaningTextSizeFloat(context, "MEANING_TEXT_SIZE"));
		tvPagerSource.setTextSize(MyUtils.getSourceTextSizeFloat(context, "SOURCE_TEXT_SIZE"));
		duaFojilotName.setTextSize(MyUtils.getDetailsNameTextSizeFloat(context, "DETAILS_NAME_TEXT_SIZE"));
		duaFojilot.setTextSize(MyUtils.getDetailsTextSizeFloat(context, "DETAILS_TEXT_SIZE"));
		
		imgPlus=view.findViewById(R.id.imgPlus);
		imgMinus=view.findViewById(R.id.imgMinus);
		imgShare=view.findViewById(R.id.imgShare);
		scView=view.findViewById(R.id.scView);
		relDua=view.findViewById(R.id.relDua);


		// Grows every section by one, and the dua by two below API 17, then applies and saves the
		// new sizes so they carry over to new pages.
		imgPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView duaFojilot = ViewPagerFragment.viewPager.findViewWithTag("duaFojilot"+position);
				TextView duaFojilotName = ViewPagerFragment.viewPager.findViewWithTag("duaFojilotName"+position);
				TextView tvPagerTitle = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle"+position);
				TextView tvPagerDua = ViewPagerFragment.viewPager.findViewWithTag("tvPagerDua"+position);
				TextView tvPagerTrans = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTrans"+position);
				TextView tvPagerMeaning = ViewPagerFragment.viewPager.findViewWithTag("tvPagerMeaning"+position);
				TextView tvPagerSource = ViewPagerFragment.viewPager.findViewWithTag("tvPagerSource"+position);

				// The ceiling is checked on the stored meaning size, which this handler writes
				// each time: at 29 a click raises it to 30, and the next click shows the maximum
				// toast instead.
				if(MyUtils.getMeaningTextSizeFloat(context, "MEANING_TEXT_SIZE")<30)
				{
					title_text_size++;
					// API 18 and above and API 17 both step the dua by one; only older versions
					// step it by two.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						dua_text_size++;
					}
					else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						dua_text_size++;
					}
					else {
						dua_text_size=dua_text_size+2;
					}
					transliteration_text_size++;
					meaning_text_size++;
					source_text_size++;
					details_name_text_size++;
					details_text_size++;

					tvPagerTitle.setTextSize(title_text_size);
					tvPagerDua.setTextSize(dua_text_size);
					tvPagerTrans.setTextSize(transliteration_text_size);
					tvPagerMeaning.setTextSize(meaning_text_size);
					tvPagerSource.setTextSize(source_text_size);
					duaFojilot.setTextSize(details_text_size);
					duaFojilotName.setTextSize(details_name_text_size);
					
					MyUtils.putFloat(context, "TITLE_TEXT_SIZE", title_text_size);
					MyUtils.putFloat(context, "DUA_TEXT_SIZE", dua_text_size);
					MyUtils.putFloat(context, "TRANS_TEXT_SIZE", transliteration_text_size);
					MyUtils.putFloat(context, "MEANING_TEXT_SIZE", meaning_text_size);
					MyUtils.putFloat(context, "SOURCE_TEXT_SIZE", source_text_size);
					MyUtils.putFloat(context, "DETAILS_NAME_TEXT_SIZE", details_name_text_size);
					MyUtils.putFloat(context, "DETAILS_TEXT_SIZE", details_text_size);
				}
				else
				{

					// Cancels a blank toast it has just made, then shows the limit message.
					Toast.makeText(context,"",Toast.LENGTH_SHORT).cancel();	    		
					Toast.makeText(context,"ফন্ট সবচেয়ে বড় সাইজে আছে।",Toast.LENGTH_SHORT).show();

				}

			}
		});

		imgMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView duaFojilot = ViewPagerFragment.viewPager.findViewWithTag("duaFojilot"+position);
				TextView duaFojilotName = ViewPagerFragment.viewPager.findViewWithTag("duaFojilotName"+position);
				TextView tvPagerTitle = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle"+position);
				TextView tvPagerDua = ViewPagerFragment.viewPager.findViewWithTag("tvPagerDua"+position);
				TextView tvPagerTrans = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTrans"+position);
				TextView tvPagerMeaning = ViewPagerFragment.viewPager.findViewWithTag("tvPagerMeaning"+position);
				TextView tvPagerSource = ViewPagerFragment.viewPager.findViewWithTag("tvPagerSource"+position);

				// With minTextSize 10, a stored meaning size of 11 drops to 10 and the next click
				// shows the minimum toast.
				if(MyUtils.getMeaningTextSizeFloat(context, "MEANING_TEXT_SIZE")>minTextSize)
				{
					title_text_size--;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						dua_text_size--;
					}
					else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						dua_text_size--;
					}
					else {
						dua_text_size=dua_text_size-2;
					}
					transliteration_text_size--;
					meaning_text_size--;
					source_text_size--;
					details_name_text_size--;
					details_text_size--;

					tvPagerTitle.setTextSize(title_text_size);
					tvPagerDua.setTextSize(dua_text_size);
					tvPagerTrans.setTextSize(transliteration_text_size);
					tvPagerMeaning.setTextSize(meaning_text_size);
					tvPagerSource.setTextSize(source_text_size);
					duaFojilot.setTextSize(details_text_size);
					duaFojilotName.setTextSize(details_name_text_size);
					
					MyUtils.putFloat(context, "TITLE_TEXT_SIZE", title_text_size);
					MyUtils.putFloat(context, "DUA_TEXT_SIZE", dua_text_size);
					MyUtils.putFloat(context, "TRANS_TEXT_SIZE", transliteration_text_size);
					MyUtils.putFloat(context, "MEANING_TEXT_SIZE", meaning_text_size);
					MyUtils.putFloat(context, "SOURCE_TEXT_SIZE", source_text_size);
					MyUtils.putFloat(context, "DETAILS_NAME_TEXT_SIZE", details_name_text_size);
					MyUtils.putFloat(context, "DETAILS_TEXT_SIZE", details_text_size);
				}
				else
				{

					Toast.makeText(context,"",Toast.LENGTH_SHORT).cancel();	    		
					Toast.makeText(context,"ফন্ট সবচেয়ে ছোট সাইজে আছে।",Toast.LENGTH_SHORT).show();

				}

			}
		});
		// Opens a dialog explaining that the text is copied. Only its OK button builds the page
		// text, puts it on the clipboard and opens a share chooser.
		imgShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.dialog_others);

				// The Bangla title is used only on API 16 and above; older versions get the
				// English one.
				if (MainActivity.getInstance().myPreferredLanguage.equals("bn")
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					dialog.setTitle("কপি পেস্ট অপশন");
				} else {
					dialog.setTitle("Copy-paste Option...");
				}

				TextView txtFacebook = dialog.findViewById(R.id.txtFacebook);
				TextView txtOK = dialog.findViewById(R.id.txtOK);
				
				// The Bangla branch reapplies the layout's own text through setMyBanglaText, which
				// needs context to be an Activity because of the cast.
				if (MainActivity.getInstance().myPreferredLanguage.equals("bn")) {
					MyUtils.setMyBanglaText((Activity) context,
							txtFacebook, txtFacebook.getText().toString());
					MyUtils.setMyBanglaText((Activity) context,
							txtOK, txtOK.getText().toString());
				} else {
					txtFacebook.setText("This text is copied.. Now you can share.. If the share box is empty then you only need to paste this text to share...");
					txtOK.setText("OK");
				}


				txtOK.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Must come first: it rebuilds the text field from this page's tagged
						// views, and shareBody reads that field.
						getCurrentPageText(context, position);
						String shareBody = text;

						// Below Honeycomb only the older text ClipboardManager is used; newer
						// versions put a plain-text ClipData on the content ClipboardManager.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
						{
						    ClipboardManager clipboard = 
						        (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						    clipboard.setText(shareBody);
						} 
						else
						{
						    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) 
						        context.getSystemService(Context.CLIPBOARD_SERVICE);
						    ClipData clip = 
						        ClipData.newPlainText("article", shareBody);
						    clipboard.setPrimaryClip(clip);
						}

						// The text goes both onto the clipboard and into EXTRA_TEXT, so it can be
						// pasted if the target app ignores the extra.
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});
	}



	//Build the share text of the page at the given position into text
	private void getCurrentPageText(Context context,int position) {


		// Reads back this page's views through their position tags. Each section is appended only
		// when its view holds text, so sections hidden in instantiateItem keep the layout's text.
		TextView duaFojilot = ViewPagerFragment.viewPager.findViewWithTag("duaFojilot"+position);
		TextView duaFojilotName = ViewPagerFragment.viewPager.findViewWithTag("duaFojilotName"+position);
		TextView tvPagerTitle = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle"+position);
		TextView tvPagerDua = ViewPagerFragment.viewPager.findViewWithTag("tvPagerDua"+position);
		TextView tvPagerTrans = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTrans"+position);
		TextView tvPagerMeaning = ViewPagerFragment.viewPager.findViewWithTag("tvPagerMeaning"+position);
		TextView tvPagerSource = ViewPagerFragment.viewPager.findViewWithTag("tvPagerSource"+position);

		// The title always comes first, even when empty. With title "A", dua "B" and nothing else,
		// text becomes "A", a blank line, "B", a blank line, then the link.
		text=tvPagerTitle.getText().toString();
		if(!TextUtils.isEmpty(tvPagerDua.getText().toString())){
			text=text+"\n\n"+tvPagerDua.getText().toString().trim();
		}
		if(!TextUtils.isEmpty(tvPagerTrans.getText().toString())){
			text=text+"\n\nTransliteration: "+tvPagerTrans.getText().toString().trim();
		}
		if(!TextUtils.isEmpty(tvPagerMeaning.getText().toString())){
			text=text+"\n\nMeaning "+tvPagerMeaning.getText().toString().trim();
		}
		if(!TextUtils.isEmpty(tvPagerSource.getText().toString())){
			text=text+"\n\nSource: "+tvPagerSource.getText().toString().trim();
		}
		if(!TextUtils.isEmpty(duaFojilot.getText().toString())){
			text=text+"\n\nDetails: \n"+duaFojilot.getText().toString().trim();
		}
		// Ends with a store link built from the app's package name.
		text=text+"\n\n"+"https://play.google.com/store/apps/details?id="+context.getPackageName();


	}
	@Override
	public Parcelable saveState() {
		return null;
	}
}
