/*
 * Binds tender summaries to list rows, showing product name, quantity text, end time, bid count
 * and deal count. Each row inflates its layout once and keeps its views in a tagged ViewHolder for
 * reuse when recycled.
 */
package tender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.MytenderListInfo;
import com.solvazo.pymt.R;

import java.util.List;

/**
 * 
 * @描述：我的招标listview适配器
 *
 */
public class MyTenderListAdapter extends BaseAdapter {
    /**
     * Holds whichever row's holder was used last. It is only meaningful inside a single `getView`
     * call.
     */
    private ViewHolder viewHolder;
    private Context context ;
    private List<MytenderListInfo> list;
    
	/**
	 * Keeps the caller's list by reference, so later changes show up once the caller notifies the
	 * adapter.
	 */
	public MyTenderListAdapter(Context context ,List<MytenderListInfo> list) {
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
		// The position doubles as the id; no stable ids come from the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in its tag, so views are only looked up when a
		// new row is inflated.
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.mytenderlist_adapter, null);
			
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.mytenderlistadp_productname);
			viewHolder.unit_tv = (TextView) convertView.findViewById(R.id.mytenderlistadp_productunit);
			viewHolder.endtime_tv = (TextView) convertView.findViewById(R.id.mytenderlistadp_endtime);
			viewHolder.bidnum_tv = (TextView) convertView.findViewById(R.id.mytenderlistadp_bidnum);
			viewHolder.dealnum_tv = (TextView) convertView.findViewById(R.id.mytenderlistadp_dealnum);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is rebound on each call because a recycled row still shows the previous
		// item's text.
		MytenderListInfo mytenderlistInfo = list.get(position);
		viewHolder.name_tv.setText(mytenderlistInfo.getProductname());
		viewHolder.unit_tv.setText(mytenderlistInfo.getUnit());
		viewHolder.endtime_tv.setText(mytenderlistInfo.getEntime());
		viewHolder.bidnum_tv.setText(mytenderlistInfo.getBidnum());
		viewHolder.dealnum_tv.setText(mytenderlistInfo.getDealnum());
		return convertView;
	}
	
	class ViewHolder{
		TextView name_tv;
		TextView unit_tv;
		TextView endtime_tv;
		TextView bidnum_tv;
		TextView dealnum_tv;
	}

}
