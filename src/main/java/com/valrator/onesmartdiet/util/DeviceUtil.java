/*
 * Static Android helpers for checking connectivity, reading the app's version name and sharing a
 * screenshot. isNetworkConnected asks the system for link state, while isPingAvailable makes a
 * real HTTP request. screenCapture renders views with createBitmapFromView, stacks them into one
 * bitmap, stores it in the media store and opens a share chooser. No state is shared between the
 * methods.
 */
package com.valrator.onesmartdiet.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;

public class DeviceUtil {

    /**
     * Reports true if any of the mobile, Wi-Fi or WiMAX links is connected; a link type the device
     * does not report counts as disconnected.
     */
    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo wimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        boolean isConnected = false;
        boolean isMobileConnected = false;
        boolean isWifiConnected = false;
        boolean isWimaxConnected = false;

        if(mobile != null){
            isMobileConnected = mobile.isConnected();
        }

        if(wifi != null){
            isWifiConnected = wifi.isConnected();
        }

        if(wimax != null){
            isWimaxConnected = wimax.isConnected();
        }

        // Both branches give the same result, because isMobileConnected stays false when mobile is
        // null. For example, mobile null with Wi-Fi connected gives true.
        if(mobile != null){
            isConnected = isMobileConnected || isWifiConnected || isWimaxConnected;
        }else{
            isConnected = isWifiConnected || isWimaxConnected;
        }

        return isConnected;
    }

    /**
     * Returns true only for an HTTP 200 reply. Any other status, a malformed URL, a timeout or an
     * I/O error gives false.
     */
    public static boolean isPingAvailable(String url){

        boolean isConnected = false;

        try{
            HttpURLConnection http = (HttpURLConnection)new URL(url).openConnection();

            // Waits up to 3 s to connect and 1 s for data, so an unreachable host ends the check
            // quickly.
            http.setConnectTimeout(3000);
            http.setReadTimeout(1000);
            http.connect();

            if(http.getResponseCode() == HttpURLConnection.HTTP_OK){
                isConnected = true;
            }
            http.disconnect();
        }catch(Exception e){
            e.printStackTrace();
        }

        return isConnected;
    }

    /**
     * Returns the manifest version name, or null if the package lookup fails.
     */
    public static String getVersion(Context context){
        PackageInfo pi;
        String version = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return version;
    }

    /**
     * Expects at least one view, because views[0] sets the output width.
     */
    public static void screenCapture(Context context, View... views) {
        // The first view's width is used for the whole image, so wider views below it are clipped
        // at this width.
        int width = views[0].getWidth();

        int height = 0;

        // This first pass only sums heights. Each view is rendered again in the drawing loop
        // below.
        for(int i = 0; i < views.length; ++i){
            Bitmap b = createBitmapFromView(views[i]);
            if(b != null) height += b.getHeight(); // a view not laid out yet has no picture
        }

        // For example, with views 100 and 250 pixels high, the canvas is 350 pixels high and the
        // second view is drawn at y = 100.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        float sY = 0;

        // Stack each view's bitmap below the previous one
        for(int i = 0; i < views.length; ++i){
            Bitmap bn = createBitmapFromView(views[i]);
            if(bn == null) continue;

            // If the first view is skipped for having no size, the next view is drawn at y = 0,
            // because sY is still 0.
            if(i == 0){
                canvas.drawBitmap(bn, 0.f, 0.f, null);
                sY = bn.getHeight();
            }else{
                canvas.drawBitmap(bn, 0.f, sY, null);
                sY += bn.getHeight();
            }
        }

        // Returns the new image's URI as a string, or null if the image could not be stored.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share.png", null);

        if(url != null){
            if(bitmap != null){
                // The pixels are already saved in the media store, so the in-memory bitmap can be
                // freed before sharing.
                bitmap.recycle();

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM,  Uri.parse(url));

                context.startActivity(Intent.createChooser(intent, "share to:"));
            }
        }else{

            // When insertImage fails, a media-store row is created from metadata alone, and its
            // URI is shared instead.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "share.png");
            values.put(MediaStore.Images.Media.DESCRIPTION, (String)null);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


            if(bitmap != null){
                bitmap.recycle();

                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                context.startActivity(Intent.createChooser(intent, "share to:"));
            }
        }
    }

    /**
     * Returns null for a missing view or one with zero width or height, as happens before layout;
     * otherwise returns a new bitmap of exactly the view's size.
     */
    public static Bitmap createBitmapFromView(View view) {
        if(view == null || view.getWidth() <= 0 || view.getHeight() <= 0){

            return null;
        }else{
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmp);

            // Draws the view as it currently looks, including its children, onto the bitmap.
            view.draw(canvas);

            return bmp;
        }
    }
}
