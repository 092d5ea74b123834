package com.solnonia.maidanmao.mine;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import stubserver.BackendServer;

/** The merchant's side the app only waits for: the stand-in's stub_* calls, made over HTTP as a merchant's device would. */
final class Merchant {

    /** Calls index.php?app=<app>&<key>=<value>; returns the reply. */
    static String call(BackendServer server, String app, String key, String value) {
        try (InputStream in = new URL(server.baseUrl() + "/jiekou/index.php?app=" + app + "&" + key + "="
                + URLEncoder.encode(value, "UTF-8")).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private Merchant() {
    }
}
