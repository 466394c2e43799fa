package com.tuya.smart.android.base.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the event bus behind TuyaSdk.getEventBus() (not the vendor's code), EventBus-2 style: a registered
 * object gets each posted event whose class fits the parameter of its one-argument public methods onEvent (on the
 * posting thread), onEventMainThread (on the main thread) and onEventAsync (on a background thread).
 */
public class SdkEventBus {

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newCachedThreadPool();

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            String name = method.getName();
            // Only these three names count, and a subscriber with none still registers; EventBus 2
            // also uses onEventBackgroundThread and throws for classes without onEvent methods.
            if (method.getParameterTypes().length == 1 && (name.equals("onEvent")
                    || name.equals("onEventMainThread") || name.equals("onEventAsync"))) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        List<Object> targets = new ArrayList<>();
        List<Method> calls = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        targets.add(entry.getKey());
                        calls.add(method);
                    }
                }
            }
        }
        for (int i = 0; i < calls.size(); i++) {
            final Object target = targets.get(i);
            final Method method = calls.get(i);
            Runnable call = () -> invoke(target, method, event);
            if (method.getName().equals("onEventAsync")) {
                background.execute(call);
            } else if (method.getName().equals("onEvent") || Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                main.post(call);
            }
        }
    }

    private static void invoke(Object target, Method method, Object event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // A subscriber's exception is rethrown on its running thread, whereas EventBus 2 by
            // default logs it and posts a SubscriberExceptionEvent.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
