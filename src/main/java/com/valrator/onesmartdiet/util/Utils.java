/*
 * Static helpers with no shared state for the app's yyyyMMddHHmmss date strings, unit conversions,
 * the device country and digit normalization. Date arithmetic parses the string into a Calendar
 * through toCalendar, shifts it, and formats it back through toDate, so results keep the same
 * fourteen-digit form. A string that fails to parse is taken as the current time.
 */
package com.valrator.onesmartdiet.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Dates are yyyyMMddHHmmss, as the DATE columns hold them
public class Utils {

    private static final String DATE_FORMAT = "yyyyMMddHHmmss";
    private static final double LB_PER_KG = 2.20462;

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    // now as yyyyMMddHHmmss
    public static String getDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    public static String convertDate(String date, String toPattern) {
        return convertDateFormat(date, DATE_FORMAT, toPattern);
    }

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        try {
            Date d = new SimpleDateFormat(fromPattern, Locale.US).parse(date);
            // The output formatter uses the device's default locale, unlike the parser, so any
            // month or day names in toPattern appear in the device language.
            return new SimpleDateFormat(toPattern).format(d);
        } catch (ParseException e) {
            // If parsing fails, the input comes back unchanged, so a caller may receive the raw
            // yyyyMMddHHmmss text.
            return date;
        }
    }

    private static Calendar toCalendar(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    private static String toDate(Calendar cal) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(cal.getTime());
    }

    // period 0 week, 1 month, 2 quarter, 3 half year, 4 year before the date
    public static String getPrevPeriod(String date, int period) {
        Calendar cal = toCalendar(date);
        switch (period) {
            case 0: cal.add(Calendar.DAY_OF_MONTH, -7); break;
            // Calendar.add clamps the day, so one month before the 31st lands on the last day of a
            // shorter month.
            case 1: cal.add(Calendar.MONTH, -1); break;
            case 2: cal.add(Calendar.MONTH, -3); break;
            case 3: cal.add(Calendar.MONTH, -6); break;
            // Any period outside 0 to 3, negatives included, steps back one year.
            default: cal.add(Calendar.YEAR, -1); break;
        }
        return toDate(cal);
    }

    public static String getPrevWeek(String date, int weeks) {
        return getPrevDate(date, weeks * 7);
    }

    public static String getPrevDate(String date, int days) {
        Calendar cal = toCalendar(date);
        // A negative days value moves the date forward, and getLastDayOfWeek relies on this.
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return toDate(cal);
    }

    // weeks run from Sunday to Saturday
    public static String getFirstDayOfWeek(String date) {
        Calendar cal = toCalendar(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the step back is 0 on Sunday
        // and 6 on Saturday. The time of day is kept, not reset.
        return getPrevDate(date, cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
    }

    public static String getLastDayOfWeek(String date) {
        return getPrevDate(getFirstDayOfWeek(date), -6);
    }

    // counted as the age is in Korea: the year of birth is 1
    public static int getAge(String birthYear) {
        // Someone born in the current year is 1 and turns 2 the next year. A non-numeric year
        // throws NumberFormatException.
        return getYear() - Integer.parseInt(birthYear) + 1;
    }

    // SIM country, else the system's
    public static String getDeviceCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (country == null || country.length() == 0) {
            country = Resources.getSystem().getConfiguration().locale.getCountry();
        }
        return country.toUpperCase(Locale.US);
    }

    // walking game cities, in the order of their thumbnails
    public static String getCityId(int index) {
        String[] ids = {"CT_NY", "CT_LD", "CT_CT", "CT_AT"};
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return ids[index];
    }

    // standard weight: BMI 22 for men, 20 for women
    public static float standardWeight(int gender, float heightM) {
        // Gender 2 uses BMI 20 and any other value uses 22. For example, 1.70 m with gender 1
        // gives 2.89 * 22 = 63.58 kg.
        return heightM * heightM * (gender == 2 ? 20f : 22f);
    }

    public static double kgToLbConverter(double kg) {
        // The result is rounded to one decimal: 70 kg gives 154.3234, which times 10 rounds to
        // 1543, so the result is 154.3.
        return Math.round(kg * LB_PER_KG * 10) / 10.0;
    }

    public static double lbToKgConverter(double lb) {
        return Math.round(lb / LB_PER_KG * 10) / 10.0;
    }

    public static float convertKGtoLBS(float kg) {
        return (float) kgToLbConverter(kg);
    }

    public static double kmToMileConverter(double km) {
        // The result is rounded to two decimals: 10 km gives 6.21371, which becomes 6.21.
        return Math.round(km * 0.621371 * 100) / 100.0;
    }

    // {feet, inches}
    public static int[] cmToFeetAndInchConverter(double cm) {
        // Inches are rounded before the split, so the remainder stays below 12. For example, 170
        // cm is 66.93 in, rounded to 67, which gives 5 ft 7 in.
        int inches = (int) Math.round(cm / 2.54);
        return new int[] {inches / 12, inches % 12};
    }

    // one decimal, ASCII digits
    public static String convertDigit(double value) {
        // US symbols keep a dot as the separator, and #.# drops a zero decimal, so 63.0 gives 63
        // and 63.46 gives 63.5.
        return new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    // Arabic-Indic and Persian digits and separators to ASCII
    public static String arabicToDecimal(String number) {
        char[] chars = number.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Each digit block is contiguous, so subtracting its first character gives the digit's
            // value. All other characters, Latin digits included, pass through unchanged.
            if (c >= '\u0660' && c <= '\u0669') chars[i] = (char) ('0' + c - '\u0660');
            else if (c >= '\u06F0' && c <= '\u06F9') chars[i] = (char) ('0' + c - '\u06F0');
            else if (c == '\u066B') chars[i] = '.';
            else if (c == '\u066C') chars[i] = ',';
        }
        return new String(chars);
    }
}
