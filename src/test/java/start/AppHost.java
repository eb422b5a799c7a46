package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.input.IInputManager;
import android.hardware.input.InputManagerGlobal;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** The host's part of a start under Robolectric: what Android and the user do around the app. */
public class AppHost {

    /** The user allows storage when the app asks. */
    public static void grantStorage(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Whether bindService creates and binds the real service, as Android does (off by default). */
    public static void bindRealServices(boolean on) {
        System.setProperty("robolectric.bindRealServices", String.valueOf(on));
    }

    /**
     * Runs the main looper (its clock moving with real time) while background threads work, until
     * the screen's texts stay the same for quietMs or maxMs has passed. Returns the texts.
     */
    public static List<String> settle(View screen, long quietMs, long maxMs) throws InterruptedException {
        List<String> shown = texts(screen);
        long stableSince = System.currentTimeMillis();
        long end = stableSince + maxMs;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < quietMs) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            List<String> now = texts(screen);
            if (!now.equals(shown)) {
                shown = now;
                stableSince = System.currentTimeMillis();
            }
        }
        return shown;
    }

    /** Runs the main looper as settle does until the condition holds or maxMs has passed. */
    public static boolean until(BooleanSupplier condition, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The key events injected into the system's input service from now on (none reach a window). */
    public static List<KeyEvent> recordInjectedKeys() {
        final List<KeyEvent> keys = Collections.synchronizedList(new ArrayList<KeyEvent>());
        InputManagerGlobal input = InputManagerGlobal.getInstance();
        final Object service = ReflectionHelpers.getField(input, "mIm");
        ReflectionHelpers.setField(input, "mIm", Proxy.newProxyInstance(IInputManager.class.getClassLoader(),
                new Class<?>[]{IInputManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().startsWith("injectInputEvent")) {
                            keys.add((KeyEvent) args[0]);
                            return true;
                        }
                        return method.invoke(service, args);
                    }
                }));
        return keys;
    }

    /** The texts of the visible TextViews, in view-tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace("\r\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
