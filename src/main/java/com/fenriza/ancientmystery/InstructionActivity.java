/*
 * Runs the instructions screen, where two hint buttons open the Hints activity either directly for
 * premium users or after a rewarded video or a premium purchase offer for everyone else. Google
 * Play Billing is connected in onCreate, and on success fetchUserPurchases routes every owned
 * purchase through consumePurchase, which acknowledges or consumes it and then calls
 * itempurchased. Buying premium runs startinapp, buypressed, purchaseitem, launchPurchaseFlow and
 * startPurchase, and the result returns through purchasesUpdatedListener into the same
 * consumePurchase path. The field htype carries which hint button was pressed until the
 * rewarded-video callback fires, and the premium flag is shared with other screens through
 * Settings.
 */
package com.fenriza.ancientmystery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import java.util.ArrayList;
import java.util.List;

public class InstructionActivity extends Activity {
    /**
     * Hint type, 1 or 2, set by help1Pressed or help2Pressed before any dialog is shown;
     * videowatched reads it later, so it must be set before the ad plays.
     */
    int htype;
    /**
     * Created in onCreate for the "instructions" ad location, cached in onStart and again after
     * each earned reward.
     */
    Rewarded chartboostRewarded;
    boolean inpurchase = false;
    /**
     * Built in onCreate; every billing method below goes through this one client, and
     * fetchUserPurchases checks isReady before querying.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below; the billing client that
        // follows is built with purchasesUpdatedListener, which receives the outcome of every
        // launchBillingFlow call, and its connection is started asynchronously.
        setContentView(R.layout.activity_instruction);

        //initialize in-app purchase billing with the purchase updated listener:
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        //as soon as it's connected (result = 0) we fetch past purchases....
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A null result is ignored, so no purchases are fetched from this connection
                // attempt.
                if(result == null) {
                    return;
                }
                // Only an OK response triggers the restore; any other code leaves owned purchases
                // unfetched for this activity instance, and onBillingServiceDisconnected takes no
                // action, so no reconnection is made here.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    fetchUserPurchases();//fetch purchases of user... and he can get things back in case they were not delivered.
                }
            }
            //else we ignore it...
            @Override
            public void onBillingServiceDisconnected() {
                //nothing to do here.
            }
        });


        // Leaves with the same exit animation as onBackPressed.
        Button backButton = findViewById(R.id.instruction_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.back1, R.anim.back2);
            }
        });

        // These ids belong to the activity layout; the help dialogs reuse the same ids in
        // customalert but look them up on the inflated view, so the lookups do not clash.
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                help1Pressed();
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                help2Pressed();
            }
        });
        //string check...
        if (Utils.base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            // Either check throws inside onCreate, so the activity never finishes starting and
            // chartboostRewarded is never created.
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }
        if (getPackageName().startsWith("com.example")) {
            throw new RuntimeException("Please change the sample's package name! See README.");
        }
        //chartboost rewarded video...

        chartboostRewarded = new Rewarded("instructions", new RewardedCallback() {
            // Only onRewardEarned has behaviour: it opens the hints for the stored htype. The
            // remaining callbacks take no action.
            @Override
            public void onRewardEarned (RewardEvent rewardEvent){
                videowatched();
            }
            @Override
            public void onAdRequestedToShow(ShowEvent showEvent) {

            }

            @Override
            public void onAdShown (ShowEvent showEvent, ShowError showError){}

            @Override
            public void onAdClicked (ClickEvent clickEvent, ClickError clickError){}

            @Override
            public void onImpressionRecorded (ImpressionEvent impressionEvent){}

            @Override
            public void onAdLoaded (CacheEvent cacheEvent, CacheError cacheError){}

            @Override
            public void onAdDismiss (DismissEvent dismissEvent){}
        }, null);
    }
//IN APP BILLING>>>>>>>>>>>>>>>>>>>>>>>>>START>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private PurchasesUpdatedListener purchasesUpdatedListener =
            new PurchasesUpdatedListener() {
                // A null or empty list, as after a cancelled purchase, passes an empty SKU to
                // itempurchased, which acts only when its argument equals Utils.PREMIUM_SKU. The
                // response code is not checked, so a non-empty list is processed whatever the
                // result.
                @Override
                public void onPurchasesUpdated(BillingResult billingResult,
                                               List<Purchase> purchases) {
                    //when purchase made...
                    if(purchases == null || purchases.size() == 0){
                        //then cancelled...
                        itempurchased("");
                    }
                    else {
                        // Each purchase is handled on its own; one purchase's SKUs never affect
                        // another's handling.
                        for(Purchase purchase : purchases) {
                            consumePurchase(purchase);
                        }
                    }
                }
            };

    /**
     * Runs only when the client is connected; it queries owned in-app purchases and sends each to
     * consumePurchase, so premium is re-delivered every time this screen connects to billing.
     */
    void fetchUserPurchases() {
        if(billingClient != null && billingClient.isReady()) {
            //fetch past purchases asynchronously...
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.SkuType.INAPP)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
                            // The listener receives a raw List here, which is why each element is
                            // cast to Purchase below.
                            if(purchases == null || purchases.size() == 0){
                                //nothing purchased...
                                itempurchased("");
                            }
                            else {
                                for(Object purchase : purchases) {
                                    consumePurchase((Purchase)purchase);
                                }
                            }
                        }
                    });
        }
    }
    /**
     * Only purchases in the PURCHASED state are handled; pending ones are skipped here. Premium is
     * acknowledged rather than consumed, so it stays owned and later queries return it again,
     * while any other SKU is consumed so it can be bought again.
     */
    void consumePurchase(Purchase purchase) {
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Example: a purchase with SKUs [premium SKU] takes the acknowledge branch and
            // returns; a purchase with only another SKU falls through to consumeAsync below.
            for (String sku : purchase.getSkus()) {
                if (sku.equalsIgnoreCase(Utils.PREMIUM_SKU)) {//if premium sku
                    // An unacknowledged premium purchase is acknowledged first and delivered in
                    // the callback without checking its response code; an already acknowledged
                    // one, as on every restore, is delivered at once.
                    if(!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                        itempurchased(sku);
                                    }
                                });
                    }else{
                        itempurchased(sku);
                    }
                    // Stops at the first premium match, so a purchase that includes the premium
                    // SKU is never consumed, even if it carries other SKUs too.
                    return;
                }
            }
            //not premium: consume the purchase
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Delivery happens only after a successful consume; each non-premium SKU is
                    // then passed to itempurchased, which changes state only for the premium SKU.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //consumed successfully.
                        for (String sku : purchase.getSkus()) {
                            if (!sku.equalsIgnoreCase(Utils.PREMIUM_SKU)) {//if not premium sku
                                itempurchased(sku);
                            }
                        }
                    }
                }
            };
            billingClient.consumeAsync(consumeParams, listener);
        }
    }
    //our purchase failed
    void purchasefailed() {
        // Reports failure the same way as a cancelled purchase, with an empty SKU.
        itempurchased("");
    }

    //user restores purchases.
    void restorepurchases() {
        // Posts the fetch to the UI thread, so this can be called from any thread.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                fetchUserPurchases();
            }
        });
    }
    void purchaseitem(String sku) {
        // Posts to the UI thread so the billing flow, which needs this activity, starts there
        // whatever thread called.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                launchPurchaseFlow(sku);
            }
        });
    }
    void launchPurchaseFlow(String sku) {
        // Builds a one-product in-app query for the given SKU; only the first returned details are
        // used.
        ArrayList<QueryProductDetailsParams.Product> pl = new ArrayList<>();
        pl.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.SkuType.INAPP)
                .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(pl)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // An unknown SKU gives an empty list, in which case no purchase flow
                        // starts and the user sees nothing. The billing result itself is not
                        // inspected.
                        if(productDetailsList.size() > 0) {
                            startPurchase(productDetailsList.get(0));
                        }
                    }
                });
    }

    /**
     * Wraps the single ProductDetails and opens the Play purchase screen over this activity; the
     * outcome arrives in purchasesUpdatedListener, not here.
     */
    void startPurchase(ProductDetails productDetails) {

        ArrayList<BillingFlowParams.ProductDetailsParams> idList = new ArrayList<>();
        idList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(idList)
                .build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Returns true for every input, null included; the payload read is discarded.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        if(p == null) return true;
        p.getDeveloperPayload();
        return true;
    }

//IN APP BILLING>>>>>>>>>>>>>>>>>>>>>>>>END>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    static final int RC_REQUEST = 10001;

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Stores this activity in a static so other code can reach it; each onStart overwrites the
        // previous reference.
        Utils.instructionActivity = this;

        // Caching at start gives the video time to load before a hint button is pressed; the
        // dialogs use isCached to decide whether to offer the ad.
        chartboostRewarded.cache();  //preload the rewarded video
    }

    @Override
    public void onBackPressed() {
        // Same exit path and animation as the back button.
        finish();
        overridePendingTransition(R.anim.back1, R.anim.back2);
    }

    public void help1Pressed() {
        // Recorded before the dialog, since the reward callback has no other way to know which
        // hints were requested.
        htype = 1;

        Utils.videoseen = false;


        // GetPremium reads the stored PREMIUM flag, which defaults to false, so a new install sees
        // this dialog.
        if (!Settings.GetPremium(this)) {
            //non-premium user: offer upgrade or a rewarded video
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Need Premium");
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.customalert, null);
            alert.setView(v);
            // show() returns the AlertDialog so the button handlers can dismiss it; the window is
            // then stretched to full width.
            final AlertDialog dialog = alert.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Views come from the inflated customalert view, not the activity, so they are this
            // dialog's own controls.
            TextView text = v.findViewById(R.id.text);
            Button b1 = v.findViewById(R.id.button1);
            Button b2 = v.findViewById(R.id.button2);
            Button b3 = v.findViewById(R.id.button3);
            Button b4 = v.findViewById(R.id.button4);
            text.setText("To access these hints you will need to upgrade to Premium mode, or you can watch a video for a peek if available.\nWhat to do?");
            b1.setText("Yes, Upgrade");
            b2.setText("Why Upgrade?");
            b3.setText("Watch Ad to Peek");
            b4.setText("NO, I'm Fine");
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every action button closes the dialog after starting its action.
                    startinapp();
                    dialog.dismiss();
                }
            });
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startinappwhy();
                    dialog.dismiss();
                }
            });
            b3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the cached ad; only a completed reward reaches videowatched through
                    // onRewardEarned.
                    chartboostRewarded.show();
                    dialog.dismiss();
                }
            });
            b4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Checked once when the dialog opens: if no video is cached yet, the Watch Ad choice
            // is hidden.
            if(!chartboostRewarded.isCached()) {
                b3.setVisibility(View.GONE);
            }
            return;
        }

        // Premium users get a confirmation instead; only the positive button opens the hints.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Sure?");
        alert.setMessage("Are you sure you want to see the hints?\nIt's better to research and ask!");
        alert.setPositiveButton("Positive!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(InstructionActivity.this, Hints.class);
                // The TYPE extra carries the hint type, 1 here, matching htype for the video path.
                intent.putExtra("TYPE",1);
                startActivity(intent);
                InstructionActivity.this.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
            }
        });
        alert.setNegativeButton("Not Sure.", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }


    /**
     * Mirrors help1Pressed except for htype 2, the TYPE extra and the confirmation text, so a
     * change to one dialog usually needs the same change in the other.
     */
    public void help2Pressed() {
        htype = 2;
        Utils.videoseen = false;

        if (!Settings.GetPremium(this)) {
            // user not premium
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Need Premium");
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.customalert, null);
            alert.setView(v);
            final AlertDialog dialog = alert.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView text = v.findViewById(R.id.text);
            Button b1 = v.findViewById(R.id.button1);
            Button b2 = v.findViewById(R.id.button2);
            Button b3 = v.findViewById(R.id.button3);
            Button b4 = v.findViewById(R.id.button4);
            text.setText("To access these hints you will need to upgrade to Premium mode, or you can watch a video for a peek if available.\nWhat to do?");
            b1.setText("Yes, Upgrade");
            b2.setText("Why Upgrade?");
            b3.setText("Watch Ad to Peek");
            b4.setText("NO, I'm Fine");
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startinapp();
                    dialog.dismiss();
                }
            });
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startinappwhy();
                    dialog.dismiss();
                }
            });
            b3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chartboostRewarded.show();
                    dialog.dismiss();
                }
            });
            b4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if(!chartboostRewarded.isCached())  {
                b3.setVisibility(View.GONE);
            }
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Sure?");
        alert.setMessage("Are you sure you want to see the hints?\nThese hints will make the challenge too easy (and less enjoyable)!");
        alert.setPositiveButton("Positive!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(InstructionActivity.this, Hints.class);
                intent.putExtra("TYPE",2);
                startActivity(intent);
                InstructionActivity.this.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
            }
        });
        alert.setNegativeButton("Not Sure.", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Re-caches first so the next request can find a video, then opens Hints for the stored type.
     * Example: button2 sets htype to 2, the ad reward fires, and Hints starts with TYPE 2.
     */
    void videowatched() {

        chartboostRewarded.cache(); //preload the next rewarded video

        Intent intent = new Intent(InstructionActivity.this, Hints.class);
        intent.putExtra("TYPE",htype);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
    }
    /**
     * Starts the premium purchase through buypressed, purchaseitem and launchPurchaseFlow.
     */
    void startinapp() {
        buypressed(Utils.PREMIUM_SKU);
    }
    void startinappwhy() {
        // Full-screen, non-cancelable dialog: the back key does not close it, only closebtn does.
        final Dialog comparison_dialog=new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        comparison_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        comparison_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        comparison_dialog.setContentView(R.layout.comparision);
        comparison_dialog.setCancelable(false);

        comparison_dialog.findViewById(R.id.closebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comparison_dialog.dismiss();
            }
        });
        comparison_dialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared Utils at this activity so its banner methods read this activity's
        // premium status.
        Utils.getShared().setContext(this);
        Utils.getShared().showrevmobadbanner();
        // Paired with pauseallsounds in onPause so sounds stop and resume with this screen.
        SoundEngine.resumeallsounds();
    }
    @Override
    protected void onPause() {
        super.onPause();
        SoundEngine.pauseallsounds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; the billing flow here does not return through activity
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void buypressed(String sku) {
        purchaseitem(sku);
    }

    /**
     * Only the premium SKU changes state; empty or other SKUs are ignored. The work is posted to
     * the UI thread so the Toast and preference write run there whatever thread the billing
     * callback used.
     */
    public void itempurchased(final String sku)
    {
        if(sku.equals(Utils.PREMIUM_SKU)) {
            // premium bought: save it and hide the banner
            InstructionActivity activity = InstructionActivity.this;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(InstructionActivity.this, "Purchase successful.", Toast.LENGTH_SHORT).show();
                    // SetPremium commits PREMIUM as true at once, so the next hint press opens the
                    // confirmation dialog directly. Because an acknowledged premium is delivered
                    // on each restore, this toast appears again each time billing connects for a
                    // premium user.
                    Settings.SetPremium(InstructionActivity.this, true);
                    Utils.getShared().hiderevmobadbanner();
                }
            });
        }
    }
}
