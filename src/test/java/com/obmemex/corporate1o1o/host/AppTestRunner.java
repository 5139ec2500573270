package com.obmemex.corporate1o1o.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The host for the app's runs: Robolectric, with each test starting as a new app process would.
 * Robolectric keeps one class loader for many tests, so the app's and the stand-ins' singletons
 * are cleared before each test's Application is made. Retrofit delivers callbacks on Android's
 * main thread only when it sees Android's VM, which Robolectric's JVM is not: it is shown that VM
 * while its platform is chosen. ORMLite's OpenHelperManager lets go of the last test's database.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String[] PROCESS_STATE = {
            "com.obmemex.corporate1o1o.helper.ClnEnv",
            "com.obmemex.corporate1o1o.data.DataSourceImpl",
            "com.obmemex.corporate1o1o.data.api.RetryingCallback",
            "com.obmemex.corporate1o1o.helper.LiveChatHelper",
            "com.obmemex.corporate1o1o.helper.LoadingHelper",
            "com.obmemex.corporate1o1o.helper.PicassoProvider",
            "com.obmemex.corporate1o1o.activity.GlobalDialog",
            "com.obmemex.corporate1o1o.service.AnalyticsTracker",
            "com.google.firebase.FirebaseApp",
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, loader);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        for (String name : PROCESS_STATE) {
            for (Field field : Class.forName(name, true, loader).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
                field.setAccessible(true);
                if (!field.getType().isPrimitive()) field.set(null, null);
                else if (field.getType() == boolean.class) field.setBoolean(null, false);
            }
        }
        Class<?> helpers = Class.forName("com.j256.ormlite.android.apptools.OpenHelperManager", true, loader);
        for (String name : new String[] {"helper", "wasClosed", "instanceCount"}) {
            Field field = helpers.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == int.class ? (Object) 0 : null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
