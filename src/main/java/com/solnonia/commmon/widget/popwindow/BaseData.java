/*
 * Abstract base that holds a single public name field for subclasses.
 */
package com.solnonia.commmon.widget.popwindow;

public abstract class BaseData {
    public String name;
}
