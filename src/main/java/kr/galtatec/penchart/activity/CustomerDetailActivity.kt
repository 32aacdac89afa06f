/*
 * Shows one customer's details in two tabs, taking the Customer from the launching intent. The
 * info and appointment fragments are both added to one container, and the appointment fragment
 * starts hidden. Tab selection then shows one fragment and hides the other, so each keeps its
 * state, and the selected tab's label is bolded. Both navigation-bar menus open the customer's
 * chart, and onRefresh updates the title and passes the refreshed customer to the appointment
 * fragment.
 */
package kr.galtatec.penchart.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityCustomerDetailBinding
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.fragment.CustomerAppointmentFragment
import kr.galtatec.penchart.fragment.CustomerInfoFragment
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.view.NavigationBarView
import kr.galtatec.penchart.view.NavigationBarView.IconMenu
import kr.galtatec.penchart.view.NavigationBarView.NavigationMenu
import kr.galtatec.penchart.view.NavigationBarView.TextMenu

/**
 * Sets the label style on the tab's custom view and on the tab view's child at index 1. Any
 * exception, such as the tab view having fewer than two children, is swallowed, so a failed lookup
 * leaves the style unchanged without crashing.
 */
internal fun TabLayout.Tab.setTypeFace(style: Int) {
    try {
        (customView as? TextView)?.setTypeface(null, style)
        (this.view[1] as? TextView)?.setTypeface(null, style)
    } catch (e: Exception) {
    }
}

class CustomerDetailActivity : BaseActivity<ActivityCustomerDetailBinding>(), OnCustomerRefreshListener {

    companion object {
        private const val EXTRA_CUSTOMER = "extra_customer"

        /**
         * With a null customer no extra is stored, so the activity later reads a null customer,
         * shows an empty title and gives the info fragment a null id.
         */
        fun newInstance(context: Context, customer: Customer?): Intent {
            val intent = Intent(context, CustomerDetailActivity::class.java)
            customer?.let {
                intent.putExtra(EXTRA_CUSTOMER, customer)
            }
            return intent
        }
    }

    override fun initLayoutBinding(): ActivityCustomerDetailBinding {
        return ActivityCustomerDetailBinding.inflate(layoutInflater)
    }

    /**
     * Read once on first access; null when the intent carries no customer extra.
     */
    private val customer by lazy {
        intent?.getParcelableExtra<Customer>(EXTRA_CUSTOMER)
    }

    /**
     * Lazy, so initViews, replace and onRefresh all use the same two instances; show and hide only
     * work on fragments added to the container.
     */
    private val customerInfoFragment by lazy { CustomerInfoFragment.newInstance(customer?.id) }
    private val customerAppointmentFragment by lazy { CustomerAppointmentFragment.newInstance(customer) }

    override fun initViews() {
        super.initViews()

        binding.navigationBar.setTitleTypeFace(Typeface.BOLD)
        binding.navigationBar.setTitle(customer?.title ?: "")
        // The chart button's shape and its word, both opening the chart.
        binding.navigationBar.setMenus(arrayOf(
            NavigationMenu(IconMenu(R.drawable.ic_chartview), ::goCustomerChart),
            NavigationMenu(TextMenu(getString(R.string.header_pen_chart), R.style.TextAppearance_AppCompat_Body1), ::goCustomerChart)
        ))
        // Tab 0 is bolded by hand to match the info fragment, which is visible first.
        binding.customerDetailTab.getTabAt(0)?.setTypeFace(Typeface.BOLD)

        // Clears fragments already in the manager, such as ones it restored, so the container does
        // not end up with duplicate copies.
        removeAllFragments()

        // The info tab is shown first; the appointment fragment stays hidden until its tab is selected.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, customerAppointmentFragment)
            add(R.id.fragment_container, customerInfoFragment)
            hide(customerAppointmentFragment)
        }.commit()
    }

    private fun removeAllFragments() {
        // Each removal commits immediately, so the fragments are gone before initViews queues its
        // add transaction.
        val removeFragment: (Fragment) -> Unit = {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }

        supportFragmentManager.fragments.forEach {
            removeFragment.invoke(it)
        }
        binding.fragmentContainer.removeAllViews()
    }

    override fun bindViews() {
        super.bindViews()
        binding.customerDetailTab.addOnTabSelectedListener(object : OnTabSelectedBoldListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                super.onTabSelected(tab)
                // Position 0 shows info and 1 shows appointments. Any other position changes no
                // fragment but is still tracked.
                when (tab?.position) {
                    0 -> {
                        replace(customerInfoFragment, customerAppointmentFragment)
                    }
                    1 -> {
                        replace(customerAppointmentFragment, customerInfoFragment)
                    }
                }
                // A null tab or null text gives the string "null" here.
                EventTracker.changeCustomerTab(tab?.text.toString())
            }
        })
    }

    private fun goCustomerChart() {
        moveToPage(CustomerChartActivity.newInstance(this, customer))
    }

    /**
     * Hiding keeps the fragment attached with its views and state. The transaction commits
     * asynchronously.
     */
    private fun replace(show: Fragment, hide: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            show(show)
            hide(hide)
        }.commit()
    }

    /**
     * Subclasses must call super.onTabSelected to keep the bolding.
     */
    private abstract class OnTabSelectedBoldListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.setTypeFace(Typeface.BOLD)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.setTypeFace(Typeface.NORMAL)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }

    /**
     * Only the appointment fragment is notified, and only if it implements the listener. The info
     * fragment is not refreshed here.
     */
    override fun onRefresh(customer: Customer?) {
        binding.navigationBar.setTitle(customer?.title ?: "")
        (customerAppointmentFragment as? OnCustomerRefreshListener)?.onRefresh(customer)
    }

}
