package tender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.MyGetbidlistInfo;
import com.solvazo.pymt.R;

import java.util.List;

public class MyGetbidListAdapter extends BaseAdapter {
	private Context context;
	private List<MyGetbidlistInfo> list;

	public MyGetbidListAdapter(Context context, List<MyGetbidlistInfo> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.mygetbidlist_adapter, null);
		TextView companyname_tv = (TextView) convertView
				.findViewById(R.id.mygetbidlistadp_companyname);
		TextView price_tv = (TextView) convertView
				.findViewById(R.id.mygetbidlistadp_price);
		TextView bidunit_tv = (TextView) convertView
				.findViewById(R.id.mygetbidlistadp_bidunit);
		TextView totalprice_tv = (TextView) convertView
				.findViewById(R.id.mygetbidlistadp_totalprice);

		MyGetbidlistInfo info = list.get(position);
		companyname_tv.setText(info.getCompanyname());
		price_tv.setText(info.getPrice());
		bidunit_tv.setText(info.getUnit());
		totalprice_tv.setText(info.getTotalprice());
		return convertView;
	}

}
