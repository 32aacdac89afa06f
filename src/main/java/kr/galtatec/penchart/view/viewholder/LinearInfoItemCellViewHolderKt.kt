@file:JvmName("LinearInfoItemCellViewHolderKt")

package kr.galtatec.penchart.view.viewholder

/**
 * Omitted pairs default to null, which hides their views when bound.
 */
fun makeTripleData(
    first: Pair<String, CharSequence>,
    second: Pair<String, CharSequence>? = null,
    third: Pair<String, CharSequence>? = null
) :Triple<Pair<String, CharSequence>, Pair<String, CharSequence>?, Pair<String, CharSequence>?> =
    Triple(first, second, third)
