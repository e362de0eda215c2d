/*
 * Sells the VIP subscriptions. onCreate builds an ActivityCheckout on the app-wide Billing, starts
 * it, and binds each plan button to its product id. Purchase results come back through
 * onActivityResult, which must be passed to the checkout, and then to PurchaseListener. On success
 * the listener marks the user premium with 10 Super Souls and saves through setPremium. The
 * checkout is stopped in onDestroy.
 */
package com.britelor.soulsapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.britelor.soulsapp.Billing.CheckoutApplication;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.FirebaseQueries.QueryOnFirebase;
import com.britelor.soulsapp.Helpers.Values;
import com.britelor.soulsapp.R;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

/**
 * The three VIP subscriptions; a tap starts the store's purchase flow for that plan.
 */
public class VIPPlans extends AppCompatActivity {

    private ActivityCheckout mCheckout;
    /**
     * The local user as read in onCreate. A purchase changes this copy, and only setPremium writes
     * it on.
     */
    private User loggedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_plans);
        loggedUser = new UserDAO(this).getLoggedUser();
        // The checkout must be started before any button can begin a purchase, which is why it
        // comes before offer.
        mCheckout = Checkout.forActivity(this, CheckoutApplication.get(this).getBilling());
        mCheckout.start();

        offer(R.id.plan_one_month, Values.PREMIUM_ONE_MONTH_ID);
        offer(R.id.plan_three_months, Values.PREMIUM_THREE_MONTHS_ID);
        offer(R.id.plan_six_months, Values.PREMIUM_SIX_MONTHS_ID);
    }

    private void offer(int button, final String sku) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a subscription purchase for this product id with no developer payload.
                mCheckout.startPurchaseFlow(ProductTypes.SUBSCRIPTION, sku, null, new PurchaseListener());
            }
        });
    }

    private class PurchaseListener implements RequestListener<Purchase> {
        @Override
        public void onSuccess(@NonNull Purchase purchase) {
            // Premium is stored as the string "true", not a boolean.
            loggedUser.setIsPremium("true");
            // The balance is set to 10, not raised by 10.
            loggedUser.setSuperSouls(10);
            QueryOnFirebase.setPremium(loggedUser, "true", VIPPlans.this, "vip");
        }

        @Override
        public void onError(int response, @NonNull Exception e) {
            Toast.makeText(VIPPlans.this, "A assinatura não foi concluída", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the checkout never hears the store's reply, and the listener is
        // never called.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The checkout is stopped before the activity is torn down.
        mCheckout.stop();
        super.onDestroy();
    }
}
