/*
 * Matches paths starting "/feedback" and returns a support help-center Intent. Its new-request
 * screen is preconfigured with tags and custom fields describing the app, the device and, when a
 * profile is loaded, the user. launch calls buildHelpCenterIntent, which calls buildCustomFields,
 * so the field values are read fresh on every launch.
 */
package com.cyteto.main.applinks.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.myhealthsphere.challenger.R;
import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.auth.zendesk.ZendeskConfig;
import com.cyteto.main.auth.zendesk.ZendeskConfigProvider;
import com.cyteto.main.store.UserStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import m.a.a;

import zendesk.support.CustomField;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestActivity;

public class FeedbackLink extends AppLink {

    private Intent buildHelpCenterIntent(Activity context) {
        // The request config carries the tags "android" and "8.20.0" plus the custom fields, and
        // goes to the help-center builder so requests opened from there use it.
        a config = RequestActivity.builder().withTags("android", "8.20.0").withCustomFields(buildCustomFields()).config();

        return HelpCenterActivity.builder()
                .intent(context, config);

    }

    private List<CustomField> buildCustomFields() {
        final List<CustomField> customFields = new ArrayList<>();
        final ZendeskConfig zendeskConfig = ZendeskConfigProvider.instance.getConfig();

        // Formats to "V8.20.0_(82002773)"; Locale.US keeps the number in ASCII digits whatever the
        // device locale.
        customFields.add(new CustomField(zendeskConfig.getAppVersionFieldId(), String.format(Locale.US, "V%s_(%d)", "8.20.0", 82002773)));
        // Spaces become underscores, so a model "Pixel 7" is sent as "Pixel_7".
        customFields.add(new CustomField(zendeskConfig.getModelFieldId(), Build.MODEL.replaceAll(" ", "_")));
        customFields.add(new CustomField(zendeskConfig.getReleaseVersionFieldId(), String.format("%s", Build.VERSION.RELEASE)));
        // Email, uid and company fields are added only when a profile exists, and the company id
        // only when that profile has a company.
        if (UserStore.getInstance().getUserProfile2() != null) {
            customFields.add(new CustomField(zendeskConfig.getEmailFieldId(), UserStore.getInstance().getUserProfile2().getProfileEmail()));
            customFields.add(new CustomField(zendeskConfig.getUidFieldId(), String.valueOf(UserStore.getInstance().getUserProfile2().getUid())));
            customFields.add(new CustomField(zendeskConfig.getCompanyFieldId(), UserStore.getInstance().getUserProfile2().getCompanyNameIfAny()));

            if (UserStore.getInstance().getUserProfile2().getCompany() != null)
                customFields.add(new CustomField(zendeskConfig.getCompanyUidFieldId(), String.valueOf(UserStore.getInstance().getUserProfile2().getCompany().getCompanyID())));
        }

        customFields.add(new CustomField(zendeskConfig.getOsFieldId(), "Android"));

        return customFields;
    }

    public static Class<? extends AppLink> matchPath(String path) {
        if (path.startsWith("/feedback"))
            return FeedbackLink.class;
        else return null;
    }

    @Override
    public Object launch(Activity context) {
        return buildHelpCenterIntent(context);
    }

    @Override
    public int getPriority() {
        return R.menu.tab_feedback;
    }
}
