package com.solvazo.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时：计时中按钮不可点，显示剩余秒数，结束后恢复原文字
 */
public class CountDownButtonHelper {

	private CountDownTimer countDownTimer;
	private OnFinishListener listener;
	private Button button;

	/**
	 * @param button 倒计时的按钮
	 * @param defaultString 结束后按钮的文字
	 * @param max 总秒数
	 * @param interval 间隔秒数
	 */
	public CountDownButtonHelper(final Button button, final String defaultString,
			int max, int interval) {
		this.button = button;
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				button.setText(defaultString + "(" + ((millisUntilFinished + 999) / 1000) + "秒)");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(defaultString);
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	public void start() {
		button.setEnabled(false);
		countDownTimer.start();
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public interface OnFinishListener {
		void finish();
	}

}
