package bd.greenflame.app

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class AppTest : UiTest() {
    @Test fun splashThenLogin() {
        tick()
        rule.onNodeWithText("লগইন").assertExists()
    }

    @Test fun customerSignsInToHome() {
        signIn("01700000004")
        await("স্বাগতম", substring = true)
    }
}
