/*
 * Tests the product details screen, opened from a store's product list or directly with productId
 * and storeId extras. It checks product, price, store and two specification lists. It checks the
 * separate store and product follow buttons recorded in Api.follows. The order button needs a
 * login and then company certification, while the phone and contact entries work logged out.
 */
package com.solvazo.activity.shop;

import static com.solvazo.activity.shop.ActivityShopTest.follows;
import static com.solvazo.activity.shop.ActivityShopTest.started;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solvazo.ScreenTest;
import com.solvazo.activity.Lianxixiaomi;
import com.solvazo.activity.my.Authentication;
import com.solvazo.pymt.R;
import com.solvazo.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivityShopdatailcTest extends ScreenTest {
	/** Opens a store's product as its store's product list does, once its price shows. */
	static ActivityShopdatailc openProduct(String productId, String storeId) {
		// The price text is the readiness sign, so callers that need other fields must wait for
		// them again.
		ActivityShopdatailc p = open(ActivityShopdatailc.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityShopdatailc.class).putExtra("productId", productId).putExtra("storeId", storeId));
		waitFor("the product", () -> !text(p, R.id.ProductDatalis_productprice).isEmpty());
		return p;
	}

	@Test
	public void productShowsItsSpecificationsAndStore() {
		ActivityShopDatails d = open(ActivityShopDatails.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityShopDatails.class).putExtra("storeId", "1"));
		ListView products = (ListView) d.findViewById(R.id.shopproduct_listview);
		// Store 1 has two seeded products; position 0 is the one checked below.
		waitFor("the products", () -> products.getAdapter().getCount() == 2);
		products.performItemClick(null, 0, 0);
		ActivityShopdatailc p = next(d, ActivityShopdatailc.class);
		// Store name and the second specification list are awaited together, as either may arrive
		// after the screen opens.
		waitFor("the product, its specifications and store", () -> text(p, R.id.shop_detailc_name).equals("兰州钢铁旗舰店")
				&& rowTexts(p, R.id.product_classname_listview).size() == 2);
		assertEquals("商铺", text(p, R.id.area_select_text));
		assertEquals("螺纹钢", text(p, R.id.ProductDatalis_productName));
		assertEquals("3650元/吨", text(p, R.id.ProductDatalis_productprice));
		assertEquals("所在地区：甘肃省兰州市城关区东岗路2号", text(p, R.id.shop_detailc_add));
		assertEquals(View.VISIBLE, p.findViewById(R.id.shop_chanpingmiaoshu_layout).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.product_classname_layout).getVisibility());
		assertEquals("规格标准", text(p, R.id.product_classname1));
		// Each row reads as a specification name and its value joined by a space.
		assertEquals(asList("牌号 HRB400", "直径 12mm"), rowTexts(p, R.id.product_detalis_listView));
		assertEquals("指定品相", text(p, R.id.product_classname2));
		assertEquals(asList("产地 兰州", "交货方式 自提"), rowTexts(p, R.id.product_classname_listview));
	}

	@Test
	public void loggedInUserFollowsTheStoreAndTheProduct() {
		login("13900000001", "123456");
		ActivityShopdatailc p = openProduct("4", "2");
		// settle() lets both follow states load first, so the clicks below toggle from not
		// followed to followed.
		settle();
		p.findViewById(R.id.shop_xiangqingdatails_fllowbtn).performClick();
		p.findViewById(R.id.shop_xiangqingdatails_chanpingfllowbtn).performClick();
		waitFor("both follows", () -> text(p, R.id.shop_xiangqingdatails_fllowbtn).equals("已关注")
				&& text(p, R.id.shop_xiangqingdatails_chanpingfllowbtn).equals("已关注"));
		assertTrue(follows("13900000001", "2", "2"));
		// Store 2 is recorded under type "2" and product 4 under type "1", which tells the two
		// follows apart in one list.
		assertTrue(follows("13900000001", "1", "4"));
		p.findViewById(R.id.shop_xiangqingdatails_fllowbtn).performClick();
		p.findViewById(R.id.shop_xiangqingdatails_chanpingfllowbtn).performClick();
		waitFor("both unfollows", () -> text(p, R.id.shop_xiangqingdatails_fllowbtn).equals("+ 关注")
				&& text(p, R.id.shop_xiangqingdatails_chanpingfllowbtn).equals("+ 关注"));
		assertFalse(follows("13900000001", "2", "2"));
		assertFalse(follows("13900000001", "1", "4"));
	}

	@Test
	public void orderNeedsLoginAndCertification() {
		// Logged out, the order button starts LoginActivity, while the call and contact buttons
		// below still start their screens.
		ActivityShopdatailc p = openProduct("1", "1");
		click(p, R.id.shop_order);
		assertEquals(LoginActivity.class.getName(), started(p));
		click(p, R.id.shop_phonecall);
		Intent call = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent dials the store's number as a tel: URI.
		assertEquals("tel:0123456789", call.getDataString());
		click(p, R.id.shop_lianxixiaomi);
		assertEquals(Lianxixiaomi.class.getName(), started(p));
		// Account 13900000003 is logged in but uncertified, so a fresh product screen answers the
		// order click with the certification dialog.
		login("13900000003", "123456");
		ActivityShopdatailc q = openProduct("1", "1");
		click(q, R.id.shop_order);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未通过公司认证，立即认证！", shadowOf(dialog).getTitle().toString());
		// idle() runs the button's handler before the started activity is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Authentication.class.getName(), started(q));
	}
}
