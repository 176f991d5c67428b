/*
 * Runs a stored Method as a static call with the single argument true, so the method must be
 * static and take one boolean. Any exception is printed, not rethrown.
 */
package com.galvera.Galvera;

import java.lang.reflect.Method;

final class ReflectiveInvokeTask implements Runnable {

    final GalveraImpl impl;
    final Method method;
    final boolean flag;

    ReflectiveInvokeTask(GalveraImpl galveraImpl, Method method) {
        this.impl = galveraImpl;
        this.method = method;
        this.flag = true;
    }

    @Override
    public final void run() {
        try {
            method.invoke(null, flag);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
}
