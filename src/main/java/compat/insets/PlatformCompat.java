/*
 * Holds static one-line wrappers over platform APIs. RoleManager queries and a request intent
 * cover the home role, one factory makes an ImageReader, and the rest create and fill a
 * WindowInsets.Builder for InsetsBuilderImpl.
 */
package compat.insets;

import android.app.role.RoleManager;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.view.WindowInsets;

public abstract class PlatformCompat {
    public static boolean isHomeRoleAvailable(android.app.role.RoleManager manager) {
        return manager.isRoleAvailable(android.app.role.RoleManager.ROLE_HOME);
    }

    public static boolean isHomeRoleHeld(android.app.role.RoleManager manager) {
        return manager.isRoleHeld(android.app.role.RoleManager.ROLE_HOME);
    }

    /**
     * Creating the intent grants nothing; the caller has to launch it so the user can be asked to
     * make this app the home app.
     */
    public static android.content.Intent createHomeRoleIntent(RoleManager manager) {
        return manager.createRequestRoleIntent(RoleManager.ROLE_HOME);
    }

    public static ImageReader createImageReader(int w, int h) {
        // The reader produces RGBA_8888 images and can hold at most three at once, and its buffers
        // may be both rendered into by the GPU and sampled by it as textures.
        return ImageReader.newInstance(
                w,
                h,
                PixelFormat.RGBA_8888,
                3,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
        );
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
