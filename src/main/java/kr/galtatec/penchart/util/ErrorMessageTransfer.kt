/*
 * Turns known server error codes into localized messages and returns any other code unchanged.
 */
package kr.galtatec.penchart.util

import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.R
import kr.galtatec.penchart.manager.AppManager

object ErrorMessageTransfer {

    fun transform(error: String): String {
        return when (error) {
            "IncorrectPassword" -> {
                PCApplication.context.getString(R.string.login_incorrect_message)
            }
            "OutOfWorkHour" -> {
                AppManager.getString(R.string.error_message_out_of_work_hour)
            }
            "CustomerNotFound" -> {
                PCApplication.context.getString(R.string.customer_not_found)
            }
            "UserNotFound" -> {
                // UserNotFound shows the same message as IncorrectPassword, so users cannot tell
                // the two cases apart.
                PCApplication.context.getString(R.string.login_incorrect_message)
            }
            else -> {
                error
            }
        }
    }
}
