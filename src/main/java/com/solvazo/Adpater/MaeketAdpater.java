/*
 * An ArrayAdapter of strings that uses the given resource for each item view.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.widget.ArrayAdapter;

public class MaeketAdpater extends ArrayAdapter<String> {

	public MaeketAdpater(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
}
