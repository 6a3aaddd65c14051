/*
 * Builds a tree downward. root makes a node with no parent, and addChild appends a new child in
 * insertion order and returns it so it can be nested further.
 */
package com.elrorio.util.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A node of a tree that holds a value and its child nodes. */
public class TreeNode<T> {

    private final T value;
    private final List<TreeNode<T>> children = new ArrayList<>();

    private TreeNode(T value) {
        this.value = value;
    }

    public static <T> TreeNode<T> root(T value) {
        return new TreeNode<>(value);
    }

    /** Adds a child holding the value and returns it. */
    public TreeNode<T> addChild(T childValue) {
        TreeNode<T> child = new TreeNode<>(childValue);
        children.add(child);
        return child;
    }

    public T getValue() {
        return value;
    }

    /**
     * Returns a read-only view, so addChild is the only way to add children; children added later
     * still show through the view.
     */
    public Collection<TreeNode<T>> getChildren() {
        return Collections.unmodifiableList(children);
    }
}
