/*
 * Turns HTML strings into styled text, picking the API that the running Android version supports.
 * The memo variant separates paragraphs with single line breaks and trims surrounding whitespace.
 */
package kr.galtatec.penchart.extension

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.fromHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

fun String.fromMemoHtml(): CharSequence {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // On this path each paragraph ends with a single newline. The trim below removes that
        // newline from the end of the last one.
        Html.fromHtml(this, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
    } else {
        Html.fromHtml(this)
    }.trim()
}
