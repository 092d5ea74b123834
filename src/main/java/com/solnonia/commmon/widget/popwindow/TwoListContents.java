/*
 * One first-level label paired with its second-level string options.
 */
package com.solnonia.commmon.widget.popwindow;

import java.util.ArrayList;
import java.util.List;

public class TwoListContents {
    public String listOne;
    public List<String> listTwo = new ArrayList<String>();
}
