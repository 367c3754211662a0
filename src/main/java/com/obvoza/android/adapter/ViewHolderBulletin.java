/*
 * Caches the bulletin row's name view, stored as the row's tag.
 */
package com.obvoza.android.adapter;

import android.widget.TextView;

class ViewHolderBulletin {
    public TextView tvBulletinName;
}
