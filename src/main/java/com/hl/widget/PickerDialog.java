/*
 * Booking picker dialog with three cyclic wheels for day, time slot and party size. initData fills
 * three lists: five days starting today, the half-hour slots between the given opening and closing
 * times, and party sizes 1 to 99. It then binds each list to its wheel. On confirm, the chosen
 * strings are written into the BookingActivity that opened the dialog, the day and time are turned
 * into epoch milliseconds, tables for that moment are requested, and the dialog closes.
 */
package com.hl.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.hl.R;
import com.hl.activity.BookingActivity;
import com.hl.adapter.PickerAdapter;
import com.hl.bean.ScreenInfo;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PickerDialog extends AlertDialog {
	private Context mContext;
	String startTime;
	String endTime;
	WheelView mWheel1 = null;
	WheelView mWheel2 = null;
	WheelView mWheel3 = null;
	RelativeLayout btn_over;

	ArrayList<String> dayList;
	ArrayList<String> timeList;
	ArrayList<String> peopleList;

	private String tag = "PickerDialog";

	/**
	 * startTime and endTime must be "HH:mm" strings; they are only parsed when the dialog is
	 * created.
	 */
	public PickerDialog(Context context, String startTime, String endTime) {
		super(context);
		this.mContext = context;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_password);
		mWheel1 = (WheelView) findViewById(R.id.wheel1);
		mWheel2 = (WheelView) findViewById(R.id.wheel2);
		mWheel3 = (WheelView) findViewById(R.id.wheel3);
		btn_over = (RelativeLayout) findViewById(R.id.btn_ok);
		initData(); // 初始化数据

		/**
		 * 点击确定以后 ，填充 日期和时间，以及人数 然后请求相应的数据
		 */
		btn_over.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each wheel's current index is read against the list bound to it in initData, so
				// lists and adapters must stay in the same order.
				String day = dayList.get(mWheel1.getCurrentItem());
				String time = timeList.get(mWheel2.getCurrentItem());
				String people = peopleList.get(mWheel3.getCurrentItem());

				// The dialog must have been built with a BookingActivity as its context, or this
				// cast fails.
				BookingActivity activity = (BookingActivity) mContext;
				activity.peopleNmuber = people.replace("人", "");
				activity.tv1.setText(day);
				activity.tv2.setText(time);
				activity.tv3.setText(people);

				// For example "12/31" and "19:30" give "12/31 19:30", the MM/dd HH:mm form that
				// getTime expects.
				String dateString = day+" "+time;

				try {
					Log.v("ww", "" +getTime(dateString));
					activity.requestTableData(getTime(dateString));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				dismiss();
			}
		});

	}
	
	/**
	 * The year is the current one, taken from today's date; a month/day before today's lies in the
	 * next year (the five days run past New Year).
	 */
	private long getTime(String date) throws ParseException{
		String str_Year;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Date dateSys = new Date();
		str_Year = sdf.format(dateSys);
		// Zero-padded MM/dd text sorts like dates. On 12/30, a pick of "01/02 10:00" compares
		// "01/02" below "12/30", so the year becomes next year.
		if (date.substring(0, 5).compareTo(new SimpleDateFormat("MM/dd").format(dateSys)) < 0)
			str_Year = String.valueOf(Integer.parseInt(str_Year) + 1);
		String fullDate = str_Year+"/"+date;  // 得到 yyyy/MM/dd HH:mm
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm"); 
		
		return format.parse(fullDate).getTime();
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// 获得分辨率 px
		ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);

		dayList = new ArrayList<String>();
		timeList = new ArrayList<String>();
		peopleList = new ArrayList<String>();

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		Date d = new Date();
		String strDate = sdf.format(d);

		Date date;
		try {
			// Midnight of today in this year, so adding whole days crosses month ends (and a leap
			// February) correctly; only month/day is kept.
			date = new SimpleDateFormat("yyyy/MM/dd").parse(new SimpleDateFormat("yyyy").format(d) + "/" + strDate);

			// 86,400,000 ms. The loop yields today and the next four days, for example 02/27,
			// 02/28, 03/01, 03/02 and 03/03 in a non-leap year.
			long oneDay = 24 * 60 * 60 * 1000; // 一天的毫秒数
			for (int i = 0; i < 5; i++) {
				long date_MS = date.getTime() + i * oneDay;
				Date dateN = new Date(date_MS);
				String value = sdf.format(dateN);
				dayList.add(value);
				Log.v("ww", "value : " + value);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// 营业时间段
		initBusinessTime();

		for (int j = 1; j < 100; j++) {
			peopleList.add(j + "人");
		}

		mWheel1.setAdapter(new PickerAdapter(dayList));
		mWheel1.setCyclic(true);
		// Integer division runs first: a screen 1920 pixels high gives 1920 / 100 * 3 = 57.
		mWheel1.TEXT_SIZE = screenInfo.getHeight() / 100 * 3; // 字体设置大小

		mWheel2.setAdapter(new PickerAdapter(timeList));
		mWheel2.setCyclic(true);
		mWheel2.TEXT_SIZE = screenInfo.getHeight() / 100 * 3; // 字体设置大小

		mWheel3.setAdapter(new PickerAdapter(peopleList));
		mWheel3.setCyclic(true);
		mWheel3.TEXT_SIZE = screenInfo.getHeight() / 100 * 3; // 字体设置大小
	}

	private void initBusinessTime() {

		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		Date dateS = null, dateE = null;
		try {
			// A time not in HH:mm form prints a stack trace and leaves its Date null.
			dateS = format.parse(startTime);
			dateE = format.parse(endTime);
			Log.v("ww", "endTime :" + endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		} // 字符串转成日期

		// Both times land on 1970-01-01; an endTime earlier than startTime is past midnight, on
		// the next day.
		long date_long_s = dateS.getTime();
		long date_long_e = dateE.getTime();
		if (date_long_e < date_long_s)
			date_long_e += 24 * 60 * 60 * 1000;

		long halfHour = 30 * 60 * 1000; // 半小时

		// Both ends are included: 10:00 to 22:00 gives 25 entries, and 22:00 to 02:00 runs past
		// midnight to 9 entries.
		for (; date_long_s <= date_long_e;) {
			Date dateN = new Date(date_long_s);
			String value = format.format(dateN);// 得到 00：00
			Log.v("ww", "value :" + value);
			timeList.add(value);

			date_long_s = date_long_s + halfHour; // 每次加半小时
		}
	}

}
