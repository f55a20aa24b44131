/*
 * Stand-in for the Zendesk Support SDK (not served by any registry): the help center screen,
 * here a plain screen showing the request configuration the app handed it (the tags of a new
 * request and its custom fields, among them the user's e-mail), as a request would carry them.
 */
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import m.a.a;
import zendesk.support.CustomField;

public class HelpCenterActivity extends Activity {

    private static final String EXTRA_CONFIGS = "zendesk_configs";

    public static HelpCenterConfigBuilder builder() {
        return new HelpCenterConfigBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder shown = new StringBuilder("Help Center");
        Object[] configs = (Object[]) getIntent().getSerializableExtra(EXTRA_CONFIGS);
        if (configs != null) {
            for (Object config : configs) {
                a request = (a) config;
                shown.append("\n\nTags: ").append(String.join(", ", request.tags));
                for (CustomField field : request.customFields) {
                    shown.append("\nField ").append(field.getId()).append(": ").append(field.getValue());
                }
            }
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(shown);
        setContentView(text);
    }

    public static final class HelpCenterConfigBuilder {
        public Intent intent(Context context, a... configs) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            intent.putExtra(EXTRA_CONFIGS, configs);
            return intent;
        }
    }
}
