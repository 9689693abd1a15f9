package bd.greenflame.app

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import stubs.ShopStub

class AppTest : UiTest() {
    @Test fun splashThenLogin() {
        tick()
        rule.onNodeWithText("লগইন").assertExists()
    }

    @Test fun loginChecksTheNumberThenAcceptsItsPlainForm() {
        tick()
        type("phone", "0121234567")
        click("OTP পাঠান")
        rule.onNodeWithText("সঠিক নম্বর দিন").assertExists()
        rule.onNodeWithTag("phone").performTextClearance()
        type("phone", "+880 1700-000004")
        click("OTP পাঠান")
        rule.onNodeWithText("যাচাই করুন").assertExists()
    }

    @Test fun customerSignsInToHome() {
        signIn("01700000004")
        await("স্বাগতম", substring = true)
    }

    @Test fun wrongOtpIsRefused() {
        tick()
        type("phone", "01700000004")
        click("OTP পাঠান")
        type("otp", "123456")
        click("যাচাই করুন")
        rule.onNodeWithText("OTP মিলছে না").assertExists()
    }

    @Test fun unknownNumberIsSentToRegister() {
        signIn("01811111111")
        await("আগে রেফার কোড দিয়ে রেজিস্টার করুন।")
        rule.onNodeWithText("নতুন অ্যাকাউন্ট").assertExists()
    }

    private fun register(name: String, phone: String, code: String) {
        tick()
        click("রেজিস্টার")
        type("name", name)
        type("phone", phone)
        type("code", code)
        type("address", "Mirpur 10, Dhaka")
        click("রেজিস্টার")
        type("otp", "YOUR_OTP_CODE")
        click("যাচাই করুন")
        tick()
    }

    @Test fun registerCustomerWithReferrerCode() {
        register("Karim", "01812345678", "GF1234")
        await("স্বাগতম, Karim")
        assertEquals("customer", ShopStub.person("01812345678")!!.getString("role"))
    }

    @Test fun registerWithWrongCodeIsRefused() {
        register("Karim", "01812345678", "XX9999")
        await("রেফার কোড মিলছে না।")
        assertNull(ShopStub.person("01812345678"))
    }

    @Test fun dealerNeedsShopAndAddress() {
        tick()
        click("রেজিস্টার")
        type("name", "Rahim")
        type("phone", "01912345678")
        click("ডিলার")
        type("shop", "R")
        click("রেজিস্টার")
        rule.onNodeWithText("দোকানের নাম ও ঠিকানা দিন").assertExists()
    }
}
