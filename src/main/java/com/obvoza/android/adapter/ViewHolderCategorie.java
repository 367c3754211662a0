/*
 * Keeps the category row's name view, reused when the row is recycled.
 */
package com.obvoza.android.adapter;

import android.widget.TextView;

class ViewHolderCategorie {
    public TextView tvCategorieName;
}
