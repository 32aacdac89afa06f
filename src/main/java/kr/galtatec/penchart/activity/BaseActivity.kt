/*
 * Base for screens that own a view binding and at most one loading dialog. onCreate fixes the
 * setup order: content view from the binding, then the launch intent to initDataBeforeSetupView,
 * then initViews, bindViews and initData. Subclasses override only the hooks they need.
 */
package kr.galtatec.penchart.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import kr.galtatec.penchart.view.LoadingDialog
import kr.galtatec.penchart.view.LoadingImpl
import kr.galtatec.penchart.view.ViewBindImpl

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), ViewBindImpl, LoadingImpl {

    /**
     * Inflated on first access, which normally happens in onCreate's setContentView.
     */
    val binding: VB by lazy { initLayoutBinding() }

    private var loading: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        intent?.let {
            initDataBeforeSetupView(it)
        }

        initViews()

        bindViews()

        initData()
    }

    override fun initViews() {}

    override fun bindViews() {}

    override fun initData() {}

    protected open fun initDataBeforeSetupView(intent: Intent) {
    }

    abstract fun initLayoutBinding(): VB

    override fun showLoading() {
        // Does nothing if a dialog already exists or the activity is finishing.
        if (loading == null && isFinishing.not()) {
            loading = LoadingDialog(this)
            loading?.show()
        }
    }

    override fun isLoadingShown(): Boolean = loading?.isShown == true

    override fun dismissLoading() {
        loading?.dismiss()
        // Clearing the reference lets the next showLoading create a fresh dialog.
        loading = null
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
