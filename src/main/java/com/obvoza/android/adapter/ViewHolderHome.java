/*
 * Holds the menu row's text view so rebinding skips findViewById.
 */
package com.obvoza.android.adapter;

import android.widget.TextView;

class ViewHolderHome {
    public TextView tvMenuName;
}
