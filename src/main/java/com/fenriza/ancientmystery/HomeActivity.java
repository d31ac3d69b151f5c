/*
 * Runs the game's home menu: buttons open the game, the instructions or the deeper chamber, and
 * also toggle sound, unlock premium, reset progress or share. In onCreate, a Play Billing client
 * is built first and its connection is started; once the connection succeeds, owned purchases are
 * queried. Every purchase, whether restored or new, goes through consumePurchase. That method
 * acknowledges the premium product and consumes all other products, then hands the product name to
 * itempurchased. itempurchased stores the premium flag in Settings and calls setunlock, which
 * hides the unlock button. The premium gates in deeperpressed and resetpressed read that same
 * stored flag.
 */
package com.fenriza.ancientmystery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.LoggingLevel;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity {
    /**
     * Built once in onCreate and then used by the query, acknowledge, consume and purchase-flow
     * calls below. It is null until onCreate runs, which is why fetchUserPurchases checks for that
     * first.
     */
    private BillingClient billingClient;
    static final int RC_REQUEST = 10001;

    boolean inpurchase = false;

    /**
     * Receives the outcome of every billing flow that startPurchase launches. The response code is
     * not read here; each purchase goes to consumePurchase, which itself skips anything not yet in
     * the PURCHASED state. A null or empty list reports an empty item name to itempurchased.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (purchases == null || purchases.size() == 0) {
                itempurchased("");
                return;
            }

            for (Purchase purchase : purchases) {
                consumePurchase(purchase);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        // With pending purchases enabled, a purchase that is not yet paid arrives in the PENDING
        // state. consumePurchase ignores it until a later callback reports it as PURCHASED.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // The connection is set up asynchronously. Owned purchases are queried only when setup
        // returns OK, which is how premium comes back after a reinstall. Nothing reconnects after
        // a disconnect; fetchUserPurchases simply returns when the client is not ready.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult == null) {
                    return;
                }

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    fetchUserPurchases();
                }

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });


        Log.d("DENSITY", String.valueOf(getResources().getDisplayMetrics().density));

        // Initialised here, before any button can reach shareonFB, because ShareDialog relies on
        // the SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());

        Button playbtn = findViewById(R.id.play_btn);
        playbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(HomeActivity.this, GamePlayActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

                // The menu music is stopped right away. The game track starts 1000 ms later, on a
                // Handler bound to the main looper, so it begins after the slide transition rather
                // than on top of it.
                SoundEngine.stopallsounds();
                // delay before playing new sound
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        SoundEngine.playsound(HomeActivity.this, R.raw.souja, true);
                    }
                }, 1000);
            }
        });

        Button instructionsbtn = findViewById(R.id.instruction_hint_btn);
        instructionsbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(HomeActivity.this, InstructionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
            }
        });

        Button deeperbtn = findViewById(R.id.deeper_further_btn);
        deeperbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                deeperpressed();
            }
        });

        // A checked toggle means sound is on. The checked state is set from the stored mute flag
        // before the listener is attached, so this initial setChecked does not trigger the
        // listener and write the setting back.
        ToggleButton soundbtn = findViewById(R.id.sound_btn);
        if (Settings.isMute(this)) {
            soundbtn.setChecked(false);
        } else {
            soundbtn.setChecked(true);
        }

        soundbtn.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning sound on: the mute flag is cleared first, then whatever is playing is
                // stopped so that only the angels track is started.
                if (isChecked) {
                    // The toggle is enabled
                    Settings.SetisMute(HomeActivity.this, false);

                    SoundEngine.stopallsounds();
                    SoundEngine.playsound(HomeActivity.this, R.raw.angels, true);
                } else {
                    // The toggle is disabled
                    SoundEngine.stopallsounds();

                    // Turning sound off: playback is stopped before the mute flag is saved.
                    Settings.SetisMute(HomeActivity.this, true);
                }
            }
        });

        Button unlockbtn = findViewById(R.id.unlock_btn);
        unlockbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                inapppressed();
            }
        });

        Button resetbtn = findViewById(R.id.resetbutton);
        resetbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                resetpressed();
            }
        });

        Button fbbtn = findViewById(R.id.fb_btn);
        fbbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                sharepressed();
            }
        });

        // Shows the unlock button only when no premium flag is stored. onResume calls this again
        // so the button reflects a purchase made elsewhere.
        setunlock();

        String appId = Utils.CB_AppId;
        String appSign = Utils.CB_AppSign;

        // Initialize the Chartboost SDK
        Chartboost.startWithAppId(getApplicationContext(), appId, appSign, new StartCallback() {
            @Override
            public void onStartCompleted(final StartError error) {
            }
        });

        // Set the logging level
        Chartboost.setLoggingLevel(LoggingLevel.ALL);
    }

    /**
     * Queries owned one-time (INAPP) products. It is called after billing setup succeeds and from
     * restorepurchases. It returns without doing anything when the client is null or not
     * connected.
     */
    void fetchUserPurchases() {

        if (billingClient == null || !billingClient.isReady()) {
            return;
        }

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {

                // The listener uses a raw List, so each element is cast to Purchase below. When
                // nothing is owned, an empty name is passed to itempurchased.
                if (list == null || list.size() == 0) {
                    itempurchased("");
                    return;
                }

                for (Object obj : list) {
                    Purchase purchase = (Purchase) obj;
                    consumePurchase(purchase);
                }

            }
        });
    }

    /**
     * Handles one purchase, and only when it is in the PURCHASED state. If any of its SKUs matches
     * the premium SKU (ignoring case), the purchase is acknowledged rather than consumed, so it
     * stays owned and later queries restore it. The method then returns before the consume step.
     * Any other purchase is consumed so that it can be bought again.
     */
    void consumePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        for (String sku : purchase.getSkus()) {
            if (sku.equalsIgnoreCase(Utils.PREMIUM_SKU)) {
                if (purchase.isAcknowledged() == false) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // Acknowledgement is needed for a non-consumable that has not yet been
                    // acknowledged. itempurchased runs once the response arrives, whatever its
                    // response code.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            itempurchased(sku);
                        }
                    });
                } else {
                    // The purchase was acknowledged earlier, for example when it is restored on a
                    // later launch, so premium is granted straight away.
                    itempurchased(sku);
                }
                return;
            }
        }

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // Names are reported only after the consume call returns OK. A failed consume reports
        // nothing, and the purchase stays owned until a later query picks it up again.
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    for (String sku : purchase.getSkus()) {
                        if (sku.equalsIgnoreCase(Utils.PREMIUM_SKU)) {
                            continue;
                        }
                        itempurchased(sku);

                    }

                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }
    void purchasefailed() {

        itempurchased("");
    }

    /**
     * Posts the query to the UI thread, so callers on any thread can request a restore.
     */
    void restorepurchases() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                fetchUserPurchases();
            }
        });
    }

    /**
     * Runs the purchase flow on the UI thread, because launchBillingFlow is given this activity.
     */
    void purchaseitem(String itemid) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                launchPurchaseFlow(itemid);
            }
        });
    }

    /**
     * Buying takes two asynchronous steps. First the details for the product id are queried as an
     * INAPP product, then the first detail returned is passed to startPurchase. If the list comes
     * back empty, nothing is shown and no purchase starts.
     */
    void launchPurchaseFlow(String productId) {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // Process the result.
                        if (productDetailsList.size() > 0) {
                            startPurchase(productDetailsList.get(0));
                        }
                    }
                });
    }

    /**
     * Launches the billing screen for a single product. The result is not returned here; it
     * arrives later through purchasesUpdatedListener.
     */
    void startPurchase(ProductDetails productDetail) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productDetail)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Launch the billing flow
        billingClient.launchBillingFlow(HomeActivity.this, billingFlowParams);
    }

    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Offers two share routes, Facebook or email. Cancel simply closes the dialog.
     */
    void sharepressed() {

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle(getResources().getString(R.string.app_name));

        dlgAlert.setPositiveButton("Share Via Facebook", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                shareonFB();
            }
        });
        dlgAlert.setNeutralButton("Share Via Email", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                shareonEmail();
            }
        });

        dlgAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //dismiss the dialog
            }
        });

        dlgAlert.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than stops the sounds; onResume then stops them and starts the menu track
        // again.
        SoundEngine.pauseallsounds();
    }

    @Override
    protected void onResume() {
        // Runs each time the menu returns to the foreground, including after the game screens
        // close. It refreshes the unlock button, restarts the angels track and points the shared
        // Utils at this activity.
        super.onResume();

        setunlock();

        // play my first sound
        SoundEngine.stopallsounds();
        SoundEngine.playsound(this, R.raw.angels, true);
        Utils.getShared().setContext(this);
    }

    /**
     * Confirmation dialog that sits in front of the purchase. "Sure!" starts buying the premium
     * SKU, and "Why Upgrade?" shows the comparison screen.
     */
    void inapppressed() {

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle(getResources().getString(R.string.app_name));
        dlgAlert.setMessage("Do you want to Upgrade to the Premium Mode?");
        dlgAlert.setPositiveButton("Sure!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                startinapp();
            }
        });
        dlgAlert.setNeutralButton("Why Upgrade?", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                startinappwhy();
            }
        });

        dlgAlert.setNegativeButton("No, Thanks!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //dismiss the dialog
            }
        });

        dlgAlert.show();
    }

    /**
     * Shows the comparison layout in a full-screen dialog with a transparent background. Because
     * it is not cancelable, the back key and outside taps are ignored, and only the close button
     * inside the layout dismisses it.
     */
    void startinappwhy() {
        final Dialog comparison_dialog = new Dialog(HomeActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
        comparison_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        comparison_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        comparison_dialog.setContentView(R.layout.comparision);
        comparison_dialog.setCancelable(false);

        View closebtn = comparison_dialog.findViewById(R.id.closebtn);

        // if close button is clicked, close the custom dialog
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                comparison_dialog.dismiss();
            }
        });

        comparison_dialog.show();
    }

    void startinapp() {
        // The premium product id from Utils is used here, so buying passes through purchaseitem,
        // launchPurchaseFlow and startPurchase.
        buypressed(Utils.PREMIUM_SKU);
    }

    /**
     * Gates the deeper chamber in two steps. For example, a non-premium player who has unlocked
     * RING_OF_TIME riddle 0 gets the upgrade prompt. A premium player, or one who has not yet
     * unlocked that riddle, moves on to the second check. Without RIVER riddle 1 unlocked, they
     * are told to advance further; with it, DeeperFurthurActivity opens.
     */
    void deeperpressed() {
        if (!Settings.GetPremium(this) && Settings.GetRiddleUnlocked(this, GamePlayActivity.RING_OF_TIME, 0)) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setTitle("Need Premium");
            dlgAlert.setMessage("You need to upgrade to Premium to\naccess the Chamber of Secrets from here on. Upgrade?");
            dlgAlert.setPositiveButton("Yes, Sure!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    startinapp();
                }
            });
            dlgAlert.setNeutralButton("Why Upgrade?", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    startinappwhy();
                }
            });

            dlgAlert.setNegativeButton("No, Thanks!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //dismiss the dialog
                }
            });

            dlgAlert.show();
        } else {
            if (!Settings.GetRiddleUnlocked(this, GamePlayActivity.RIVER, 1)) {

                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                dlgAlert.setTitle(getResources().getString(R.string.app_name));
                dlgAlert.setMessage("You need to advance further to open this door!");
                dlgAlert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                dlgAlert.show();
            } else {
                Intent intent = new Intent(HomeActivity.this, DeeperFurthurActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
            }
        }
    }

    /**
     * INVISIBLE hides the unlock button but keeps its space, so the layout of the other buttons
     * does not shift once premium is bought.
     */
    void setunlock() {
        Button unlockbtn = findViewById(R.id.unlock_btn);

        if (Settings.GetPremium(this)) {
            unlockbtn.setVisibility(View.INVISIBLE);
        } else {
            unlockbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only premium players can reset; everyone else gets the upgrade prompt. For premium players
     * the stored settings are cleared first, and the confirmation is shown afterwards.
     */
    void resetpressed() {
        if (!Settings.GetPremium(this)) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setTitle("Need Premium");
            dlgAlert.setMessage("You need to upgrade to Premium to\nreset the game. Upgrade?");
            dlgAlert.setPositiveButton("Yes, Sure!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    startinapp();
                }
            });
            dlgAlert.setNeutralButton("Why Upgrade?", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    startinappwhy();
                }
            });

            dlgAlert.setNegativeButton("No, Thanks!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //dismiss the dialog
                }
            });

            dlgAlert.show();
        } else {
            Settings.clearSettings(this);

            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setTitle(getResources().getString(R.string.app_name));
            dlgAlert.setMessage("Game has been reset successfully!");
            dlgAlert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            dlgAlert.show();
        }
    }

    /**
     * Builds an ACTION_SEND intent with a subject, a text and the app link from resources. The
     * chooser lets the user pick any app that accepts the "text/html" type, not only email apps.
     */
    void shareonEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);

        email.putExtra(Intent.EXTRA_SUBJECT, "Can you solve the Ancient Mystery?");
        email.putExtra(Intent.EXTRA_TEXT, "What is the connection between Plato & Socrates, Myths, Dragons, Greek Gods, Ancient Philosophies, a Cave man, the beginnings of civilization, Astrology, and many jewels of wisdom from different thinkers of different ages ?\n\n" +
                "Can you spot the clues, survive the challenges, acquire the objects of wisdom, uncover the big puzzle, and unlock the chamber of secret teachings?\n" +
                getResources().getString(R.string.app_url));
        email.setType("text/html");

        startActivity(Intent.createChooser(email, "Send mail"));
    }

    /**
     * The link, title, description and image URL all come from resources. If the Facebook dialog
     * cannot show link content, the method returns silently and the user gets no message.
     */
    void shareonFB() {

        ShareDialog shareDialog = new ShareDialog(this);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareContent = new ShareLinkContent.Builder()
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentDescription("Can you spot the clues, acquire the objects of wisdom, unlock the chamber of secrets, and uncover the Big Mystery??")
                    .setContentUrl(Uri.parse(getResources().getString(R.string.app_url)))
                    .setImageUrl(Uri.parse(getResources().getString(R.string.app_shareimage_url)))
                    .build();

            shareDialog.show(shareContent);
        }
    }

    /**
     * Finishes the activity with the custom back animation instead of the default transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.back1, R.anim.back2);
    }

    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
    }


    boolean verifyDeveloperPayload(Purchase p) {
        if (p == null) {
            return true;
        }
        p.getDeveloperPayload();
        return true;
    }

    public void buypressed(String itemsid) {
        purchaseitem(itemsid);
    }

    /**
     * Acts only when the name exactly equals the premium SKU; consumable names and empty names are
     * ignored. The work is posted to the UI thread because it shows a Toast and changes a view,
     * and its callers include billing callbacks. Saving the flag before calling setunlock lets
     * setunlock read the new value and hide the button.
     */
    public void itempurchased(String itemname) {
        if (itemname.equals(Utils.PREMIUM_SKU)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(HomeActivity.this, "Purchase successful.", Toast.LENGTH_SHORT);
                    toast.show();

                    Settings.SetPremium(HomeActivity.this, true);
                    setunlock();
                }
            });
        }
    }

}
