/*
 * Shows categories by name, reusing the home row layout. addItem and removeItem edit the backing
 * list and then notify the attached view. removeAll clears the list silently, so nothing redraws
 * until a later call notifies.
 */
package com.obvoza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvoza.android.lite.R;
import com.obvoza.android.model.Categorie;

import java.util.ArrayList;

public class CategorieListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Categorie> mListCategories;

	
	//================================================
	//		         CONSTRUCTOR
	//================================================
    public CategorieListAdapter(Context pContext) {
        mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mListCategories = new ArrayList<Categorie>();
    }
    
    
    //================================================
    //		         INTERFACE METHODS
    //================================================
	@Override
	public int getCount() {
		return mListCategories.size();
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
	public Categorie getItem(int position) {
		return mListCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids move after a removal.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderCategorie holder;
		if (convertView == null) {
            // Creates a ViewHolder and stores a reference to the name view
            holder = new ViewHolderCategorie();
            
            // Null parent on inflate; the holder stored as the tag lets recycled rows skip
            // findViewById.
            convertView = mInflater.inflate(R.layout.list_item_home, null);
     
            holder.tvCategorieName = convertView.findViewById(R.id.menu_name);
            
            convertView.setTag(holder);
        } else {
            // Get the View holder back...
            holder = (ViewHolderCategorie) convertView.getTag();
        }
        
        // ...and update it with the new name
        holder.tvCategorieName.setText(mListCategories.get(position).getNom());

		return convertView;
	}
	
	//================================================
	//		         ADAPTER METHODS
	//================================================
	public void addItem(Categorie categorie){
		// Added at the end, so rows appear in insertion order.
		mListCategories.add(categorie);
		notifyDataSetChanged();
	}
	
	// Ne permet de supprimer qu'une catégorie à la fois
	public void removeItem(String nomCategorie){
		// Only the first category whose name compares equal is removed, even if several share that
		// name; notification happens whether or not one matched.
		for(int i = 0; i < mListCategories.size(); ++i){
			if(mListCategories.get(i).getNom().compareTo(nomCategorie) == 0){
				mListCategories.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	public void removeAll(){
		// Repeatedly drops index 0 until the list is empty, without notifying the view.
		while(mListCategories.size() != 0)
			mListCategories.remove(0);
	}
}
