/*
 * Holds a custom permission name as a string constant.
 */
package com.solnonia.maidanmao;

public final class Manifest {
    public static final class permission {
        public static final String maidanmao = "getui.permission.GetuiService.com.losg.maidanmao";
    }
}
