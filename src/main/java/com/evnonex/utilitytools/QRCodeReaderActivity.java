/*
 * Shows the camera preview on a surface, decodes each preview frame as a QR code and puts the
 * decoded text in a text view. The camera is opened in onResume and released in onPause, while the
 * surface holder comes and goes through the SurfaceHolder callbacks. Either may arrive first, so
 * both onResume and surfaceCreated try to attach the preview, and it is attached once both exist.
 * The preview size is read when the camera opens and tells onPreviewFrame how to read each frame's
 * luminance.
 */
package com.evnonex.utilitytools;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class QRCodeReaderActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private Camera.Size size;
    private SurfaceHolder holder;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_reader);
        text = findViewById(R.id.qrText);
        ((SurfaceView) findViewById(R.id.qrPreview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        size = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        // Passes the held holder, which is null until the surface exists: on a first resume
        // nothing is attached and the later surfaceCreated callback does it, while after a pause a
        // surviving surface is attached here.
        surfaceCreated(holder);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback before release stops frames reaching onPreviewFrame, and nulling
        // camera keeps surfaceCreated from attaching a released camera.
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        try {
            if (camera != null && holder != null) camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            text.setText("No camera preview");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    /** An NV21 frame's first plane is the luminance that the reader needs. */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        try {
            // Uses the whole frame with no crop and no mirroring; decode throws when it finds no
            // code.
            text.setText(reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText());
        } catch (ReaderException e) {
            // No QR code in this frame: the last text stays.
        }
    }
}
