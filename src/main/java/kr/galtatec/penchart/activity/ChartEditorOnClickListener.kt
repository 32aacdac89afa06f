/*
 * Adapts a lambda to View.OnClickListener, passing the clicked view through.
 */
package kr.galtatec.penchart.activity

import android.view.View

class ChartEditorOnClickListener(
    private val function: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        function.invoke(view)
    }
}
