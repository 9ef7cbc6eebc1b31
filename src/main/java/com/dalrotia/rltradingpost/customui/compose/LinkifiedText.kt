/*
 * Renders plain text with its web addresses underlined and opens a tapped one through
 * LocalUriHandler. extractUrls finds the URL ranges, and the composable styles each range and tags
 * it with a "URL" string annotation. A tap is mapped to a character index through the
 * TextLayoutResult saved from onTextLayout, and the annotation at that index supplies the address
 * to open. The links are extracted again on every recomposition.
 */
package com.dalrotia.rltradingpost.customui.compose

import android.util.Patterns
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration

private data class LinkInfos(
    val url: String,
    val start: Int,
    val end: Int
)

@Composable
fun LinkifiedText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    style: TextStyle = TextStyle.Default
) {
    val uriHandler = LocalUriHandler.current
    /**
     * Stays null until the first layout, so taps before then do nothing.
     */
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    val links = extractUrls(text)

    val annotatedString = buildAnnotatedString {
        append(text)

        links.forEach { link ->
            addStyle(
                style = SpanStyle(
                    color = color,
                    textDecoration = TextDecoration.Underline
                ),
                start = link.start,
                end = link.end
            )

            addStringAnnotation(
                tag = "URL",
                annotation = link.url,
                start = link.start,
                end = link.end
            )
        }
    }

    Text(
        text = annotatedString,
        modifier = modifier.pointerInput(annotatedString) {
            detectTapGestures(
                onTap = { offset ->
                    layoutResult.value?.let { layoutResult ->
                        val position = layoutResult.getOffsetForPosition(offset)
                        val annotation = annotatedString.getStringAnnotations(
                            start = position,
                            end = position
                        ).firstOrNull()

                        // The tag must match the one given to addStringAnnotation; only the first
                        // annotation found at the position is checked.
                        if (annotation?.tag == "URL") {
                            uriHandler.openUri(annotation.item)
                        }
                    }
                }
            )
        },
        color = color,
        style = style,
        onTextLayout = { layoutResult.value = it }
    )
}

// Finds web URLs in the text; links without a scheme get "https://" prepended
private fun extractUrls(text: String): List<LinkInfos> {
    val pattern = Patterns.WEB_URL
    val matcher = pattern.matcher(text)
    val links = mutableListOf<LinkInfos>()

    while (matcher.find()) {
        val start = matcher.start(1)
        val end = matcher.end()
        val url = text.substring(start, end).let {
            // Any scheme already present is kept as written, in any letter case.
            if (!Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://").containsMatchIn(it)) {
                "https://$it"
            } else {
                it
            }
        }
        links.add(LinkInfos(url, start, end))
    }
    return links
}
