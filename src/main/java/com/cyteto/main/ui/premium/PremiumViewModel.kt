/*
 * Holds the premium screen's content and loads it through the product service, one request at a
 * time. loadProducts sets a pending flag and posts loading. Its callback then either applies the
 * new response or, on failure, reapplies the service's cached response and posts an error message.
 * applyResponse copies the response into plain properties and stores it as the cache. It then
 * posts to contentLiveData, telling the fragment to read them.
 */
package com.cyteto.main.ui.premium

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.myhealthsphere.challenger.R
import com.cyteto.main.api.ApiClient
import com.cyteto.main.api.ProductService
import com.cyteto.main.common.util.getAppString
import com.cyteto.main.model.generic.ActionModel
import com.cyteto.main.model.generic.FieldModel
import com.cyteto.main.network.response.premium.ProductsResponse

class PremiumViewModel : ViewModel() {

    var learnMoreUrl: String? = null
        private set
    var description: String = ""
        private set

    var offerDescriptions: MutableList<String> = ArrayList()
        private set
    var fields: List<FieldModel> = ArrayList()
        private set
    var actions: MutableList<ActionModel> = ArrayList()
        private set


    val contentLiveData = MutableLiveData<Boolean>()
    val errorMessageLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * True from the request until its callback finishes; calls made in between are dropped.
     */
    private var requestInFlight = false
    private val productsApi: ProductService

    init {
        productsApi = ApiClient.getProductService()
    }

    fun loadProducts() {
        if (!requestInFlight) {
            loadingLiveData.value = true
            requestInFlight = true
            productsApi.fetchProducts { response, errorResponse ->
                loadingLiveData.value = false
                // Applying the cache posts content before the error, so the fragment has already
                // rendered when the error arrives. With a cache it shows the message over the
                // content; without one, on a first load it shows the empty state.
                if (response == null || !response.isSuccess) {
                    // Fall back to the last cached response when the request fails
                    if (productsApi.cachedProductsResponse != null) {
                        applyResponse(productsApi.cachedProductsResponse)
                    }
                    errorMessageLiveData.value = errorResponse?.localizedMessage ?: getAppString(R.string.error_message_generic_fetch)
                } else {
                    applyResponse(response)
                }
                requestInFlight = false
            }
        }
    }

    /**
     * Builds fresh lists instead of clearing the old ones. Offers with a null description are
     * skipped: offers described "A", null and "B" give ["A", "B"].
     */
    private fun applyResponse(response: ProductsResponse?) {
        productsApi.cachedProductsResponse = response
        offerDescriptions = ArrayList()
        description = response?.product?.description ?: ""
        response?.product?.productOffers?.forEach { productOffer ->
            val desc = productOffer?.description
            if (desc != null) {
                offerDescriptions.add(desc)
            }
        }

        learnMoreUrl = response?.learnMoreUrl
        fields = response?.fields ?: ArrayList()
        actions = ArrayList()
        response?.actions?.forEach {
            actions.add(it)
        }
        // Posted last, so observers see every property already updated.
        contentLiveData.value = true
    }

}
