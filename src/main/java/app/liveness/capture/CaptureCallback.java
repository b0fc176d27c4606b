/*
 * Declares the calls the face screen makes into the liveness logic. Preview frames go in through
 * saveFrame, isBusy tells the screen to take the picture instead, and saveImage hands over the
 * finished picture with its folder, name and location.
 */
package app.liveness.capture;

import android.location.Location;

import co.belrabex.hypersnapsdk.helpers.RecentResultCache;

import java.util.ArrayList;
import java.util.List;

/**
 * What the camera and frame analysis report to the liveness controller.
 */
public interface CaptureCallback {
    /**
     * A face box (left, top, right, bottom) or null, its cache entry, the frame size and any
     * further face boxes.
     */
    void onFrame(ArrayList<Integer> faceBox, RecentResultCache.Entry entry, int width, int height, List<ArrayList<Integer>> extraFaces);

    void setReady(boolean ready);

    void saveFrame(byte[] data, int width, int height, int rotation, int left, int top, int size, boolean wideMode, boolean frontCamera);

    void saveImage(byte[] data, String directory, String fileName, Location location);

    /**
     * While this returns true, HVFaceActivity stops passing on frames, calls setReady(false) and
     * asks the camera for the picture.
     */
    boolean isBusy();

    void onCancel();

    void initSaver();
}
