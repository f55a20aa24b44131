/*
 * Matches paths starting "/phoneNumber" and returns an Intent for the phone-verification screen,
 * with the phone tab's menu id as priority.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;
import android.content.Intent;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.ui.phone.PhoneVerificationActivity;

public class PhoneVerificationAppLink extends AppLink {
    public static Class<? extends AppLink> matchPath(String path) {
        // The prefix is case-sensitive, so "/phonenumber" does not match.
        if (path.startsWith("/phoneNumber"))
            return PhoneVerificationAppLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        final Intent intent = new Intent(context, PhoneVerificationActivity.class);
        // Screens opened through this link always get IS_LOCKED set to false.
        intent.putExtra("IS_LOCKED", false);
        return intent;
    }

    @Override
    public int getPriority() {
        return R.menu.tab_phone;
    }
}
