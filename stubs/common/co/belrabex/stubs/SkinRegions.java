/*
 * Stand-in code (neither the device's nor the service's): the one face rule of the stand-ins, compiled
 * both into the stand-in server (stubs/server, ImageChecks) and into the Robolectric face detector
 * (stubs/robolectric, ShadowSkinFaceDetector), so the phone and the server find the same faces. The
 * picture is sampled at every step-th pixel, step the smallest that brings its longer side to at most
 * 400; a face is a 4-connected region of skin-coloured pixels (R > 95, G > 40, B > 20, R above G by
 * more than 15 and above B) of at least 50 pixels and 1/200 of the sampled picture that fills at
 * least 40% of its bounding box.
 */
package co.belrabex.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;

public final class SkinRegions {
    /** The sampling step, the sampled size, its ARGB pixels and each pixel's region id (0: none). */
    public final int step, w, h;
    public final int[] px, label;
    /** The faces, largest first. */
    public final List<Region> regions = new ArrayList<>();

    /** A face: its region id, its pixels (indices into px) and its bounding box, in sampled pixels. */
    public static final class Region {
        public final int id;
        public final int[] pixels;
        public int x0, y0, x1, y1;

        Region(int id, int[] pixels) {
            this.id = id;
            this.pixels = pixels;
        }
    }

    /** Finds the faces of a width x height picture of ARGB pixels. */
    public SkinRegions(int[] argb, int width, int height) {
        step = Math.max(1, (int) Math.ceil(Math.max(width, height) / 400.0));
        w = width / step;
        h = height / step;
        px = new int[w * h];
        label = new int[w * h];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) px[y * w + x] = argb[y * step * width + x * step];
        int[] queue = new int[w * h];
        int next = 0;
        for (int start = 0; start < px.length; start++) {
            if (label[start] != 0 || !isSkin(px[start])) continue;
            int id = ++next, n = fill(label, queue, w, h, start, id, q -> isSkin(px[q]));
            if (n < Math.max(50, w * h / 200)) continue;
            Region r = new Region(id, Arrays.copyOf(queue, n));
            r.x0 = w;
            r.y0 = h;
            for (int p : r.pixels) {
                r.x0 = Math.min(r.x0, p % w); r.x1 = Math.max(r.x1, p % w); r.y0 = Math.min(r.y0, p / w); r.y1 = Math.max(r.y1, p / w);
            }
            if (n >= 0.4 * (r.x1 - r.x0 + 1) * (r.y1 - r.y0 + 1)) regions.add(r);
        }
        regions.sort((a, b) -> b.pixels.length - a.pixels.length);
    }

    public static boolean isSkin(int rgb) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        return r > 95 && g > 40 && b > 20 && r - g > 15 && r > b;
    }

    /** Labels the unlabelled 4-connected pixels around start that open accepts; returns their count, the pixels in queue. */
    public static int fill(int[] label, int[] queue, int w, int h, int start, int id, IntPredicate open) {
        int head = 0, tail = 0;
        label[start] = id;
        queue[tail++] = start;
        while (head < tail) {
            int p = queue[head++], x = p % w, y = p / w;
            int[] around = {x > 0 ? p - 1 : -1, x + 1 < w ? p + 1 : -1, y > 0 ? p - w : -1, y + 1 < h ? p + w : -1};
            for (int q : around) {
                if (q >= 0 && label[q] == 0 && open.test(q)) {
                    label[q] = id;
                    queue[tail++] = q;
                }
            }
        }
        return tail;
    }
}
