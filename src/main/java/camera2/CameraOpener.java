/*
 * Opens an android.hardware.Camera and wraps it in an OpenedCamera with its facing and
 * orientation. A non-negative requestedCameraId opens that index if it exists. A negative one
 * opens the first back-facing camera, or camera 0 when none faces back. Returns null when the
 * device has no camera or the requested index is out of range.
 */
package camera2;

import android.util.Log;

import com.google.zxing.client.android.camera.open.CameraFacing;

/**
 * Facilitates camera access.
 *
 */
public final class CameraOpener {

    private static final String logTag = "q5.b";

    public static OpenedCamera openCamera(int requestedCameraId) {
        int numCameras = android.hardware.Camera.getNumberOfCameras();
        if (numCameras == 0) {
            Log.w(logTag, "No cameras!");
            return null;
        }

        // Any negative id, such as -1, means no preference.
        boolean explicitRequest = requestedCameraId >= 0;

        int index = 0;
        android.hardware.Camera.CameraInfo selectedCameraInfo = null;
        if (!explicitRequest) {
            // Select a camera if no explicit camera requested
            while (index < numCameras) {
                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(index, cameraInfo);
                // The platform's facing int is used as an index into CameraFacing.values(), so the
                // enum's order has to follow the platform constants.
                CameraFacing reportedFacing = CameraFacing.values()[cameraInfo.facing];
                if (reportedFacing == CameraFacing.BACK) {
                    selectedCameraInfo = cameraInfo;
                    break;
                }
                index++;
            }
        } else {
            index = requestedCameraId;
            selectedCameraInfo = new android.hardware.Camera.CameraInfo();
            if (index < numCameras) {
                android.hardware.Camera.getCameraInfo(index, selectedCameraInfo);
            }
        }

        android.hardware.Camera camera;
        // Here index == numCameras means either the loop found no back camera or an explicit id
        // was too large. For example, with 2 cameras, requesting 2 or 5 logs a warning and returns
        // null.
        if (index < numCameras) {
            Log.i(logTag, "Opening camera #" + index);
            camera = android.hardware.Camera.open(index);
        } else {
            if (explicitRequest) {
                Log.w(logTag, "Requested camera does not exist: " + requestedCameraId);
                camera = null;
            } else {
                Log.i(logTag, "No camera facing " + CameraFacing.BACK + "; returning camera #0");
                camera = android.hardware.Camera.open(0);
                selectedCameraInfo = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(0, selectedCameraInfo);
            }
        }

        if (camera == null) {
            return null;
        }
        return new OpenedCamera(index,
                camera,
                CameraFacing.values()[selectedCameraInfo.facing],
                selectedCameraInfo.orientation);
    }

}
