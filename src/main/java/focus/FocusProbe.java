/*
 * Tests one view for focus; implementations decide what counts as focused.
 */
package focus;

import android.view.View;

public interface FocusProbe {
    boolean isFocused(View view);
}
