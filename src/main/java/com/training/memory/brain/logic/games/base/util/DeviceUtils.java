/*
 * Static device queries: screen size and dp conversion from display metrics, a readable device
 * name from Build fields, the status bar height through three fallbacks, and total RAM read from
 * /proc/meminfo and rounded to a size label. Each method stands alone and keeps no state.
 */
package com.training.memory.brain.logic.games.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

public final class DeviceUtils {

    /**
     * Returns the shorter screen side in pixels, so the value does not change with orientation.
     */
    public static int getSmallestScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer != null && manufacturer.isEmpty()) {
            manufacturer = Build.BRAND;
            if (manufacturer != null && manufacturer.isEmpty()) {
                manufacturer = "UNKNOWN";
            }
        }
        // Strips a leading copy of the manufacturer from the model, ignoring case, along with one
        // space, underscore or hyphen after it. So manufacturer abc with model ABC_12 or abc12
        // both give abc 12.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase() + " ")
                || model.toLowerCase().startsWith(manufacturer.toLowerCase() + "_")
                || model.toLowerCase().startsWith(manufacturer.toLowerCase() + "-")) {
            model = model.substring(manufacturer.length() + 1);
        } else if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            model = model.substring(manufacturer.length());
        }

        return manufacturer + " " + model;
    }

    public static int getStatusBarHeight(Context context) {
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // Reached only when the public identifier lookup finds nothing; reads the id from the
        // internal dimen class by reflection, and any failure there falls back to 26 dp scaled by
        // the system density and rounded.
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            return Math.round(26 * Resources.getSystem().getDisplayMetrics().density);
        }
    }

    public static String getTotalMemory() {
        String res = "";
        String memoryStr = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(
                    1024 * 4);
            byte[] buf = new byte[1024 * 4];
            // Reads the whole file into memory in 4 KB chunks before scanning it line by line.
            InputStream in = new FileInputStream("/proc/meminfo");
            int read = 0;
            while ((read = in.read(buf)) != -1)
                baos.write(buf, 0, read);
            in.close();
            byte[] data = baos.toByteArray();
            baos.close();
            Scanner scanner = new Scanner(new String(data));
            long memory = 0;
            String memoryLine;
            while (scanner.hasNextLine()) {
                String currentLine = scanner.nextLine();
                // Only the first MemTotal line is used; its second space-separated token is the
                // size in kilobytes.
                if (memory == 0 && currentLine.startsWith("MemTotal:")) {
                    String[] array = currentLine.split("[ ]+", 3);
                    memoryLine = array[1];
                    memory = Long.parseLong(memoryLine);
                    continue;
                }
            }

            // Above 1,000,000 kB the value is divided by 1000 and mapped to a whole size:
            // 3,800,000 kB gives 3800, which is over 3500, so 4GB.
            if (memory > 1000000) {
                long tmp = memory / 1000;
                if (tmp > 5000)
                    memory = 6;
                else if (tmp > 3500)
                    memory = 4;
                else if (tmp > 2500)
                    memory = 3;
                else if (tmp > 1700)
                    memory = 2;
                else
                    memory = 1;
                memoryStr = memory + "GB";
            } else if (memory > 1000) {
                // Smaller sizes snap up to 512, 256 or 128 MB from 400, 170 or 80 MB; 450,000 kB
                // gives 512MB, while 50,000 kB stays 50MB.
                long tmp = memory / 1000;
                if(tmp>=400)
                {
                    tmp = 512;
                }else if(tmp >= 170){
                    tmp = 256;
                }
                else if(tmp >= 80){
                    tmp = 128;
                }
                memoryStr = tmp + "MB";
            } else
                memoryStr = memory + "KB";
            res = memoryStr;

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Returns 0KB when no MemTotal line exists and an empty string when reading or parsing
        // throws.
        return res;
    }

}
