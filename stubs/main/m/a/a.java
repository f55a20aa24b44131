/*
 * Stand-in for the Zendesk Support SDK (not served by any registry): zendesk.configurations
 * .Configuration under the minified name the app uses. Carries a request configuration (tags and
 * custom fields) to the help center screen.
 */
package m.a;

import java.io.Serializable;
import java.util.List;

public class a implements Serializable {
    public final List<String> tags;
    public final List<zendesk.support.CustomField> customFields;

    public a(List<String> tags, List<zendesk.support.CustomField> customFields) {
        this.tags = tags;
        this.customFields = customFields;
    }
}
