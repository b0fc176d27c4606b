/*
 * Runs the activity's camera restart; CameraEventHandler posts it to the main looper.
 */
package co.belrabex.hypersnapsdk.activities;

class RestartCameraRunnable implements Runnable {
  final CameraEventHandler owner;

  RestartCameraRunnable(CameraEventHandler cameraEventHandler) {
    this.owner = cameraEventHandler;
  }


  @Override
  public void run() {
    owner.activity.restartCamera();
  }

}
