/*
 * Checks ProxyUtils.createProxy. Calls to the interface method go to the handler, while toString,
 * equals and hashCode are answered by the proxy itself from its interface name and its identity.
 * An exception from the handler comes out unchanged.
 */
package com.smaato.sdk.ng.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.Callable;

public class ProxyUtilsTest {
    @SuppressWarnings("unchecked")
    private static Callable<Object> proxy(ProxyUtils.ProxyMethodHandler handler) {
        // The test class's loader defines the proxy. Casting the result to Callable<Object> is
        // unchecked, hence the suppression.
        return (Callable<Object>) ProxyUtils.createProxy(ProxyUtilsTest.class.getClassLoader(), Callable.class, handler);
    }

    @Test
    public void answersObjectMethodsItselfAndHandsOnTheRest() throws Exception {
        Callable<Object> first = proxy((proxy, method, args) -> method.getName() + " handled");
        Callable<Object> second = proxy((proxy, method, args) -> "other");

        assertEquals("call handled", first.call());
        assertEquals("Proxy for java.util.concurrent.Callable", first.toString());
        assertEquals(first, first);
        // Two proxies of the same interface are not equal, and hashCode is the identity hash, so
        // equality here means identity.
        assertNotEquals(first, second);
        assertEquals(System.identityHashCode(first), first.hashCode());
    }

    @Test
    public void handlerErrorsAreRethrownAsTheyAre() {
        IOException failure = new IOException("offline");
        try {
            proxy((proxy, method, args) -> {
                throw failure;
            }).call();
            fail();
        } catch (Exception e) {
            // assertSame proves the exception thrown is the handler's own IOException instance,
            // not a wrapper around it.
            assertSame(failure, e);
        }
    }
}
