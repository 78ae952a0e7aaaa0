package com.valrator.onesmartdiet.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    // now as yyyyMMddHHmmss
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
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
}
