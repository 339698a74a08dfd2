// Stand-in for the maker's ad library com.hopedata.libhopedatabase (not served): a placeholder ads app id.
package com.hopedata.libhopedatabase.utilmethor;

public class CommonVL {
    public static String id_apps_ads = "placeholder-ads-app-id";
}
