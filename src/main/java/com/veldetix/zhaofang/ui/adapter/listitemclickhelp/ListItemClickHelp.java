/*
 * Callback through which list adapters report a click on a view inside a row.
 */
package com.veldetix.zhaofang.ui.adapter.listitemclickhelp;

import android.view.View;

public interface ListItemClickHelp {
	    void onClick(View item, View widget, int position, int which); 
}
