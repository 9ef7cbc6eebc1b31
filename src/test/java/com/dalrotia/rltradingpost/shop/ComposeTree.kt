package com.dalrotia.rltradingpost.shop

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.text.AnnotatedString
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Reads and works the Compose screens under a view through their semantics, as a person would. */
object ComposeTree {

    private var clock: ComposeTestRule? = null

    /**
     * For a test class that reads Compose screens: compose ui-test's rule, which drives the
     * recomposition of every composition the test creates (Compose's own frame clock stays bound
     * to the first test's main thread state, so from the second test on nothing would recompose).
     */
    @JvmStatic
    fun rule(): TestRule {
        val rule = createEmptyComposeRule()
        return RuleChain.outerRule(rule).around(object : ExternalResource() {
            override fun before() { clock = rule }
            override fun after() { clock = null }
        })
    }

    /** Lets frames run (recomposition, layout) and posted work come back. */
    @JvmStatic
    fun settle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        clock?.waitForIdle()
    }

    /** Every text shown by the Compose content under the view. */
    @JvmStatic
    fun texts(view: View): List<String> = nodes(view).flatMap { textsOf(it) }

    /** Clicks what shows the text (the nearest clickable node holding it). */
    @JvmStatic
    fun click(view: View, text: String) {
        var node: SemanticsNode? = nodes(view).first { text in textsOf(it) }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Replaces the text of the (single) text field; false when it takes no input. */
    @JvmStatic
    fun type(view: View, text: String): Boolean {
        val field = nodes(view).first { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        val setText = field.config.getOrNull(SemanticsActions.SetText)?.action ?: return false
        if (field.config.getOrNull(SemanticsProperties.Disabled) != null) return false
        setText(AnnotatedString(text))
        settle()
        return true
    }

    /** Scrolls the (single) scrolling list down by so many pixels, as a swipe would. */
    @JvmStatic
    fun scroll(view: View, pixels: Float) {
        nodes(view).first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            .config[SemanticsActions.ScrollBy].action!!.invoke(0f, pixels)
        settle()
    }

    /** Ticks or unticks the (single) checkbox. */
    @JvmStatic
    fun toggle(view: View) {
        val box = nodes(view).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        box.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun textsOf(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** The nodes as laid out now (as compose ui-test does, the pending layout is done first). */
    private fun nodes(view: View): List<SemanticsNode> = roots(view).flatMap {
        it.measureAndLayoutForTest()
        all(it.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun roots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
