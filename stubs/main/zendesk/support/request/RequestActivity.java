/*
 * Stand-in for the Zendesk Support SDK (not served by any registry): only the request
 * configuration builder that the app uses.
 */
package zendesk.support.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m.a.a;
import zendesk.support.CustomField;

public final class RequestActivity {

    private RequestActivity() {
    }

    public static RequestConfigBuilder builder() {
        return new RequestConfigBuilder();
    }

    public static final class RequestConfigBuilder {
        private final List<String> tags = new ArrayList<>();
        private final List<CustomField> customFields = new ArrayList<>();

        public RequestConfigBuilder withTags(String... tags) {
            this.tags.addAll(Arrays.asList(tags));
            return this;
        }

        public RequestConfigBuilder withCustomFields(List<CustomField> fields) {
            this.customFields.addAll(fields);
            return this;
        }

        public a config() {
            return new a(new ArrayList<>(tags), new ArrayList<>(customFields));
        }
    }
}
