/*
 * Backs a two-level expandable list. Each ZhuanTiSubInfo in the list is a group, shown as its
 * title with an arrow, and the entries of its sub-list are the children shown under it. Child rows
 * are recycled through a ViewHolder. A child whose id is null or empty has all its text hidden.
 * Tapping a child's comment-count text opens CollectionDaralisActivity for that child's id. Group
 * and child ids are their positions.
 */
package com.solvazo.search.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvazo.activity.my.CollectionDaralisActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.infos.ZhuanTiSubInfo;

import java.util.List;

/**
 * 专题库二级列表展示适配器
 */
public class ZhuanTiSubAdapter extends BaseExpandableListAdapter {
	/**
	 * Made once in the constructor and used for child rows; group rows get their inflater from the
	 * system service instead.
	 */
	private LayoutInflater minflater;
	private List<ZhuanTiSubInfo> mDatas;
	private Context context;

	public ZhuanTiSubAdapter(Context context, List<ZhuanTiSubInfo> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		this.minflater = LayoutInflater.from(context);
	}

	// 用于将内容进行展示。
	TextView getTextView() {
		// Builds a full-width text view 100 pixels high, vertically centred, with 36 pixels of
		// left padding and black text of size 18.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 100);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(36, 0, 0, 0);
		textView.setTextSize(18);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	@Override
	// 重现此方法，因为要展示的是分组
	public int getGroupCount() {
		return mDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null sub-list counts as zero children, so such a group still shows its row but has
		// nothing to expand.
		return mDatas.get(groupPosition).getSubList() == null ? 0 : mDatas
				.get(groupPosition).getSubList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDatas.get(groupPosition).getSubList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ZhuanTiSubInfo column = (ZhuanTiSubInfo) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_parent, null);
		}
		ImageView arrows = (ImageView) convertView
				.findViewById(R.id.parent_arrow);
		TextView tv = (TextView) convertView.findViewById(R.id.parent_textview);
		tv.setText(column.getTitle());

		// The arrow is set on every call from the current expanded state, so a recycled group row
		// never keeps the other arrow.
		if (isExpanded) {
			arrows.setBackgroundResource(R.drawable.sanjiao_s);
		} else {
			arrows.setBackgroundResource(R.drawable.sanjiao_x);
		}
		return convertView;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ZhuanTiSubInfo columnArticle = (ZhuanTiSubInfo) getChild(
				groupPosition, childPosition);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.zhuanti_sub_view, parent,
					false);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.id_txt_zt_sub_gd_title);
			holder.mIntro = (TextView) convertView
					.findViewById(R.id.id_txt_zt_sub_gd_intro);
			holder.mDate = (TextView) convertView
					.findViewById(R.id.id_txt_zt_sub_gd_date);
			holder.mCommentCount = (TextView) convertView
					.findViewById(R.id.id_txt_zt_sub_gd_commentCount);
			// Underline and antialiasing are set on the paint only when the row is first built;
			// recycled rows keep them.
			holder.mCommentCount.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG); // 下划线
			holder.mCommentCount.getPaint().setAntiAlias(true);//抗锯齿
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 每次绑定时设置，保证复用的视图打开当前条目
		holder.mCommentCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						CollectionDaralisActivity.class);
				// The child's id travels to the opened screen under the extra key "id".
				intent.putExtra("id", columnArticle.getId());
				context.startActivity(intent);
			}
		});

		// The visibility of all four views is set in both branches. A recycled row may have been
		// hidden for an earlier blank entry, so the first branch must make them visible again.
		if (columnArticle.getId() != null && !columnArticle.getId().isEmpty()) {
			holder.mTitle.setVisibility(View.VISIBLE);
			holder.mIntro.setVisibility(View.VISIBLE);
			holder.mDate.setVisibility(View.VISIBLE);
			holder.mCommentCount.setVisibility(View.VISIBLE);
			holder.mTitle.setText(columnArticle.getTitle());
			holder.mIntro.setText(columnArticle.getIntro());
			holder.mDate.setText(columnArticle.getPublishTime());
			holder.mCommentCount.setText(columnArticle.getCommentCount());
		} else {
			// Views are hidden rather than cleared, so their old text stays but is not shown.
			holder.mTitle.setVisibility(View.GONE);
			holder.mIntro.setVisibility(View.GONE);
			holder.mDate.setVisibility(View.GONE);
			holder.mCommentCount.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder per inflated child row, stored in the row's tag so later binds skip the lookups.
	 */
	private final class ViewHolder {
		public TextView mId;
		public TextView mTitle;
		public TextView mIntro;
		public TextView mDate;
		public TextView mCommentCount;
	}
}
