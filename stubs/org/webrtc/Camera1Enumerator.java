/* Stand-in for Android WebRTC (org.webrtc, old VideoRenderer API): only the members the app calls; no media runs. */
package org.webrtc;

/** The device's cameras as the platform's Camera API lists them. */
public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        int n = android.hardware.Camera.getNumberOfCameras();
        String[] names = new String[n];
        for (int i = 0; i < n; i++) names[i] = String.valueOf(i);
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(Integer.parseInt(deviceName), info);
        return info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer();
    }

    static class Capturer implements CameraVideoCapturer {
        boolean capturing;

        @Override
        public void switchCamera(Object switchEventsHandler) {
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            capturing = true;
        }

        @Override
        public void stopCapture() {
            capturing = false;
        }

        @Override
        public void dispose() {
            capturing = false;
        }
    }
}
