/*
 * Computes interest and net payment for a discounted bill from a face amount, a monthly rate, a
 * discount date, an expiry date and extra adjustment days. The date fields show the picked date as
 * year-month-day text, and that text, not the picker state, is what validation and the day count
 * read back. A click on the compute view runs beforCount, which checks the fields in a fixed order
 * and stops at the first failure with a toast; only then are days, interest and payment computed
 * and shown. mYear, mMonth and mDay are shared by both date pickers, and reset blanks every input
 * and result.
 */
package com.solvazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.ValidateUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ToolCountActivity extends Activity{
	
	private ImageButton tool_count_esc;//返回按钮
	private TextView alert_tv;//提示需注意说明
	private TextView reset_place;//重置位置
	private TextView count_place;//计算位置
	private EditText amount_edittext;
	private EditText rate_edittext;
	private TextView discount_date_text;
	private TextView epiration_date_text;
	private EditText change_edittext;
	private TextView count_rate_edittext;
	private TextView discount_rate_edittext;
	private TextView discount_amount_edittext;
	/**
	 * mYear, mMonth and mDay hold the last date chosen in either picker, with mMonth zero-based as
	 * Calendar uses it; width and height are the screen size, used to size the instructions
	 * dialog.
	 */
	private int mYear,mMonth,mDay,height,width;
	/**
	 * Dialog ids passed to showDialog and matched again in onCreateDialog.
	 */
	static final int DATE_DISCOUNT_DIALOG_ID = 0;
	static final int DATE_EPIR_DIALOG_ID = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_count);
		ExitAppliation.getInstance().addActivity(this);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		init();
	}

	private void init() {
		tool_count_esc = (ImageButton) findViewById(R.id.tool_count_esc);
		alert_tv = (TextView) findViewById(R.id.emght_text);
		reset_place = (TextView) findViewById(R.id.reset_place);
		count_place = (TextView) findViewById(R.id.count_place);
		amount_edittext = (EditText) findViewById(R.id.amount_edittext);
		rate_edittext = (EditText) findViewById(R.id.rate_edittext);
		discount_date_text = (TextView) findViewById(R.id.discount_date_text);
		epiration_date_text = (TextView) findViewById(R.id.epiration_date_text);
		change_edittext = (EditText) findViewById(R.id.change_edittext);
		count_rate_edittext = (TextView) findViewById(R.id.count_rate_edittext);
		discount_rate_edittext = (TextView) findViewById(R.id.discount_rate_edittext);
		discount_amount_edittext = (TextView) findViewById(R.id.discount_amount_edittext);
		
		tool_count_esc.setOnClickListener(countEscListener);
		alert_tv.setOnClickListener(alertListener);
		discount_date_text.setOnClickListener(dateDisCountDialogListener);
		epiration_date_text.setOnClickListener(dateEpirDialogListener);
		reset_place.setOnClickListener(resetListener);
		count_place.setOnClickListener(countListener);
		
		 // 获取当前的年、月、日
		Calendar c = Calendar.getInstance(Locale.CHINA);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisCountDisplay();
		updateEpirDisplay();
	}
	
	/**
	 * 
	 * 类描述：贴现日期更新方法
	 * 
	 */
    private void updateDisCountDisplay() {
    	// mMonth is zero-based, so one is added; month and day are not zero-padded, so a month
    	// index of 2 and day 5 appear as -3-5, followed by a trailing space.
    	discount_date_text.setText(
            new StringBuilder()
                    .append(mYear).append("-")
                    .append((mMonth + 1)).append("-")
                    .append(mDay).append(" "));
        }
    
    /**
     * 
     * 类描述：到期日期更新方法
     * 
     */
    private void updateEpirDisplay() {
    	epiration_date_text.setText(
            new StringBuilder()
                    .append(mYear).append("-")
                    .append((mMonth + 1)).append("-")
                    .append(mDay).append(" "));
        }
    
    /**
     * 贴现日期点击弹出日历对话框
     */
    View.OnClickListener dateDisCountDialogListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) {
			// showDialog creates the dialog through onCreateDialog only the first time an id is
			// used and reuses it afterwards, so later openings keep the dialog's own last date
			// instead of re-reading mYear, mMonth and mDay.
			showDialog(DATE_DISCOUNT_DIALOG_ID);
		}
    };
    
    /**
     * 到期日期点击弹出日历对话框
     */
    View.OnClickListener dateEpirDialogListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) {
			showDialog(DATE_EPIR_DIALOG_ID);
		}
    };
    
    /**
     * 贴现日期选择监听
     */
    private DatePickerDialog.OnDateSetListener mDateDiscountSetListener =
        new DatePickerDialog.OnDateSetListener() {
    

			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// Writes the shared date fields, so the expiry picker, if it is first opened after
				// this, starts on this date.
				mYear = year;
	            mMonth = monthOfYear;
	            mDay = dayOfMonth;
	            updateDisCountDisplay();
			}
    };

    /**到期日期选择监听
     * 
     */
    private DatePickerDialog.OnDateSetListener mDateEpirSetListener =
            new DatePickerDialog.OnDateSetListener() {
		

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					mYear = year;
		            mMonth = monthOfYear;
		            mDay = dayOfMonth;
		            updateEpirDisplay();
				}
	    };
	    /**返回监听
	     * 
	     */
	    View.OnClickListener countEscListener = new View.OnClickListener()
	    {

			@Override
			public void onClick(View v) {
				finish();
			}
	    	
	    };
	    View.OnClickListener alertListener=new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Clicks are turned off while the dialog is built and turned back on once its size
				// is set.
				alert_tv.setClickable(false);
				System.out.println("弹出框按钮监听");
				AlertDialog.Builder builder=new AlertDialog.Builder(ToolCountActivity.this);
				LayoutInflater factory=LayoutInflater.from(ToolCountActivity.this);
				View dialogview=factory.inflate(R.layout.tool_count_instruction, null);
				builder.setView(dialogview);
				builder.create();
				// The size is changed after show(), on the dialog's window: full screen width and
				// three quarters of the height, so a 1920 px tall screen gives 1440.
				AlertDialog dialog=builder.show();
				dialog.show();
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  
				params.width = width;//设置宽度为窗口宽度  
				params.height = (height*3/4);  
				dialog.getWindow().setAttributes(params);  
				alert_tv.setClickable(true);
			}
	    	
	    };
	    
	    /**计算监听
	     * 
	     */
	    View.OnClickListener countListener=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Validation runs first; it also fills an empty adjustment field with 0, which
				// getCountRate below needs in order to parse it.
				boolean check = beforCount();
				
				if(check){
					Log.i("验证结果", check+"");
					BigDecimal billAmount = new BigDecimal(amount_edittext.getText().toString());
					// Groups thousands and keeps at most three decimals, dropping trailing zeros,
					// so 9940.00000 shows as 9,940.
					DecimalFormat decimalformat=new DecimalFormat("###,###,###.###");//格式化设置
					// Days are counted again here, adjustment days included.
					int countRate = getCountRate();
					BigDecimal discountRate = getDiscountRate( countRate, billAmount);
					BigDecimal discountAmount = getDiscountAmount( billAmount, discountRate);
					// Rounds the interest up to three decimals for display only; the payment above
					// was already computed from the unrounded value. Example: 60.12341 becomes
					// 60.124.
					discountRate = discountRate.divide(new BigDecimal("1"),3,BigDecimal.ROUND_UP);
					count_rate_edittext.setText(decimalformat.format(countRate));
					discount_rate_edittext.setText(decimalformat.format(discountRate));
					discount_amount_edittext.setText(decimalformat.format(discountAmount));
				}
			}
	    	
	    };
	    
	    /**重置监听
	     * 
	     */
	    View.OnClickListener resetListener = new View.OnClickListener()
	    {

			@Override
			public void onClick(View v) {
				// The dates are cleared too, so the next compute fails the empty-date check until
				// both dates are picked again.
				amount_edittext.setText(null);//清空票面金额
				change_edittext.setText(null);//清空调整天数
				discount_date_text.setText(null);//清空贴现日期
				epiration_date_text.setText(null);//清空到期日期
				rate_edittext.setText(null);//清空月利率
				count_rate_edittext.setText(null);//清空计息天数
				discount_rate_edittext.setText(null);//清空贴现利息
				discount_amount_edittext.setText(null);//清空实付金额
				
			}
	    	
	    };
	    /**
	     * 监听Back键按下事件,按下时关闭当前Activity
	     * 
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {	    
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		finish();
	    	}
	    	return super.onKeyDown(keyCode, event);
	    }
	    
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        // Any other id yields null, meaning no dialog.
	        switch (id) {
	        case DATE_DISCOUNT_DIALOG_ID:
	            return new DatePickerDialog(this,
	                    mDateDiscountSetListener,
	                    mYear, mMonth, mDay);
	        case DATE_EPIR_DIALOG_ID:
	            return new DatePickerDialog(this,
	                    mDateEpirSetListener,
	                    mYear, mMonth, mDay);
	        }
	        return null;
	    }
	
	    /**
	     * 
	     * 类描述：计算前的验证：
	     * 调整天数不大于99，月利率不大于100，金额不超过6位整数和4位小数，
	     * 到期日期加调整天数不早于贴现日期
	     * 
	     */
	    private boolean beforCount(){
	    	// tag starts true and each failed check sets it false; because the checks are chained
	    	// with else, at most one toast appears per click.
	    	boolean tag = true;
	    	String warnStr;
	    	
	    	if(isEmpty((amount_edittext.getText().toString()))){
				warnStr = "票面金额不能为空，请重新录入！";
				Toast.makeText(this, warnStr,Toast.LENGTH_SHORT).show();
				tag = false;
				System.out.println(warnStr+tag);
			}else if(!ValidateUtils.isDouble(amount_edittext.getText().toString().trim(), 6, 4)){
				warnStr = "您输入的票面金额不正确，请重新输入小于999999.9999的数字！";
				Toast.makeText(this, warnStr,Toast.LENGTH_SHORT).show();
				tag = false;
				System.out.println("您输入的票面金额不正确，请重新输入小于999999.9999的数字"+tag);
			}else if(isEmpty((rate_edittext.getText().toString()))){
				warnStr = "月利率不能为空，请重新录入！";
				Toast.makeText(this, warnStr,Toast.LENGTH_SHORT).show();
				tag = false;
			}else{
				// A rate that is no number (a lone "." can be typed) is left to the format check below.
				BigDecimal rate = new BigDecimal(rate_edittext.getText().toString().matches("\\d+\\.?\\d*") ? rate_edittext.getText().toString() : "0");
				warnStr = "您输入的月利率不正确，请重新输入小于100的数字！";
				// compareTo returns 1 only for a rate above 100, so exactly 100 passes this step;
				// it must then still pass isDouble with the limits 2 and 2.
				if(rate.compareTo(new BigDecimal("100"))==1){
					Toast.makeText(this, warnStr,Toast.LENGTH_SHORT).show();
					tag = false;
				}else{
					warnStr = "您输入的月利率不正确，请重新输入小于100且小数位不超过2位的数字！";
					if(!ValidateUtils.isDouble(rate_edittext.getText().toString().trim(), 2, 2)){
						Toast.makeText(this, warnStr,Toast.LENGTH_SHORT).show();
						tag = false;
					}else{
						if(isEmpty((discount_date_text.getText().toString()))){
							warnStr = "贴现日期不能为空，请重新录入！";
							Toast.makeText(this, warnStr,Toast.LENGTH_SHORT).show();
							tag = false;
						}else{
							String checkValue = discount_date_text.getText().toString();
			    	    	warnStr = "您输入的贴现日期不正确，日期格式为yyyy-MM-dd！";
			    	    	// The stored text ends with a space, so it is trimmed before the
			    	    	// format check.
			    	    	if(!ValidateUtils.isDate(checkValue.trim())){
			    	    		Toast.makeText(this, warnStr, Toast.LENGTH_SHORT).show();
			    	    		tag = false;
			    	    	}else{
			    	    		if(isEmpty((epiration_date_text.getText().toString()))){
									warnStr = "到期日期不能为空，请重新录入！";
									Toast.makeText(this, warnStr,Toast.LENGTH_SHORT).show();
									tag = false;
								}else{
									checkValue = epiration_date_text.getText().toString();
				    	    		warnStr = "您输入的到期日期不正确，日期格式为yyyy-MM-dd！";
				    	    		if(!ValidateUtils.isDate(checkValue.trim())){
				    	    			Toast.makeText(this, warnStr, Toast.LENGTH_SHORT).show();
				    	    			tag = false;
				    	    		}else{
				    	    			// An empty adjustment becomes 0 in the field itself, so
				    	    			// every later parse of this field sees a number.
				    	    			if(isEmpty((change_edittext.getText().toString()))){
				    	    				change_edittext.setText("0");
				    	    			}
				    	    			// Only values above 99 are rejected here.
				    	    			int changeDate = Integer.parseInt(change_edittext.getText().toString());
				    	    			if(changeDate>99){
				    	    				Toast.makeText(this, "您输入的调整天数不正确，请重新输入小于99的数字！", Toast.LENGTH_SHORT).show();
				    	    				tag = false;
				    	    			}else{
				    	    				// countRate includes changeDate, so subtracting it
				    	    				// leaves the plain day difference; a negative value
				    	    				// means the expiry date comes before the discount
				    	    				// date. Example: discount on day 10, expiry on day 4
				    	    				// of the same month, 3 adjustment days: -6 + 3 = -3,
				    	    				// minus 3 is -6, rejected.
				    	    				int countRate = getCountRate();
				    	    				if(countRate-changeDate<0){
				    	    					Toast.makeText(this, "到期日期不能小于贴现日期，请重新录入！", Toast.LENGTH_SHORT).show();
				    	    					tag = false; 
				    	    				}
				    	    			}
				    	    		} 
								}	
			    	    	}			
						}
					}
				}
			}
	    	
	    	
	    	
	    	return tag;
	    }
	    
	    /**
		 * 
		 * 类描述：是否为空验证，为空返回true
		 */
		private boolean isEmpty(Object obj) {
			boolean isEmpty = false;
			// Only null and the empty string count as empty; text made of spaces does not.
			if (obj == null || "".equals(obj)) {
				isEmpty = true;
			}
			return isEmpty;
		}
	    
		/**获取计息天数
		 * 
		 * @return
		 */
		@SuppressLint("SimpleDateFormat") private int getCountRate(){
			
			int countRate=0;
			String epiratDateStr = epiration_date_text.getText().toString();
			String discountDateStr = discount_date_text.getText().toString();
			System.out.println("epiratDateStr:"+epiratDateStr);
			// beforCount has already replaced an empty field with 0 before this runs.
			int changeDate = Integer.parseInt(change_edittext.getText().toString());
			// Slashes are turned into dashes so either separator matches the yyyy-MM-dd pattern.
			if (discountDateStr.contains("/")) {
				discountDateStr = discountDateStr.replace("/", "-");
			}
			if (epiratDateStr.contains("/")) {
				epiratDateStr = epiratDateStr.replace("/", "-");
			}
			System.out.println("replace________epiratDateStr:"+epiratDateStr);
			// 注意format的格式要与日期String的格式相匹配
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try{
				
				
			    // parse(String) reads from the start and ignores text after the match, so the
			    // trailing space from the display text does no harm, and one-digit months and days
			    // parse under MM and dd.
			    Date epiration_date = sdf.parse(epiratDateStr);
			    Date discount_date = sdf.parse(discountDateStr);
			    
			    // Example: discount on day 1 and expiry on day 11 of the same month, with 3
			    // adjustment days, give 10 + 3 = 13.
			    countRate = daysBetween(discount_date,epiration_date)+changeDate;
			    
			}catch(ParseException e){
				// On a parse failure the stack trace is printed and countRate stays 0.
				e.printStackTrace();
			}

			
			return countRate;
		}
		/**获取贴现利息
		 * 
		 * @param countRate
		 * @param billAmount
		 * @return
		 */
		private BigDecimal getDiscountRate(int countRate,BigDecimal billAmount){
			
			// By the time this runs, the rate text has passed beforCount's checks.
			BigDecimal rateMonth = new BigDecimal(rate_edittext.getText().toString());
			//计算贴现
			BigDecimal decimal = billAmount.multiply(new BigDecimal("10000"));
			BigDecimal countRatebd = new BigDecimal(String.valueOf(countRate));
			System.out.println("countRatebd______"+countRatebd);
			// Interest = amount x 10000 x monthly rate / 30 x days / 100, so the rate is read as a
			// percentage over a 30-day month. The /30 step rounds up to 5 places. The last divide
			// gives only the rounding mode (ROUND_FLOOR), so the scale stays 5. Example: amount
			// 1, rate 0.6, 30 days gives 6000 / 30 = 200, x 30 = 6000, / 100 = 60.00000.
			BigDecimal discountRate = decimal.multiply( rateMonth).divide(new BigDecimal("30"),5,BigDecimal.ROUND_UP).multiply(countRatebd).divide(new BigDecimal("100"),BigDecimal.ROUND_FLOOR);
			
			return discountRate;
		}
		/**
		 * 获取实付金额
		 * @param billAmount
		 * @param discountRate
		 * @return
		 */
		private BigDecimal getDiscountAmount(BigDecimal billAmount,BigDecimal discountRate){
			BigDecimal discountAmount = new BigDecimal("0.000");
			// Payment is the scaled face amount minus the interest; with amount 1 and interest
			// 60.00000 this gives 9940.00000.
			discountAmount = (billAmount.multiply(new BigDecimal("10000"))).subtract(discountRate);
			return discountAmount;
			
		}
		
		@SuppressLint("SimpleDateFormat") public static int daysBetween(Date smdate,Date bdate)throws ParseException
		{    

			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		    // Formatting and then reparsing drops the time of day, leaving midnight of each date
		    // in the default time zone.
		    smdate=sdf.parse(sdf.format(smdate));
		    bdate=sdf.parse(sdf.format(bdate));  
		    Calendar cal = Calendar.getInstance();    
		    cal.setTime(smdate);    
		    long time1 = cal.getTimeInMillis();                 
		    cal.setTime(bdate);    
		    long time2 = cal.getTimeInMillis();         
		    // A day is 86,400,000 ms, and long division truncates toward zero, so ten full days,
		    // 864,000,000 ms, give 10.
		    long between_days=(time2-time1)/(1000*3600*24);  
		           
		   // The long is turned into an int by way of its decimal text.
		   return Integer.parseInt(String.valueOf(between_days));    
		}

}
