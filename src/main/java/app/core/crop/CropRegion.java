/*
 * Stores a rectangle as percentages of an image's size, writes it as JSON corner fields and turns
 * percentages into pixel positions.
 */
package app.core.crop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A crop box of an image, in percent (0..100) of the image width and height.
 */
public class CropRegion {
    private float left, top, right, bottom;

    public CropRegion(String name, String directory) {
    }

    public void setRegion(float left, float top, float right, float bottom) {
        // There is no range check: values outside 0..100, or a left greater than right, are stored
        // as given.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The box as JSON with the corners ltx, lty, rbx and rby.
     */
    public String json() {
        try {
            // JSONObject.put throws for NaN or infinite floats, which makes this return "{}".
            return new JSONObject().put("ltx", left).put("lty", top).put("rbx", right).put("rby", bottom).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** A percent of the width in pixels: 50 of 1080 gives 540. */
    public int toPixelX(int percent, int width) {
        // Integer arithmetic truncates: 33 percent of 1001 is 33033 / 100 = 330.
        return percent * width / 100;
    }

    public int toPixelY(int percent, int height) {
        return percent * height / 100;
    }
}
