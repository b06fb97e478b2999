/*
 * Drives MainActivity under Robolectric and checks what a user meets: the category grid, the
 * drawer's expandable list of duas, the search box, the menus and their dialogs, and the back key.
 * Each test begins with startMain from AppTestBase. Most tests call idle after an action so that
 * posted work has run before the asserts. Several checks read static fields such as
 * MainActivity.mDrawerList, MainActivity.listDataHeader and ViewPagerFragment.viewPager rather
 * than views found through the activity in hand. The tests expect three categories in every
 * language.
 */
package com.selteria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.items.CategoryItem;
import com.melvolio.utils.ArabicFarsiUrduGlyphUtils;
import com.melvolio.utils.Constants;
import com.melvolio.utils.MyUtils;
import com.selteria.arabic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppTestBase {

    @Test
    public void gridShowsOneShapedCellPerArabicCategoryWithItsImage() {
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.gridView);

        // The loop below reads the cells by child index, so child order must match the adapter's
        // category order.
        assertEquals(3, grid.getCount());
        String[] titles = {"أذكار النوم والاستيقاظ", "أذكار المنزل", "آداب الطعام"}; // by position
        // The second and third categories both expect action_imaniyat, while the first has a
        // drawable of its own. getCreatedFromResId tells which resource the ImageView's drawable
        // was loaded from.
        int[] images = {R.drawable.cat_sleep, R.drawable.action_imaniyat, R.drawable.action_imaniyat};
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            TextView title = cell.findViewById(R.id.tvGridBase);
            // Arabic titles are compared after formatToDisplay, so the grid must show the shaped
            // form of the category name, not the raw string.
            assertEquals(ArabicFarsiUrduGlyphUtils.formatToDisplay(titles[i]), title.getText().toString());
            ImageView image = cell.findViewById(R.id.imvGridBase);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void urduGridShowsEachLetterInItsContextualForm() {
        // The position argument 4 matches Urdu's place in the language order used in
        // eachLanguageReadsItsOwnTables.
        GridView grid = startMain("ur", 4).findViewById(R.id.gridView);
        TextView home = grid.getChildAt(1).findViewById(R.id.tvGridBase); // گھر
        // The expected text is written as presentation-form code points rather than built with
        // formatToDisplay, so this checks the shaping result itself.
        assertEquals("\uFB94\uFBAD\uFEAE", home.getText().toString());
    }

    @Test
    public void tappingACellOpensThePagerOnItsFirstDua() {
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.gridView);
        // Clicks the third cell at adapter position 2 with id 0.
        grid.performItemClick(grid.getChildAt(2), 2, 0); // eating
        idle();

        // The eating category holds two duas, and the pager opens on index 0.
        assertEquals(2, ViewPagerFragment.viewPager.getAdapter().getCount());
        assertEquals(0, ViewPagerFragment.viewPager.getCurrentItem());
        // Pager titles are tagged tvPagerTitle plus the page index, so tag 0 finds the first
        // page's title.
        TextView title = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle0");
        assertEquals("دعاء قبل الطعام", title.getText().toString());
    }

    @Test
    public void drawerOpensOnFirstLaunchAndADuaTapOpensThePagerOnThatDua() {
        MainActivity main = startMain();
        assertTrue(drawerOpenOnceSettled());

        ExpandableListView list = MainActivity.mDrawerList;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("أذكار النوم والاستيقاظ", ((CategoryItem) adapter.getGroup(0)).getTitle());
        // Group 0 holds two duas.
        assertEquals(2, adapter.getChildrenCount(0));

        list.expandGroup(0);
        idle();
        // With group 0 expanded, the flat rows are header 0 at 0, then its children at 1 and 2.
        // Flat position 2 is therefore the group's second dua.
        View secondDua = list.getChildAt(2); // group 0, its children 1 and 2
        list.performItemClick(secondDua, 2, 0);
        idle();

        // The pager opens on that dua's index within its category, which is 1, not on the first
        // page.
        assertEquals(1, ViewPagerFragment.viewPager.getCurrentItem());
        TextView title = ViewPagerFragment.viewPager.findViewWithTag("tvPagerTitle1");
        assertEquals("دعاء الاستيقاظ من النوم", title.getText().toString());
        // Tapping a dua also closes the drawer.
        assertFalse(drawerOpenOnceSettled());
        // a second start no longer opens the drawer
        startMain();
        assertFalse(drawerOpenOnceSettled());
    }

    @Test
    public void searchKeepsMatchingDuasAndSaysWhenNothingMatches() {
        MainActivity main = startMain();
        EditText search = main.findViewById(R.id.search);
        TextView empty = main.findViewById(R.id.tvEmpty);
        ExpandableListView list = MainActivity.mDrawerList;

        // The query keeps every group header but empties the groups with no matching dua. Only the
        // eating group, index 2, keeps its two children.
        search.setText("الطعام");
        idle();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(0, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals(2, adapter.getChildrenCount(2));
        // Groups that still have matches are expanded.
        assertTrue(list.isGroupExpanded(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchClose).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        // With no match at all, tvEmpty shows its message and the list is hidden.
        search.setText("zzz");
        idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No item found", empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // Closing the search clears the text and restores the full list, so group 0 again has both
        // children.
        main.findViewById(R.id.searchClose).performClick();
        idle();
        assertEquals("", search.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void languageSettingSavesTheChoiceAndRestartsInThatLanguage() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_language_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup options = dialog.findViewById(R.id.selectLanguageOptions);
        // The dialog opens with the current language, Arabic, already checked.
        assertEquals(R.id.arabic_language, options.getCheckedRadioButtonId());

        ((RadioButton) dialog.findViewById(R.id.english_language)).performClick();
        dialog.findViewById(R.id.dialogButtonOK).performClick();

        assertEquals("en", MyUtils.getString(main, "language"));
        // English is stored at position 2, the same index that English has in
        // eachLanguageReadsItsOwnTables.
        assertEquals(2, MyUtils.getInt(main, "languagePosition"));
        // Choosing OK finishes this activity and starts a new MainActivity, so the choice takes
        // effect on restart.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MainActivity english = startMain();
        TextView first = ((GridView) english.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.tvGridBase);
        // English titles are compared as plain text, without formatToDisplay.
        assertEquals("Sleeping & Waking", first.getText().toString());
    }

    @Test
    public void eachLanguageReadsItsOwnTables() {
        // Each row gives a language code, the table name expected in Constants.duaTableName, and
        // the title expected for the first category. The row index is passed as the language
        // position.
        String[][] expected = {
                {"ar", "duas_arabic", "أذكار النوم والاستيقاظ"},
                {"bn", "duas_Bangla", "ঘুম ও জাগরণ"},
                {"en", "dua_english", "Sleeping & Waking"},
                {"in", "duas_Indonesia", "Tidur & Bangun"},
                {"ur", "duas_urdu", "سونا اور جاگنا"}};
        for (int position = 0; position < expected.length; position++) {
            startMain(expected[position][0], position);
            assertEquals(expected[position][1], Constants.duaTableName);
            List<String> images = new ArrayList<>();
            for (CategoryItem category : MainActivity.listDataHeader) {
                images.add(category.getImage());
            }
            assertEquals(expected[position][2], MainActivity.listDataHeader.get(0).getTitle());
            // cat_eng_indo has no images of its own: the database upkeep copies those of categories
            assertEquals(List.of("cat_sleep", "cat_home", "cat_eating"), images);
        }
    }

    @Test
    public void menuSharesTheAppAsksForFeedbackAndOpensItsStorePage() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_share);
        // Share goes through a chooser, so the started intent carries the real ACTION_SEND intent
        // in EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.selteria.arabic"));

        shadowOf(main).clickMenuItem(R.id.action_feedback);
        // Feedback is also wrapped in a chooser. It is an ACTION_SENDTO with a mailto URI.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());

        shadowOf(main).clickMenuItem(R.id.action_rate);
        // Rate starts the market intent directly, with no chooser around it.
        assertEquals("market://details?id=com.selteria.arabic", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsOpensTheStorePageOfTheTappedApp() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_more);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Tapping an app's row dismisses the dialog and opens that app's store page.
        dialog.findViewById(R.id.layout_quran_audio).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.melvolio.quran.audio", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenPopsThePagerThenLeaves() {
        MainActivity main = startMain();
        // The first back only closes the drawer, which is open on the first launch.
        main.onBackPressed();
        assertFalse(drawerOpenOnceSettled());

        // Loading the pager puts a transaction on the back stack. The next back pops it, returning
        // to GridViewFragment without finishing.
        main.loadViewPagerFragment("1", "0");
        idle();
        main.onBackPressed();
        idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GridViewFragment);
        assertFalse(main.isFinishing());

        // With the drawer closed and the back stack empty, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
