/*
 * Wraps the premium product endpoints: checking out a plan by tag, listing products and opening
 * the payment portal. Each call goes to the ApiClient instance service with a CallbackAdapter
 * around the caller's callback. It also keeps one products response in memory. fetchProducts never
 * fills it, so callers must store it with setProducts or its alias. Several public methods are
 * second names that forward to the primary ones.
 */
package com.cyteto.main.api;

import com.cyteto.main.network.response.premium.ProductCheckoutResponse;
import com.cyteto.main.network.response.premium.ProductsResponse;

import java.util.Map;

public class ProductService {

  private final ApiClient api;

  /**
   * Null until setProducts is called. fetchProducts leaves it untouched, so any read before the
   * first store returns null.
   */
  private ProductsResponse products = null;

  public ProductService(ApiClient api) {
    this.api = api;
  }

  public void checkoutPlan(String tag, Callback<ProductCheckoutResponse> callback) {
    // The tag is the only body field, sent as {"productPlanTag": tag}.
    Map<String, Object> params = ApiClient.Companion.buildParams("productPlanTag", tag);
    ApiClient.CallbackAdapter<ProductCheckoutResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
    api.getInstanceService().checkout(ApiClient.Companion.buildRequestBody(params)).enqueue(adapter);
  }

  public void fetchProducts(Callback<ProductsResponse> callback) {
    ApiClient.CallbackAdapter<ProductsResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
    api.getInstanceService().fetchProducts().enqueue(adapter);
  }

  public ProductsResponse getProducts() {
    return products;
  }

  public void fetchCheckoutStatus(Callback<ProductCheckoutResponse> callback) {
    ApiClient.CallbackAdapter<ProductCheckoutResponse> adapter = new ApiClient.CallbackAdapter<>(callback);
    api.getInstanceService().fetchPaymentPortal().enqueue(adapter);
  }

    public void setProducts(ProductsResponse products) {
        this.products = products;
    }

    public void fetchCheckout(String tag, Callback<ProductCheckoutResponse> callback) {
        checkoutPlan(tag, callback);
    }

    /**
     * The payment portal where the user manages the subscription.
     */
    public void fetchManagement(Callback<ProductCheckoutResponse> callback) {
        fetchCheckoutStatus(callback);
    }

    /**
     * The last products response kept by the premium screen, under the name it reads.
     */
    public ProductsResponse getCachedProductsResponse() {
        return getProducts();
    }

    public void setCachedProductsResponse(ProductsResponse products) {
        setProducts(products);
    }
}
