/*
 * Holds the single Billing created in onCreate, configured with the public key from Values, which
 * each screen's Checkout uses.
 */
package com.britelor.soulsapp.Billing;

import android.app.Activity;
import android.app.Application;

import com.britelor.soulsapp.Helpers.Values;

import org.solovyev.android.checkout.Billing;

/**
 * The app's Application: holds the one Billing that every screen's Checkout shares.
 */
public class CheckoutApplication extends Application {

    private Billing mBilling;

    public static CheckoutApplication get(Activity activity) {
        // Works only when the manifest names this class as the application. Otherwise the cast
        // throws ClassCastException.
        return (CheckoutApplication) activity.getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBilling = new Billing(this, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                return Values.GOOGLE_PLAY_PUBLIC_KEY;
            }
        });
    }

    public Billing getBilling() {
        return mBilling;
    }
}
