/*
 * Plain data holder of two int fields and three String fields, each tagged with one annotation
 * from the common treelist widget package, so code that reads those annotations can pick out which
 * field fills which role.
 */
package com.solnonia.maidanmao.member.net.mine.personcenter;

import com.solnonia.commmon.widget.treelist.TreeNodeId;
import com.solnonia.commmon.widget.treelist.TreeNodeLabel;
import com.solnonia.commmon.widget.treelist.TreeNodeMoreLabel;
import com.solnonia.commmon.widget.treelist.TreeNodePid;
import com.solnonia.commmon.widget.treelist.TreeNodeUserIDLabel;

public class CostDetailBean {
    @TreeNodeId
    public int id;
    @TreeNodePid
    public int pid;
    @TreeNodeLabel
    public String name;
    @TreeNodeMoreLabel
    public String label;
    @TreeNodeUserIDLabel
    public String userid;
}
