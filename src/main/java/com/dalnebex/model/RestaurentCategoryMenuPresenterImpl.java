/*
 * Loads a merchant's menu of one type, with sub-categories, and passes the list or an error
 * message to the view. checkForCategoryMenu builds the menu parameters and posts them
 * asynchronously to the newer base URL. Success is judged by the code field in the body, not by
 * the HTTP status alone. Each outcome calls exactly one view method, either onSuccessFetchMenu or
 * onErrorFetchMenu.
 */
package com.dalnebex.model;

import com.dalnebex.pojo.MenuParams;
import com.dalnebex.pojo.RestaurantMenuList.RestaurantMenuList;
import com.dalnebex.presenter.RestaurentCategoryMenuPresenter;
import com.dalnebex.rest_client.RestClient;
import com.dalnebex.utils.ConstantMethods;
import com.dalnebex.utils.Constants;
import com.dalnebex.view.RestaurentCategoryMenuView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurentCategoryMenuPresenterImpl implements RestaurentCategoryMenuPresenter {

    private RestaurentCategoryMenuView restaurentCategoryMenuView;

    public RestaurentCategoryMenuPresenterImpl(RestaurentCategoryMenuView restaurentCategoryMenuView) {
        this.restaurentCategoryMenuView = restaurentCategoryMenuView;
    }

    @Override
    public void checkForCategoryMenu(String merchantId, String menuType) {

        MenuParams menuParams = new MenuParams();
        // merchantId must be a decimal integer string. "12" becomes 12, while "abc" or null throws
        // NumberFormatException before any request is made.
        menuParams.setMerchant_id(Integer.parseInt(merchantId));
        // Every call asks for sub_category 1; only the merchant and the type vary.
        menuParams.setSub_category(1);
        // menuType is passed unchecked; any rejection comes from the server's reply.
        menuParams.setType(menuType);


        RestClient.getApiClient(Constants.baseUrlNewV1).getRestaurantMenu_(menuParams)
                .enqueue(new Callback<RestaurantMenuList>() {
                    @Override
                    public void onResponse(Call<RestaurantMenuList> call, Response<RestaurantMenuList> response) {
                        // Success needs a body with code "1". A 2xx response with any other code
                        // also goes to onErrorFetchMenu, where errorBody is null and the message
                        // is null; a refused request passes the server's message.
                        if (response.body() != null && response.body().getCode().equals("1")) {
                            restaurentCategoryMenuView.onSuccessFetchMenu(response.body());
                        } else {
                            restaurentCategoryMenuView.onErrorFetchMenu(response.errorBody() == null ? null : ConstantMethods.errorText(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestaurantMenuList> call, Throwable t) {
                        // A transport failure uses the same error callback as a refused request;
                        // getMessage may be null.
                        restaurentCategoryMenuView.onErrorFetchMenu(t.getMessage());
                    }
                });

    }

}
