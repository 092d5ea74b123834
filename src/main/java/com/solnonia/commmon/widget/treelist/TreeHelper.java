/*
 * Turns a list of arbitrary data objects into linked Node trees by reading fields marked with the
 * four tree annotations, then orders the nodes for display. getSortedNodes is the entry point:
 * convertData2Node builds and links the nodes, and addNode walks each root depth first to give
 * pre-order and set the starting expansion. filterVisibleNode can be rerun on that ordered list
 * whenever expansion changes, and it keeps the order.
 */
package com.solnonia.commmon.widget.treelist;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 根据注解把数据转换为节点 排序 过滤出可见节点
 */
public class TreeHelper {

    /**
     * 按树的先序排列所有节点 层级小于defaultExpandLevel的节点展开
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        List<Node> result = new ArrayList<>();
        List<Node> nodes = convertData2Node(datas);
        // Nodes whose pId matches no id stay unlinked and count as roots; roots come out in the
        // order their items first appear in datas.
        for (Node node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 0);
            }
        }
        return result;
    }

    /**
     * 过滤出可见的节点: 所有上级节点都展开的节点(根节点总是可见)
     */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            Node parent = node.getParent();
            // Climbs while ancestors are expanded, and reaching null means every ancestor is open.
            // E.g. root expanded, child collapsed: a grandchild stops at the child and is hidden.
            while (parent != null && parent.isExpand()) {
                parent = parent.getParent();
            }
            if (parent == null) {
                result.add(node);
            }
        }
        return result;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // With defaultExpandLevel 1 only roots (level 0) are expanded; with 0 everything starts
        // collapsed.
        if (currentLevel < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /**
     * 通过注解 @TreeNodeId @TreeNodePid @TreeNodeLabel @TreeNodeMoreLabel 读取数据
     * 并按 id/pid 建立父子关系
     */
    private static <T> List<Node> convertData2Node(List<T> datas) throws IllegalAccessException {
        Map<Object, Node> nodeMap = new LinkedHashMap<>();
        for (T t : datas) {
            Object id = null;
            Object pId = null;
            String label = null;
            String moreLabel = null;
            // Only fields declared on the item's own class are scanned, not inherited ones. A
            // field carrying several annotations counts only for the first match in this order.
            for (Field field : t.getClass().getDeclaredFields()) {
                if (field.getAnnotation(TreeNodeId.class) != null) {
                    field.setAccessible(true);
                    id = field.get(t);
                } else if (field.getAnnotation(TreeNodePid.class) != null) {
                    field.setAccessible(true);
                    pId = field.get(t);
                } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                    field.setAccessible(true);
                    label = toText(field.get(t));
                } else if (field.getAnnotation(TreeNodeMoreLabel.class) != null) {
                    field.setAccessible(true);
                    moreLabel = toText(field.get(t));
                }
            }
            Node node = new Node(id, pId, label);
            node.setMoreLabel(moreLabel);
            // A later item with the same id replaces the earlier node in the map, and items
            // without an id field all share the null key.
            nodeMap.put(id, node);
        }

        for (Node node : nodeMap.values()) {
            Node parent = node.getpId() == null ? null : nodeMap.get(node.getpId());
            // A node that names its own id as pId stays a root instead of becoming its own child.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        return new ArrayList<>(nodeMap.values());
    }

    private static String toText(Object value) {
        return value == null ? null : value.toString();
    }
}
