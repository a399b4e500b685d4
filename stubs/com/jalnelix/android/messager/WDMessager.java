// Stand-in for the maker's messager library (com.jalnelix.android.messager), which can't be had.
// post(route, value) hands a WDMessage to the registered objects (held weakly) that receive the
// route: through their @WDSubscribe(route) methods (private ones too, found up the class chain) and
// through the module's generated-style index com.jalnelix.android.wdb.compat.MessagerBundleSubscriberCenter,
// looked up by class name as a library reads a generated index. An index entry names a class and
// a method; the message goes to the registered instances of that class. Each method is called once
// per object and post, on the posting thread (ThreadMode.POST).
package com.jalnelix.android.messager;

import android.util.Log;

import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WDMessager {
    private static final String TAG = "WDMessager";
    private static final String INDEX_CLASS = "com.jalnelix.android.wdb.compat.MessagerBundleSubscriberCenter";
    private static final WDMessager INSTANCE = new WDMessager();

    private final List<WeakReference<Object>> mRegistered = new ArrayList<>();

    public static WDMessager getInstance() {
        return INSTANCE;
    }

    /**
     * Registering the same object again changes nothing. Objects are held weakly.
     */
    public synchronized void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        for (Object target : registered()) {
            if (target == subscriber) {
                return;
            }
        }
        mRegistered.add(new WeakReference<>(subscriber));
    }

    public void post(String route, Object value) {
        List<Object> targets;
        synchronized (this) {
            targets = registered();
        }
        List<Object> receivers = new ArrayList<>();
        List<Method> methods = new ArrayList<>();
        for (Object target : targets) {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    WDSubscribe subscribe = method.getAnnotation(WDSubscribe.class);
                    if (subscribe != null && subscribe.route().equals(route)) {
                        method.setAccessible(true);
                        add(receivers, methods, target, method);
                    }
                }
            }
        }
        for (Object entry : indexEntries(route)) {
            for (Object target : targets) {
                Method method = ((Subscriber) entry).methodFor(target);
                if (method != null) {
                    add(receivers, methods, target, method);
                }
            }
        }
        WDMessage message = new WDMessage(value);
        for (int i = 0; i < receivers.size(); i++) {
            Method method = methods.get(i);
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(receivers.get(i));
                } else {
                    method.invoke(receivers.get(i), message);
                }
            } catch (Exception e) {
                Log.e(TAG, "subscriber " + method + " failed on " + route, e);
            }
        }
    }

    /**
     * The live registered objects; cleared references are dropped.
     */
    private List<Object> registered() {
        List<Object> live = new ArrayList<>();
        for (Iterator<WeakReference<Object>> it = mRegistered.iterator(); it.hasNext(); ) {
            Object target = it.next().get();
            if (target == null) {
                it.remove();
            } else {
                live.add(target);
            }
        }
        return live;
    }

    private static void add(List<Object> receivers, List<Method> methods, Object target, Method method) {
        for (int i = 0; i < receivers.size(); i++) {
            if (receivers.get(i) == target && methods.get(i).equals(method)) {
                return;
            }
        }
        receivers.add(target);
        methods.add(method);
    }

    /**
     * The index's subscribers of the route; none when the index class is absent.
     */
    private static List<?> indexEntries(String route) {
        try {
            Object entries = Class.forName(INDEX_CLASS).getMethod("get", String.class).invoke(null, route);
            return entries instanceof List ? new ArrayList<>((List<?>) entries) : new ArrayList<>();
        } catch (ClassNotFoundException e) {
            return new ArrayList<>();
        } catch (Exception e) {
            throw new IllegalStateException("subscriber index " + INDEX_CLASS, e);
        }
    }
}
