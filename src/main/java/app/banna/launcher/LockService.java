/*
 * Publishes the connected accessibility service in the static instance field from
 * onServiceConnected until onDestroy, and ignores accessibility events and interrupts.
 */
package app.banna.launcher;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/** Accessibility service that keeps a reference to its connected instance. */
public final class LockService extends AccessibilityService {

    public static volatile LockService instance;

    @Override
    public final void onDestroy() {
        // instance is cleared only if it still refers to this service, so a newer connected
        // instance is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onServiceConnected() {
        instance = this;
    }
}
