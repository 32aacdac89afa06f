/*
 * Click handler for adding a favorite that shows the loading indicator, then requests treatment
 * categories from CodeDataManager.
 */
package kr.galtatec.penchart.activity

import android.view.View
import kr.galtatec.penchart.manager.CodeDataManager
import kr.galtatec.penchart.view.LinearItemAddView

/**
 * The row view is kept so the callback can fill this row's first input.
 */
internal class AddFavoriteClick(val activity: CustomerFormActivity, val linearItemAddView: LinearItemAddView): (View) -> Unit {

    override fun invoke(view: View) {
        activity.showLoading()
        CodeDataManager.getTreatmentsCategories(AddFavoriteCategoriesCallback(this))
    }

}
