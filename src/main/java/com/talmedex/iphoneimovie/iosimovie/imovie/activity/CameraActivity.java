package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

public class CameraActivity extends BaseActivity {
    /** The camera preview runs on the engine's texture. */
    public static boolean isCameraStarted = false;
    public static CameraHolder cameraHolder = new CameraHolder();

    /** Starts the camera preview on the engine's texture (MediaPin calls this on the GL thread). */
    public static void bindPreviewTexture(android.graphics.SurfaceTexture texture) {
        isCameraStarted = cameraHolder.startPreview(texture);
    }

    /** The open camera and the size of its preview frames. */
    public static class CameraHolder {
        private android.hardware.Camera camera;
        private int previewWidth;
        private int previewHeight;

        boolean startPreview(android.graphics.SurfaceTexture texture) {
            try {
                if (camera == null) {
                    camera = android.hardware.Camera.open();
                }
                android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
                previewWidth = size.width;
                previewHeight = size.height;
                camera.setPreviewTexture(texture);
                camera.startPreview();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public int getPreviewWidth() {
            return previewWidth;
        }

        public int getPreviewHeight() {
            return previewHeight;
        }
    }
}
