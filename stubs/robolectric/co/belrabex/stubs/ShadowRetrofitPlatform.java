/*
 * Stand-in for the device's VM in Robolectric runs: Retrofit picks its platform by the VM's name,
 * which is Dalvik on a device and not on the JVM that runs Robolectric, so there it would call back on
 * OkHttp's threads. This shadow has it pick its own Android platform, as on a device, which calls back
 * on the main looper. Registered for every run in src/test/resources/robolectric.properties (shadows=).
 */
package co.belrabex.stubs;

import java.lang.reflect.Constructor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
  @Implementation
  protected static Object findPlatform() throws ReflectiveOperationException {
    Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
    android.setAccessible(true);
    return android.newInstance();
  }
}
