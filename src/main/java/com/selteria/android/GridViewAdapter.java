/*
 * Feeds a GridView with one cell per category, each showing a language-formatted title and an
 * image looked up by name. Cells are recycled through a ViewHolder stored in the view's tag. The
 * category id is stored on the title view so that a click handler can recover it.
 */
package com.selteria.android;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selteria.arabic.R;
import com.items.CategoryItem;
import com.melvolio.utils.ArabicFarsiUrduGlyphUtils;
import com.melvolio.utils.BanglaHandler;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CategoryItem> categoryItems;
    private LayoutInflater mInflater;
    /**
     * Reassigned on every getView call, so it only holds the holder of the cell bound most
     * recently.
     */
    ViewHolder holder;


    public GridViewAdapter(Context context, ArrayList<CategoryItem> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        categoryItems = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell caches its two child views in a holder kept as its tag; a recycled cell
        // reuses that holder with no further lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gridview_container, parent, false);
            holder = new ViewHolder();
            holder.tvCategoryTitle = convertView.findViewById(R.id.tvGridBase);
            holder.imvCategoryImage = convertView.findViewById(R.id.imvGridBase);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bangla titles go through BanglaHandler with the Bangla typeface, whereas the expandable
        // list uses MyUtils for the same language.
        if (MainActivity.getInstance().myPreferredLanguage.equals("bn")) {
            holder.tvCategoryTitle.setTypeface(MainActivity.getInstance().getBanglaTypeface());
            holder.tvCategoryTitle.setText(BanglaHandler.formatBangla(categoryItems.get(position).getTitle()));
        } else if (MainActivity.getInstance().myPreferredLanguage.equals("ar")) {
            String arabicReading = categoryItems.get(position).getTitle();
            // On API 18 and later, the same three-character replacement as in the expandable list
            // is applied before formatting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                arabicReading = arabicReading.replace("\u06df", "\u0652").replace("\u06ed", "\u06e2").replace("\u060c", "'");

            holder.tvCategoryTitle.setTypeface(MainActivity.getInstance().getArabicTypeface());
            holder.tvCategoryTitle.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(arabicReading));
        } else if (MainActivity.getInstance().myPreferredLanguage.equals("ur")) {
            String urduReading = categoryItems.get(position).getTitle();
            holder.tvCategoryTitle.setTypeface(MainActivity.getInstance().getUrduTypeface());
            holder.tvCategoryTitle.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(urduReading));
        } else {
            // In this branch the typeface is left as it is, and unlike the expandable list the
            // title is not trimmed.
            holder.tvCategoryTitle.setText(categoryItems.get(position).getTitle());
        }

        // GridViewFragment reads this tag in onItemClick to decide which category to open.
        holder.tvCategoryTitle.setTag(categoryItems.get(position).getId());

        String imageId = categoryItems.get(position).getImage();
        Resources res = this.context.getResources();
        String uri = "drawable/" + imageId;
        int imageResource;

        Log.d("FFFF", imageId);

        imageResource = res.getIdentifier(uri, "drawable",
                context.getPackageName());

        // An unknown drawable name gives 0, which is replaced by a fixed fallback image.
        if (imageResource == 0)
            imageResource = R.drawable.action_imaniyat;

        holder.imvCategoryImage.setImageResource(imageResource);

        return convertView;
    }

    @Override
    public int getCount() {
        return categoryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so callers must rely on the position or the view tag rather
        // than on this id.
        return 0;
    }

    class ViewHolder {
        TextView tvCategoryTitle;
        ImageView imvCategoryImage;
    }
}
