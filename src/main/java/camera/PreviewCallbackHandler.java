package camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handles the preview callback for Camera preview.
 * Will provide a certain type of message upon resolution in onPreviewFrame() call.
 * <br><br/>
 */
final class PreviewCallbackHandler implements Camera.PreviewCallback {

	private static final String TAG = "f";
	private final CameraController controller;
	private Handler handler;
	private int what;

	/**
	 * Creates a new object.
	 *
	 * @param controller CameraController object containing the preview size info that will be needed here
	 */
	PreviewCallbackHandler(CameraController controller) {
		this.controller = controller;
	}

	/**
	 * Saves the {@link Handler} information that is used for the next preview frame.
	 *
	 * @param previewHandler Handler that will be notified
	 * @param previewMessage Message id that will be used for the Handler
	 */
	void setHandler(Handler previewHandler, int previewMessage) {
		this.handler = previewHandler;
		this.what = previewMessage;
	}

	/**
	 * If handler and preview size is available, a new {@link Message} will be sent to the Handler and the
	 * Handler will set to NULL afterwards.
	 *
	 * {@inheritDoc}
	 *
	 * @param data   the preview frame data
	 * @param camera the {@link Camera} service object
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		Point cameraResolution = controller.getCameraResolution();
		Handler thePreviewHandler = handler;
		if (cameraResolution != null && thePreviewHandler != null) {
			Message message = thePreviewHandler.obtainMessage(what, cameraResolution.x,
					cameraResolution.y, data);
			message.sendToTarget();
			handler = null;
		} else {
			Log.d(TAG, "Got preview callback, but no handler or resolution available");
		}
	}

}
