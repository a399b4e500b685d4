/*
 * Every List operation is passed unchanged to one inner list: an ObservableListDecorator built
 * around the given list with a NullElementeObserver attached. The class adds no logic of its own,
 * so all behaviour, including what happens on a null element, is whatever that decorator and
 * observer do.
 */
package com.jalnelix.android.wdb.business.tool.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class NonNullList<E> implements List<E> {

    /**
     * Never the raw list handed to the constructor; every read and write goes through the
     * decorator, so the observer sees each change.
     */
    private List<E> toDecorate;

    public NonNullList() {
        // With no list given, an empty ArrayList is wrapped.
        this(new ArrayList<E>());
    }

    public NonNullList(List<E> toDecorate) {
        this.toDecorate = new ObservableListDecorator<E>(toDecorate, new NullElementeObserver());
    }

    public void add(int index, E object) {
        toDecorate.add(index, object);
    }

    public boolean add(E object) {
        return toDecorate.add(object);
    }

    public boolean addAll(Collection<? extends E> collection) {
        return toDecorate.addAll(collection);
    }

    public boolean addAll(int index, Collection<? extends E> collection) {
        return toDecorate.addAll(index, collection);
    }

    public void clear() {
        toDecorate.clear();
    }

    public boolean contains(Object object) {
        return toDecorate.contains(object);
    }

    public boolean containsAll(Collection<?> collection) {
        return toDecorate.containsAll(collection);
    }

    public boolean equals(Object object) {
        // Equality and hash code both come from the decorator, so the two stay consistent with
        // each other.
        return toDecorate.equals(object);
    }

    public E get(int index) {
        return toDecorate.get(index);
    }

    public int hashCode() {
        return toDecorate.hashCode();
    }

    public int indexOf(Object object) {
        return toDecorate.indexOf(object);
    }

    public boolean isEmpty() {
        return toDecorate.isEmpty();
    }

    public Iterator<E> iterator() {
        // Iterators and sub-lists are the decorator's own, so changes made through them go
        // wherever the decorator routes them, not through this class.
        return toDecorate.iterator();
    }

    public int lastIndexOf(Object object) {
        return toDecorate.lastIndexOf(object);
    }

    public ListIterator<E> listIterator() {
        return toDecorate.listIterator();
    }

    public ListIterator<E> listIterator(int index) {
        return toDecorate.listIterator(index);
    }

    public E remove(int index) {
        return toDecorate.remove(index);
    }

    public boolean remove(Object object) {
        return toDecorate.remove(object);
    }

    public boolean removeAll(Collection<?> collection) {
        return toDecorate.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        return toDecorate.retainAll(collection);
    }

    public E set(int index, E object) {
        return toDecorate.set(index, object);
    }

    public int size() {
        return toDecorate.size();
    }

    public List<E> subList(int start, int end) {
        return toDecorate.subList(start, end);
    }

    public Object[] toArray() {
        return toDecorate.toArray();
    }

    public <E> E[] toArray(E[] array) {
        return toDecorate.toArray(array);
    }
}
