/*
 * Receives a clicked row's view and its adapter position.
 */
package kr.galtatec.penchart.model.adapter

import android.view.View

interface OnItemClickListener {
    fun itemClick(view: View, position: Int)
}
