/*
 * Lists bulletins by name in the home row layout. addItem and removeItem change the backing list
 * and notify the view. removeAll empties the list without notifying, so the view refreshes only on
 * the next notifying call.
 */
package com.obvoza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvoza.android.lite.R;
import com.obvoza.android.model.Bulletin;

import java.util.ArrayList;

public class BulletinListAdapter extends BaseAdapter {
	

	private LayoutInflater mInflater;
	private ArrayList<Bulletin> mListBulletins;
	
	
	//================================================
	//		         CONSTRUCTOR
	//================================================
    public BulletinListAdapter(Context pContext) {
        mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mListBulletins = new ArrayList<Bulletin>();
    }
    
    
    //================================================
    //		         INTERFACE METHODS
    //================================================
	@Override
	public int getCount() {
		return mListBulletins.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public Bulletin getItem(int position) {
		return mListBulletins.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when an earlier item is removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBulletin holder;
		if (convertView == null) {
            // Creates a ViewHolder and stores a reference to the name view
            holder = new ViewHolderBulletin();
            
            // Inflated without a parent; the holder is then attached as the tag so recycled rows
            // reuse the text view already found.
            convertView = mInflater.inflate(R.layout.list_item_home, null);
     
            holder.tvBulletinName = convertView.findViewById(R.id.menu_name);
            
            convertView.setTag(holder);
        } else {
            // Get the View holder back...
            holder = (ViewHolderBulletin) convertView.getTag();
        }
        
        // ...and update it with the new name
        holder.tvBulletinName.setText(mListBulletins.get(position).getNom());

		return convertView;
	}
	
	//================================================
	//		         ADAPTER METHODS
	//================================================
	public void addItem(Bulletin bulletin){
		// Appends at the end, so display order is insertion order.
		mListBulletins.add(bulletin);
		notifyDataSetChanged();
	}
	
	// Ne permet de supprimer qu'un bulletin à la fois
	public void removeItem(String nomBulletin){
		// Stops at the first name that compares equal, so with duplicate names only one is
		// removed; the view is notified even when nothing matched.
		for(int i = 0; i < mListBulletins.size(); ++i){
			if(mListBulletins.get(i).getNom().compareTo(nomBulletin) == 0){
				mListBulletins.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	public void removeAll(){
		// Removes from the front until empty and never calls notifyDataSetChanged, so callers must
		// trigger the refresh themselves.
		while(mListBulletins.size() != 0)
			mListBulletins.remove(0);
	}
}
