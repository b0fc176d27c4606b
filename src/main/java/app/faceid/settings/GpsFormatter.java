/*
 * Formats a coordinate's magnitude as an EXIF-style degrees, minutes and seconds rational string,
 * with the sign given separately as a hemisphere letter.
 */
package app.faceid.settings;

public class GpsFormatter {
    private static StringBuilder buffer = new StringBuilder(20);

    /**
     * Zero and negative zero give N; only values below zero give S.
     */
    public static String hemisphere(double coordinate) {
        return coordinate < 0.0d ? "S" : "N";
    }

    public static final String toDms(double coordinate) {
        String result;
        // The class lock guards the shared buffer across threads.
        synchronized (GpsFormatter.class) {
            double secondsPerMinute = 60.0d;
            double abs = Math.abs(coordinate);
            int degrees = (int) abs;
            double wholeDegrees = degrees;
            double minutesValue = (abs * 60.0d) - (wholeDegrees * 60.0d);
            int minutes = (int) minutesValue;
            double wholeMinutes = minutes;
            // Seconds are kept as truncated thousandths, so 12.5 gives 12/1,30/1,0/1000, with a
            // trailing comma.
            int milliSeconds = (int) (((minutesValue * 60.0d) - (secondsPerMinute * wholeMinutes)) * 1000.0d);
            buffer.setLength(0);
            buffer.append(degrees);
            buffer.append("/1,");
            buffer.append(minutes);
            buffer.append("/1,");
            buffer.append(milliSeconds);
            buffer.append("/1000,");
            result = buffer.toString();
        }
        return result;
    }
}
