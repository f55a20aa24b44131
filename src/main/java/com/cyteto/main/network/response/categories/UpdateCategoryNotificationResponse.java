/*
 * Carries one CategoryNotification that Gson reads from the notification key; getNotification()
 * hands it back as is, or null when the answer has no such key.
 */
package com.cyteto.main.network.response.categories;

import com.cyteto.main.model.microactivity.CategoryNotification;
import com.cyteto.main.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The category notification after it was changed.
 */
public class UpdateCategoryNotificationResponse extends BaseResponse {
    @SerializedName("notification")
    CategoryNotification notification;

    public CategoryNotification getNotification() {
        return notification;
    }
}
