/*
 * Adapts GuanDianIndexInfo names to a list in which the row at selectedPosition is drawn blue and
 * every other row gray. Each inflated row keeps its TextView in a ViewHolder stored in the view's
 * tag.
 */
package com.solvazo.search.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.search.infos.GuanDianIndexInfo;

import java.util.List;

public class GuanDianIndexAdapter extends BaseAdapter{
		private Context context;
		private List<GuanDianIndexInfo> list;
		/**
		 * Starts at 0, so the first row is highlighted until a caller selects another.
		 */
		private int selectedPosition = 0;
		class ViewHolder{
			TextView name_tv;
		}
		public GuanDianIndexAdapter(Context context, List<GuanDianIndexInfo> list) {
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup arg2) {
			// Only a new view is inflated and given a holder; a recycled view already carries one
			// in its tag.
			if(v==null){
				ViewHolder holder = new ViewHolder();
				v = LayoutInflater.from(context).inflate(R.layout.guandianindex_adapter, null);
				holder.name_tv = (TextView) v.findViewById(R.id.guandianindexadp_name);
				v.setTag(holder);
			}
			ViewHolder holders = (ViewHolder) v.getTag();
			GuanDianIndexInfo info = list.get(position);
			// The color is set in both branches because a recycled row may still show the
			// highlight from another position.
			if(position == selectedPosition){
				holders.name_tv.setTextColor(Color.BLUE);
			}else {
				holders.name_tv.setTextColor(Color.GRAY);
			}
			holders.name_tv.setText(info.getName());
			return v;
		}
	    /**
	     * This only stores the index; rows are recoloured after the caller runs
	     * notifyDataSetChanged.
	     */
	    public void setSelectedPosition(int position) {
	    	selectedPosition = position;
	    }
		public int getSelectedPosition(){
			return selectedPosition;
		}
}
