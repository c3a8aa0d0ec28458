/*
 * Checks the order history screen for a signed-in user and for an unknown token. The login token
 * is put in preferences before the activity is built. A real sign-in against the test server
 * supplies a valid token; an invalid token should leave the list empty, show the no-orders text
 * and raise an alert.
 */
package com.dalnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnebex.activity.OrderHistory;
import com.dalnebex.model.SignInPresenterImpl;
import com.dalnebex.pojo.SignInResponse.SignInResponse;
import com.dalnebex.utils.PreferenceStorage;
import com.dalnebex.view.SignInView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The order history screen: the signed-in user's orders at this restaurant, and an unknown token.
 */
public class OrderHistoryTest extends AppTestBase {

    private static OrderHistory openWithToken(String token) {
        // The token is saved before the activity is built, so the screen finds it when it is
        // created.
        new PreferenceStorage(RuntimeEnvironment.getApplication()).saveStringData(PreferenceStorage.KEY_LOGIN_TOKEN, token);
        return Robolectric.buildActivity(OrderHistory.class).setup().get();
    }

    @Test
    public void signedInUserSeesOnlyTheirOrdersAtThisRestaurant() {
        List<List<Object>> calls = new ArrayList<>();
        // The recorder captures each view callback. The second element of the first call is the
        // sign-in response, which holds the token.
        new SignInPresenterImpl(recorder(SignInView.class, calls)).SignIn("9876543210", "secret123");
        waitFor(() -> !calls.isEmpty());
        String token = ((SignInResponse) calls.get(0).get(1)).getDetails().getToken();

        OrderHistory history = openWithToken(token);
        RecyclerView list = history.findViewById(R.id.recyclerViewOrderHistory);
        // The orders load asynchronously; the wait ends once the list has an adapter and at least
        // one row.
        waitFor(() -> list.getAdapter() != null && findRow(list, null) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findRow(list, "Order #A1001"));
        assertNotNull(findRow(list, "Order #A1002"));
        // Only the two orders of this user at this restaurant are listed; B2001 is not.
        assertNull(findRow(list, "Order #B2001"));
        assertEquals(View.GONE, history.findViewById(R.id.txtNoOrders).getVisibility());
    }

    @Test
    public void unknownTokenShowsNoOrdersAndAnAlert() {
        OrderHistory history = openWithToken("no-such-token");
        // The alert comes after the server's refusal, so the test waits for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.VISIBLE, history.findViewById(R.id.txtNoOrders).getVisibility());
        RecyclerView list = history.findViewById(R.id.recyclerViewOrderHistory);
        // The list may never get an adapter; either way it must hold no orders.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
    }
}
