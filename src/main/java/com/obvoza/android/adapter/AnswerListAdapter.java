/*
 * Backs a quiz answer list. setAnswers records the first non-empty text as the correct answer and
 * then shuffles the rows. validateAnswer colors rows to show the result and returns the points
 * earned. getView draws each row with its text and its stored background color.
 */
package com.obvoza.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvoza.android.lite.R;
import com.obvoza.android.model.Answer;

import java.util.ArrayList;
import java.util.Collections;

public class AnswerListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Answer> mListAnswers;
	
	/**
	 * Holds a reference rather than an index, so it still points at the correct answer after the
	 * shuffle reorders the list.
	 */
	private Answer goodAnswer;
	
	private int redColor = Color.rgb(194, 4, 4);
	private int greenColor = Color.rgb(3, 175, 100); 
	
    public AnswerListAdapter(Context pContext) {
        mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListAnswers = new ArrayList<Answer>();
    }

	@Override
	public int getCount() {
		return mListAnswers.size();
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
	public Answer getItem(int position) {
		return mListAnswers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * pos is the chosen row, or -1 when nothing was chosen. Picking the correct row returns 2.
	 * Picking a wrong row returns 0 and paints that row red. In both cases the correct row is
	 * painted green, while no choice paints it red.
	 */
	public int validateAnswer(int pos){
		int nbPoints = 0;
		if(pos < getCount())
		{
			if(pos != -1){
				if(!goodAnswer.getAnswer().equals(getItem(pos).getAnswer()))
					getItem(pos).setBackground(redColor);
				else
					nbPoints = 2;
				goodAnswer.setBackground(greenColor);
			}
			else{
				goodAnswer.setBackground(redColor);
			}
		}
		notifyDataSetChanged();
		return nbPoints;
	}
	
	// The first text is the good answer; the list is then shuffled
	public void setAnswers(String[] pTexts){
		mListAnswers.clear();
		for (String text : pTexts) {
			if(text.length() > 0)
				mListAnswers.add(new Answer(text));
		}
		// Throws IndexOutOfBoundsException if every text was empty; if the first text is empty,
		// the next non-empty one becomes the correct answer.
		goodAnswer = mListAnswers.get(0);
		Collections.shuffle(mListAnswers);
		
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderAnswer holder;
		if (convertView == null) {
            holder = new ViewHolderAnswer();
            
            convertView = mInflater.inflate(R.layout.list_item_answer, null);
            holder.tvAnswerText = convertView.findViewById(R.id.answer_text);
            
            convertView.setTag(holder);
        } else {
            // Get the View holder back...
            holder = (ViewHolderAnswer) convertView.getTag();
        }
        
        
        // ...and update it with the new Text
        holder.tvAnswerText.setText(mListAnswers.get(position).getAnswer());
        convertView.setBackgroundColor(mListAnswers.get(position).getBackground());
        
		return convertView;
	}

}
