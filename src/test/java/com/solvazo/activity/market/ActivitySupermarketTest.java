/*
 * Checks the supermarket list against its filter tabs. The product filter, the sort order and the
 * area each reload the list while the other choices stay in force.
 */
package com.solvazo.activity.market;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.solvazo.pymt.R;

import org.junit.Test;

public class ActivitySupermarketTest extends MarketTest {
	@Test
	public void filtersReloadTheListKeepingTheOtherChoices() {
		ActivitySupermarket market = supermarket();
		assertEquals(asList("螺纹钢", "热轧卷板", "普通硅酸盐水泥", "矿渣水泥", "动力煤", "高线"),
				column(list(market), R.id.market_productName));
		assertEquals(asList("3650元/吨", "3420元/吨", "420元/吨", "面议", "610元/吨", "3580元/吨"),
				column(list(market), R.id.market_price));
		assertEquals("HRB400 Φ12", column(list(market), R.id.market_productSpec).get(0));

		choose(market, R.id.supermarket_product, "钢材");
		waitForNames(market, asList("螺纹钢", "热轧卷板", "高线"));
		choose(market, R.id.supermarket_paixu, "价格从低到高");
		waitForNames(market, asList("热轧卷板", "高线", "螺纹钢"));
		choose(market, R.id.supermarket_address, "陕西", "西安");
		// Steel in ascending price order, limited to one area, leaves one product. The next area
		// leaves none, and going back to all areas restores the sorted steel list.
		waitForNames(market, asList("高线"));
		choose(market, R.id.supermarket_address, "四川", "成都");
		waitForNames(market, asList());
		choose(market, R.id.supermarket_address, "全部");
		waitForNames(market, asList("热轧卷板", "高线", "螺纹钢"));
		choose(market, R.id.supermarket_product, "全部");
		// Clearing the product filter keeps the ascending sort, and the negotiable product still
		// comes last.
		waitForNames(market, asList("普通硅酸盐水泥", "动力煤", "热轧卷板", "高线", "螺纹钢", "矿渣水泥"));
	}

	@Test
	public void sortOrdersPutNegotiablePricesLast() {
		ActivitySupermarket market = supermarket();
		choose(market, R.id.supermarket_paixu, "价格从高到低");
		// Negotiable prices also go last in descending order, and in newest-first order too.
		waitForNames(market, asList("螺纹钢", "高线", "热轧卷板", "动力煤", "普通硅酸盐水泥", "矿渣水泥"));
		choose(market, R.id.supermarket_paixu, "最新发布");
		waitForNames(market, asList("高线", "动力煤", "热轧卷板", "普通硅酸盐水泥", "螺纹钢", "矿渣水泥"));
	}
}
