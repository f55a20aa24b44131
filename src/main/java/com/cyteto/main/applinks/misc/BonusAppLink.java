/*
 * Matches paths starting "/bonus" and returns the redeem-code fragment, reporting the bonus tab's
 * menu resource id as its priority.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.bonus.RedeemCodeFragment;

public class BonusAppLink extends AppLink {
    /**
     * This is a prefix test, so "/bonus", "/bonus/x" and "/bonuses" all match.
     */
    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/bonus"))
            return BonusAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return RedeemCodeFragment.newInstance();
    }

    @Override
    public int getPriority() {
        return R.menu.tab_bonus;
    }
}
