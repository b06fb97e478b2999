/*
 * Shows the category list from MainActivity as a grid and opens the chosen category when a cell is
 * tapped. The adapter and this fragment share the same list object. A click is resolved through
 * the id that GridViewAdapter put in the cell title's tag.
 */
package com.selteria.android;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.selteria.arabic.R;
import com.items.CategoryItem;

import java.util.ArrayList;

public class GridViewFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private GridViewAdapter gridViewAdapter;
    private ArrayList<CategoryItem> categoryItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        categoryItems = MainActivity.listDataHeader;

        View v = inflater.inflate(R.layout.grid_layout, container, false);

        gridView = v.findViewById(R.id.gridView);
        gridViewAdapter = new GridViewAdapter(getActivity(), categoryItems);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(this);
        return v;
    }

    private int getGridColumnCount() {
        Point size = new Point();
        // Example: a density of 2.0 gives a 320-pixel column, and a 1080-pixel-wide screen then
        // yields 1080 / 320 = 3 columns, with the fraction dropped by the int cast.
        float width = 160 * getResources().getDisplayMetrics().density; // converting
        // dp to pixels
        int screenwidth = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            screenwidth = size.x;
        } else
            screenwidth = getActivity().getWindowManager()
                    .getDefaultDisplay().getWidth();

        return ((int) (screenwidth / width));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        View tvGridBase = view.findViewById(R.id.tvGridBase);
        // The tag must already have been set by the adapter, since toString() on a null tag
        // throws; the category id is then passed to MainActivity with a fixed second argument of
        // "0".
        String selection = tvGridBase.getTag().toString();
        MainActivity.getInstance().loadViewPagerFragment(selection, "0");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding the cells runs the language and image formatting again under the new
        // configuration.
        gridViewAdapter.notifyDataSetChanged();
    }
}
