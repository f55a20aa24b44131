/*
 * Deep link for "/share" that fetches the user's invite code and opens the system share sheet with
 * its message. launch returns null at once, and the share happens later in the fetch callback.
 */
package com.cyteto.main.applinks.social;

import android.app.Activity;

import androidx.core.app.ShareCompat;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.common.app.BaseActivity;

public class ShareAppLink extends AppLink {

    public static Class<? extends AppLink> classForPath(String path) {
        return path.startsWith("/share") ? ShareAppLink.class : null;
    }

    @Override
    public Object launch(final Activity activity) {
        final BaseActivity baseActivity;
        // Progress UI appears only for a BaseActivity. Other activities get no spinner and the
        // English fallback title.
        if ((activity instanceof BaseActivity)) {
            baseActivity = (BaseActivity) activity;
            baseActivity.showProgress(baseActivity.getString(R.string.common_loading));
        } else {
            baseActivity = null;
        }

        ApiClient.Companion.getUserService()
                .fetchMyInviteCode((response, errors) -> {
                    final String shareTitle;
                    if (baseActivity != null) {
                        // Progress is dismissed before the null check, so it is cleared even when
                        // no invitation arrives.
                        baseActivity.dismissProgressDelayed();
                        shareTitle = baseActivity.getString(R.string.news_feed_share);
                    } else {
                        shareTitle = "Share";
                    }

                    // A missing response or invitation ends quietly, without a share sheet.
                    if (response == null || null == response.getInvitation()) {
                        return;
                    }

                    ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
                    builder.setType("text/plain");
                    builder.setChooserTitle(shareTitle);
                    builder.setText(response.getInvitation().getMessage());
                    builder.startChooser();
                });

        return null;
    }
}
