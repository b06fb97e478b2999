/*
 * Supplies an ExpandableListView with category headers and their child entries, rendering each
 * title according to the app's preferred language. Headers come from a list, and each header's
 * children are found by looking up its title in a map, so getChild, getChildrenCount and
 * getGroupView all depend on that lookup. Both kinds of row view are recycled when possible, and
 * each carries its item's id in its TextView tag. When the adapter is built with a non-empty
 * search key, each group expands as soon as its header is drawn.
 */
package com.selteria.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selteria.arabic.R;
import com.items.CategoryItem;
import com.items.DuaItem;
import com.melvolio.utils.ArabicFarsiUrduGlyphUtils;
import com.melvolio.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    private final ArrayList<CategoryItem> _listDataHeader; // header titles
    // child items keyed by header title
    private final HashMap<String, ArrayList<DuaItem>> _listDataChild;
    /**
     * Null when the three-argument constructor is used, which turns off automatic expansion.
     */
    private String searchKey;

    public ExpandableListAdapter(Context context,
                                 ArrayList<CategoryItem> listDataHeader,
                                 HashMap<String, ArrayList<DuaItem>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    public ExpandableListAdapter(Context context,
                                 ArrayList<CategoryItem> listDataHeader,
                                 HashMap<String, ArrayList<DuaItem>> listChildData,
                                 String searchKey) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.searchKey = searchKey;
    }

    @Override
    public DuaItem getChild(int groupPosition, int childPosition) {
        // Every header title must be a key in the child map; a missing key makes get return null
        // and this call then throws. Headers with equal titles share one child list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle()).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        DuaItem childItem = getChild(groupPosition, childPosition);
        String childText = childItem.getTitle();
        String selection = childItem.getId();

        // Inflates only when no recycled row is available; every language branch below rewrites
        // the text, so a reused row never keeps its old text.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = convertView
                .findViewById(R.id.lblListItem);

        // The language is read from the shared MainActivity instance on every bind, so that
        // instance must exist whenever rows are drawn; the Bangla path also needs the adapter's
        // context to be an Activity.
        if (MainActivity.getInstance().myPreferredLanguage.equals("bn")) {
            MyUtils.setMyBanglaText((Activity) _context, txtListChild, childText);
        } else if (MainActivity.getInstance().myPreferredLanguage.equals("ar")) {
            // On API 18 and later, three characters are replaced before the text is formatted for
            // display; on older versions the title is used as stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                childText = childText.replace("\u06df", "\u0652").replace("\u06ed", "\u06e2").replace("\u060c", "'");
            txtListChild.setTypeface(MainActivity.getInstance().getArabicTypeface());
            txtListChild.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(childText));
        } else if (MainActivity.getInstance().myPreferredLanguage.equals("ur")) {
            txtListChild.setTypeface(MainActivity.getInstance().getUrduTypeface());
            txtListChild.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(childText));
        } else {
            // Other languages only have leading and trailing whitespace removed.
            txtListChild.setText(childText.trim());
        }

        // Stores the entry id on the view, so code handling a click can recover it from the view
        // instead of from the position.
        txtListChild.setTag(selection);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle()).size();
    }

    @Override
    public CategoryItem getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CategoryItem categoryItem = getGroup(groupPosition);
        String headerTitle = categoryItem.getTitle();
        String headerId = categoryItem.getId();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        LinearLayout lblList = convertView.findViewById(R.id.lblList);
        ImageView imvListImage = convertView.findViewById(R.id.imvListImage);

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);

//Hide list item if it does not have any content.
        if (getChildrenCount(groupPosition) == 0) {
            lblList.setVisibility(View.GONE);
            lblListHeader.setVisibility(View.GONE);
            imvListImage.setVisibility(View.GONE);

        } else {
            lblList.setVisibility(View.VISIBLE);
            lblListHeader.setVisibility(View.VISIBLE);
            imvListImage.setVisibility(View.VISIBLE);
        }


        if (MainActivity.getInstance().myPreferredLanguage.equals("bn")) {
            MyUtils.setMyBanglaText((Activity) _context, lblListHeader, headerTitle);
        } else if (MainActivity.getInstance().myPreferredLanguage.equals("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                headerTitle = headerTitle.replace("\u06df", "\u0652").replace("\u06ed", "\u06e2").replace("\u060c", "'");
            lblListHeader.setTypeface(MainActivity.getInstance().getArabicTypeface());
            lblListHeader.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(headerTitle));
        } else if (MainActivity.getInstance().myPreferredLanguage.equals("ur")) {
            lblListHeader.setTypeface(MainActivity.getInstance().getUrduTypeface());
            lblListHeader.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(headerTitle));
        } else {
            lblListHeader.setText(headerTitle.trim());
        }

        String imageId = categoryItem.getImage();
        Resources res = this._context.getResources();
        // Images are resolved by name at run time: an image value of "abc" becomes the lookup
        // "drawable/abc" in this app's package.
        String uri = "drawable/" + imageId;
        int imageResource;

        Log.d("FFFF", imageId);

        imageResource = res.getIdentifier(uri, "drawable", this._context.getPackageName());

        // getIdentifier returns 0 for an unknown name, so a missing image falls back to a fixed
        // drawable.
        if (imageResource == 0)
            imageResource = R.drawable.action_imaniyat;
        imvListImage.setImageResource(imageResource);

        // Casts on the assumption that the parent is the ExpandableListView; expanding here makes
        // a search show every group already opened, with no taps needed.
        ExpandableListView eLV = (ExpandableListView) parent;
        if (!TextUtils.isEmpty(searchKey))
            eLV.expandGroup(groupPosition);

        // The header id is kept on the title view in the same way the child rows keep theirs.
        lblListHeader.setTag(headerId);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
