package com.jalnelix.android.wdb.business.tool.collection;

/**
 * Told of each element about to enter an ObservableListDecorator; lets every element in except
 * null.
 */
public class NullElementeObserver {

    /**
     * @return whether the element may enter the list
     */
    public boolean onElementAdd(Object element) {
        return element != null;
    }
}
