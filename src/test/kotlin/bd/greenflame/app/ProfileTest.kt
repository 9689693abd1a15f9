package bd.greenflame.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.ShopStub
import java.io.File

/** Job 20 (profile) and job 22 (update banner), through the real screens. */
class ProfileTest : UiTest() {
    private val me = "01700000004"

    private fun openProfile() {
        signIn(me)
        await("স্বাগতম", substring = true)
        click("প্রোফাইল")
        await("সংরক্ষণ")
    }

    private fun tap(text: String) {
        rule.onNodeWithText(text, useUnmergedTree = true).performScrollTo().performClick()
        tick(300)
    }

    private fun until(check: () -> Boolean) = rule.waitUntil(10_000) { tick(200); check() }

    private fun shown(text: String) =
        rule.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    @Test fun saveNameAndAddress() {
        openProfile()
        rule.onNodeWithTag("name").performTextReplacement("Salma Begum")
        rule.onNodeWithTag("address").performTextReplacement("House 9, Road 1, Uttara, Dhaka")
        tap("সংরক্ষণ")
        await("সংরক্ষিত")
        val p = ShopStub.person(me)!!
        assertEquals("Salma Begum", p.getString("name"))
        assertEquals("House 9, Road 1, Uttara, Dhaka", p.getString("address"))
    }

    @Test fun pickedPhotoIsUploadedAndSaved() {
        openProfile()
        tap("ছবি বদলান")
        val shadow = shadowOf(rule.activity)
        val asked = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        val jpeg = byteArrayOf(-1, -40, -1, -32, 1, 2, 3)
        val file = File.createTempFile("pick", ".jpg").apply { writeBytes(jpeg) }
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        await("ছবি সংরক্ষিত")
        assertArrayEquals(jpeg, ShopStub.upload(1))
        assertTrue(ShopStub.person(me)!!.getString("photo").endsWith("/shop/uploads/1.jpg"))
        await("ছবি আছে")
    }

    @Test fun languageToggle() {
        openProfile()
        click("English")
        await("Save")
        rule.onNodeWithText("Delete account", useUnmergedTree = true).assertExists()
        assertEquals("EN", rule.activity.getSharedPreferences("greenflame", 0).getString("lang", null))
        click("বাংলা")
        await("সংরক্ষণ")
    }

    @Test fun signOutOpensLogin() {
        openProfile()
        tap("সাইন আউট")
        await("লগইন")
        assertEquals(null, rule.activity.getSharedPreferences("greenflame", 0).getString("person", null))
    }

    @Test fun deleteAccount() {
        openProfile()
        tap("অ্যাকাউন্ট মুছুন")
        tap("হ্যাঁ, মুছুন")
        await("লগইন")
        assertTrue(ShopStub.person(me)!!.optBoolean("deleted"))
    }

    @Test fun sameVersionShowsNoBanner() {
        tick()
        await("লগইন")
        // The peek answers versionCode 29 = BuildConfig's: give it real time, then no banner.
        val shows = runCatching { rule.waitUntil(3000) { tick(200); shown("নতুন ভার্সন") } }.isSuccess
        assertTrue(!shows)
    }

    @Test fun newerVersionDownloadsAndInstalls() {
        ShopStub.setVersion(30, "1.2.0", "new apk bytes".toByteArray())
        rule.activityRule.scenario.recreate()
        tick()
        await("নতুন ভার্সন 1.2.0")
        click("ইনস্টল")
        val app = shadowOf(rule.activity.application)
        var started: Intent? = null
        until { started = app.nextStartedActivity; started != null }
        val intent = started!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("bd.greenflame.app.files", intent.data!!.authority)
        assertArrayEquals("new apk bytes".toByteArray(), File(rule.activity.cacheDir, "update.apk").readBytes())
    }
}
