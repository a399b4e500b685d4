// Stand-in for the maker's messager library (com.jalnelix.android.messager), which can't be had:
// one entry of a subscriber index (the module's compat.MessagerBundleSubscriberCenter), naming a
// class and the method of it that receives a route.
package com.jalnelix.android.messager.core;

import com.jalnelix.android.messager_annotation.ThreadMode;

import java.lang.reflect.Method;

public class Subscriber {
    private final Class<?> mClass;
    private String mMethodName;
    private Class<?>[] mParameterTypes;

    private Subscriber(Class<?> clazz) {
        mClass = clazz;
    }

    public static Subscriber create(Class<?> clazz) {
        return new Subscriber(clazz);
    }

    /**
     * The route repeats the index key. POST, the only mode there is, calls on the posting thread.
     */
    public Subscriber setMethodSubscriber(String methodName, Class<?>[] parameterTypes, String route, ThreadMode threadMode) {
        mMethodName = methodName;
        mParameterTypes = parameterTypes;
        return this;
    }

    /**
     * For an instance of the class (or of a subclass): the named method, looked up from the class
     * up its superclasses and made callable. Null for other objects or when there is no such method.
     */
    public Method methodFor(Object target) {
        if (!mClass.isInstance(target)) {
            return null;
        }
        for (Class<?> c = mClass; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(mMethodName, mParameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
