/*
 * Start launcher (README's start command): starts the API stand-in, opens MainActivity under Robolectric with
 * the hosts setting, prints the texts that the home screen shows, and ends. Not part of the test run.
 */

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvazo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.Api;

@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
	@Test
	public void start() throws Exception {
		Api.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(main.getWindow().getDecorView());
		Api.stop();
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
