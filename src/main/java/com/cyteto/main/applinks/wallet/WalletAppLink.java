/*
 * Deep link for paths starting with "/wallet" that returns a new WalletFragment and uses the
 * wallet tab menu resource as its priority.
 */
package com.cyteto.main.applinks.wallet;

import android.app.Activity;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.wallet.WalletFragment;

public class WalletAppLink extends AppLink {

    public static Class<? extends AppLink> classForPath(String path) {
        // Prefix match, so any path beginning with "/wallet" qualifies.
        return path.startsWith("/wallet") ? WalletAppLink.class : null;
    }

    @Override
    public Object launch(Activity activity) {
        return WalletFragment.newInstance();
    }

    @Override
    public int getPriority() {
        return R.menu.tab_wallet;
    }
}
