/*
 * Connects the Haxe/Lime game to two Android SDKs: the RuStore billing client for in-app purchases
 * and the CAS mediation manager for banner, interstitial and rewarded ads. Game code calls the
 * public static methods, which keep SDK objects and HaxeObject receivers in static fields, post
 * SDK work to the UI thread, and report each outcome by calling a named method on the stored
 * receiver, often with a hand-built JSON string. initRuStore must run before the other ruStore
 * methods and initCAS before the CAS show methods, since those read the fields the init methods
 * set.
 */
package com.alriren.heroes.sword.magic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cleversolutions.ads.AdCallback;
import com.cleversolutions.ads.AdError;
import com.cleversolutions.ads.AdPaidCallback;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.AdStatusHandler;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.AdViewListener;
import com.cleversolutions.ads.MediationManager;
import com.cleversolutions.ads.android.CAS;
import com.cleversolutions.ads.android.CASBannerView;

import java.util.Arrays;

import org.haxe.extension.Extension;
import org.haxe.lime.GameActivity;
import org.haxe.lime.HaxeObject;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.RuStoreBillingClientFactory;
import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;
import ru.rustore.sdk.billingclient.utils.pub.RuStoreBillingClientExtKt;
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult;

public class MainActivity extends GameActivity{
    /**
     * Ad manager built inside initCAS's UI-thread task; null until that task runs, which the
     * readiness checks report as not ready.
     */
    protected static MediationManager cas;
    /**
     * The one bottom banner, created only when initCAS is asked to show a banner; it stays null
     * otherwise.
     */
    protected static CASBannerView bannerView;
    /**
     * Listener shared by every interstitial and rewarded show; it relays revenue, show failures,
     * completion and closing to haxeObject.
     */
    protected static AdCallback casCallback;
    /**
     * Game-side receiver for all CAS events, replaced on each initCAS call.
     */
    protected static HaxeObject haxeObject;
    /**
     * Banner listener; reports the banner height on load and revenue on each presentation.
     */
    protected static AdViewListener bannerCallback;
    /**
     * Billing client shared by all RuStore calls and by intent forwarding; it is assigned only
     * inside initRuStore's UI-thread task, and being static it outlives a recreated activity
     * within the same process.
     */
    private static RuStoreBillingClient ruStoreBC;
    /**
     * Game-side receiver for every RuStore result, set synchronously by initRuStore before any
     * billing work starts.
     */
    protected static HaxeObject ruStoreHO;

    /**
     * Asks for notification permission when it is currently denied, then, only on a fresh start
     * with no saved state, passes the launch intent to the billing client if one already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TRACE("CHECK POST_NOTIFICATIONS PERMISSION [JAVA]");
        if (ContextCompat.checkSelfPermission( Extension.mainActivity,
                Manifest.permission.POST_NOTIFICATIONS ) == PackageManager.PERMISSION_DENIED)
        {
            TRACE("REQUEST POST_NOTIFICATIONS PERMISSION [JAVA]");
            // The request code is 0 and this class overrides no permission-result callback, so the
            // user's answer is not observed here.
            ActivityCompat.requestPermissions( Extension.mainActivity,
                    new String[]{ Manifest.permission.POST_NOTIFICATIONS },
                    0 );
        }
        else
        {
            TRACE("PERMISSION POST_NOTIFICATIONS ALREADY GRANTED [JAVA]");
        }

        //  On a fresh start, hand the launch intent to the RuStore billing client
        if (savedInstanceState == null) {
            // The client exists here only if initRuStore already ran in this process; otherwise
            // the launch intent is just logged and not forwarded.
            if (ruStoreBC != null) {
                ruStoreBC.onNewIntent(getIntent());
                TRACE("RUSTORE ON NEW INTENT IN ON CREATE [JAVA]");
            }
            else
                TRACE("RUSTORE ON NEW INTENT IN ON CREATE [JAVA]: BilingClient is null");
        }
    }

    //  --------------------------------------------------------------------------------------------------------------------------------------

    public static void initRuStore(HaxeObject ho, final String appName, final boolean debug) {
        // The receiver is stored before the work is posted, so the success and failure lambdas
        // below can reach it whenever they fire.
        ruStoreHO = ho;

        // Client creation and the availability check run on the UI thread; initRuStore returns at
        // once and the outcome arrives later as onInited or onInitFail.
        Extension.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                MainActivity.TRACE("INIT RUSTORE [JAVA]");

                //  Initialize the SDK to further interact with the RuStore back-end
                ruStoreBC = RuStoreBillingClientFactory.INSTANCE.create(
                                // Application object
                                Extension.mainContext,
                                // Company ID from RuStore console
                                appName,
                                // Application package name
                                "com.alriren.heroes.sword.magic",
                                // Signature version scheme
                                null,
                                // Application versionId
                                null,
                                // Debug mode
                                true);

                // Availability is checked through the Companion with the application context, not
                // through the instance just created; an Available result leads to onInited, any
                // other result is cast to Unavailable, its cause logged, and onInitFail is called
                // with no argument.
                RuStoreBillingClientExtKt.checkPurchasesAvailability(RuStoreBillingClient.Companion,
                                                                     Extension.mainContext).addOnSuccessListener(result -> {
                                                     if (result instanceof FeatureAvailabilityResult.Available) {
                                                         //  Available
                                                         MainActivity.TRACE("RUSTORE BILLING AVAILABLE [JAVA]");
                                                         ruStoreHO.call("onInited", new Object[]{});
                                                     } else {
                                                         //  Unavailable
                                                         MainActivity.TRACE("RUSTORE BILLING UNAVAILABLE [JAVA]: " + ((FeatureAvailabilityResult.Unavailable)result).getCause());
                                                         ruStoreHO.call("onInitFail", new Object[]{});
                                                     }
                                }).addOnFailureListener(e -> {
                                    //  The availability check itself failed
                                    MainActivity.TRACE("RUSTORE BILLING ERROR [JAVA]: " + e);
                                    // A failed check passes the exception to onInitFail, unlike
                                    // the unavailable case which passes nothing, so the game side
                                    // receives either zero or one argument for the same callback.
                                    ruStoreHO.call("onInitFail", new Object[]{e});
                });
            }
        });
    }

    /**
     * Fetches the given product IDs and returns them as one JSON string to onGotProducts, or the
     * exception to onGetProductsFail. Depends on ruStoreBC already existing, and because this is
     * posted to the UI thread after initRuStore's own task, calling it right after initRuStore
     * finds the client created.
     */
    public static void ruStoreGetProducts(final String[] productIDs) {
        Extension.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                MainActivity.TRACE("RUSTORE GET PRODUCTS [JAVA]: " + productIDs);
                ruStoreBC.getProducts().getProducts(Arrays.asList(productIDs)).addOnSuccessListener(list -> {
                    // The opening bracket is followed by a space on purpose: the trim after the
                    // loop always cuts exactly one trailing character.
                    String strList = "{ \"products\":[ ";

                    for (Product product : list) {
                        MainActivity.TRACE("RUSTORE PRODUCT [JAVA]: " + product.toString());
                        strList += "{";
                        strList += "\"productID\":\"" + product.getProductId() + "\",";
                        strList += "\"type\":\"" + product.getProductType() + "\",";
                        strList += "\"status\":\"" + product.getProductStatus() + "\",";
                        strList += "\"price\":\"" + product.getPriceLabel() + "\",";
                        // price_amount_micros is written without quotes, so it reaches the game as
                        // a JSON number while every other product field is a string.
                        strList += "\"price_amount_micros\":" + product.getPrice() + ",";
                        strList += "\"price_currency_code\":\"" + product.getCurrency() + "\",";
                        strList += "\"language\":\"" + product.getLanguage() + "\",";
                        strList += "\"title\":\"" + product.getTitle() + "\",";
                        strList += "\"imageUrl\":\"" + product.getImageUrl() + "\",";
                        strList += "\"promoimageurl\":\"" + product.getPromoImageUrl() + "\",";
                        strList += "\"subscription_description\":\"" + product.getSubscription() + "\",";
                        strList += "\"description\":\"" + product.getDescription() +"\"";
                        strList += "},";
                    }
                    // Worked case: with products A and B the text ends in "}," and the comma is
                    // cut, giving [{A},{B}]; with an empty list the space after "[" is cut
                    // instead, giving [].
                    strList = strList.substring(0, strList.length()-1) + "]}";

                    MainActivity.TRACE("RUSTORE ON GET PRODUCT [JAVA]: " + strList);
                    // The whole list goes to the game as a single string argument, not as a
                    // structured object.
                    ruStoreHO.call("onGotProducts", new Object[]{strList});
                }).addOnFailureListener(e -> {
                    MainActivity.TRACE("RUSTORE ON GET PRODUCT FAIL [JAVA]: " + e);
                    ruStoreHO.call("onGetProductsFail", new Object[]{e});
                });
            }
        });
    }

    /**
     * Lists the user's purchases, keeps only those whose state is PAID, and sends them as a JSON
     * string to onGotInventory; a failed request goes to onGetInventoryFail with the exception.
     */
    public static void ruStoreGetInventory() {
        Extension.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                MainActivity.TRACE("RUSTORE GET INVENTORY [JAVA]");

                ruStoreBC.getPurchases().
                          getPurchases().
                          addOnSuccessListener(list -> {
                              String invList = "{ \"purchases\":[ ";

                              for (Purchase purchase : list) {
                                  MainActivity.TRACE("RUSTORE PURCHASE [JAVA]: " + purchase.toString());
                                  // Entries in any other state are logged but left out, so an
                                  // empty inventory can also mean that only non-PAID purchases
                                  // exist.
                                  if (purchase.getPurchaseState() == PurchaseState.PAID) {
                                      invList += "{";
                                      invList += "\"productID\":\"" + purchase.getProductId() + "\",";
                                      invList += "\"purchaseId\":\"" + purchase.getPurchaseId() + "\",";
                                      invList += "\"invoiceId\":\"" + purchase.getInvoiceId() + "\",";
                                      invList += "\"orderId\":\"" + purchase.getOrderId() + "\",";
                                      invList += "\"type\":\"" + purchase.getProductType() + "\",";
                                      invList += "\"purchaseState\":\"" + purchase.getPurchaseState() + "\",";
                                      invList += "\"developerPayload\":\"" + purchase.getDeveloperPayload() + "\",";
                                      invList += "\"purchaseTime\":\"" + purchase.getPurchaseTime() + "\",";
                                      invList += "\"price\":\"" + purchase.getAmountLabel() + "\",";
                                      // Like the product list, the amount is an unquoted number
                                      // while the other fields are quoted strings.
                                      invList += "\"price_amount_micros\":" + purchase.getAmount() + ",";
                                      invList += "\"price_currency_code\":\"" + purchase.getCurrency() + "\",";
                                      invList += "\"language\":\"" + purchase.getLanguage() + "\",";
                                      invList += "\"quantity\":\"" + purchase.getQuantity() + "\",";
                                      invList += "\"subscriptionToken\":\"" + purchase.getSubscriptionToken() + "\"";
                                      invList += "},";
                                  }
                              }
                              // Same trim as the product list: a trailing comma is removed, or
                              // with no PAID purchases the space after "[" is, giving an empty
                              // array.
                              invList = invList.substring(0, invList.length()-1) + "]}";

                              MainActivity.TRACE("RUSTORE ON GET INVENTORY [JAVA]: " + invList);
                              ruStoreHO.call("onGotInventory", new Object[]{invList});
                          })
                          .addOnFailureListener(e -> {
                              MainActivity.TRACE("RUSTORE GET INVENTORY FAIL [JAVA]");
                              ruStoreHO.call("onGetInventoryFail", new Object[]{e});
                          });
            }
        });
    }

    /**
     * Confirms an existing purchase given its purchase ID: it first loads the purchase details,
     * then confirms, and on success sends productId, orderId, purchaseId and invoiceId as JSON to
     * onConsumed. A failure at either step goes to onConsumeFail with the exception.
     */
    public static void ruStoreConsume(final String id) {
        Extension.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                MainActivity.TRACE("RUSTORE CONSUME [JAVA]");

                PurchasesUseCase purchasesUseCase = ruStoreBC.getPurchases();
                // The details are loaded first because confirmPurchase yields only a unit value,
                // while the reply JSON needs the product, order and invoice IDs from the looked-up
                // purchase.
                purchasesUseCase.getPurchaseInfo(id).
                                 addOnSuccessListener(purchase ->
                                    //  Call the operation of confirming the purchase of the product/subscription
                                    purchasesUseCase.
                                                     confirmPurchase(id).
                                                     addOnSuccessListener(unit -> {
                                                         MainActivity.TRACE("RUSTORE CONSUME SUCCESS [JAVA]");

                                                         // The fields come from the purchase captured by the
                                                         // outer lambda, so the JSON describes the purchase
                                                         // as it was before confirmation.
                                                         String jsonStr = "{\"productId\":\"" + purchase.getProductId() + "\",";
                                                         jsonStr += "\"orderId\":\"" + purchase.getOrderId() + "\",";
                                                         jsonStr += "\"purchaseId\":\"" + purchase.getPurchaseId() + "\",";
                                                         jsonStr += "\"invoiceId\":\"" + purchase.getInvoiceId() + "\"}";

                                                         ruStoreHO.call("onConsumed", new Object[]{jsonStr});
                                                     }).addOnFailureListener(e -> {
                                                         MainActivity.TRACE("RUSTORE CONSUME FAIL [JAVA]: " + e);
                                                         ruStoreHO.call("onConsumeFail", new Object[]{e});
                                                     })
                                 ).addOnFailureListener(e -> {
                                    MainActivity.TRACE("RUSTORE CONSUME FAIL [JAVA]: " + e);
                                    // This handler covers a failed lookup, in which case
                                    // confirmation is never attempted.
                                    ruStoreHO.call("onConsumeFail", new Object[]{e});
                                 });
            }
        });
    }

    /**
     * Starts a purchase of productId with the given developer payload and maps each payment result
     * to a game callback; every path ends in exactly one onPurchased or onPurchaseFail call.
     */
    public static void ruStorePurchase(final String productId, final String devPayload)
    {
        Extension.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                MainActivity.TRACE("RUSTORE PURCHASE [JAVA]");

                PurchasesUseCase purchasesUseCase = ruStoreBC.getPurchases();
                // Quantity is fixed at 1, so each call buys a single unit.
                purchasesUseCase.
                         purchaseProduct(productId, null, 1, devPayload)
                        .addOnSuccessListener(result -> {
                            // A Success result is confirmed right away, and only after
                            // confirmation does onPurchased receive the JSON; if confirmation
                            // fails, onPurchaseFail gets the exception even though the payment
                            // result was Success.
                            if (result instanceof PaymentResult.Success) {
                                PaymentResult.Success success = (PaymentResult.Success) result;
                                //  Call the operation of confirming the purchase of the product/subscription
                                purchasesUseCase.
                                                 confirmPurchase(success.getPurchaseId())
                                        .addOnSuccessListener(unit -> {
                                            MainActivity.TRACE("RUSTORE PURCHASE SUCCESS [JAVA]");

                                            String jsonStr = "{\"productId\":\"" + success.getProductId() + "\",";
                                            jsonStr += "\"orderId\":\"" + success.getOrderId() + "\",";
                                            jsonStr += "\"purchaseId\":\"" + success.getPurchaseId() + "\",";
                                            jsonStr += "\"invoiceId\":\"" + success.getInvoiceId() + "\"}";

                                            ruStoreHO.call("onPurchased", new Object[]{jsonStr});
                                        }).addOnFailureListener(e -> {
                                            MainActivity.TRACE("RUSTORE PURCHASE FAIL [JAVA]: " + e);
                                            ruStoreHO.call("onPurchaseFail", new Object[]{e});
                                        });
                            } else if (result instanceof PaymentResult.Failure) {
                                // With no purchase ID there is nothing to delete, so
                                // onPurchaseFail fires at once without an argument; otherwise the
                                // unconfirmed purchase is deleted first and onPurchaseFail fires
                                // after the delete, carrying the exception only if the delete
                                // itself failed.
                                PaymentResult.Failure failure = (PaymentResult.Failure) result;

                                String purchaseId = failure.getPurchaseId();
                                if (purchaseId == null) {
                                    MainActivity.TRACE("RUSTORE PURCHASE FAIL [JAVA]");
                                    ruStoreHO.call("onPurchaseFail", new Object[]{});
                                } else {
                                    //  Call the deletePurchase function to remove an unconfirmed purchase from the cache
                                    //  after it has been declined
                                    purchasesUseCase.
                                            deletePurchase(purchaseId)
                                            .addOnSuccessListener(unit -> {
                                                MainActivity.TRACE("RUSTORE PURCHASE FAIL AND DELETED [JAVA]");
                                                ruStoreHO.call("onPurchaseFail", new Object[]{});
                                            }).addOnFailureListener(e -> {
                                                MainActivity.TRACE("RUSTORE PURCHASE FAIL [JAVA]: " + e);
                                                ruStoreHO.call("onPurchaseFail", new Object[]{e});
                                            });
                                }
                            } else if (result instanceof PaymentResult.Cancelled) {
                                PaymentResult.Cancelled cancelled = (PaymentResult.Cancelled) result;

                                String purchaseId = cancelled.getPurchaseId();
                                if (purchaseId == null) {
                                    MainActivity.TRACE("RUSTORE PURCHASE CANCELLED [JAVA]");
                                    ruStoreHO.call("onPurchaseFail", new Object[]{});
                                } else {
                                    //  Call the deletePurchase function to remove an unconfirmed purchase from the cache
                                    //  after canceling the purchase
                                    purchasesUseCase.
                                            deletePurchase(purchaseId).
                                            addOnSuccessListener(unit -> {
                                                MainActivity.TRACE("RUSTORE PURCHASE CANCELLED AND DELETED [JAVA]");
                                                ruStoreHO.call("onPurchaseFail", new Object[]{});
                                            }).addOnFailureListener(e -> {
                                                MainActivity.TRACE("RUSTORE PURCHASE CANCELLED [JAVA]: " + e);
                                                ruStoreHO.call("onPurchaseFail", new Object[]{e});
                                            });
                                }
                            } else {
                                // Any other PaymentResult subtype is reported as a plain failure
                                // without deleting anything.
                                MainActivity.TRACE("RUSTORE PURCHASE FAIL [JAVA]");
                                ruStoreHO.call("onPurchaseFail", new Object[]{});
                            }
                }).addOnFailureListener(e -> {
                            // A failure of the purchase call itself passes the exception, so
                            // onPurchaseFail may arrive with zero or one argument.
                            MainActivity.TRACE("RUSTORE PURCHASE FAIL [JAVA]");
                            ruStoreHO.call("onPurchaseFail", new Object[]{e});
                 });
            }
        });
    }

    /**
     * Hands every intent delivered to the running activity to the billing client; while
     * initRuStore has not yet created the client, the intent is only logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ruStoreBC != null) {
            MainActivity.TRACE("RUSTORE ON NEW INTENT [JAVA]");
            ruStoreBC.onNewIntent(intent);
        }
        else
            MainActivity.TRACE("RUSTORE ON NEW INTENT [JAVA]: BilingClient is null");
    }

    //  --------------------------------------------------------------------------------------------------------------------------------------

    public static void initCAS(HaxeObject ho, final String casId, final boolean showBannerCAS, final boolean submitCAS, final boolean testMode) {
        // Both listeners are created on the calling thread and stored statically; the show methods
        // reuse casCallback for every interstitial and rewarded ad, and both listeners read
        // haxeObject at call time, so a later initCAS redirects them.
        haxeObject = ho;

        casCallback = new AdPaidCallback() {
            @Override public void onAdRevenuePaid(AdStatusHandler info) {
                int accuracy = info.getPriceAccuracy();
                // Revenue is the CPM divided by 1000, i.e. per single impression: a CPM of 2.5
                // gives 0.0025 sent to onPaid; the accuracy value is only logged.
                double revenue = info.getCpm() / 1000.0;
                MainActivity.TRACE("CAS GOT IMPRESSION INFO [JAVA]: cpm = "+info.getCpm()+" ("+accuracy+") revenue = "+revenue);
                haxeObject.call("onPaid", new Object[]{revenue});
            }

            @Override public void onShown(AdStatusHandler adStatusHandler) {
                MainActivity.TRACE("CAS SHOWN [JAVA]");
            }

            // The failure message is only logged; onFailed gets no argument.
            @Override public void onShowFailed(String s) {
                MainActivity.TRACE("CAS FAILED TO SHOW [JAVA]");

                haxeObject.call("onFailed", new Object[]{});
            }

            @Override public void onClicked() {
                MainActivity.TRACE("CAS CLICKED [JAVA]");
            }

            @Override public void onComplete() {
                MainActivity.TRACE("CAS COMPLETED [JAVA]");

                haxeObject.call("onCompleted", new Object[]{});
            }

            @Override public void onClosed() {
                MainActivity.TRACE("CAS CLOSED [JAVA]");

                haxeObject.call("onClosed", new Object[]{});
            }
        };

        bannerCallback =  new AdViewListener() {
            @Override public void onAdViewLoaded(CASBannerView view) {
                // The height sent to onBannerLoaded is read from the stored bannerView, not from
                // the view argument, and is in pixels as Android views report it.
                MainActivity.TRACE("CAS BANNER LOADED [JAVA]: Banner height = "+bannerView.getHeight());

                haxeObject.call("onBannerLoaded", new Object[]{bannerView.getHeight()});
            }

            // Load failures are only logged; the game receives no callback for them.
            @Override public void onAdViewFailed(CASBannerView view, AdError error) {
                MainActivity.TRACE("CAS BANNER LOAD FAILED [JAVA]: ["+error.getCode()+"] "+error.getMessage());
            }

            @Override public void onAdViewPresented(CASBannerView view, AdStatusHandler info) {
                int accuracy = info.getPriceAccuracy();
                // Same per-impression conversion as full-screen ads, so banner and full-screen
                // revenue both arrive through onPaid.
                double revenue = info.getCpm() / 1000.0;
                MainActivity.TRACE("CAS BANNER PRESENTED [JAVA]: cpm = "+info.getCpm()+" ("+accuracy+") revenue = "+revenue);
                haxeObject.call("onPaid", new Object[]{revenue});
            }

            @Override public void onAdViewClicked(CASBannerView view) {
                MainActivity.TRACE("CAS BANNER CLICKED [JAVA]");
            }
        };

        // The manager and banner are built on the UI thread because the banner is a view added to
        // the activity; initCAS returns before they exist, so the readiness checks return false
        // until this task has run.
        Extension.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                MainActivity.TRACE("INIT CAS [JAVA]");

                // The completion listener is empty, so the game is not told when initialization
                // finishes and learns readiness only by polling the readiness methods; only
                // banner, interstitial and rewarded formats are requested, with test ads set by
                // testMode.
                cas =
                CAS.buildManager()
                        .withCasId(casId)
                        .withCompletionListener(configuration -> {
                        })
                        .withAdTypes(AdType.Banner, AdType.Interstitial, AdType.Rewarded)
                        .withTestAdMode(testMode)
                        .initialize(Extension.mainActivity);

                // Without showBannerCAS no view is created and bannerView stays null, which makes
                // hideCASBanner do nothing.
                if (showBannerCAS) {
                    bannerView = new CASBannerView(Extension.mainActivity, cas);
                    bannerView.setAdListener(bannerCallback);
                    // With autoload on, the banner loads by itself, and the game hears about it
                    // through bannerCallback rather than by asking for a load.
                    bannerView.setAutoloadEnabled(true);

                    AdSize adaptiveBannerInScreen = AdSize.getAdaptiveBannerInScreen(Extension.mainContext);
                    bannerView.setSize(adaptiveBannerInScreen);

                    // The banner is layered over the game content with its own wrapped size,
                    // anchored to the bottom edge of the screen.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.BOTTOM;
                    Extension.mainActivity.addContentView(bannerView, layoutParams);
                }
            }
        });
    }

    /**
     * Does nothing when no banner was created; otherwise destroys the banner on the UI thread
     * without clearing bannerView.
     */
    public static void hideCASBanner() {
        if (bannerView != null){
            Extension.mainActivity.runOnUiThread(new Runnable() {
                @Override public void run () {
                    bannerView.destroy();
                }
            });
        }
    }

    /**
     * Shows an interstitial on the UI thread, with results coming back through casCallback to
     * haxeObject; cas must already be built by initCAS's task.
     */
    public static void showCASInterstitial(final String placement) {
        Extension.mainActivity.runOnUiThread(new Runnable() {
            @Override public void run () {
                cas.showInterstitial(Extension.mainActivity, casCallback);
            }
        });
    }

    /**
     * Answers synchronously on the caller's thread and returns false while cas is still null, for
     * example before initCAS's UI task has run.
     */
    public static boolean isCASInterstitialReady(final String placement) {
        if (cas == null)
            return false;
        else
            return cas.isInterstitialReady();
    }

    /**
     * Shows a rewarded ad with the same shared callback as interstitials, so onCompleted and
     * onClosed carry no indication of which format finished.
     */
    public static void showCASRewarded(final String placement) {
        Extension.mainActivity.runOnUiThread(new Runnable() {
            @Override public void run () {
                cas.showRewardedAd(Extension.mainActivity, casCallback);
            }
        });
    }

    /**
     * Same null guard as the interstitial check, reporting false before the manager exists.
     */
    public static boolean isCASRewardedReady(final String placement) {
        if (cas == null)
            return false;
        else
            return cas.isRewardedAdReady();
    }

    //  --------------------------------------------------------------------------------------------------------------------------------------

    public static void TRACE(String text) {
        // Every trace is written at error level under the tag "MainActivity TRACE" followed by
        // three spaces.
        Log.e(MainActivity.class.getSimpleName()+" TRACE   ", text);
    }
}
