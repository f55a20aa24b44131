// Stand-in for androidx.databinding:viewbinding, which no reachable registry serves: the one
// interface that the balloon and powerspinner libraries' generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
