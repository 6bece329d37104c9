/*
 * Builds a dynamic proxy for the given interface; every method call on the proxy adds one string
 * to calls and returns null.
 */
package com.inmobi.mediation;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A listener of any interface that records each call as its name followed by its enum and string
 * arguments, e.g. "onAdRequestFailed INVALID_REQUEST 0".
 */
public class Recorder {

    public final List<String> calls = new ArrayList<String>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    // args is null for methods with no parameters, so an empty array is looped
                    // over instead and only the name is recorded.
                    for (Object arg : args == null ? new Object[0] : args) {
                        // Other arguments, such as views, numbers or null, are dropped; null fails
                        // both instanceof tests.
                        if (arg instanceof Enum || arg instanceof String) {
                            call.append(' ').append(arg);
                        }
                    }
                    calls.add(call.toString());
                    return null;
                }));
    }
}
