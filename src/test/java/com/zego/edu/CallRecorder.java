package com.zego.edu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for a callback interface and records each call, in order, as its method name and
 * arguments.
 */
public final class CallRecorder implements InvocationHandler {

    public final List<String> names = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == arguments[0] : System.identityHashCode(proxy);
        }
        names.add(method.getName());
        args.add(arguments);
        return null;
    }

    /** Runs the main looper, so that posted events arrive, and returns the names of all calls so far. */
    public List<String> delivered() {
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    /** The arguments of every call of that name, after the main looper has run. */
    public List<Object[]> calls(String name) {
        delivered();
        List<Object[]> found = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(name)) {
                found.add(args.get(i));
            }
        }
        return found;
    }

    /** The arguments of the one call of that name, after the main looper has run. */
    public Object[] only(String name) {
        List<Object[]> found = calls(name);
        if (found.size() != 1) {
            throw new AssertionError(name + " was called " + found.size() + " times: " + names);
        }
        return found.get(0);
    }
}
