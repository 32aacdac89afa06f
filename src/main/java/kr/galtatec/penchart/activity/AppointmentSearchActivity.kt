/*
 * Lets the user search customers and start a new appointment for the one they pick. Typing enables
 * the search button. Either the button or the keyboard's search key passes the query to the shared
 * SearchDataFactory and refreshes the paged adapter. The first search also starts observing the
 * adapter's dataStream, so each new list is submitted. An adapter data observer shows or hides the
 * result section by item count, and the factory's loadingStatus drives the loading dialog. Tapping
 * a row opens AppointmentFormActivity in NEW mode with that customer and closes this screen.
 */
package kr.galtatec.penchart.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.galtatec.penchart.databinding.ActivityAppointmentSearchBinding
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.model.Appointment
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.adapter.ModelRecyclerPagedListAdapter
import kr.galtatec.penchart.model.adapter.OnItemClickListener
import kr.galtatec.penchart.model.datasource.BaseDataSource
import kr.galtatec.penchart.model.datasource.SearchDataFactory
import kr.galtatec.penchart.view.BorderLineDividerItemDecoration
import kr.galtatec.penchart.view.viewholder.SearchItemCellViewHolder

/**
 * 예약 신규 등록시 고객검색 Activity
 */

class AppointmentSearchActivity : BaseActivity<ActivityAppointmentSearchBinding>() {

    /**
     * This one factory instance is given to the adapter, receives each query in search, and
     * supplies loadingStatus, so all three work on the same object.
     */
    private val customerSearchDataFactory by lazy { SearchDataFactory() }
    /**
     * Lazy so the click listener built inside createSearchAdapter can refer to adapter; that
     * reference is only read when a row is tapped, after initialization.
     */
    private val adapter by lazy { createSearchAdapter() }

    private fun createSearchAdapter(): AppointmentSearchAdapter {
        return AppointmentSearchAdapter(customerSearchDataFactory,
            object : OnItemClickListener {
                override fun itemClick(view: View, position: Int) {
                    // A null list, an out-of-range position or a null item makes getOrNull/let
                    // skip the click instead of throwing.
                    adapter.currentList?.getOrNull(position)?.let { customer ->
                        moveToPage(
                            AppointmentFormActivity.newInstance(
                                this@AppointmentSearchActivity,
                                Appointment().apply { this.customer = customer },
                                AppointmentFormActivity.Mode.NEW
                            )
                        )
                        // Finishing removes this screen from the back stack, so going back from
                        // the form does not return here.
                        finish()
                    }
                }
            })
    }

    override fun initLayoutBinding(): ActivityAppointmentSearchBinding {
        return ActivityAppointmentSearchBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        with(binding) {
            // Starts disabled; afterTextChanged enables it once the field holds at least one
            // character.
            searchButton.isEnabled = false
            searchResultHeader.titlePenChart.visibility = View.GONE

            with(recyclerView) {
                layoutManager = LinearLayoutManager(this@AppointmentSearchActivity)
                addItemDecoration(
                    BorderLineDividerItemDecoration(
                        this@AppointmentSearchActivity,
                        DividerItemDecoration.VERTICAL
                    )
                )
                setEmptyView(binding.emptyView)
                // Qualified because inside with(recyclerView) a plain adapter would mean the
                // RecyclerView's own property.
                adapter = this@AppointmentSearchActivity.adapter
            }

            searchInput.requestFocus()
        }
    }

    override fun bindViews() {
        super.bindViews()
        with(binding) {
            closeButton.setOnClickListener {
                finish()
            }
            searchButton.setOnClickListener {
                // inValid is true only for an empty string, so a whitespace-only query such as " "
                // is still searched.
                searchInput.text?.toString()?.let { query ->
                    if (!inValid(query)) {
                        search(query)
                        hideKeyboard()
                    }
                }
            }
            // For the search action with non-null text the listener returns false, leaving the
            // event unconsumed, whether or not a search ran; any other action, or null text,
            // returns true.
            searchInput.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    v.text?.toString()?.let { query ->
                        if (inValid(query).not()) {
                            search(query)
                            hideKeyboard()
                        }
                        return@setOnEditorActionListener false
                    }
                }
                return@setOnEditorActionListener true
            }
            searchInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit

                override fun afterTextChanged(s: Editable?) {
                    // A null or empty Editable disables the button, so clearing the field also
                    // blocks searching.
                    binding.searchButton.isEnabled = s != null && s.isNotEmpty()
                }
            })

            // Relies on initViews having set the adapter first; onCreate calls initViews before
            // bindViews, and if that order changed the safe call would silently skip registration.
            recyclerView.adapter?.registerAdapterDataObserver(object :
                RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    // Each callback recomputes visibility from the whole itemCount, not the
                    // changed range: 0 hides searchResult, while any other count, or a null
                    // adapter, shows it.
                    binding.searchResult.visibility = when (binding.recyclerView.adapter
                        ?.itemCount) {
                        0 -> View.GONE
                        else -> View.VISIBLE
                    }
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    super.onItemRangeChanged(positionStart, itemCount)
                    binding.searchResult.visibility = when (binding.recyclerView.adapter
                        ?.itemCount) {
                        0 -> View.GONE
                        else -> View.VISIBLE
                    }
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                    super.onItemRangeChanged(positionStart, itemCount, payload)
                    binding.searchResult.visibility = when (binding.recyclerView.adapter
                        ?.itemCount) {
                        0 -> View.GONE
                        else -> View.VISIBLE
                    }
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    binding.searchResult.visibility = when (binding.recyclerView.adapter
                        ?.itemCount) {
                        0 -> View.GONE
                        else -> View.VISIBLE
                    }
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    super.onItemRangeRemoved(positionStart, itemCount)
                    binding.searchResult.visibility = when (binding.recyclerView.adapter
                        ?.itemCount) {
                        0 -> View.GONE
                        else -> View.VISIBLE
                    }
                }
            })

            customerSearchDataFactory.loadingStatus.observe(this@AppointmentSearchActivity) {
                // Any status other than LOADING dismisses the dialog; repeated LOADING values do
                // not stack dialogs because showLoading only creates one when none exists.
                if (it == BaseDataSource.LoadingType.LOADING) {
                    showLoading()
                } else {
                    dismissLoading()
                }
            }
        }
    }

    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(
                binding.searchInput.windowToken,
                0
            )
    }

    private fun inValid(query: String): Boolean = query.isEmpty()

    /**
     * Runs on every search, but observeSearchResult attaches its observer only once, so repeated
     * searches reuse one subscription instead of submitting each list several times.
     */
    private fun search(query: String) {
        customerSearchDataFactory.search(query)
        adapter.refresh()
        observeSearchResult()
    }

    private fun observeSearchResult() {
        if (adapter.dataStream.hasObservers().not()) {
            // Tied to the activity's lifecycle, so submissions stop when the screen is destroyed.
            adapter.dataStream.observe(this) {
                adapter.submitList(it)
            }
        }
    }

    /**
     * Paged adapter of Customer rows built over the shared factory, with taps routed to the given
     * listener.
     */
    class AppointmentSearchAdapter(
        dataFactory: SearchDataFactory,
        onItemClickListener: OnItemClickListener
    ) :
        ModelRecyclerPagedListAdapter<Customer, SearchItemCellViewHolder>(
            dataFactory,
            onItemClickListener
        ) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SearchItemCellViewHolder {
            return SearchItemCellViewHolder(parent).let { cellViewHolder ->
                attachOnItemClickListener(cellViewHolder)
                // Hides searchPenChart in every cell, matching the hidden titlePenChart in the
                // result header.
                cellViewHolder.binding.searchPenChart.visibility = View.GONE
                return cellViewHolder
            }
        }
    }
}
