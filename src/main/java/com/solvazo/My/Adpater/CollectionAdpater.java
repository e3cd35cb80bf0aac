/*
 * Binds a list of CollectionInfo records to rows of a list view, reusing inflated rows through a
 * ViewHolder stored in each row's tag. One row can be highlighted: the caller sets
 * selectedPosition, and getView picks a pink-framed or plain background by comparing it with the
 * row's position. Tapping a row's comment count opens CollectionDaralisActivity for that record's
 * id. The list is held by reference, so changes to it show once the list view rebinds.
 */
package com.solvazo.My.Adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvazo.Info.CollectionInfo;
import com.solvazo.activity.my.CollectionDaralisActivity;
import com.solvazo.pymt.R;

import java.util.List;

public class CollectionAdpater extends BaseAdapter {

	Context context;
	List<CollectionInfo> list;
	private boolean adpflag = true;
	/**
	 * Row positions start at 0, so the default of -1 matches no row and nothing is highlighted.
	 */
	private int selectedPosition = -1;
	
	public CollectionAdpater(Context context, List<CollectionInfo> list) {
		super();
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
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = new ViewHolder();
		// Views are inflated and looked up only for a new row; a recycled view already carries its
		// holder in the tag, which the next line reads back.
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.collectionadpater, null);
			holder.layout = (RelativeLayout) view.findViewById(R.id.collection_layout);		
			holder.collection_title = (TextView) view.findViewById(R.id.collection_title);		
			holder.collection_intro = (TextView) view.findViewById(R.id.collection_intro);	
			holder.collection_publishTime = (TextView) view.findViewById(R.id.collection_publishTime);	
			holder.collection_commentCount = (TextView) view.findViewById(R.id.collection_commentCount);	
			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();
		final CollectionInfo info = list.get(position);
		// Both branches set a background because rows are recycled; a row that was pink must be
		// reset when it is rebound at an unselected position. Example: with selectedPosition 2,
		// position 2 gets gray_frme_pink and every other row gets gray_frme.
		if(position==selectedPosition){
			holder.layout.setBackgroundResource(R.drawable.gray_frme_pink);
		}else{
			holder.layout.setBackgroundResource(R.drawable.gray_frme);
		}
		holder.collection_title.setText(info.getTitle());
		holder.collection_intro.setText(info.getIntro());
		holder.collection_publishTime.setText(info.getPublishTime());
		holder.collection_commentCount.setText(info.getCommentCount());
		// A new listener is attached on each bind and captures this position's info, so a recycled
		// row opens the record it currently shows, not an earlier one.
		holder.collection_commentCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,CollectionDaralisActivity.class);
				String id = info.getId();
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});
		return view;
	}

	class ViewHolder{
		TextView collection_title,collection_intro,collection_publishTime,collection_commentCount;
		RelativeLayout layout;
	}

	public boolean isAdpflag() {
		return adpflag;
	}

	public void setAdpflag(boolean adpflag) {
		this.adpflag = adpflag;
	}
	
	/**
	 * Only stores the position; the highlight appears when rows are next rebound, such as after
	 * the caller calls notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}
	
	public int getSelectedPosition(){
		return selectedPosition;
	}

}
