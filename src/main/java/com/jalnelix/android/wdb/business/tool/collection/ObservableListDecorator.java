package com.jalnelix.android.wdb.business.tool.collection;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;

/**
 * List view over another list that asks its observer about every element before it enters
 * (add, add at an index, addAll, set). An element the observer refuses is
 * dropped: add returns false, add at an index and set leave the list as it was. Reads and
 * removals go straight to the decorated list.
 */
public class ObservableListDecorator<E> extends AbstractList<E> {

    private final List<E> decorated;
    private final NullElementeObserver observer;

    public ObservableListDecorator(List<E> decorated, NullElementeObserver observer) {
        this.decorated = decorated;
        this.observer = observer;
    }

    @Override
    public E get(int index) {
        return decorated.get(index);
    }

    @Override
    public int size() {
        return decorated.size();
    }

    @Override
    public boolean add(E element) {
        if (!observer.onElementAdd(element)) {
            return false;
        }
        modCount++;
        return decorated.add(element);
    }

    @Override
    public void add(int index, E element) {
        if (observer.onElementAdd(element)) {
            modCount++;
            decorated.add(index, element);
        }
    }

    /**
     * Inserts the accepted elements one after another from index.
     */
    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        boolean changed = false;
        for (E element : collection) {
            if (observer.onElementAdd(element)) {
                decorated.add(index++, element);
                changed = true;
            }
        }
        if (changed) {
            modCount++;
        }
        return changed;
    }

    @Override
    public E set(int index, E element) {
        return observer.onElementAdd(element) ? decorated.set(index, element) : decorated.get(index);
    }

    @Override
    public E remove(int index) {
        modCount++;
        return decorated.remove(index);
    }
}
