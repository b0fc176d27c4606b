/*
 * Static helpers shared by the Robolectric tests: sign-in and landing launch, polling that
 * advances the main looper until a condition holds, readers for views, a synthetic tap, a fetch of
 * stored uploads, and image generators. sign-in and launch leave their state in Preferences and in
 * singletons, so tests that need it call these first. await drives both real time and looper time,
 * so work on other threads and posted main-thread work both progress while it waits. Face, card
 * and wall images are drawn with java.awt and saved as JPEG files, while writePicture uses
 * android.graphics. The code under test always receives these images as file paths.
 */
package co.belrabex.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.activities.ReviewScreenActivity;
import co.belrabex.onboard.backend.FirestoreCredentials;
import co.belrabex.onboard.helpers.S3UploadHelper;
import co.belrabex.onboard.modules.landingscreen.LandingActivity;
import co.belrabex.onboard.util.Preferences;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests share: sign-in and the landing screen's launch, waiting for answers of the stand-in
 * server (started by stubs/server/run.sh) and for the screens, input images as the README describes
 * them, taps, and reading screens.
 */
public final class ServerTestSupport {
    /**
     * An RGB skin tone. drawFace adds noise of up to ±30 per channel, which keeps every channel
     * within 0–255 (205+30=235, 120−30=90). Color would throw outside that range.
     */
    public static final int[] SKIN = {205, 150, 120};

    private ServerTestSupport() {}

    /** Signs in as the demo account: its credentials come from the Firestore stand-in and start the SDK. */
    public static void signIn(String email, String country) throws Exception {
        // Email and country are stored before the fetch. fetchCredentials itself receives only the
        // email and a null third argument.
        Preferences.setEmail(email);
        Preferences.setCountryCode(country);
        // A plain activity, used only to give fetchCredentials something to run with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FirestoreCredentials.getInstance().fetchCredentials(activity, email, null);
        // Runs the main-thread work queued so far. Anything that arrives later has to be covered
        // by a caller's await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A later launch of the demo user in the country, with the permissions the landing screen asks for granted. */
    public static LandingActivity launch(String country) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        signIn("demo@onboard.example", country);
        // A saved password and the form-password flag turned off make the landing screen treat
        // this as a later launch rather than a first one.
        Preferences.setPassword("demo-pass-1");
        Preferences.setAuthUiFormPwd(false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LandingActivity landing = landing().get();
        // Forgets services started during sign-in and launch, so a test's next service lookup sees
        // only its own.
        shadowOf(app).clearStartedServices();
        return landing;
    }

    /** Opens the landing screen and runs it until it lists the saved results (loaded in the background) or hands over to the form. */
    public static ActivityController<LandingActivity> landing() throws InterruptedException {
        // Stopped after start, so the adapter observer is registered before resume can load the
        // list.
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).create().start();
        // A one-element array, so the anonymous observer can set it.
        boolean[] listed = {false};
        ((RecyclerView) controller.get().findViewById(R.id.results_rv)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override public void onChanged() { listed[0] = true; }
                });
        controller.postCreate(null).resume().visible();
        // Ends on the adapter's first change, or when the screen finishes to hand over to the
        // form.
        await(() -> listed[0] || controller.get().isFinishing());
        return controller;
    }

    /**
     * The face screen the app started takes the selfie in camera.image, shows it for review, and it is
     * confirmed. With instructions, the screen first shows its instruction page, takes no picture
     * behind it for a second, and opens the camera on proceed.
     */
    public static HVFaceActivity takeSelfie(Application app, boolean instructions) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        // The face screen must be the next activity the app started.
        assertEquals(HVFaceActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HVFaceActivity> controller = Robolectric.buildActivity(HVFaceActivity.class, next).setup();
        if (instructions) {
            // Runs about a second of frames. No review may be started meanwhile, which shows that
            // nothing is captured behind the page.
            settle(controller.get());
            assertNull(shadowOf(app).peekNextStartedActivity());
            // The page's texts must appear in exactly this order, with the proceed button's text
            // last.
            proceed(controller.get(), R.string.faceInstructionsTitle, R.string.faceInstructionsTop1, R.string.faceInstructionsTop2,
                    R.string.faceInstructionsNoHat, R.string.faceInstructionsNoGlasses, R.string.faceInstructionsBrightLight,
                    R.string.faceInstructionsProceed);
        }
        // Whether hidden by proceed or never shown, the page must be gone before the capture.
        assertEquals(View.GONE, controller.get().findViewById(R.id.instructions_page).getVisibility());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(ReviewScreenActivity.class.getName(), review.getComponent().getClassName());
        // The face screen is paused while review is on top. It gets the confirm result and is then
        // resumed, as a real return would do.
        controller.pause();
        ReviewScreenActivity screen = Robolectric.buildActivity(ReviewScreenActivity.class, review).setup().get();
        screen.findViewById(R.id.confirm_button).performClick();
        shadowOf(controller.get()).receiveResult(review, shadowOf(screen).getResultCode(), null);
        controller.resume();
        return controller.get();
    }

    /** The capture screen's instruction page shows the texts, the last its proceed button, which is tapped and hides it. */
    public static void proceed(Activity screen, int... texts) {
        ViewGroup page = screen.findViewById(R.id.instructions_page);
        assertEquals(View.VISIBLE, page.getVisibility());
        List<String> shown = new ArrayList<>(), expected = new ArrayList<>();
        // Every child of the page is read as a TextView, so a child of another type throws here.
        for (int i = 0; i < page.getChildCount(); i++) shown.add(((TextView) page.getChildAt(i)).getText().toString());
        for (int text : texts) expected.add(screen.getString(text));
        // The list comparison checks the count as well as the order.
        assertEquals(expected, shown);
        screen.findViewById(R.id.instructions_proceed).performClick();
        assertEquals(View.GONE, page.getVisibility());
    }

    /** Runs the main looper (its clock 20 ms a step) until done holds; fails after 60 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is in wall-clock time, not looper time. Each round sleeps 20 ms so other
        // threads can progress, then advances the looper 20 ms so posted and delayed main-thread
        // work runs. About 3000 rounds fit into 60 s.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer within 60 s");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main looper's clock for a second in 16 ms frames, each drawn, so that slides and swipes end. */
    public static void settle(Activity activity) {
        // A 320x470 bitmap used only as a drawing target. Drawing the whole window each frame lets
        // animations that advance on draw passes move on.
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // 60 frames of 16 ms each make 960 ms.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /** The landing screen's first result row, once laid out. */
    public static View firstRow(Activity landing) {
        // The list must be laid out first. Until then the holder lookup gives null, and .itemView
        // throws.
        settle(landing);
        return ((RecyclerView) landing.findViewById(R.id.results_rv)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** The text of a view, null when it does not show. */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // INVISIBLE and GONE both give null. An id that is not found throws, because view is then
        // null.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /** The label=value rows of a details table. */
    public static List<String> rows(Activity activity, int id) {
        ViewGroup table = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Each row's first two children are read as label and value. For example, "Type" and
            // "dl" give "Type=dl".
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    /** The drawable resource an image view shows. */
    public static int image(ImageView view) {
        // The shadow records which resource the drawable was created from. This gives 0 when it
        // did not come from a resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A finger's tap on the view. */
    public static void tap(View view) {
        // Down and up share the same time and the point (10,10) in the view's coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // The view posts its click from ACTION_UP, so idling the looper makes the click handler
        // run before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bytes the stand-in server stores for an upload named name today, once they are there. */
    public static byte[] uploaded(String name) throws InterruptedException {
        // The URL is baseUrl, then today's local date as yyyy-MM-dd, a slash and the name.
        String url = S3UploadHelper.baseUrl + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + "/" + name;
        OkHttpClient client = new OkHttpClient();
        // A holder array, so the lambda can hand the bytes out.
        byte[][] stored = new byte[1][];
        await(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx answer keeps the polling going. The assignment sits inside the
                // condition and is never null, so a success stores the bytes and ends the wait.
                return response.isSuccessful() && (stored[0] = response.body().bytes()) != null;
            } catch (IOException e) {
                // An I/O error, such as a refused connection, fails at once instead of polling
                // until the deadline.
                throw new AssertionError(e);
            }
        });
        return stored[0];
    }

    /** A 480x640 picture: a blue card on white, with no face and no QR code. */
    public static void writePicture(File file) throws Exception {
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(android.graphics.Color.WHITE);
        // Clipping first means the second fill paints only the 432x270 card rectangle blue (456−24
        // by 455−185).
        canvas.clipRect(24, 185, 456, 455);
        canvas.drawColor(android.graphics.Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, so the colours are only close to the ones drawn.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A white card with a QR code holding the given "field=value" lines (none for null) and a face photo. */
    public static File card(File file, String qrText) throws Exception {
        // A 640x400 light-grey card with a blue photo area 200x260 at (40,80). The face is drawn
        // over that area, centred at (140,215).
        BufferedImage image = canvas(640, 400, new Color(245, 245, 245));
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(160, 190, 220));
        g.fillRect(40, 80, 200, 260);
        g.dispose();
        drawFace(image, 140, 215, 130, 170, SKIN, true, true);
        if (qrText != null) {
            // The QR code is asked for at 220x220 and placed at (390,90), so it spans x 390–609
            // and y 90–309 inside the card.
            BitMatrix qr = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 220, 220);
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    // Black modules are written as 0 and white ones as 0xffffff, pixel by pixel.
                    image.setRGB(390 + x, 90 + y, qr.get(x, y) ? 0 : 0xffffff);
                }
            }
        }
        return write(image, file);
    }

    /** A selfie: a face (skin tone, textured or flat skin, eyes open or shut) on a grey-blue wall, or the wall alone. */
    public static File selfie(File file, int[] skin, boolean textured, boolean eyesOpen) throws Exception {
        BufferedImage image = canvas(480, 640, new Color(90, 110, 140));
        // A face 220x290, centred at (240,300) on the 480x640 wall.
        if (skin != null) drawFace(image, 240, 300, 220, 290, skin, textured, eyesOpen);
        return write(image, file);
    }

    /** Two people side by side: two textured faces with open eyes on the wall. */
    public static File twoFaces(File file) throws Exception {
        BufferedImage image = canvas(480, 640, new Color(90, 110, 140));
        // Faces centred at x 130 and 350 with a width of 170 span 45–215 and 265–435, so they do
        // not overlap.
        drawFace(image, 130, 300, 170, 230, SKIN, true, true);
        drawFace(image, 350, 300, 170, 230, SKIN, true, true);
        return write(image, file);
    }

    static BufferedImage canvas(int w, int h, Color background) {
        // An RGB image filled edge to edge with the background colour.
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
        // A fixed seed, so the same noise is drawn on every run.
        Random noise = new Random(7);
        // When textured is false, the outer loop never runs and the skin stays flat.
        for (int y = cy - h / 2; textured && y < cy + h / 2; y++) {
            for (int x = cx - w / 2; x < cx + w / 2; x++) {
                // Only pixels still holding the exact skin colour, inside the oval, get noise. The
                // corners of the bounding box keep their background.
                if (image.getRGB(x, y) != g.getColor().getRGB()) continue;
                // d lies between −30 and 30 and is added equally to all three channels, which
                // changes the brightness only.
                int d = noise.nextInt(61) - 30;
                image.setRGB(x, y, new Color(skin[0] + d, skin[1] + d, skin[2] + d).getRGB());
            }
        }
        g.setColor(new Color(40, 30, 30));
        for (int side = -1; eyesOpen && side <= 1; side += 2) {
            // Eyes are centred at cx ± w/5 and h/8 above cy, each w/7 by h/14. For a 220x290 face
            // they sit 44 px to each side and 36 px up, and measure 31x20 px.
            g.fillOval(cx + side * w / 5 - w / 14, cy - h / 8 - h / 28, w / 7, h / 14);
        }
        g.setColor(new Color(150, 40, 50));
        // The mouth is w/3 by h/15, centred about h/4 below cy. For a 220x290 face it measures
        // 73x19 px, about 72 px down.
        g.fillOval(cx - w / 6, cy + h / 4 - h / 30, w / 3, h / 15);
        g.dispose();
    }

    static File write(BufferedImage image, File file) throws IOException {
        // Written with ImageIO's "jpg" writer. The file is returned so callers can chain it.
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
