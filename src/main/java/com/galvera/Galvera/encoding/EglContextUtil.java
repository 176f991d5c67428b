/*
 * Binds each encoder input surface to the EGL context current on the calling thread and remembers
 * it per context, so it can be found and destroyed later. All map access goes through the class
 * lock.
 */
package com.galvera.Galvera.encoding;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/**
 * The encoder input surfaces made current on the recording thread's EGL context, by context.
 */
public final class EglContextUtil {
    private static final Map<EGLContext, EGLSurface> surfaces = new HashMap<EGLContext, EGLSurface>();

    /**
     * Null when no surface was attached for that context or it was already released.
     */
    public static synchronized EGLSurface find(EGLContext context) {
        return surfaces.get(context);
    }

    /**
     * Wraps the surface for the current EGL context and makes it that context's draw target.
     */
    static synchronized void attach(Surface surface) {
        EGLContext context = EGL14.eglGetCurrentContext();
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        // Without a current context there is nothing to bind to, so nothing is created or stored.
        if (context == null || context.equals(EGL14.EGL_NO_CONTEXT)) {
            return;
        }
        int[] id = new int[1];
        // The window surface must use the context's own config, so the context's config id is read
        // and eglChooseConfig is asked for exactly that config.
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, id, 0);
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        int[] attributes = {EGL14.EGL_CONFIG_ID, id[0], EGL14.EGL_NONE};
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface,
                new int[]{EGL14.EGL_NONE}, 0);
        // A second attach on the same context replaces the entry for it.
        surfaces.put(context, eglSurface);
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
    }

    /**
     * Destroys and forgets the surface of that context; does nothing when none is stored.
     */
    public static synchronized void release(EGLContext context) {
        EGLSurface surface = surfaces.remove(context);
        if (surface != null) {
            EGL14.eglDestroySurface(EGL14.eglGetCurrentDisplay(), surface);
        }
    }
}
