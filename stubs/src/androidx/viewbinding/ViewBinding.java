// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served
// by the registry): just the type that the app's binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
