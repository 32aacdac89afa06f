/*
 * Adapts a plain lambda to a LiveData Observer, passing each value through.
 */
package kr.galtatec.penchart.activity

import androidx.lifecycle.Observer

class ChartEditorObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
