package com.dalnebex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnebex.activity.RestaurentCategoryMenu;

import com.dalnebex.utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.RestaurantServer;

/**
 * Starts the server replacement once on a free port, points the app's two base URLs at it and
 * clears the app's shared menu and cart state before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static RestaurantServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = RestaurantServer.start(0, "stubs/server/restaurant-data.json");
        }
        Constants.baseUrl = "http://127.0.0.1:" + server.getPort() + "/api/";
        Constants.baseUrlNewV1 = "http://127.0.0.1:" + server.getPort() + "/v1/";
        Constants.MERCHANT_ID = "665";
        Constants.cartItems.clear();
        Constants.TABLE_NUM_SELECTED = 0;
    }

    /**
     * Runs the main looper until the condition holds (answers arrive on it), at most 10 s.
     */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Clicks a view and lets the screen rebind and lay out. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * A view that records each call as its method name followed by its arguments.
     */
    protected static <T> T recorder(Class<T> viewType, List<List<Object>> calls) {
        return viewType.cast(Proxy.newProxyInstance(viewType.getClassLoader(), new Class<?>[]{viewType}, (proxy, method, args) -> {
            List<Object> call = new java.util.ArrayList<>();
            call.add(method.getName());
            if (args != null) {
                call.addAll(java.util.Arrays.asList(args));
            }
            calls.add(call);
            return null;
        }));
    }

    /**
     * Opens the menu screen of a merchant of the data file and waits until its pages show rows.
     */
    protected static RestaurentCategoryMenu openMenu(String merchantId) {
        Constants.MERCHANT_ID = merchantId;
        RestaurentCategoryMenu menu = Robolectric.buildActivity(RestaurentCategoryMenu.class).setup().get();
        waitFor(() -> findRow(menu.getWindow().getDecorView(), null) != null);
        return menu;
    }

    /**
     * The menu row (a direct child of a RecyclerView) that shows this text, or any row for null.
     */
    protected static View findRow(View view, String text) {
        if (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()
                && (text == null || findText(view, text) != null)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = findRow(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * The shown TextView whose text starts with this text, or null.
     */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
