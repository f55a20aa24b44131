/*
 * Stand-in for the Zendesk Support SDK (not served by any registry): the help center screen,
 * here a plain screen saying that help articles are not available.
 */
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import m.a.a;

public class HelpCenterActivity extends Activity {

    private static final String EXTRA_CONFIGS = "zendesk_configs";

    public static HelpCenterConfigBuilder builder() {
        return new HelpCenterConfigBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Help Center");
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
