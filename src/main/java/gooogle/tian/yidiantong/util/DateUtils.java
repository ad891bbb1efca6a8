/*
 * Converts date strings and epoch-second timestamps into forms for display: parsing a full
 * date-time, testing whether it falls on today, and phrasing a past moment as a relative age.
 */
package gooogle.tian.yidiantong.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换类，几天前，几小时前等等。
 */
public class DateUtils {
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
	 */
	private final static ThreadLocal<SimpleDateFormat> dateFormater1 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};
	

	private final static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	/**
	 * 将字符串转为时间类型
	 * 
	 * @param sdate
	 * @return
	 */
	public static Date toDate(String sdate) {
		// Returns null when the text does not match yyyy-MM-dd HH:mm:ss.
		Date date = null;
		try {
			date = dateFormater1.get().parse(sdate);
		} catch (ParseException e) {

		}
		return date;
	}

	/**
	 * 判断给定的时间是否为今天
	 * 
	 * @param sdate
	 * @return
	 */
	public static boolean isToday(String sdate) {
		boolean b = false;
		Date time = toDate(sdate);
		Date today = new Date();
		// Compares only the day part formatted in the default time zone; unparsable input gives
		// false.
		if (time != null) {
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			if (nowDate.equals(timeDate)) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 把一个时间数换成规范的。
	 *
	 * @param dateTime
	 * @return
	 */
	public static String getStandardDate(long dateTime) {

		StringBuffer sb = new StringBuffer();

		// extract the total time

		long time = System.currentTimeMillis() - dateTime * 1000;
		// time is in milliseconds while the input is in seconds. Example: 90 s ago gives mill 90,
		// minute ceil(1.5)=2, hour 1, day 1, month 0, so the minute branch yields 2 minutes
		// followed by the ago suffix.
		long mill = (long) Math.ceil(time / 1000);// 秒前

		long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前

		long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时

		long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

		long month = (long) Math.ceil(time / 30 / 24 / 60 / 60 / 1000.0f);// 月前

		long year = (long) Math
				.ceil(time / 12 / 30 / 24 / 60 / 60 / 1000.0f);// 年前

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateTime * 1000);

		long showYear = cal.get(Calendar.YEAR);

		long showMonth = cal.get(Calendar.MONTH) + 1;

		long showDay = cal.get(Calendar.DATE);

		long showHour = cal.get(Calendar.HOUR_OF_DAY);

		long showMint = cal.get(Calendar.MINUTE);

		// Each unit counts only once it exceeds 1, so the coarsest unit above 1 wins; ages under 2
		// seconds, including future times, fall through to the just-now text.
		if (month - 1 > 0) {

			if (month >= 12) {
				sb.append(showYear + "." + showMonth + "." + showDay + " " + showHour
						+ ":" + showMint);
			} else {
				sb.append(month + "个月");
			}

		} else if (day - 1 > 0) {
			if (day >= 30) {
				sb.append("1个月");
			} else {
				sb.append((day - 1) + "天");
			}
		} else {

			if (hour - 1 > 0) {
				if (hour >= 24) {
					sb.append("1天");
				} else {
					sb.append(hour + "个小时");
				}

			} else {
				if (minute - 1 > 0) {
					if (minute == 60) {
						sb.append("1个小时");
					} else {
						sb.append(minute + "分钟");
					}
				} else {
					if (mill - 1 > 0) {
						if (mill == 60) {
							sb.append("1分钟");
						} else {
							sb.append(mill + "秒");
						}
					} else {
						sb.append("刚刚");
					}
				}
			}
		}

		// Ages of 12 months or more print an absolute date, so neither that nor just-now gets the
		// ago suffix.
		if (month < 12 && !(sb.toString().equals("刚刚"))) {
			sb.append("前");
		}

		return sb.toString();
	}
}
