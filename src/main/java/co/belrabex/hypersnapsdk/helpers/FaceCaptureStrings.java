/*
 * Keeps the face-capture screen messages in static fields, read from the context's string
 * resources. loadStrings must run before any field is read, because the fields stay null until
 * then. reloadStrings reads all five again, for example after the context or its resources change.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.content.Context;

import app.faceid.StringResources;

public class FaceCaptureStrings {

    public static String faceCaptureActivityMessage;
    public static String faceFoundMessage;
    public static String faceNotFoundMessage;
    public static String moveCloserMessage;
    public static String moveAwayMessage;


    public static void loadStrings(Context context) {
        faceNotFoundMessage = context.getResources().getString(StringResources.faceCaptureFaceNotFound);
        faceFoundMessage = context.getResources().getString(StringResources.faceCaptureFaceFound);
        faceCaptureActivityMessage = context.getResources().getString(StringResources.faceCaptureActivity);
        moveCloserMessage = context.getResources().getString(StringResources.moveCloser);
        moveAwayMessage = context.getResources().getString(StringResources.faceCaptureMoveAway);
    }


    public static void reloadStrings(Context context) {
        loadStrings(context);
    }
}
