/*
 * Exercises the paywrapper bridge actions through Google Play billing. A purchase left on the
 * purchase screen replies cancelled, a missing sku fails with code 7, and queries or consumes for
 * an unowned item fail. The paid path arms the host's billing stub to pay the next purchase, picks
 * tier 1 and pumps the host before the success reply is checked; the item is then queried and
 * consumed.
 */
package com.dravitia;

import static org.junit.Assert.assertTrue;

import com.dravitia.core.BillingManager;
import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppRunner.class)
public class BillingTest {
    private static final String PAY = "{\"payWay\":\"GooglePlay\",\"sku\":\"com.pocketfantasy.u60\",\"price\":0.99,\"count\":1,\"currency\":\"USD\"}";
    private Host host;

    @Before
    public void launch() {
        // BillingManager keeps the activity of its first use.
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
        host = new Host(Map.of(), null);
        host.launch();
    }

    private boolean replied(String line) {
        return host.out.contains(line);
    }

    @Test
    public void googlePlayPurchaseEndsCancelledOnThePurchaseScreen() {
        host.call("paywrapper:requestPay", PAY);
        assertTrue(host.out.toString(), host.out.contains("purchase screen"));
        // With no payment made, the reply carries code 1 and responseCode 1.
        assertTrue(replied("reply paywrapper:requestPay {\"code\":1,\"data\":{\"responseCode\":1},\"message\":\"# Purchase Cancelled #\"}"));
    }

    @Test
    public void purchaseWithoutSkuFailsWithInvalidParams() {
        host.call("paywrapper:requestPay", "{\"payWay\":\"GooglePlay\",\"price\":0.99,\"count\":1,\"currency\":\"USD\"}");
        assertTrue(host.out.toString(), replied("reply paywrapper:requestPay {\"code\":7,\"data\":{\"responseCode\":-1},\"message\":\"# ProductID is NULL.\"}"));
    }

    @Test
    public void queryAndConsumeFailForAnItemNotOwned() {
        host.call("paywrapper:queryItemInfo", "{\"sku\":\"com.pocketfantasy.u60\"}");
        host.call("paywrapper:consumePurchase", "{\"purchaseToken\":\"t1\"}");
        assertTrue(replied("reply paywrapper:queryItemInfo {\"code\":-1}"));
        assertTrue(host.out.toString(), replied("reply paywrapper:consumePurchase {\"code\":8}"));
    }

    @Test
    public void paidPurchaseByTierIsOwnedThenConsumed() {
        host.call("paywrapper:requestPay", PAY);
        // Armed before purchaseByTier(1) picks the tier; pump(200) then runs the host before the
        // reply is looked for.
        host.billing.payNext();
        BillingManager.getInstance().purchaseByTier(1);
        host.pump(200);
        assertTrue(host.out.toString(), host.out.stream().anyMatch(l -> l.startsWith("reply paywrapper:requestPay {\"code\":0,")
                && l.contains("\"purchaseToken\":\"token-com.pocketfantasy.u60\"")));
        host.call("paywrapper:queryItemInfo", "{\"sku\":\"com.pocketfantasy.u60\"}");
        assertTrue(host.out.stream().anyMatch(l -> l.startsWith("reply paywrapper:queryItemInfo {\"code\":0,")));
        // The token is "token-" plus the sku, as seen in the purchase reply.
        host.call("paywrapper:consumePurchase", "{\"purchaseToken\":\"token-com.pocketfantasy.u60\"}");
        assertTrue(replied("reply paywrapper:consumePurchase {\"code\":0}"));
    }
}
