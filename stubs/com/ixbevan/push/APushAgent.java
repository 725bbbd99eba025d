/*
 * Stand-in for the IX push agent (its service can't be had here): keeps the pay channel it is given
 * and prints it.
 */
package com.ixbevan.push;

import android.content.Context;

public class APushAgent {

    public static String payChannel;

    public static void init(Context context) {
    }

    public static void setPayChann(Context context, String channel) {
        payChannel = channel;
        System.out.println("APushAgent: pay channel " + channel);
    }

}
