/*
 * Drives a whole session as the game would: billing calls first, then ads, each announced on
 * stdout before fromGame runs it. Nothing is asserted, so play passes unless a call throws, and
 * what it gives is the printed trace.
 */
package com.alriren.heroes.sword.magic;

import java.util.Arrays;

import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.cleversolutions.ads.android.CAS;

import ru.rustore.sdk.billingclient.StandInStore;
import ru.rustore.sdk.billingclient.model.product.Product;

/**
 * The example: the app launched by its host, and the Haxe game's part. The game calls MainActivity
 * from its own thread and prints each callback that its HaxeObject receives; the log shows the
 * TRACE lines. It fills the stand-in store's catalogue and the stand-in ad network's price, and
 * never makes the store pay. Run: mvn -q test -Dtest=GameExample
 */
public class GameExample extends GameHarness {
    /**
     * Prints each callback instead of recording it, so calls, names and argsOf stay empty in this
     * class.
     */
    private final HaxeObject haxe = (function, args) -> {
        System.out.println("HAXE <- " + function + Arrays.toString(args));
        return null;
    };

    private void game(String call, Runnable run) throws Exception {
        System.out.println("HAXE -> " + call);
        fromGame(run);
    }

    @Test
    public void play() throws Exception {
        // Sends Robolectric's log, with MainActivity's TRACE lines, to stdout, interleaved with
        // the game's lines.
        ShadowLog.stream = System.out;
        StandInStore.add(new Product("gems100", "CONSUMABLE", "ACTIVE", "99 RUB", 9900, "RUB", "ru-RU", "100 gems", "A bag of gems"));
        StandInStore.add(new Product("noads", "NON_CONSUMABLE", "ACTIVE", "199 RUB", 19900, "RUB", "ru-RU", "No ads", "Turns ads off"));
        // A 1.8 CPM fills every ad, so each ad shown reports 1.8 / 1000 = 0.0018 as revenue.
        CAS.fillCpm = 1.8;
        launch();

        game("initRuStore", () -> MainActivity.initRuStore(haxe, "1234567", false));
        // gold is not in the catalogue, so only two products come back.
        game("ruStoreGetProducts", () -> MainActivity.ruStoreGetProducts(new String[]{"gems100", "noads", "gold"}));
        game("ruStoreGetInventory", MainActivity::ruStoreGetInventory);
        // The payment stays at its CANCELLED default, so this purchase fails.
        game("ruStorePurchase", () -> MainActivity.ruStorePurchase("gems100", "level-3"));
        // No purchase has this id, so the consume fails.
        game("ruStoreConsume", () -> MainActivity.ruStoreConsume("no-such-purchase"));

        game("initCAS", () -> MainActivity.initCAS(haxe, "com.alriren.heroes.sword.magic", true, false, false));
        // The ready checks return a value instead of calling back, so the lambda prints it itself.
        game("isCASInterstitialReady", () -> System.out.println("HAXE <- " + MainActivity.isCASInterstitialReady("menu")));
        game("showCASInterstitial", () -> MainActivity.showCASInterstitial("menu"));
        game("isCASRewardedReady", () -> System.out.println("HAXE <- " + MainActivity.isCASRewardedReady("shop")));
        game("showCASRewarded", () -> MainActivity.showCASRewarded("shop"));
        game("hideCASBanner", MainActivity::hideCASBanner);
    }
}
