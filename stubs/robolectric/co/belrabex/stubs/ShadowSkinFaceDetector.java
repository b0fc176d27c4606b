/*
 * Stand-in for the device's face detector (the native side of android.media.FaceDetector, which the
 * Robolectric host lacks) in Robolectric runs. Faces are found on the bitmap itself by the stand-in
 * server's own rule (stubs/common/co/belrabex/stubs/SkinRegions.java): skin-coloured regions.
 * findFaces reports them largest first, each with its mid-point at the middle of its box, its eyes
 * half the box's width apart and the share of the box it fills as its confidence. Registered for
 * every run in src/test/resources/robolectric.properties (shadows=).
 */
package co.belrabex.stubs;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FaceDetector.class)
public class ShadowSkinFaceDetector {
  /** The faces of the last detection. */
  private SkinRegions skin;

  @Implementation
  protected int fft_detect(Bitmap bitmap) {
    int w = bitmap.getWidth(), h = bitmap.getHeight();
    int[] px = new int[w * h];
    bitmap.getPixels(px, 0, w, 0, 0, w, h);
    skin = new SkinRegions(px, w, h);
    return skin.regions.size();
  }

  @Implementation
  protected void fft_get_face(FaceDetector.Face face, int i) {
    SkinRegions.Region r = skin.regions.get(i);
    float s = skin.step, box = (r.x1 - r.x0 + 1f) * (r.y1 - r.y0 + 1);
    ReflectionHelpers.setField(face, "mMidPointX", (r.x0 + r.x1 + 1) * s / 2);
    ReflectionHelpers.setField(face, "mMidPointY", (r.y0 + r.y1 + 1) * s / 2);
    ReflectionHelpers.setField(face, "mEyesDist", (r.x1 - r.x0 + 1) * s / 2);
    ReflectionHelpers.setField(face, "mConfidence", r.pixels.length / box);
  }
}
