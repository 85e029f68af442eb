/*
 * Cart row taps: type 1 is minus, 2 is plus, with the row and its count.
 */
package com.synerel.housekeeper.xmsh.callback;

import android.view.View;

public interface OnClickAddCloseListenter {
    void onItemClick(View v, int type, int position, int position_num);
}
