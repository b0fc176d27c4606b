/*
 * Stand-in for the device's face detector (the native side of android.media.FaceDetector, which the
 * Robolectric host lacks) in Robolectric runs. Faces are found on the bitmap itself, as the stand-in
 * server finds them (stubs/server/src/main/java/standin/ImageChecks.java): a face is a 4-connected
 * region of skin-coloured pixels (R > 95, G > 40, B > 20, R above G by more than 15 and above B) of at
 * least 1/200 of the picture that fills at least 40% of its bounding box. findFaces reports them largest
 * first, each with its mid-point at the middle of its box, its eyes half the box's width apart and the
 * share of the box it fills as its confidence. Registered for every run in
 * src/test/resources/robolectric.properties (shadows=).
 */
package co.belrabex.stubs;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FaceDetector.class)
public class ShadowSkinFaceDetector {
  /** The faces of the last detection: area, mid-point x and y, eye distance, confidence. */
  private final List<float[]> faces = new ArrayList<>();

  @Implementation
  protected int fft_detect(Bitmap bitmap) {
    faces.clear();
    int w = bitmap.getWidth(), h = bitmap.getHeight(), id = 0;
    int[] px = new int[w * h], label = new int[w * h], queue = new int[w * h];
    bitmap.getPixels(px, 0, w, 0, 0, w, h);
    for (int start = 0; start < px.length; start++) {
      if (label[start] != 0 || !isSkin(px[start])) continue;
      label[start] = ++id;
      queue[0] = start;
      int n = 1, x0 = w, y0 = h, x1 = 0, y1 = 0;
      for (int head = 0; head < n; head++) {
        int p = queue[head], x = p % w, y = p / w;
        x0 = Math.min(x0, x); x1 = Math.max(x1, x); y0 = Math.min(y0, y); y1 = Math.max(y1, y);
        for (int q : new int[] {x > 0 ? p - 1 : -1, x + 1 < w ? p + 1 : -1, y > 0 ? p - w : -1, y + 1 < h ? p + w : -1}) {
          if (q >= 0 && label[q] == 0 && isSkin(px[q])) {
            label[q] = id;
            queue[n++] = q;
          }
        }
      }
      float box = (x1 - x0 + 1f) * (y1 - y0 + 1);
      if (n >= Math.max(50, w * h / 200) && n >= 0.4f * box) {
        faces.add(new float[] {n, (x0 + x1 + 1) / 2f, (y0 + y1 + 1) / 2f, (x1 - x0 + 1) / 2f, n / box});
      }
    }
    faces.sort((a, b) -> Float.compare(b[0], a[0]));
    return faces.size();
  }

  @Implementation
  protected void fft_get_face(FaceDetector.Face face, int i) {
    float[] f = faces.get(i);
    ReflectionHelpers.setField(face, "mMidPointX", f[1]);
    ReflectionHelpers.setField(face, "mMidPointY", f[2]);
    ReflectionHelpers.setField(face, "mEyesDist", f[3]);
    ReflectionHelpers.setField(face, "mConfidence", f[4]);
  }

  static boolean isSkin(int rgb) {
    int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
    return r > 95 && g > 40 && b > 20 && r - g > 15 && r > b;
  }
}
