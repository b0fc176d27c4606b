/*
 * Stand-in for the device camera (android.hardware.Camera) in Robolectric runs: a shadow on top of
 * Robolectric's ShadowCamera. takePicture hands the JPEG callback the bytes of the file that the
 * system property "camera.image" names (unset: Robolectric's empty picture), and while the preview
 * runs, the preview callback gets that image as NV21 frames of the preview size, turned as the
 * camera's sensor sees it, one per 100 ms of the main looper's clock. There are two cameras, as on a
 * phone: 0 faces back with its sensor turned 90 degrees, 1 faces front turned 270 degrees. Auto-focus
 * succeeds at once. Registered for every run in src/test/resources/robolectric.properties (shadows=).
 */
package co.belrabex.stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowImageCamera extends ShadowCamera {
  public static final String PROPERTY = "camera.image";

  @RealObject Camera camera;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable frames = this::deliverFrame;
  private byte[] frame;

  static byte[] image() {
    String path = System.getProperty(PROPERTY);
    try {
      return path == null || path.isEmpty() ? null : Files.readAllBytes(Paths.get(path));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Implementation
  @Override
  protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
    if (!isPreviewing()) throw new RuntimeException("takePicture failed"); // as on a device
    // The file's bytes go out unchanged, so the picture size and rotation parameters, which shape
    // a device's JPEG, are ignored.
    byte[] picture = image();
    if (picture == null) {
      super.takePicture(shutter, raw, jpeg);
      return;
    }
    stopPreview(); // as on a device, the preview stops for the picture
    handler.post(() -> {
      if (shutter != null) shutter.onShutter();
      if (raw != null) raw.onPictureTaken(null, camera);
      if (jpeg != null) jpeg.onPictureTaken(picture, camera);
    });
  }

  @Implementation
  @Override
  protected void startPreview() {
    super.startPreview();
    byte[] picture = image();
    if (picture == null) return;
    Camera.Size size = camera.getParameters().getPreviewSize();
    Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
    Camera.CameraInfo info = new Camera.CameraInfo();
    getCameraInfo(getLastOpenedCameraId(), info); // the camera previewing is the one last opened
    Matrix sensor = new Matrix();
    sensor.setRotate(-info.orientation);
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), sensor, true);
    // Always NV21 whatever preview format the parameters set, where a device delivers the format
    // chosen by setPreviewFormat.
    frame = nv21(Bitmap.createScaledBitmap(bitmap, size.width, size.height, true));
    handler.removeCallbacks(frames);
    handler.post(frames);
  }

  @Implementation
  protected static int getNumberOfCameras() {
    return 2;
  }

  @Implementation
  protected static void getCameraInfo(int id, Camera.CameraInfo info) {
    // Any id is accepted, where Camera.getCameraInfo throws RuntimeException for an id the device
    // lacks.
    info.facing = id; // CAMERA_FACING_BACK is 0, CAMERA_FACING_FRONT 1
    info.orientation = id == 0 ? 90 : 270;
  }

  @Implementation
  @Override
  protected void autoFocus(Camera.AutoFocusCallback callback) {
    super.autoFocus(callback);
    handler.post(() -> invokeAutoFocusCallback(true, camera));
  }

  private void deliverFrame() {
    if (!isPreviewing() || isReleased()) return;
    invokePreviewCallback(frame);
    handler.postDelayed(frames, 100);
  }

  /** NV21: a full-size Y plane, then V and U interleaved for each 2x2 block (BT.601). */
  static byte[] nv21(Bitmap bitmap) {
    int w = bitmap.getWidth(), h = bitmap.getHeight();
    int[] argb = new int[w * h];
    bitmap.getPixels(argb, 0, w, 0, 0, w, h);
    byte[] yuv = new byte[w * h * 3 / 2];
    for (int j = 0; j < h; j++) {
      for (int i = 0; i < w; i++) {
        int c = argb[j * w + i], r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        yuv[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
        if ((j & 1) == 0 && (i & 1) == 0) {
          int uv = w * h + (j / 2) * w + i;
          yuv[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
          yuv[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
        }
      }
    }
    return yuv;
  }
}
