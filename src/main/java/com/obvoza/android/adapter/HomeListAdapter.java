/*
 * Drives the home menu. setMenu appends one entry per string, and getView draws each entry's text
 * in its current color. doItemClick turns the tapped entry red, and reset restores every entry
 * through resetColor. All three mutators notify the view so the colors redraw.
 */
package com.obvoza.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvoza.android.lite.R;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<TextColor> mMenu;
	
	
	//================================================
	//		         CONSTRUCTOR
	//================================================
    public HomeListAdapter(Context pContext) {
        mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenu = new ArrayList<TextColor>();
    }
    
    
    //================================================
    //		         INTERFACE METHODS
    //================================================
	@Override
	public int getCount() {
		return mMenu.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public TextColor getItem(int position) {
		return mMenu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHome holder;
		if (convertView == null) {
            // Creates a ViewHolder and stores a reference to the menu name view
            holder = new ViewHolderHome();
            
            // Inflated with no parent; the holder kept as the tag avoids repeated findViewById on
            // recycled rows.
            convertView = mInflater.inflate(R.layout.list_item_home, null);
     
            holder.tvMenuName = convertView.findViewById(R.id.menu_name);
            
            convertView.setTag(holder);
        } else {
            // Get the View holder back...
            holder = (ViewHolderHome) convertView.getTag();
        }
        
        // ...and update it with the new text and color
        holder.tvMenuName.setText(mMenu.get(position).getText());
        // Color is applied on each bind because a recycled row keeps the last entry's color.
        holder.tvMenuName.setTextColor(mMenu.get(position).getColor());

		return convertView;
	}
	
	//================================================
	//		         ADAPTER METHODS
	//================================================
	public void doItemClick(int pPosition){
		// Throws IndexOutOfBoundsException for a position outside the menu; the red stays until
		// reset is called.
		mMenu.get(pPosition).setColor(Color.RED);
		notifyDataSetChanged();
	}
    
	public void setMenu(String[] pMenu){
		// Appends without clearing, so calling setMenu twice lists every entry twice.
		for(String menu : pMenu)
			mMenu.add(new TextColor(menu));
		notifyDataSetChanged();
	}

	public void reset(){
		// Only colors are reset; the entries and their text are kept.
		for(TextColor tc : mMenu)
			tc.resetColor();
		notifyDataSetChanged();
	}
}
