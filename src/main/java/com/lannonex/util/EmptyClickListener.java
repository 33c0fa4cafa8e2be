/*
 * Dialog click listener with an empty body, for buttons that need no action.
 */
package com.lannonex.util;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
