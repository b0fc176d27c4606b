// Stand-in backend (not the real service): what the server reads from an image. Card fields come
// from a QR code (zxing); faces are skin-coloured connected regions (stubs/common SkinRegions, as
// the phone's stand-in finds them), measured on the image itself.
package standin;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import co.belrabex.stubs.SkinRegions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ImageChecks {
    static final int THUMB = 16;

    private ImageChecks() {}

    /** The decoded image, or null when the bytes are no image ImageIO reads. */
    static BufferedImage read(byte[] data) throws IOException {
        return data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
    }

    /** A card's QR code: its "field=value" lines and how cleanly it read. */
    static final class Qr {
        final Map<String, String> fields = new LinkedHashMap<>();
        double conf;
    }

    /** The card's QR code, or null without a readable one. */
    static Qr readQr(BufferedImage image) {
        if (image == null) return null;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result qr = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image))), hints);
            Qr card = new Qr();
            for (String line : qr.getText().split("\r?\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) card.fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
            Object corrected = qr.getResultMetadata() == null ? null : qr.getResultMetadata().get(ResultMetadataType.ERRORS_CORRECTED);
            // 1 for a clean read, 0.05 less per codeword the error correction had to repair
            card.conf = Math.max(0.5, 1 - 0.05 * (corrected == null ? 0 : (Integer) corrected));
            return card;
        } catch (Exception e) {
            return null;
        }
    }

    /** One skin-coloured region and what was measured on it. */
    static final class Face {
        int x0, y0, x1, y1, area, eyes;
        /** mean colour, and texture: the mean luminance step between neighbouring skin pixels */
        double r, g, b, detail;
        final double[] thumb = new double[THUMB * THUMB];

        boolean masked() { return y1 - y0 + 1 < 0.9 * (x1 - x0 + 1); }   // lower half covered: wider than tall
        boolean blurred() { return detail < 3; }
        boolean eyesClosed() { return eyes < 2; }
        /** Skin texture: 0 for a flat print or screen, 1 from a mean step of 12 on. */
        double livenessScore() { return Math.round(Math.min(1, detail / 12) * 100) / 100.0; }
    }

    static double luma(int rgb) {
        return 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
    }

    /**
     * Faces, largest first: the skin regions of SkinRegions (stubs/common), measured on its sampled
     * picture. Eyes are dark enclosed holes (at least 1/200 of the region) left or right of its
     * middle; a mouth is central.
     */
    static List<Face> faces(BufferedImage image) {
        List<Face> faces = new ArrayList<>();
        if (image == null) return faces;
        int width = image.getWidth(), height = image.getHeight();
        SkinRegions skin = new SkinRegions(image.getRGB(0, 0, width, height, null, 0, width), width, height);
        int w = skin.w;
        for (SkinRegions.Region region : skin.regions) {
            Face f = new Face();
            int n = f.area = region.pixels.length;
            f.x0 = region.x0; f.y0 = region.y0; f.x1 = region.x1; f.y1 = region.y1;
            double sum = 0, diff = 0;
            int pairs = 0;
            for (int p : region.pixels) {
                int c = skin.px[p];
                f.r += c >> 16 & 255; f.g += c >> 8 & 255; f.b += c & 255;
                double l = luma(c);
                sum += l;
                if (p % w + 1 < w && skin.label[p + 1] == region.id) { diff += Math.abs(l - luma(skin.px[p + 1])); pairs++; }
            }
            f.r /= n; f.g /= n; f.b /= n;
            f.detail = pairs == 0 ? 0 : diff / pairs;
            measureInside(f, skin.px, skin.label, w, region.id, sum / n);
            faces.add(f);
        }
        return faces;
    }

    /** Counts the eyes and fills the face's thumbnail from the pixels inside its outline. */
    private static void measureInside(Face f, int[] px, int[] label, int w, int id, double meanLuma) {
        int bw = f.x1 - f.x0 + 1, bh = f.y1 - f.y0 + 1;
        // 0 = not yet reached, 1 = the face, 2 = outside the outline, 3+ = holes
        int[] box = new int[bw * bh], queue = new int[bw * bh];
        int[] boxPx = new int[bw * bh];
        for (int y = 0; y < bh; y++) {
            for (int x = 0; x < bw; x++) {
                int p = (f.y0 + y) * w + f.x0 + x;
                boxPx[y * bw + x] = px[p];
                box[y * bw + x] = label[p] == id ? 1 : 0;
            }
        }
        for (int y = 0; y < bh; y++) {
            for (int x = 0; x < bw; x++) {
                int i = y * bw + x;
                if (box[i] == 0 && (x == 0 || y == 0 || x == bw - 1 || y == bh - 1)) SkinRegions.fill(box, queue, bw, bh, i, 2, q -> true);
            }
        }
        int hole = 2;
        for (int i = 0; i < box.length; i++) {
            if (box[i] != 0) continue;
            int n = SkinRegions.fill(box, queue, bw, bh, i, ++hole, q -> true);
            double xs = 0, l = 0;
            for (int k = 0; k < n; k++) { xs += queue[k] % bw; l += luma(boxPx[queue[k]]); }
            if (n >= Math.max(2, f.area / 200) && Math.abs(xs / n - bw / 2.0) > bw / 10.0 && l / n < 100) f.eyes++;
        }
        double[] count = new double[THUMB * THUMB];
        for (int y = 0; y < bh; y++) {
            for (int x = 0; x < bw; x++) {
                int i = y * bw + x, cell = (y * THUMB / bh) * THUMB + x * THUMB / bw;
                if (box[i] == 2) continue;
                f.thumb[cell] += luma(boxPx[i]);
                count[cell]++;
            }
        }
        double mean = 0, norm = 0;
        for (int c = 0; c < f.thumb.length; c++) {
            f.thumb[c] = count[c] == 0 ? meanLuma : f.thumb[c] / count[c];
            mean += f.thumb[c] / f.thumb.length;
        }
        for (int c = 0; c < f.thumb.length; c++) { f.thumb[c] -= mean; norm += f.thumb[c] * f.thumb[c]; }
        for (int c = 0; c < f.thumb.length; c++) f.thumb[c] = norm == 0 ? 0 : f.thumb[c] / Math.sqrt(norm);
    }

    /**
     * 0–100: how alike the skin tone (mean colour, 150 apart counts as nothing alike) and the layout
     * of eyes and mouth (correlation of the two thumbnails) of two faces are.
     */
    static int matchScore(Face a, Face b) {
        double colour = 1 - Math.sqrt(Math.pow(a.r - b.r, 2) + Math.pow(a.g - b.g, 2) + Math.pow(a.b - b.b, 2)) / 150;
        double layout = 0;
        for (int c = 0; c < a.thumb.length; c++) layout += a.thumb[c] * b.thumb[c];
        return (int) Math.round(100 * Math.max(0, colour) * Math.max(0, layout));
    }
}
