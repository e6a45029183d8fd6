package com.telmerel.android.settings

import com.android.billingclient.api.ProductDetails
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.PaywallScreen
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaywallScreenTest {

    /** The store's answer, put where BillingManager keeps it (test code only). */
    @Suppress("UNCHECKED_CAST")
    private fun storeOffers(vararg json: String) {
        val field = BillingManager::class.java.getDeclaredField("_productDetails").apply { isAccessible = true }
        val ctor = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        (field.get(BillingManager) as MutableStateFlow<List<ProductDetails>>).value = json.map { ctor.newInstance(it) }
    }

    private fun subs(id: String, price: String) = """{"productId":"$id","type":"subs","title":"t","name":"n","description":"d",
        "subscriptionOfferDetails":[{"basePlanId":"b","offerIdToken":"token-$id","offerTags":[],
        "pricingPhases":[{"formattedPrice":"$price","priceAmountMicros":1,"priceCurrencyCode":"USD","billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}"""

    @After
    fun reset() {
        storeOffers()
        BillingManager.setPremiumStatus(false)
    }

    @Test
    fun listsThePlansAndAnUnpaidUserStaysUnpaidWithoutAStore() {
        storeOffers(
            """{"productId":"${BillingManager.PREMIUM_LIFETIME_ID}","type":"inapp","title":"t","name":"n","description":"d",
               "oneTimePurchaseOfferDetails":{"formattedPrice":"$29.99","priceAmountMicros":29990000,"priceCurrencyCode":"USD"}}""",
            subs(BillingManager.PREMIUM_YEARLY_ID, "$9.99"),
            subs(BillingManager.PREMIUM_MONTHLY_ID, "$1.99"),
        )
        var dismissed = false
        val s = ComposeHarness.compose { PaywallScreen(onDismiss = { dismissed = true }) }
        for (text in listOf("Go Premium", "Free", "PRO", "Original quality photos", "Compressed",
                "Monthly", "$1.99", "Yearly", "$9.99", "One-time purchase", "$29.99", "Subscribe Yearly"))
            assertTrue("shows $text: ${s.texts()}", s.has(text))
        assertFalse(s.has("The store is not available"))

        s.click("Monthly")
        s.click("Subscribe Monthly")
        s.click("Restore Purchase")
        s.settle(1000)
        assertFalse(BillingManager.isPremium.value)
        assertFalse(dismissed)

        s.click("Maybe Later")
        assertTrue(dismissed)
    }

    @Test
    fun aPurchaseSeenWhileOpenThanksAndCloses() {
        var dismissed = false
        val s = ComposeHarness.compose { PaywallScreen(onDismiss = { dismissed = true }) }
        assertTrue(s.has("The store is not available"))
        BillingManager.setPremiumStatus(true)
        s.settle()
        assertTrue(s.has("Premium is now unlocked"))
        s.click("Continue")
        assertTrue(dismissed)
    }
}
