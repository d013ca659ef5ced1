/*
 * Robolectric tests that open each card of the home screen and exercise the screen it leads to,
 * with ads queued through the ad classes' serve methods and rates from a local server. Each test
 * gets a fresh home. screen is the activity that text and submit read and fill, and it is
 * reassigned when a test opens another one. open takes the intent a card click started, checks its
 * class and builds that activity.
 */
package com.evnonex.utilitytools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.evnonex.unitconverter.MainActivityUnitConvertion;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.formats.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    private Activity screen = home;

    private boolean tapOpens(int card) {
        home.findViewById(card).performClick();
        // Started intents stay queued until taken, so one left untaken by an earlier click also
        // makes this true.
        return shadowOf(home).peekNextStartedActivity() != null;
    }

    private <T extends Activity> ActivityController<T> open(int card, Class<T> type) {
        tapOpens(card);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).create().start();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * idsAndValues alternates a view id with an Integer spinner position or a String. The wait
     * runs up to 100 rounds of 50 ms and idles the main looper so posted results land. It ends as
     * soon as the result is non-empty, so it only waits on screens that empty the result on click.
     */
    private String submit(int button, int result, Object... idsAndValues) throws InterruptedException {
        for (int i = 0; i < idsAndValues.length; i += 2) {
            View view = screen.findViewById((Integer) idsAndValues[i]);
            if (view instanceof Spinner) ((Spinner) view).setSelection((Integer) idsAndValues[i + 1]);
            else ((TextView) view).setText((String) idsAndValues[i + 1]);
        }
        screen.findViewById(button).performClick();
        for (int i = 0; i < 100 && text(result).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(result);
    }

    private void back() {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            home.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
    }

    @Test
    public void homeScreenShowsCardsAndHidesThePopup() {
        ViewGroup cards = (ViewGroup) home.findViewById(R.id.card_view_bmi).getParent();
        String words = "";
        for (int i = 1; i < cards.getChildCount(); i++) {
            words += ((TextView) ((ViewGroup) cards.getChildAt(i)).getChildAt(0)).getText() + ",";
        }
        assertEquals("Unit converter,Currency,BMI,Compass,QR code reader,", words);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.popupButton).getVisibility());
    }

    @Test
    public void currencyNeedsANetworkAndTheQrCodeReaderTheCamera() {
        shadowOf((ConnectivityManager) home.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(tapOpens(R.id.card_view_CurrencyConversion));
        assertEquals("This feature needs internet", ShadowToast.getTextOfLatestToast());
        tapOpens(R.id.card_view_qrcode);
        assertEquals(111, shadowOf(home).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        // Denial and grant are delivered by hand: -1 is PackageManager.PERMISSION_DENIED and 0
        // PERMISSION_GRANTED, each with the request code the activity asked with.
        home.onRequestPermissionsResult(111, camera, new int[]{-1});
        assertEquals("Camera Permission Required for QR Code Reader", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(111, camera, new int[]{0});
        assertEquals(QRCodeReaderActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialShowsBeforeTheCardAndIsRequestedAgain() {
        // This serve is for the home rebuilt next, whose creation loads an ad; the second serve is
        // for the load expected after the ad closes.
        InterstitialAd.serve();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        InterstitialAd.serve();
        assertFalse(tapOpens(R.id.card_view_bmi));
        // InterstitialAd.show posts onAdClosed to the main looper, so idling runs it and the held
        // card then starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertFalse(tapOpens(R.id.card_view_compass));
    }

    @Test
    public void nativeAdPopupOpensBlocksCardsAndCloses() {
        Bitmap icon = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        AdLoader.serve(new NativeAppInstallAd("Head", "", "", new NativeAd.Image(new BitmapDrawable(null, icon)),
                Collections.emptyList()));
        // Rebuilt after serving, so its native ad load gets the install ad with the 40-pixel icon.
        screen = home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View popup = home.findViewById(R.id.popupButton);
        ImageView image = (ImageView) home.findViewById(R.id.popUpImageView);
        assertTrue(popup.isShown() && popup.isEnabled() && popup.getAnimation() != null);
        assertEquals(icon, ((BitmapDrawable) image.getDrawable()).getBitmap());
        popup.performClick();
        assertEquals("Head", text(R.id.popup_appinstall_headline));
        assertFalse(tapOpens(R.id.card_view_bmi));

        // Queued before the close, which is expected to load the next ad; this ad has no logo, and
        // the image turns 48 pixels wide.
        AdLoader.serve(new NativeContentAd("Title", "", "", null, Collections.emptyList()));
        home.findViewById(R.id.close_ad_popup).performClick();
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        popup.performClick();
        assertEquals("Title", text(R.id.contentAdsTitle));
        // The first back closes the popup, so the next tap opens BMI; the second back, with no
        // popup, finishes home.
        back();
        assertTrue(tapOpens(R.id.card_view_bmi));
        back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void unitConverterConvertsThroughMetres() throws Exception {
        screen = open(R.id.card_view_unitConversion, MainActivityUnitConvertion.class).resume().get();
        // METRES[7] is 1609.344 and METRES[2] is 1, so 1 of the first is 1 × 1609.344 / 1 =
        // 1609.344 of the second.
        assertEquals("1609.344", submit(R.id.unitConvert, R.id.unitResult, R.id.unitValue, "1", R.id.unitFrom, 7,
                R.id.unitTo, 2));
    }

    @Test
    public void currencyConverterUsesTheRatesServer() throws Exception {
        Process server = new ProcessBuilder("java", "stubs/rates/RatesServer.java").start();
        try {
            // Blocks until the server prints its first byte, which it does only after it starts
            // listening.
            server.getInputStream().read();
            screen = open(R.id.card_view_CurrencyConversion, AllConversionActivity.class).resume().visible().get();
            // The expected text matches 2 as GBP and 3 as JPY in the server's table: 10 × 150 /
            // 0.79 = 1898.734, shown with two decimals.
            assertEquals("1898.73 JPY", submit(R.id.currencyConvert, R.id.currencyResult, R.id.currencyAmount, "10",
                    R.id.currencyFrom, 2, R.id.currencyTo, 3));
        } finally {
            server.destroy();
            server.waitFor();
        }
        // With the server stopped the fetch fails; no pairs are given, so the fields keep 10, GBP
        // and JPY.
        assertEquals("Rates server unreachable", submit(R.id.currencyConvert, R.id.currencyResult));
        submit(R.id.currencyConvert, R.id.currencyResult, R.id.currencyAmount, "");
        // The empty amount returns before any thread starts and leaves the earlier message, so
        // submit returns at once and only the error is checked.
        assertNotNull(((TextView) screen.findViewById(R.id.currencyAmount)).getError());
    }

    @Test
    public void bmiCalculatorShowsValueAndClass() throws Exception {
        screen = open(R.id.card_view_bmi, AllConversionActivity.class).resume().recreate().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.mainFragmentHolder)).getChildCount());
        // A height of 100 cm is 1 square metre, so the BMI equals the weight, and each value sits
        // on or just below a class bound.
        for (String bmi : new String[]{"18.4 underweight", "18.5 normal", "25.0 overweight", "30.0 obese"}) {
            assertEquals(bmi, submit(R.id.bmiCalculate, R.id.bmiResult, R.id.bmiWeight, bmi.split(" ")[0],
                    R.id.bmiHeight, "100"));
        }
    }

    @Test
    public void compassShowsTheHeading() {
        ActivityController<AllConversionActivity> compass = open(R.id.card_view_compass, AllConversionActivity.class);
        SensorManager sensors = (SensorManager) compass.get().getSystemService(Activity.SENSOR_SERVICE);
        Sensor[] both = {ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
                ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)};
        // Flat, the field along the x axis: west.
        float[][] readings = {{0, 0, 9.81f}, {30, 0, -40}};
        for (Sensor sensor : both) shadowOf(sensors).addSensor(sensor);
        screen = compass.resume().get();
        for (int i = 0; i < 2; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(both[i]).setValues(readings[i]).build());
        }
        // The horizontal field lies along +x, so the device's y axis faces west, the azimuth is
        // -90 degrees and (-90 + 360) % 360 gives 270.
        assertEquals("270\u00b0", text(R.id.compassHeading));
        assertEquals(-270, screen.findViewById(R.id.compassImage).getRotation(), 0);
    }

    @Test
    public void qrCodeReaderShowsTheDecodedText() throws Exception {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QRCodeReaderActivity> reader = open(R.id.card_view_qrcode, QRCodeReaderActivity.class);
        screen = reader.resume().get();
        // The private camera field gives the camera that onResume opened, whose preview size fixes
        // the frame size.
        android.hardware.Camera camera = ReflectionHelpers.getField(screen, "camera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("QR text", BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame is width × height luminance bytes plus half as many chroma bytes; only
        // luminance is filled, 0 for dark modules and 255 for light.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A frame of zeros has no code, so decoding throws and the first frame's text stays.
        shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
        assertEquals("QR text", text(R.id.qrText));
        reader.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
