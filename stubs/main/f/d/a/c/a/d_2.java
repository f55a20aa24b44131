/*
 * Stand-in for play-services-fitness (Google Fit; not served by any registry), under the names
 * the app uses (minified ones included). No fitness data is recorded here: reads answer empty.
 */
package f.d.a.c.a;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

/** com.google.android.gms.fitness.FitnessOptions */
public final class d_2 implements GoogleSignInOptionsExtension {
    private final List<Scope> scopes;

    private d_2(List<Scope> scopes) {
        this.scopes = scopes;
    }

    /** builder() */
    public static a d() {
        return new a();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return scopes;
    }

    /** FitnessOptions.Builder */
    public static final class a {
        private final List<Scope> scopes = new ArrayList<>();

        /** addDataType(DataType, int access) */
        public a a(DataType dataType, int access) {
            Scope scope = access == 0 ? c.a : c.b;
            if (!scopes.contains(scope)) scopes.add(scope);
            return this;
        }

        /** build() */
        public d_2 b() {
            return new d_2(new ArrayList<>(scopes));
        }
    }
}
