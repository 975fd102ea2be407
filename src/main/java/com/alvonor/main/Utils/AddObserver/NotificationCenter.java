/*
 * Keeps a process-wide table that maps each notification name to a list of weakly held observers,
 * each one an object plus a method name. addObserver and removeObserver edit the table under the
 * instance lock. postNotification copies the list under that lock and then calls each live
 * observer outside it, so callbacks can add or remove observers without deadlock or concurrent
 * modification. Entries whose target has been collected are pruned only when addObserver runs for
 * the same name.
 */
package com.alvonor.main.Utils.AddObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按名字发通知：addObserver 登记"对象 + 方法名"，postNotification 用反射调用该对象的 public 方法
 * （无参数，或一个参数时传入通知所带的对象）。在发通知的线程上同步调用。
 * 对象只被弱引用，界面销毁后不会因此留在内存里；同一个类的同一个方法再次登记时替换旧的登记，
 * 重建的界面不会被调用两次。界面销毁时用 removeObserver 去掉它的全部登记，销毁后、回收前不再被调用。
 */
public class NotificationCenter {

    private static final NotificationCenter instance = new NotificationCenter();

    private final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

    private static class Observer {
        /**
         * targetClass is captured at registration, so addObserver can compare classes without
         * dereferencing the weak target.
         */
        final WeakReference<Object> target;
        final Class<?> targetClass;
        final String methodName;

        Observer(Object target, String methodName) {
            this.target = new WeakReference<Object>(target);
            this.targetClass = target.getClass();
            this.methodName = methodName;
        }
    }

    public static NotificationCenter getInstance() {
        return instance;
    }

    public synchronized void addObserver(String name, Object target, String methodName) {
        List<Observer> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<Observer>();
            observers.put(name, list);
        }
        Iterator<Observer> iterator = list.iterator();
        while (iterator.hasNext()) {
            Observer observer = iterator.next();
            // An entry is dropped if its target was collected, or if it has the same class and
            // method name as the new one. The match ignores instance identity, so a second object
            // of the same class that registers the same method under the same name replaces the
            // first.
            if (observer.target.get() == null
                    || (observer.targetClass == target.getClass() && observer.methodName.equals(methodName))) {
                iterator.remove();
            }
        }
        list.add(new Observer(target, methodName));
    }

    public synchronized void removeObserver(Object target) {
        for (List<Observer> list : observers.values()) {
            Iterator<Observer> iterator = list.iterator();
            while (iterator.hasNext()) {
                // The comparison is by identity. Entries whose target is already collected return
                // null here and stay until addObserver prunes that name.
                if (iterator.next().target.get() == target) {
                    iterator.remove();
                }
            }
        }
    }

    public void postNotification(String name) {
        postNotification(name, null);
    }

    public void postNotification(String name, Object object) {
        List<Observer> list;
        synchronized (this) {
            // An unknown name yields an empty copy, so nothing is called.
            list = observers.get(name) == null ? new ArrayList<Observer>() : new ArrayList<Observer>(observers.get(name));
        }
        for (Observer observer : list) {
            Object target = observer.target.get();
            if (target == null) {
                continue;
            }
            // getMethods lists public methods, inherited ones included, in no fixed order. With
            // overloads, the method called is whichever zero- or one-parameter match comes first.
            // If nothing matches, the observer is skipped silently.
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(observer.methodName) && method.getParameterTypes().length <= 1) {
                    invoke(method, target, object);
                    break;
                }
            }
        }
    }

    private static void invoke(Method method, Object target, Object object) {
        try {
            // With one parameter, the posted object is passed as it is, null included. If its type
            // does not fit, invoke throws IllegalArgumentException, which is not caught here.
            if (method.getParameterTypes().length == 1) {
                method.invoke(target, object);
            } else {
                method.invoke(target);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Runtime exceptions from an observer reach the poster unwrapped, while checked
            // exceptions and errors are wrapped. In both cases the remaining observers are not
            // called.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        }
    }
}
