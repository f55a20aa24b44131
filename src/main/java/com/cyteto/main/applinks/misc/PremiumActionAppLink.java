/*
 * Dispatches "/premium-actions/..." links on the first parameter: "checkout" fetches a checkout
 * for the product named by the second parameter, and "manage" fetches the management page. Both
 * show progress on a BaseActivity, wait for the premium service callback, then either open the
 * returned redirect URL in PremiumCheckoutActivity for a result or show an error. launch returns
 * null because any screen is started from the callback.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.api.ApiClient;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.common.app.BaseActivity;
import com.cyteto.main.model.survey.SurveyRef;
import com.cyteto.main.ui.premium.PremiumCheckoutActivity;

public class PremiumActionAppLink extends DataModelAppLink<SurveyRef> {
    private void startCheckout(String checkoutProductId, Activity context) {
        // Progress and error UI appear only when the context is a BaseActivity; with a plain
        // Activity a failed fetch shows nothing.
        if (BaseActivity.class.isInstance(context))
            ((BaseActivity) context).showProgress(context.getString(R.string.common_loading));
        ApiClient.Companion.getPremiumService().fetchCheckout(checkoutProductId, (response, error) -> {
            if (BaseActivity.class.isInstance(context))
                ((BaseActivity) context).dismissProgressDelayed();
            if (response != null && response.isSuccess()) {
                // A successful response with a missing or empty redirect URL does nothing.
                if (response.redirectUrl != null && !response.redirectUrl.isEmpty()) {
                    // 231 is the request code of the premium checkout screen
                    context.startActivityForResult(PremiumCheckoutActivity.Launcher.createIntent(context, response.redirectUrl), 231);
                }
            } else if (BaseActivity.class.isInstance(context)) {
                String message = context.getString(R.string.error_message_generic_fetch);
                // When an error object is present, its localized message replaces the generic
                // text.
                if (error != null)
                    message = error.getLocalizedMessage();
                ((BaseActivity) context).showError3(message);
            }
        });
    }

    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/premium-actions"))
            return PremiumActionAppLink.class;
        else return null;
    }

    private void openManagement(Activity context) {
        if (BaseActivity.class.isInstance(context))
            ((BaseActivity) context).showProgress(context.getString(R.string.common_loading));
        ApiClient.Companion.getPremiumService().fetchManagement((response, error) -> {
            if (BaseActivity.class.isInstance(context))
                ((BaseActivity) context).dismissProgressDelayed();
            if (response != null && response.isSuccess()) {
                if (response.redirectUrl != null && !response.redirectUrl.isEmpty()) {
                    // This uses the same request code as checkout, so result handling cannot tell
                    // the two flows apart by code.
                    context.startActivityForResult(PremiumCheckoutActivity.Launcher.createIntent(context, response.redirectUrl), 231);
                }
            } else if (BaseActivity.class.isInstance(context)) {
                String message = context.getString(R.string.error_message_generic_fetch);
                if (error != null)
                    message = error.getLocalizedMessage();
                ((BaseActivity) context).showError3(message);
            }
        });
    }

    @Override
    public Object launch(Activity context) {
        // getFirstParam() must not be null here, because a switch on a null String throws
        // NullPointerException. Any value other than the two cases does nothing.
        switch (getFirstParam()) {
            case "checkout": {
                startCheckout(getSecondParam(), context);
                break;
            }
            case "manage": {
                openManagement(context);
                break;
            }
        }
        return null;
    }

    @Override
    public int getPriority() {
        return R.menu.tab_rewards;
    }
}
