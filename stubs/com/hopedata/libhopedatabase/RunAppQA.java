// Stand-in for the maker's ad library com.hopedata.libhopedatabase (not served): records nothing, shows no ad.
package com.hopedata.libhopedatabase;

import android.content.Context;

public class RunAppQA {
    public static void setdataQA(Context context, int number) {
    }
}
