/*
 * Holds one row of a tree list: its id, parent id, label, optional second label, expanded flag and
 * links to its parent and children. TreeHelper fills the parent and child links after creating
 * nodes, so isRoot, isLeaf and getLevel only give real answers after that linking step.
 */
package com.solnonia.commmon.widget.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 树形列表的节点
 */
public class Node {

    private Object id;
    /** 根节点的pId在数据中找不到对应的节点 **/
    private Object pId;
    private String name;
    private String moreLabel;

    private boolean isExpand = false;

    private Node parent;
    /**
     * getChildren returns this list itself, and children are linked by adding to it.
     */
    private List<Node> children = new ArrayList<>();

    public Node(Object id, Object pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public Object getId() {
        return id;
    }

    public Object getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getMoreLabel() {
        return moreLabel;
    }

    public void setMoreLabel(String moreLabel) {
        this.moreLabel = moreLabel;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /** 层级 根节点为0 **/
    public int getLevel() {
        // Walks up the parent chain, so a node three links below a root returns 3.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时子节点也一起收起
     */
    public void setExpand(boolean isExpand) {
        // Collapsing recurses through every descendant, so reopening a node shows only its direct
        // children; expanding leaves the children as they are.
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }
}
