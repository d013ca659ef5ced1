/*
 * Shows a home screen of tool cards and sends each tap through an interstitial ad before opening
 * the chosen tool. A tap calls showAd, which either shows a loaded interstitial and opens the tool
 * once it is closed, or opens the tool at once. executeIntent then starts the unit converter, the
 * conversion host with a "frag" extra, or the QR reader after a camera permission check. Alongside
 * this, refreshAd loads a native ad whose icon appears on an animated popup button. Tapping the
 * button fills an overlay with the ad, and IsNativeAdVisible blocks card actions until the overlay
 * is closed by its button or the back key.
 */
package com.evnonex.utilitytools;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evnonex.unitconverter.MainActivityUnitConvertion;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used only to initialize the Mobile Ads SDK; the interstitial takes its unit id from a string
     * resource instead.
     */
    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    /**
     * Ad unit for the native ads requested in refreshAd.
     */
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private CardView cardViewUnit;
    private CardView cardViewCurrency;
    private CardView cardViewBMI;
    private CardView cardCompass;

    /**
     * Loaded in onCreate and again after each close, so a later card tap can find it ready.
     */
    private InterstitialAd mInterstitialAd;
    private CardView cardQRCode;
    /**
     * Popup button shown once a native ad has loaded; tapping it opens the overlay with that ad.
     */
    private LinearLayout requestPopup;
    /**
     * True while the native ad overlay is open; executeIntent ignores every card action while it
     * is set.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Set by whichever native ad loaded last, and picks the layout and fill method used when the
     * popup is tapped.
     */
    boolean isNativeInstall;
    /**
     * Only the ad matching isNativeInstall is read, so the other field can still hold an older ad
     * of the other kind.
     */
    private NativeAppInstallAd nativeAppInstallAd;
    private NativeContentAd nativeContentAd;
    /**
     * Placeholder inside layoutContainer that holds the inflated ad view; it is emptied each time
     * the overlay closes.
     */
    FrameLayout frameLayout;
    Animation animation;
    LinearLayout layoutContainer;
    ImageView popUpImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cardViewBMI = findViewById(R.id.card_view_bmi);
        cardViewCurrency = findViewById(R.id.card_view_CurrencyConversion);
        cardViewUnit = findViewById(R.id.card_view_unitConversion);
        cardViewBMI.setOnClickListener(this);
        cardViewCurrency.setOnClickListener(this);
        cardViewUnit.setOnClickListener(this);

        cardCompass = findViewById(R.id.card_view_compass);
        cardCompass.setOnClickListener(this);

        cardQRCode = findViewById(R.id.card_view_qrcode);
        cardQRCode.setOnClickListener(this);

        // The interstitial is created and its load started before any card can be tapped, giving
        // showAd a chance to find it loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_add_id));

        requestNewInterstitial();

        // Must run before the listener below is set, because it looks up requestPopup,
        // frameLayout, layoutContainer and animation.
        initNativeAdvanced();

        requestPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the repeating pulse before hiding the button, and disables the button so
                // it cannot be tapped again until refreshAd loads a new ad.
                animation.cancel();
                animation.reset();
                requestPopup.clearAnimation();
                requestPopup.setVisibility(View.INVISIBLE);
                requestPopup.setEnabled(false);
                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;
                if (layoutContainer.getVisibility() == View.VISIBLE) {
                    if (isNativeInstall) {
                        // A fresh view is inflated on every tap and swapped into frameLayout,
                        // replacing any earlier ad view.
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install_popup, null);
                        populateAppInstallAdView(nativeAppInstallAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    } else {
                        NativeContentAdView adViewContent = (NativeContentAdView) getLayoutInflater()
                                .inflate(R.layout.native_content_ads, null);
                        showNativeContentAd(nativeContentAd, adViewContent);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adViewContent);

                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Only the first back press (repeat count 0) with the overlay open is handled
                // here: it closes the overlay, clears the flag and starts loading a replacement
                // ad. super is not called in that case, so the default back handling does not run
                // for that press. Held keys and presses with the overlay closed go to super.
                if ((event.getRepeatCount() == 0) && layoutContainer.getVisibility() == View.VISIBLE) {
                    refreshAd();
                    frameLayout.removeAllViews();
                    layoutContainer.setVisibility(View.GONE);
                    IsNativeAdVisible = false;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Starts an asynchronous load; isLoaded stays false until it finishes, so taps made before
     * then skip the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Runs the card action for the view id, either after the interstitial is dismissed or straight
     * away when none is loaded. On close, the listener first starts loading the next interstitial
     * and then opens the tool, so each shown ad is followed by one reload.
     */
    public void showAd(final int id) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                    executeIntent(id);
                }
            });
        } else {
            executeIntent(id);
        }
    }

    @Override
    public void onClick(View v) {
        showAd(v.getId());
    }

    /**
     * Maps a card view id to its screen. Every branch does nothing while the native ad overlay is
     * open, and an id that matches no case does nothing.
     */
    private void executeIntent(int id) {
        switch (id) {
            case R.id.card_view_unitConversion: {
                if (!IsNativeAdVisible) {
                    startActivity(new Intent(this, MainActivityUnitConvertion.class));
                }
                break;
            }
            case R.id.card_view_CurrencyConversion: {
                if (!IsNativeAdVisible) {
                    // Currency needs a network connection; without one, only a short toast
                    // appears.
                    if (isNetworkAvailable()) {
                        startActivity(new Intent(this, AllConversionActivity.class).putExtra("frag", "curr"));
                    } else
                        Toast.makeText(this, "This feature needs internet", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.card_view_bmi: {
                if (!IsNativeAdVisible) {
                    startActivity(new Intent(this, AllConversionActivity.class).putExtra("frag", "bmi"));
                }
                break;
            }
            case R.id.card_view_compass: {
                if (!IsNativeAdVisible) {
                    startActivity(new Intent(this, AllConversionActivity.class).putExtra("frag", "compass"));
                }
                break;
            }
            case R.id.card_view_qrcode: {
                if (!IsNativeAdVisible) {
                    // From Android 6.0 on, the camera permission is checked at run time. If it is
                    // missing, it is requested with code 111 and the reader opens later from
                    // onRequestPermissionsResult. Older versions open the reader directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                            startActivity(new Intent(this, QRCodeReaderActivity.class));
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 111);
                        }
                    } else {
                        startActivity(new Intent(this, QRCodeReaderActivity.class));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the reader only for request code 111 with the first result granted. A denial, an
        // empty result array or any other request code shows the toast instead.
        if (requestCode == 111 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, QRCodeReaderActivity.class));
        } else {
            Toast.makeText(this, "Camera Permission Required for QR Code Reader", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Returns false when there is no active network, and true only when the active one reports
     * that it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Looks up and prepares the popup views, then starts the first native ad load.
     */
    private void initNativeAdvanced() {


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, ADMOB_APP_ID);
        requestPopup = findViewById(R.id.popupButton);
        frameLayout = findViewById(R.id.popup_adplaceholder);
        layoutContainer = findViewById(R.id.layoutContainer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = findViewById(R.id.popUpImageView);
        Bitmap crop = BitmapFactory.decodeResource(getResources(), R.drawable.currency);

        LinearLayout.LayoutParams popUpImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Makes the popup image square, with both sides set from the bundled currency bitmap's
        // width less 10 pixels: a bitmap 100 pixels wide gives a 90 by 90 view.
        popUpImageParams.width = crop.getWidth() - 10;
        popUpImageParams.height = crop.getWidth() - 10;

        popUpImageView.setLayoutParams(popUpImageParams);
        // The overlay starts hidden and is shown only when the popup button is tapped.
        layoutContainer.setVisibility(View.INVISIBLE);
        // The scale animation repeats until the popup tap handler cancels it.
        animation.setRepeatCount(Animation.INFINITE);
        refreshAd();
    }

    /**
     * Binds the app install ad's headline, image, body, call to action and icon to views in the
     * inflated layout, then attaches the ad to the view. The close button hides the overlay,
     * clears the visibility flag and loads a new ad.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        View closeButton = adView.findViewById(R.id.close_ad_popup);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is shown; an ad with no images leaves the image view as it was
        // inflated.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Requests one native ad that may come back as either an app install ad or a content ad. Each
     * listener records which kind arrived, stores the ad, sets the popup image from it, and shows
     * and starts pulsing the popup button. A failed load changes nothing, so the button keeps
     * whatever state it already had.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), ADMOB_AD_UNIT_ID);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Show the app install ad.
                isNativeInstall = true;
                // The icon drawable is cast to BitmapDrawable to get a bitmap for the popup image.
                Bitmap ad_icon = ((BitmapDrawable) ad.getIcon().getDrawable()).getBitmap();
                popUpImageView.setImageBitmap(ad_icon);
                nativeAppInstallAd = ad;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);

            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                // Show the content ad.
                isNativeInstall = false;
                // Falls back to the bundled ads icon when the ad has no logo drawable or when
                // reading it throws, so the popup shows that icon instead.
                Bitmap bitmap = null;
                try {
                    if (contentAd.getLogo() != null && contentAd.getLogo().getDrawable() != null)
                        bitmap = ((BitmapDrawable) contentAd.getLogo().getDrawable()).getBitmap();
                    if (bitmap == null)
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_action_ads);
                } catch (Exception e) {
                    if (bitmap == null)
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_action_ads);
                }
                popUpImageView.setImageBitmap(bitmap);
                nativeContentAd = contentAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);

            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();
        // Each call builds a new loader with a plain request; results arrive only through the
        // listeners above.
        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Binds the content ad's assets into the inflated layout the same way populateAppInstallAdView
     * does, with its own close button doing the same reset and reload.
     */
    private void showNativeContentAd(NativeContentAd nativeContentAd, NativeContentAdView adViewForNativeContentAdView) {
        adViewForNativeContentAdView.setHeadlineView(adViewForNativeContentAdView.findViewById(R.id.contentAdsTitle));
        adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView.findViewById(R.id.contentAdsBody));
        adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView.findViewById(R.id.contentAdsImage));
        adViewForNativeContentAdView.setCallToActionView(adViewForNativeContentAdView.findViewById(R.id.contentAction));
        adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView.findViewById(R.id.contentAdsLogo));

        View closeButton = adViewForNativeContentAdView.findViewById(R.id.close_ad_content);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();
            }
        });

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adViewForNativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adViewForNativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
        adViewForNativeContentAdView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());


        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // The logo is optional, so its view is hidden when the ad has none and shown with the
        // drawable otherwise.
        if (logoImage == null) {
            adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adViewForNativeContentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adViewForNativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
        }

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is used, and only if the ad has any.
        if (images.size() > 0)
            ((ImageView) adViewForNativeContentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());


        // Assign native ad object to the native view.
        adViewForNativeContentAdView.setNativeAd(nativeContentAd);
    }


}
