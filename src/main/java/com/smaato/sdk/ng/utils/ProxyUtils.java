/*
 * Builds dynamic proxies for a single interface whose calls go to a caller-supplied handler.
 * createProxy routes each invocation through invokeProxyMethodSafely, which answers toString,
 * equals and hashCode itself by identity and forwards every other method to the handler,
 * rethrowing whatever the handler throws without wrapping it.
 */
package com.smaato.sdk.ng.utils;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyUtils {

    @FunctionalInterface
    public interface ProxyMethodHandler {
        Object handleMethod(Object proxy, Method method, Object[] args) throws Throwable;
    }

    @NonNull
    private static Object invokeProxyMethod(@NonNull Class<?> klass, @NonNull ProxyMethodHandler proxyMethodHandler, @NonNull Object proxy, @NonNull Method method,
                                            @NonNull Object[] args) throws Throwable {
        // Matching is by name alone, so any interface method named equals, hashCode or toString is
        // answered here whatever its parameters.
        switch (method.getName()) {
            case "toString":
                return "Proxy for " + klass.getName();
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return proxyMethodHandler.handleMethod(proxy, method, args);
        }
    }

    @NonNull
    public static Object invokeProxyMethodSafely(@NonNull Class<?> klass, @NonNull ProxyMethodHandler proxyMethodHandler, @NonNull Object proxy, @NonNull Method method,
                                                 @NonNull Object[] args) {
        try {
            return invokeProxyMethod(klass, proxyMethodHandler, proxy, method, args);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @NonNull
    public static Object createProxy(@NonNull ClassLoader classLoader, @NonNull Class<?> klass, @NonNull ProxyMethodHandler proxyMethodHandler) {
        return Proxy.newProxyInstance(classLoader, new Class[]{klass},
                (proxy, method, args) -> invokeProxyMethodSafely(klass, proxyMethodHandler, proxy, method, args));
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so nothing is checked and a checked exception escapes as
        // itself; the proxy runtime then wraps any checked one the interface method does not
        // declare in UndeclaredThrowableException.
        throw (T) throwable;
    }
}
