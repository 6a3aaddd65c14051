/*
 * Static helpers create, fill and copy lists, sets and maps. The builders return insertion-ordered
 * linked structures, except treeSetOf, which sorts. Each copy method turns a null source into a
 * fresh empty collection instead of throwing.
 */
package com.elrorio.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CollectionUtils {

    /**
     * Returns the varargs array itself, so a caller passing an existing array gets that same array
     * back, not a copy.
     */
    public static <T> T[] arrayOf(T... elements) {
        return elements;
    }

    public static <T> List<T> newArrayList() {
        return new ArrayList<T>();
    }

    public static <T> List<T> newLinkedList() {
        return new LinkedList<T>();
    }

    /**
     * The separate U bound lets elements of a subtype fill a list of a supertype, for example two
     * Integers into a List<Number>.
     */
    public static <T, U extends T> List<T> listOf(U... elements) {
        List<T> list = newLinkedList();
        for (U e : elements) {
            list.add(e);
        }
        return list;
    }

    public static <T> Set<T> newHashSet() {
        return new HashSet<T>();
    }

    public static <T> Set<T> newLinkedHashSet() {
        return new LinkedHashSet<T>();
    }

    /**
     * Duplicates are dropped while the first occurrence keeps its position, so (b, a, b) yields
     * [b, a].
     */
    public static <T, U extends T> Set<T> linkedSetOf(U... elements) {
        Set<T> set = newLinkedHashSet();
        for (U e : elements) {
            set.add(e);
        }
        return set;
    }

    /**
     * Orders elements by their natural ordering, so they must be mutually Comparable, and adding a
     * null throws NullPointerException.
     */
    public static <T, U extends T> Set<T> treeSetOf(U... elements) {
        Set<T> set = new TreeSet<T>();
        for (U e : elements) {
            set.add(e);
        }
        return set;
    }

    public static <K, V> Map<K, V> newHashMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> Map<K, V> newLinkedHashMap() {
        return new LinkedHashMap<K, V>();
    }

    public static <T> List<T> copyArrayList(List<T> list) {
        return list != null ? new ArrayList<T>(list) : newArrayList();
    }

    public static <T, U extends T> List<T> copyLinkedList(List<U> list) {
        return list != null ? new LinkedList<T>(list) : newLinkedList();
    }

    public static <T> Set<T> copyHashSet(Set<T> set) {
        return set != null ? new HashSet<T>(set) : newHashSet();
    }

    public static <T> Set<T> copyLinkedHashSet(Set<T> set) {
        return set != null ? new LinkedHashSet<T>(set) : newLinkedHashSet();
    }

    public static <K, V> Map<K, V>  copyHashMap(Map<K, V> map) {
        return map != null ? new HashMap<K, V>(map)  : newHashMap();
    }

    public static <K, V> Map<K, V> copyLinkedHashMap(Map<K, V> map) {
        return map != null ? new LinkedHashMap<K, V>(map)  : newLinkedHashMap();
    }

    /**
     * Loops over keys.length, so a shorter values array throws ArrayIndexOutOfBoundsException and
     * extra values are ignored. A repeated key keeps its first position but takes the later value.
     */
    public static <K, V> Map<K, V> mapOfArrays(K[] keys, V[] values) {
        Map<K, V> map = newLinkedHashMap();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    public static <K, V> Map<K, V> zipToMap(
            Collection<K> keys, Collection<V> values) {

        Map<K, V> map = newLinkedHashMap();
        Iterator<K> k = keys.iterator();
        Iterator<V> v = values.iterator();
        // Stops at the shorter collection, so keys (a, b, c) with values (1, 2) give {a=1, b=2}.
        while (k.hasNext() && v.hasNext()) {
            map.put(
                    k.next(),
                    v.next());
        }
        return map;
    }

    public static <K, V> Map<K, V> mapOfPairs(Pair<K, V>... pairs) {
        Map<K, V> map = newLinkedHashMap();
        for (Pair<K, V> p : pairs) {
            map.put(
                    p.key(),
                    p.value());
        }
        return map;
    }

    public static <T> Collection<T> concat(Collection<? extends T>... collections) {
        Collection<T> result = newLinkedList();
        for (Collection<? extends T> c : collections) {
            // Duplicates and order are kept, and a null entry among the collections makes addAll
            // throw.
            result.addAll(c);
        }
        return result;
    }

    /**
     * Mutates and returns the given collection for chaining. Whether a duplicate is stored depends
     * on that collection's type.
     */
    public static <T> Collection<T> addAll(Collection<T> collection, T... elements) {
        for (T e : elements) {
            collection.add(e);
        }
        return collection;
    }

}
