/*
 * Stand-in for the IX stat agent (its service can't be had here): keeps what it is given in memory
 * (the init, the pay channel, the qid, the last event of each name with its parameters) and prints
 * it; player(...) makes StatUserHolder.currentUser.
 */
package com.ixbevan.stat;

import android.content.Context;

import com.ixbevan.stat.core.StatUserHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AStatAgent {

    public static String initType;

    public static String payChannel;

    public static String qid;

    /** The last event of each name, with its parameters. */
    public static final Map<String, Map<String, String>> events = new ConcurrentHashMap<>();

    public static void setInitType(Context context, String type, String appKey) {
        initType = type;
        System.out.println("AStatAgent: init type " + type);
    }

    public static void setDebug(boolean debug) {
    }

    public static void setpaySdkInfo(Context context, String sdkVersion, String channel,
                                     String deviceId, String appKey) {
        payChannel = channel;
        System.out.println("AStatAgent: pay sdk " + sdkVersion + ", channel " + channel);
    }

    public static void init(Context context) {
    }

    public static void OnExit(int code) {
        event(null, "exit", Map.of("code", String.valueOf(code)));
    }

    public static void event(Context context, String name, Map<String, String> params) {
        events.put(name, params);
        System.out.println("AStatAgent: event " + name + " " + params);
    }

    public static void setQid(Context context, String newQid, String extra) {
        qid = newQid;
    }

    public static void player(String qid, String name, int age, int account, String channel,
                              String roleName, String roleLevel, String zoneName) {
        StatUserHolder.currentUser = new StatUserHolder.User(qid, name, roleName, roleLevel, zoneName);
    }

}
