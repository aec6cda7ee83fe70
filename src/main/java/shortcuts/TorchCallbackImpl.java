/*
 * Follows torch changes for the bridge's chosen camera. Events for any other camera id are
 * ignored. A matching event stores the new state in owner.torchEnabled and then passes it to
 * owner.torchListener when one is set. A null camera id throws NullPointerException.
 */
package shortcuts;

import android.hardware.camera2.CameraManager;

import functions.UnaryFunction;

public final class TorchCallbackImpl extends CameraManager.TorchCallback {
    public final  ShortcutsBridge owner;

    public TorchCallbackImpl(ShortcutsBridge outer) {
        this.owner = outer;
    }

    @Override
    public final void onTorchModeChanged(String cameraId, boolean on) {

        if (cameraId == null) {
            throw new NullPointerException();
        }

        ShortcutsBridge owner = this.owner;

        if (cameraId.equals(owner.torchCameraId)) {
            owner.torchEnabled = on;

            UnaryFunction torchListener = owner.torchListener;

            if (torchListener != null) {
                torchListener.invoke(on);
            }
        }
    }
}
