/*
 * Common reply envelope of a numeric code and a message that JSON replies are mapped into.
 */
package com.solnonia.commmon.net.request;

public class BaseResponse {
    public int code;
    public String message;
}
