package com.galvera.Galvera.communication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native recording library (no .so exists here): replaces the JNI methods of
 * GalveraNativeBridge and records each call by name with its arguments. Use with
 * {@code @Config(shadows = ShadowGalveraNativeBridge.class,
 * instrumentedPackages = "com.galvera.Galvera.communication")}.
 */
@Implements(GalveraNativeBridge.class)
public class ShadowGalveraNativeBridge {
    public static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void callStaticVoidMethodNative(String methodName, Object... methodArgs) {
        calls.add(methodName + Arrays.asList(methodArgs));
    }

    @Implementation
    protected static void storeKeyChangedEventNative(String key, Object value) {
        calls.add("keyChanged[" + key + ", " + value + "]");
    }
}
