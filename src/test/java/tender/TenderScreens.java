package tender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solvazo.ScreenTest;
import com.solvazo.activity.MainActivity;
import com.solvazo.activity.my.UserActivity;
import com.solvazo.pymt.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Helpers of the tests of 我的招标 and 我的应标, which start from the home screen's 我的. */
public abstract class TenderScreens extends ScreenTest {
	/** Logs in and opens 我的 from the home screen. */
	protected static UserActivity my(String phone) {
		login(phone, "123456");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		MainActivity main = open(MainActivity.class);
		click(main, R.id.wode);
		return next(main, UserActivity.class);
	}

	/** The text of the view with that id in every row of the list. */
	protected static List<String> column(Activity a, int list, int id) {
		return column((AbsListView) a.findViewById(list), id);
	}

	/** Taps the row whose view with that id shows the text. */
	protected static void pick(Activity a, int list, int id, String text) {
		ListView view = (ListView) a.findViewById(list);
		int i = column(a, list, id).indexOf(text);
		view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
		idle();
	}

	/** The buyer's tender list (我的招标), loaded. */
	protected static TenderActivity myTenders() {
		UserActivity my = my("13900000001");
		click(my, R.id.mytender);
		TenderActivity tenders = next(my, TenderActivity.class);
		waitFor("my tenders", () -> column(tenders, R.id.tender_whole_listView, R.id.mytenderlistadp_productname).size() == 5);
		return tenders;
	}

	/** The bids received on the buyer's tender of that product, loaded (all of them). */
	protected static MyGetbidActivity received(String product) {
		TenderActivity tenders = myTenders();
		pick(tenders, R.id.tender_whole_listView, R.id.mytenderlistadp_productname, product);
		MyTenderListDetailActivity detail = next(tenders, MyTenderListDetailActivity.class);
		waitFor("the tender", () -> text(detail, R.id.mytenderdetail_productname).equals(product));
		click(detail, R.id.mytenderdetail_bidcheck);
		MyGetbidActivity bids = next(detail, MyGetbidActivity.class);
		waitFor("the bids", () -> !companies(bids).isEmpty());
		return bids;
	}

	protected static List<String> companies(MyGetbidActivity bids) {
		return column(bids, R.id.mygetbid_listView, R.id.mygetbidlistadp_companyname);
	}
}
