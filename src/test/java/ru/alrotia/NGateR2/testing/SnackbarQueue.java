package ru.alrotia.NGateR2.testing;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Material's snackbar manager holds a snackbar that waits for the one on the screen to leave by a weak reference only,
 * so the waiting message is lost when the garbage collector runs in that quarter of a second: seldom on a device, often
 * in a test's JVM, which collects about every second. This shadow (robolectric.properties) holds the newest snackbar
 * asked for, the one that may wait, until the next is asked for.
 */
@Implements(className = SnackbarQueue.MANAGER, isInAndroidSdk = false)
public class SnackbarQueue {
    static final String MANAGER = "com.google.android.material.snackbar.SnackbarManager";
    private static final String CALLBACK = MANAGER + "$Callback";
    private static Object newest;

    @RealObject
    private Object manager;

    @Implementation
    protected void show(int duration, @ClassName(CALLBACK) Object callback) throws ClassNotFoundException {
        newest = callback;
        Shadow.directlyOn(manager, MANAGER, "show", ClassParameter.from(int.class, duration),
                ClassParameter.from(Class.forName(CALLBACK, false, manager.getClass().getClassLoader()), callback));
    }
}
