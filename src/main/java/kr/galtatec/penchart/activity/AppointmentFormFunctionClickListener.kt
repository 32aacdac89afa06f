/*
 * Adapts a (View)->Unit function to View.OnClickListener; a null view throws NullPointerException.
 */
package kr.galtatec.penchart.activity

import android.view.View

internal class AppointmentFormFunctionClickListener(private val function: (View) -> Unit): View.OnClickListener
{
    override fun onClick(v: View?) {
        function.invoke(v!!)
    }
}
