/*
 * Click handler that shows the loading indicator, then requests levels from CodeDataManager.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager

internal class LevelClick(val activity: CustomerFormActivity): (View) -> Unit {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getLevels(LevelsCallback(this))
    }

}
