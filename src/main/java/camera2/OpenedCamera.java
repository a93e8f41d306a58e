package camera2;

import android.hardware.Camera;

import com.google.zxing.client.android.camera.open.CameraFacing;

/**
 * Encapsulates a {@link Camera} and information about the {@link Camera}.
 *
 */
public final class OpenedCamera {

    private final int id;
    private final Camera camera;
    private final CameraFacing facing;
    private final int orientation;

    /**
     * Holds the opened camera with the facing and orientation read from its CameraInfo when it was
     * opened. The id is kept only for toString; there is no getter for it.
     */
    public OpenedCamera(int id, Camera camera, CameraFacing facing, int orientation) {
        this.id = id;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    /**
     * @return the camera orientation, in degrees, as per {@link Camera.CameraInfo#orientation}
     */
    public int getOrientation() {
        return orientation;
    }

    public String toString() {
        return "Camera #" + id + " : " + facing + ',' + orientation;
    }

}
