/*
 * Caches the answer row's text view so recycled rows skip lookups.
 */
package com.obvoza.android.adapter;

import android.widget.TextView;

class ViewHolderAnswer {
    public TextView tvAnswerText;
}
