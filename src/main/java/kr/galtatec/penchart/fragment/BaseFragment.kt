/*
 * Serves as a base for fragments that inflate a view binding once, keep it in a field, and run
 * setup hooks in a fixed order after the view exists. It also owns at most one loading dialog that
 * subclasses show and dismiss through the loading interface.
 */
package kr.galtatec.penchart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import kr.galtatec.penchart.view.LoadingDialog
import kr.galtatec.penchart.view.LoadingImpl
import kr.galtatec.penchart.view.ViewBindImpl

abstract class BaseFragment<VB : ViewBinding> : Fragment(), ViewBindImpl, LoadingImpl {

    protected var binding: VB? = null
    private var loading: LoadingDialog? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call inflates. Later view creations return the root of the binding kept
        // in this field.
        if (binding == null) {
            binding = initLayoutBinding(inflater, container)
        }
        return binding?.root
    }

    abstract fun initLayoutBinding(inflater: LayoutInflater, container: ViewGroup?): VB?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are configured before listeners are bound, and data is loaded last, so subclasses
        // can rely on widgets existing when `bindViews` and `initData` run.
        initViews()
        bindViews()
        initData()
    }

    override fun showLoading() {
        // Repeated calls while a dialog exists do nothing, so there is never more than one dialog.
        // A detached fragment or a finishing activity gets no dialog.
        if (loading == null) {
            if (isAdded && activity?.isFinishing == false) {
                loading =
                    context?.let { LoadingDialog(it) }
                loading?.show()
            }
        }
    }

    override fun isLoadingShown(): Boolean {
        return loading?.isShown ?: false
    }

    override fun dismissLoading() {
        loading?.dismiss()
        // Clearing the reference lets the next `showLoading` create a fresh dialog.
        loading = null
    }

    override fun initViews() {
    }

    override fun bindViews() {
    }

    override fun initData() {
    }
}
