/*
 * Runs purchases end to end through PgmActivity's static entry points on market 2 and market 8,
 * with PlatformStandInServer, InAppBillingServiceStandIn and PurchaseClient set per test.
 * freshPayState resets the paid flags and the saved last purchase and registers a billing service
 * for the bind intent. A buy goes through pay, the buying activity, and handBack returning the
 * store screen's result; success then parses the PurchaseSuccessListener message. CompletePurchase
 * or CallNotConsumePurchase consumes, and googleOwned reads what the Play side still holds.
 */
package com.gardetor.android.ui.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.InAppBillingServiceStandIn;
import com.game.pgm.PgmActivity;
import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.standin.PlatformStandInServer;
import com.onestore.iap.api.PurchaseClient;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Buy, consume and recover purchases as the game calls them, on Google Play (2) and OneStore (8). */
public class PayJobsTest extends PgmTestBase {

    private static final String PAYLOAD = "order-1";

    @Before
    public void freshPayState() throws Exception {
        // Static, so it is cleared to keep one test's last purchase out of the next.
        PayUtils.saveLatestPurchaseInfo = null;
        InAppBillingServiceStandIn.setPaid(false);
        PurchaseClient.setPaid(false);
        // The Play Store's billing service, for IabHelper to find and bind.
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = "com.android.vending";
        ri.serviceInfo.name = "BillingService";
        // Registered for billingBind's package-bound intent; googleBuyFailsWithoutBillingService
        // removes it again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(billingBind(), ri);
    }

    //------------------------------------------------ jobs ------------------------------------------------//

    @Test
    public void payFailsBeforeLoginAndOnAnUnknownMarket() {
        initSdk();
        // Before login, pay fails with the not-logged-in message; after login, market 5 fails with
        // a message ending in that market number.
        pay(PAYLOAD);
        assertEquals("PurchaseFailListener: 未登录!!!", lastReceived());
        loginAsGuest();
        // The market is changed on the loaded app info after login, so the check happens at pay
        // time.
        Pgmp2Sdk.getInstance().getAppInfoVO().setMarket_type(5);
        pay(PAYLOAD);
        assertEquals("PurchaseFailListener: 未知支付平台:5", lastReceived());
    }

    @Test
    public void unpaidGoogleBuyFails() {
        loginOn(2);
        // The store is unpaid and no result is handed back, so the buy ends in fail.
        googleBuy();
        assertEquals("PurchaseFailListener: fail", lastReceived());
    }

    @Test
    public void unpaidOneStoreBuyFails() {
        loginOn(8);
        oneStoreBuy();
        assertEquals("PurchaseFailListener: fail", lastReceived());
    }

    @Test
    public void paidGoogleBuyIsReportedThenCompletePurchaseConsumesIt() {
        InAppBillingServiceStandIn.setPaid(true);
        loginOn(2);
        // handBack delivers the Play result, which produces the PurchaseSuccessListener message
        // that success reads.
        handBack(googleBuy());
        JSONObject purchase = success(2, "gem_100");
        // The game passes the purchase JSON back; consuming it leaves the Play side owning
        // nothing.
        PgmActivity.CompletePurchase(purchase.toJSONString());
        idle();
        assertEquals("CompleteConsumeListener: success", lastReceived());
        assertTrue(googleOwned().isEmpty());
    }

    @Test
    public void paidOneStoreBuyIsReportedThenCompletePurchaseConsumesIt() {
        PurchaseClient.setPaid(true);
        loginOn(8);
        handBack(oneStoreBuy());
        JSONObject purchase = success(8, "gem_500");
        PgmActivity.CompletePurchase(purchase.toJSONString());
        idle();
        // CompletePurchase on market 8 starts another PayOneStoreActivity, which is taken here
        // before the result is read.
        startedActivity(activity, PayOneStoreActivity.class);
        assertEquals("CompleteConsumeListener: success", lastReceived());
    }

    @Test
    public void unconsumedGooglePurchaseIsConsumedOnlyWhenPayAuthAnswersPaid() {
        InAppBillingServiceStandIn.setPaid(true);
        loginOn(2);
        handBack(googleBuy());
        // Without tester status or a paid pay-auth answer, the purchase is only reported with its
        // product id and stays owned, with a toast.
        PgmActivity.CallNotConsumePurchase("gem_100");
        idle();
        assertTrue(lastReceived().startsWith("NotCompleteConsumeListener: ") && lastReceived().contains("gem_100"));
        assertTrue(ShadowToast.showedToast("No Tester, No PayAuth!!!"));
        assertEquals(1, googleOwned().size());
        becomeTester();
        PlatformStandInServer.setPayAuthPaid(true);
        // Once the player is a tester and pay auth answers paid, an empty product id still finds
        // and consumes the owned purchase.
        PgmActivity.CallNotConsumePurchase("");
        idle();
        assertEquals("CompleteConsumeListener: success", lastReceived());
        assertTrue(googleOwned().isEmpty());
    }

    @Test
    public void loginSweepReportsAPurchaseLeftFromAnEarlierInstall() {
        InAppBillingServiceStandIn.setPaid(true);
        // A purchase bought straight on the billing service before login, with payload old-order,
        // is what the login sweep must report.
        InAppBillingServiceStandIn.getInstance().getBuyIntent(3, RuntimeEnvironment.getApplication().getPackageName(),
                "gem_500", "inapp", "old-order");
        loginOn(2);
        assertTrue(received().toString().contains("NotCompleteConsumeListener: "));
        assertTrue(received().toString().contains("\"payload\":\"old-order\""));
    }

    @Test
    public void csCenterResolvesAnUnconsumedOneStorePurchaseForATester() {
        PurchaseClient.setPaid(true);
        loginOn(8);
        handBack(oneStoreBuy());
        becomeTester();
        PlatformStandInServer.setPayAuthPaid(true);
        // The customer centre's resign button runs the same recovery; the first
        // PayOneStoreActivity reports it and the second consumes it.
        click(openCsCentre(), "ibtnCSCenterResignGame");
        startedActivity(activity, PayOneStoreActivity.class);
        assertTrue(lastReceived().startsWith("NotCompleteConsumeListener: ") && lastReceived().contains("gem_500"));
        startedActivity(activity, PayOneStoreActivity.class);
        assertEquals("CompleteConsumeListener: success", lastReceived());
    }

    //------------------------------------------------ rules ------------------------------------------------//

    @Test
    public void secondBuyIsRefusedWhileOneIsInProgress() {
        loginOn(2);
        pay(PAYLOAD);
        // The second call is refused with a toast while the first is in progress, so only one
        // PayGooglePlayActivity starts.
        pay(PAYLOAD);
        assertEquals("A purchase is in progress. Please wait.", ShadowToast.getTextOfLatestToast());
        assertNotNull(startedActivity(activity, PayGooglePlayActivity.class));
        assertNull(startedActivity(activity, PayGooglePlayActivity.class));
    }

    @Test
    public void payloadMustBeGivenAndWithinTheServersLimit() {
        // With a limit of 20, an empty payload and a 21-character one start no screen, and a
        // 20-character one does.
        PlatformStandInServer.setOption("google_api_json", "google_payload_size_limit", 20);
        loginOn(2);
        pay("");
        pay("123456789012345678901");
        assertNull(startedActivity(activity, PayGooglePlayActivity.class));
        pay("12345678901234567890");
        assertNotNull(startedActivity(activity, PayGooglePlayActivity.class));
    }

    @Test
    public void googlePurchaseSignedForAnotherKeyIsRefused() throws Exception {
        // A fresh 1024-bit RSA key replaces the public key the purchase is checked against, so the
        // Play purchase is refused.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        PlatformStandInServer.setOption("google_api_json", "base64EncodedPublicKey",
                Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded()));
        InAppBillingServiceStandIn.setPaid(true);
        loginOn(2);
        handBack(googleBuy());
        assertEquals("PurchaseFailListener: fail", lastReceived());
    }

    @Test
    public void googleBuyFailsWithoutBillingService() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeResolveInfosForIntent(billingBind(), "com.android.vending");
        loginOn(2);
        googleBuy();
        assertEquals("PurchaseFailListener: fail", lastReceived());
    }

    @Test
    public void oneStoreBuyOfAnUnknownProductFails() {
        loginOn(8);
        // gem_999 is not a product OneStore sells here, so the buy fails.
        PgmActivity.Pay("gem_100", "gem_999", PAYLOAD, 1, "1100", 1, "hero", "s1");
        idle();
        startedActivity(activity, PayOneStoreActivity.class);
        assertEquals("PurchaseFailListener: fail", lastReceived());
    }

    @Test
    public void oneStoreBuyCanceledOnThePaymentScreenFails() {
        PurchaseClient.setPaid(true);
        loginOn(8);
        // The payment screen answers canceled under request code 52001, which ends in fail.
        shadowOf(oneStoreBuy()).callOnActivityResult(52001, Activity.RESULT_CANCELED, null);
        assertEquals("PurchaseFailListener: fail", lastReceived());
    }

    @Test
    public void testersAbnormalBuyIsNotConsumed() {
        InAppBillingServiceStandIn.setPaid(true);
        loginOn(2);
        becomeTester();
        pay(PAYLOAD);
        // A tester's buy first shows a dialog; confirming goes on to the Play purchase, which is
        // reported but stays owned after CompletePurchase.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        handBack(startedActivity(activity, PayGooglePlayActivity.class));
        PgmActivity.CompletePurchase(success(2, "gem_100").toJSONString());
        idle();
        assertTrue(lastReceived().startsWith("PurchaseSuccessListener: "));
        assertEquals(1, googleOwned().size());
    }

    //------------------------------------------------ helpers ------------------------------------------------//

    private void loginOn(int market) {
        initSdk();
        // The market is set after initSdk and before login, so the login and later buys use that
        // store.
        Pgmp2Sdk.getInstance().getAppInfoVO().setMarket_type(market);
        loginAsGuest();
    }

    /** The platform names the player a purchase tester; the game reloads the init data. */
    private static void becomeTester() {
        // Puts the player's guid on the tester list; Reload_Activity then makes the SDK read the
        // init data again.
        PlatformStandInServer.setTestPurchaseGuids(String.valueOf(Pgmp2Sdk.getInstance().getLoginVO().getGuid()));
        PgmActivity.Reload_Activity();
    }

    /** Google Play sells gem_100, OneStore gem_500. */
    private static void pay(String payload) {
        // One call names both products; the market type decides which is bought.
        PgmActivity.Pay("gem_100", "gem_500", payload, 1, "1100", 1, "hero", "s1");
        idle();
    }

    private PayGooglePlayActivity googleBuy() {
        pay(PAYLOAD);
        return startedActivity(activity, PayGooglePlayActivity.class);
    }

    private PayOneStoreActivity oneStoreBuy() {
        pay(PAYLOAD);
        return startedActivity(activity, PayOneStoreActivity.class);
    }

    /** Hands the Play purchase screen's result back to the buying screen. */
    private static void handBack(PayGooglePlayActivity pga) {
        // The Play buy screen is launched through an IntentSender; its saved intent comes back as
        // RESULT_OK under request code 10001.
        RoboIntentSender sender = (RoboIntentSender) shadowOf(pga).getLastIntentSenderRequest().intentSender;
        shadowOf(pga).callOnActivityResult(10001, Activity.RESULT_OK, shadowOf(sender.getPendingIntent()).getSavedIntent());
        idle();
    }

    /** Hands the OneStore payment screen's result back to the buying screen. */
    private static void handBack(PayOneStoreActivity poa) {
        // Reuses the request code the buying screen started the payment screen with.
        ShadowActivity.IntentForResult screen = shadowOf(poa).getNextStartedActivityForResult();
        shadowOf(poa).callOnActivityResult(screen.requestCode, Activity.RESULT_OK, screen.intent);
        idle();
    }

    /** The purchase of the last PurchaseSuccessListener, checked with its auth envelope and order info. */
    private static JSONObject success(int market, String pid) {
        // The message holds the envelope and the purchase separated by ||; the envelope must carry
        // key2 and data2.
        String[] parts = lastReceived().substring("PurchaseSuccessListener: ".length()).split("\\|\\|");
        JSONObject envelope = (JSONObject) JSONValue.parse(parts[0]);
        JSONObject purchase = (JSONObject) JSONValue.parse(parts[1]);
        assertTrue(envelope.containsKey("key2") && envelope.containsKey("data2"));
        assertEquals(market + " " + pid + " " + PAYLOAD,
                purchase.get("market") + " " + purchase.get("product_id") + " " + purchase.get("payload"));
        // The extra info given to pay, such as the character name hero, is kept per product id.
        assertEquals("hero", PayPlugin.getInstance().purchaseExtInfoGet(pid).get("char_name"));
        return purchase;
    }

    private static Intent billingBind() {
        // Package-bound bind intent matching the ResolveInfo registered in freshPayState.
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }

    private static List<String> googleOwned() {
        // API version 3 query for inapp items; the list holds one entry per purchase still owned.
        return InAppBillingServiceStandIn.getInstance().getPurchases(3,
                RuntimeEnvironment.getApplication().getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }
}
