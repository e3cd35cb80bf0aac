package com.solvazo.OrderSell;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Map;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Tmp9Test extends OrderSellActivityTest {
	@Test
	public void a1() {
		sellerSeesTheOrderABuyerPlaced();
	}

	@Test
	public void a2() {
		long t = System.currentTimeMillis();
		try {
			login("13900000001", "123456");
			System.out.println("TMP9 login took " + (System.currentTimeMillis() - t));
		} catch (AssertionError e) {
			System.out.println("TMP9 login failed after " + (System.currentTimeMillis() - t));
			for (Map.Entry<Thread, StackTraceElement[]> en : Thread.getAllStackTraces().entrySet()) {
				StringBuilder sb = new StringBuilder();
				for (StackTraceElement el : en.getValue()) sb.append("\n    ").append(el);
				String s = sb.toString();
				if (false) {
					System.out.println("TMP9 THREAD " + en.getKey().getName() + s);
				}
			}
			for (int i = 0; i < 4; i++) {
				try {
					java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://service.example/api/Users/Login").openConnection();
					c.setReadTimeout(5000);
					System.out.println("TMP9 GET " + i + ": " + c.getResponseCode());
					c.getInputStream().readAllBytes();
				} catch (Exception x) {
					System.out.println("TMP9 GET " + i + ": " + x);
				}
			}
			throw e;
		}
	}

	@Test
	public void a3() {
		a1();
	}

	@Test
	public void a4() {
		a2();
	}

	@Test
	public void a5() {
		a1();
	}

	@Test
	public void a6() {
		a2();
	}
}
