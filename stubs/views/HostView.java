package views;

import android.content.Context;
import android.view.View;

/** Stand-in for the Flutter embedding's view that the Dart UI is drawn into. */
public class HostView extends View {
    public HostView(Context context) {
        super(context);
    }
}
