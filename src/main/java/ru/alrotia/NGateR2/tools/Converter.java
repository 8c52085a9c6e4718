/*
 * Formats a byte count as a localized string by stepping down through decimal units of 1000 and
 * passing the scaled value to the string resource for that unit.
 */
package ru.alrotia.NGateR2.tools;

import android.content.res.Resources;

import ru.alrotia.NGateR2.R;

public class Converter
{
    private static final long KB = 1024;
    private static final long MB = KB*1024;
    private static final long GB = MB*1024;

    /**
     * Each step divides size by 1000 with integer division, so remainders below the current unit
     * are dropped before the final division. Example: 1,234,567 bytes fails the 999950 test and
     * becomes 1234, which is formatted with the MB resource as 1.234. Values below 1000, including
     * negatives, use the bytes resource with a float argument; every other branch passes a double.
     */
    public static String convertSizeToReadable2(Resources res, long size)
    {
        String s;
        if (size < 1000) {
            s = String.format(res.getString(R.string.StatisticsBytesV2), (float) size);
        } else if (size < 999950) {
            s = String.format(res.getString(R.string.StatisticsKbV2),
                    (double) size / 1000);
        } else {
            size /= 1000; // Kbytes
            if (size < 999950) {
                s = String.format(res.getString(R.string.StatisticsMbV2),
                        (double) size / 1000);
            } else {
                size /= 1000; //Mbytes
                if (size < 999950) {
                    s = String.format(res.getString(R.string.StatisticsGbV2),
                            (double) size / 1000);
                } else {
                    size /= 1000; //Gbytes
                    if (size < 999950) {
                        s = String.format(res.getString(R.string.StatisticsTbV2),
                                (double) size / 1000);
                    } else {
                        size /= 1000; //Tbytes
                        if (size < 999950) {
                            s = String.format(res.getString(R.string.StatisticsPbV2),
                                    (double) size / 1000);
                        } else {
                            // After four divisions size counts terabytes, so dividing by 1000000
                            // instead of 1000 reaches the EB unit.
                            s = String.format(res.getString(R.string.StatisticsEbV2),
                                    (double) size / 1000000);
                        }
                    }
                }
            }
        }
        return s;
    }
}
