/*
 * Reports which requested package names are installed, by collecting every installed package name
 * and filtering the request against that list.
 */
package com.syrirel.gz.comm.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtil {

    public static ArrayList<String> hasInstalled(Context context, String[] packageNames) {
        List<PackageInfo> paklist = context.getPackageManager().getInstalledPackages(0);
        List<String> link = new ArrayList<>();
        for (int i = 0; i < paklist.size(); i++) {
            link.add(paklist.get(i).packageName);
        }
        ArrayList<String> installed = new ArrayList<>();
        // Results follow the order of packageNames and keep any duplicates it contains.
        for (String name : packageNames) {
            if (link.contains(name)){
                installed.add(name);
            }
        }
        return installed;
    }
}
