/*
 * Matches paths starting with /promo and, on launch, builds a PromotionFragment from the
 * PromotionModel held by DataModelAppLink.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.applinks.DataModelAppLink;
import com.cyteto.main.model.misc.PromotionModel;
import com.cyteto.main.ui.home.PromotionFragment;

/**
 * Opens a promotion.
 */
public class PromoAppLink extends DataModelAppLink<PromotionModel> {

    /**
     * Prefix match: /promo, /promotions and /promo/42 all select this class, and every other path
     * gives null; path must not be null.
     */
    public static Class<? extends AppLink> matchPromoPath(String path) {
        if (path.startsWith("/promo"))
            return PromoAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return PromotionFragment.newInstance(getData());
    }
}
