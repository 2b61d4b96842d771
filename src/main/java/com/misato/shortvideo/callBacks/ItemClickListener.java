/*
 * Reports a tap on a list row, with its view and adapter position.
 */
package com.misato.shortvideo.callBacks;

import android.view.View;

public interface ItemClickListener {
    void ItemClick(View view, int position);
}
