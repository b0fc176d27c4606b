/*
 * Forwards errors to Sentry once init has configured it through SentryOptionsConfig, tagging
 * reports with the client id as user and the package name and CPU ABI as extras. Both report
 * methods drop a null throwable, anything sent while disabled is true, and anything sent before
 * init sets sentryActive.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;

import io.sentry.android.core.SentryAndroid;
import io.sentry.core.Sentry;
import io.sentry.core.SentryLevel;
import io.sentry.core.protocol.User;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter {
  private static boolean disabled = false;
  static boolean sentryActive = false;

  public static void init(Context ctx, String clientId, String packageName) {
    if (!disabled) {
      sentryActive = true;
      SentryAndroid.init(ctx, new SentryOptionsConfig());
      setUser(clientId);
      setExtras(packageName);
    }
  }

  private static void setUser(String value) {
    User user = new User();
    user.setId(value);
    Sentry.setUser(user);
  }

  private static void setExtras(String packageName) {
    // SUPPORTED_ABIS[0] is the device's preferred ABI on Lollipop and later; older versions offer
    // only CPU_ABI.
    String abi =
        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
            ? Build.SUPPORTED_ABIS[0]
            : Build.CPU_ABI;
    Sentry.setExtra("app-package-name", packageName);
    Sentry.setExtra("abi", abi);
  }

  public static void reportException(Throwable throwable) {
    if (!disabled && throwable != null && sentryActive)
      Sentry.captureException(throwable, SentryLevel.FATAL);
  }

  public static void reportMessage(Throwable throwable) {
    // reportException sends the throwable itself at FATAL level, while this sends the printed
    // stack trace as message text at ERROR level.
    if (!disabled && throwable != null && sentryActive)
      Sentry.captureMessage(stackTraceToString(throwable), SentryLevel.ERROR);
  }

  public static String stackTraceToString(Throwable e) {
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      return sw.toString();
    } catch (Exception ex) {
      return e.getLocalizedMessage();
    }
  }
}
