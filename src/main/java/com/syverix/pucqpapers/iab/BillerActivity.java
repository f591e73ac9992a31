/*
 * Runs a one-shot in-app purchase of the full-version product and records success in shared
 * preferences. onCreate first makes sure a video folder exists under the public DCIM directory,
 * then finishes if the billing service is missing. Otherwise it builds a BillingProcessor whose
 * handler drives the flow: once initialised it starts the purchase, and a completed purchase, or
 * restored history with any owned product, sets the purchase flag and relaunches the splash
 * screen. onActivityResult must hand results to the processor so they reach the handler, and
 * onDestroy releases it.
 */
package com.syverix.pucqpapers.iab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.syverix.pucqpapers.R;
import com.syverix.pucqpapers.Utils;
import com.syverix.pucqpapers.ui.ActivitySplash;
import com.syverix.pucqpapers.utils.SharedPrefsManager;

import java.io.File;

public class BillerActivity extends Activity {

    BillingProcessor bp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The folder is created before the billing check, so it exists whatever the purchase
        // outcome; mkdirs also builds missing parent directories.
        File mediaStorage = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + File.separator + "Questionpapers/video");
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }

        // This check runs before bp is assigned, so on this path bp stays null.
        if(!BillingProcessor.isIabServiceAvailable(this)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
            finish();
            return;
        }

        // Setup in-app purchase
        bp = new BillingProcessor(this, getString(R.string.license_key), null, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                showToast("onProductPurchased: " + productId);
                // Flag the full-version
                SharedPrefsManager.getSharedPrefs(BillerActivity.this).edit()
                        .putBoolean(Utils.PURCHASE_FLAG, true).apply();
                // apply updates the in-memory preferences at once, so the splash screen started
                // here sees the flag even before the disk write completes.
                startActivity(new Intent(BillerActivity.this, ActivitySplash.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
            @Override
            public void onBillingError(int errorCode, Throwable error) {
                // Any billing error closes the activity without setting the flag.
                showToast("onBillingError: " + Integer.toString(errorCode));
                finish();
            }
            @Override
            public void onBillingInitialized() {
                showToast("onBillingInitialized");
                // The purchase starts as soon as billing is ready; its result comes back through
                // onActivityResult, then onProductPurchased or onBillingError.
                bp.purchase(BillerActivity.this,"com.syverix.pucqpapers.fullversion");
            }
            @Override
            public void onPurchaseHistoryRestored() {
                showToast("onPurchaseHistoryRestored");
                // Any owned managed product counts here, not only the full-version id.
                if (bp.listOwnedProducts().size() > 0)  {
                    // Flag the full-version
                    SharedPrefsManager.getSharedPrefs(BillerActivity.this).edit()
                            .putBoolean(Utils.PURCHASE_FLAG, true).apply();
                    startActivity(new Intent(BillerActivity.this, ActivitySplash.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
                // The logging loops still run after finish, because finish does not leave this
                // method.
                for (String sku: bp.listOwnedProducts()) {
                    Log.d(getClass().getSimpleName(), "Owned Managed Product: " + sku);
                }
                for (String sku: bp.listOwnedSubscriptions()) {
                    Log.d(getClass().getSimpleName(), "Owned Subscription: " + sku);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns false for requests the processor did not start; those go to
        // the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // bp is null when the billing service was unavailable, so release is skipped on that path.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

}
