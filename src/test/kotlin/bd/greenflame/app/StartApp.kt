package bd.greenflame.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Test

/**
 * The start command (see README): starts the stubs/ sync server on 127.0.0.1, launches MainActivity
 * under Robolectric and prints what the screen shows. Not part of the test suite (no *Test name).
 */
class StartApp : UiTest() {
    @Test fun start() {
        tick()
        await("লগইন")
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("GreenFlame screen (server ${System.getProperty("greenflame.site")}):")
        texts.forEach { println("  $it") }
    }
}
