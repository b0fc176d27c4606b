package co.belrabex.onboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import co.belrabex.onboard.backend.FirestoreCredentials;
import co.belrabex.onboard.util.Preferences;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * For tests against the stand-in server (started by stubs/server/run.sh): sign-in, input images as
 * the README describes them, and waiting for answers.
 */
public final class ServerTestSupport {
    public static final int[] SKIN = {205, 150, 120};
    public static final int[] OTHER_SKIN = {140, 90, 60};

    private ServerTestSupport() {}

    /** Signs in as the demo account: its credentials come from the Firestore stand-in and start the SDK. */
    public static void signIn(String email, String country) throws Exception {
        Preferences.setEmail(email);
        Preferences.setCountryCode(country);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FirestoreCredentials.getInstance().fetchCredentials(activity, email, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock 20 ms a step) until done holds; fails after 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer within 20 s");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A white card with a QR code holding the given "field=value" lines (none for null) and a face photo. */
    public static File card(File file, String qrText) throws Exception {
        BufferedImage image = canvas(640, 400, new Color(245, 245, 245));
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(160, 190, 220));
        g.fillRect(40, 80, 200, 260);
        g.dispose();
        drawFace(image, 140, 215, 130, 170, SKIN, true, true);
        if (qrText != null) {
            BitMatrix qr = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 220, 220);
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    image.setRGB(390 + x, 90 + y, qr.get(x, y) ? 0 : 0xffffff);
                }
            }
        }
        return write(image, file);
    }

    /** A selfie: a face (skin tone, textured or flat skin, eyes open or shut) on a grey-blue wall, or the wall alone. */
    public static File selfie(File file, int[] skin, boolean textured, boolean eyesOpen) throws Exception {
        BufferedImage image = canvas(480, 640, new Color(90, 110, 140));
        if (skin != null) drawFace(image, 240, 300, 220, 290, skin, textured, eyesOpen);
        return write(image, file);
    }

    /** Two people side by side: two textured faces with open eyes on the wall. */
    public static File twoFaces(File file) throws Exception {
        BufferedImage image = canvas(480, 640, new Color(90, 110, 140));
        drawFace(image, 130, 300, 170, 230, SKIN, true, true);
        drawFace(image, 350, 300, 170, 230, SKIN, true, true);
        return write(image, file);
    }

    static BufferedImage canvas(int w, int h, Color background) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    /** An oval of skin, textured with luminance noise, then dark eyes in its upper half and a mouth. */
    static void drawFace(BufferedImage image, int cx, int cy, int w, int h, int[] skin, boolean textured, boolean eyesOpen) {
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(skin[0], skin[1], skin[2]));
        g.fillOval(cx - w / 2, cy - h / 2, w, h);
        Random noise = new Random(7);
        for (int y = cy - h / 2; textured && y < cy + h / 2; y++) {
            for (int x = cx - w / 2; x < cx + w / 2; x++) {
                if (image.getRGB(x, y) != g.getColor().getRGB()) continue;
                int d = noise.nextInt(61) - 30;
                image.setRGB(x, y, new Color(skin[0] + d, skin[1] + d, skin[2] + d).getRGB());
            }
        }
        g.setColor(new Color(40, 30, 30));
        for (int side = -1; eyesOpen && side <= 1; side += 2) {
            g.fillOval(cx + side * w / 5 - w / 14, cy - h / 8 - h / 28, w / 7, h / 14);
        }
        g.setColor(new Color(150, 40, 50));
        g.fillOval(cx - w / 6, cy + h / 4 - h / 30, w / 3, h / 15);
        g.dispose();
    }

    static File write(BufferedImage image, File file) throws IOException {
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
