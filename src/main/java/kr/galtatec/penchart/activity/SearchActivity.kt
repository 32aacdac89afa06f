/*
 * Customer search screen with a list of up to 20 recent keywords stored in Realm. Typing enables
 * the search button; a search hands the query to SearchDataFactory and refreshes the paged
 * SearchAdapter, whose emissions also save the typed text as a recent keyword. Recent keywords are
 * watched through an async Realm query whose onChange callback fills RecentKeywordAdapter and
 * trims rows beyond the limit. The Realm instance opened here is closed in onDestroy after the
 * change listener is removed.
 */
package kr.galtatec.penchart.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date
import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivitySearchBinding
import kr.galtatec.penchart.databinding.ViewholderRecentKeywordCellBinding
import kr.galtatec.penchart.databinding.ViewholderSectionHeaderCellBinding
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.model.BaseModel
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.RecentKeyword
import kr.galtatec.penchart.model.RecentKeywordRealm
import kr.galtatec.penchart.model.SectionHeader
import kr.galtatec.penchart.model.adapter.ModelRecyclerAdapter
import kr.galtatec.penchart.model.adapter.ModelRecyclerPagedListAdapter
import kr.galtatec.penchart.model.adapter.OnItemClickListener
import kr.galtatec.penchart.model.adapter.inflater
import kr.galtatec.penchart.model.datasource.BaseDataSource
import kr.galtatec.penchart.model.datasource.SearchDataFactory
import kr.galtatec.penchart.view.BorderLineDividerItemDecoration
import kr.galtatec.penchart.view.viewholder.ModelViewHolder
import kr.galtatec.penchart.view.viewholder.SearchItemCellViewHolder

/**
 * Long because Realm's query limit takes a long; the same value decides when old rows are trimmed.
 */
private const val RECENT_KEYWORD_LIMIT = 20L

class SearchActivity : BaseActivity<ActivitySearchBinding>(), RealmChangeListener<RealmResults<RecentKeywordRealm>> {

    private val searchDataFactory by lazy { SearchDataFactory() }
    private val searchAdapter by lazy { createSearchAdapter() }
    internal val recentKeywordAdapter by lazy { createRecentKeywordAdapter() }
    private val realm by lazy { Realm.getDefaultInstance() }
    /**
     * Live results from the async recent-keyword query, set in onChange; null until the first load
     * arrives, and every delete method returns early while it is null.
     */
    private var recentKeywords: RealmResults<RecentKeywordRealm>? = null

    override fun initLayoutBinding(): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(layoutInflater)
    }

    private fun createSearchAdapter(): SearchAdapter {
        return SearchAdapter(searchDataFactory, object : OnItemClickListener {
            override fun itemClick(view: View, position: Int) {
                // searchAdapter is lazy, but clicks come only after it has been created, so this
                // self-reference resolves to the same adapter.
                val customer = searchAdapter.getItemByPosition(position)
                val intent = CustomerDetailActivity.newInstance(this@SearchActivity, customer)
                this@SearchActivity.moveToPage(intent)
            }
        })
    }

    private fun createRecentKeywordAdapter(): RecentKeywordAdapter {
        return RecentKeywordAdapter(object : OnItemClickListener {
            override fun itemClick(view: View, position: Int) {
                // The view id tells which part was tapped: sub_title is the header's delete-all
                // text, delete_button removes one row, and any other id is a tap on the row
                // itself.
                when (view.id) {
                    R.id.sub_title -> {
                        AppManager.showBaseAlert(
                            this@SearchActivity,
                            getString(R.string.delete_all),
                            getString(R.string.message_delete_all),
                            AppManager.AlertAction(getString(R.string.delete), { _, _ ->
                                deleteAllRecentKeyword()
                                EventTracker.deleteRecentSearch("all")
                            }),
                            AppManager.AlertAction(getString(R.string.cancel), { _, _ -> })
                        )
                    }
                    R.id.delete_button -> {
                        (recentKeywordAdapter.currentList.getOrNull(position) as? RecentKeyword)?.let {
                            deleteRecentKeyword(it)
                            EventTracker.deleteRecentSearch("query", it.query)
                        }
                    }
                    else -> {
                        (recentKeywordAdapter.currentList.getOrNull(position) as? RecentKeyword)?.run {
                            val query = this.query
                            // setText fires the TextWatcher, which enables the search button
                            // before performClick runs its listener, so the search goes through
                            // the same path as a button tap, including that listener's own
                            // tracking call.
                            binding.searchInput.setText(query)
                            binding.searchButton.performClick()
                            EventTracker.search(query, "recent")
                        } ?: return
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        // The listener is removed before the Realm is closed, so no change callback arrives for a
        // closed instance.
        recentKeywords?.removeChangeListener(this)
        realm.close()
        super.onDestroy()
    }

    override fun initViews() {
        super.initViews()
        // Stays disabled until the TextWatcher sees non-empty text.
        binding.searchButton.isEnabled = false
        initRecyclerView()
        binding.searchInput.requestFocus()
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            addItemDecoration(BorderLineDividerItemDecoration(
                this@SearchActivity,
                LinearLayoutManager.VERTICAL
            ))
            setEmptyView(binding.emptyView)
            adapter = searchAdapter
        }

        binding.recentKeywordRecyclerView.run {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = recentKeywordAdapter
        }
    }

    override fun bindViews() {
        super.bindViews()
        binding.navigationBack.setOnClickListener { finish() }

        binding.searchButton.setOnClickListener {
            binding.searchInput.text?.toString()?.let {
                // Only null or empty text is rejected; whitespace-only text is still searched.
                if (inValid(it)) return@let
                search(it)
                hideKeyboard()
                EventTracker.search(it, "button")
            }
        }

        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    v.text?.toString()?.let {
                        if (!inValid(it)) {
                            search(it)
                            hideKeyboard()
                            EventTracker.search(it, "keyboard")
                        }
                        // For the search action with non-null text this returns false, marking the
                        // action unhandled; every other action, and a null text, falls through and
                        // returns true.
                        return@setOnEditorActionListener false
                    }
                }
            }
            true
        }

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.searchButton.isEnabled = s?.isNotEmpty() == true
            }
        })

        // After each kind of change the result area is hidden when the adapter holds no items and
        // shown otherwise.
        searchAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                super.onChanged()
                binding.searchResult.visibility = if (searchAdapter.itemCount == 0) View.GONE else View.VISIBLE
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                binding.searchResult.visibility = if (searchAdapter.itemCount == 0) View.GONE else View.VISIBLE
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                binding.searchResult.visibility = if (searchAdapter.itemCount == 0) View.GONE else View.VISIBLE
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                binding.searchResult.visibility = if (searchAdapter.itemCount == 0) View.GONE else View.VISIBLE
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                binding.searchResult.visibility = if (searchAdapter.itemCount == 0) View.GONE else View.VISIBLE
            }
        })

        searchDataFactory.loadingStatus.observe(this, Observer {
            when (it) {
                // The loading indicator shows only for LOADING; any other status hides it.
                BaseDataSource.LoadingType.LOADING -> showLoading()
                else -> dismissLoading()
            }
        })

        searchAdapter.dataStream.observe(this, Observer { list ->
            searchAdapter.submitList(list)
            binding.searchInput.text?.toString()?.let {
                insertOrUpdateRecentKeyword(it)
            }
        })
    }

    override fun initData() {
        super.initData()
        fetchRecentKeyword()
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
    }

    private fun inValid(query: String?) = query.isNullOrEmpty()

    private fun search(query: String) {
        // Hides the recent-keyword list while results are shown.
        binding.recentKeywordRecyclerView.visibility = View.GONE
        searchDataFactory.search(query)
        // Refreshing makes the paged adapter load again with the query just set on the factory.
        searchAdapter.refresh()
    }

    private fun fetchRecentKeyword() {
        try {
            val results = realm
                .where(RecentKeywordRealm::class.java)
                .sort("date", Sort.DESCENDING)
                .limit(RECENT_KEYWORD_LIMIT)
                .findAllAsync()
            // Removing before adding keeps the listener registered only once on these results.
            results.removeChangeListener(this)
            results.addChangeListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 최근 검색어는 20개 까지만 표시하고 이외의 검색어는 삭제
     */
    private fun deleteAllRecentKeywordExceedLimit() {
        val recentKeywords = recentKeywords ?: return
        // Trims only when the loaded set is full, e.g. with 12 rows nothing is deleted.
        if (recentKeywords.size < RECENT_KEYWORD_LIMIT) return
        val lastRecentKeyword = recentKeywords.lastOrNull() ?: return
        realm.executeTransaction {
            it
                .where(RecentKeywordRealm::class.java)
                .lessThan("date", lastRecentKeyword.date)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    internal fun deleteRecentKeyword(recentKeyword: RecentKeyword?) {
        val recentKeywords = recentKeywords ?: return
        // Matches by query text inside the loaded results and deletes only the first match.
        val target = recentKeywords.firstOrNull { recentKeyword?.query == it.query }
        target?.run {
            realm.executeTransaction {
                deleteFromRealm()
            }
        }
    }

    internal fun deleteAllRecentKeyword() {
        realm.executeTransaction {
            // Deletes the rows in the loaded result set, which the trimming keeps equal to all
            // stored keywords.
            recentKeywords?.deleteAllFromRealm()
        }
    }

    private fun insertOrUpdateRecentKeyword(query: String?) {
        // Null or empty text is never stored.
        if (query.isNullOrEmpty()) return
        realm.executeTransactionAsync {
            // Runs on a background transaction with the current time as date, so the keyword
            // becomes the newest entry; the live results then update and call onChange.
            it.insertOrUpdate(
                RecentKeywordRealm(
                    query,
                    Date()
                )
            )
        }
    }

    override fun onChange(recentKeywords: RealmResults<RecentKeywordRealm>) {
        // Keeps the live results so the delete methods act on what is displayed.
        this.recentKeywords = recentKeywords
        val header = SectionHeader(
            PCApplication.context.getString(R.string.title_recent_keyword),
            PCApplication.context.getString(R.string.delete_all)
        )
        // The header is added only when there is at least one keyword, so an empty store shows
        // nothing; a null query is shown as an empty string.
        val data = if (recentKeywords.isNotEmpty()) listOf(header) + recentKeywords.map {
            RecentKeyword(it.query ?: "")
        } else emptyList()
        recentKeywordAdapter.submitList(data)
        // Trimming runs after each change, so a newly inserted keyword that pushes the count past
        // 20 removes the oldest rows.
        deleteAllRecentKeywordExceedLimit()
    }

    class SearchAdapter(dataFactory: SearchDataFactory, onItemClickListener: OnItemClickListener)
        : ModelRecyclerPagedListAdapter<Customer, SearchItemCellViewHolder>(dataFactory, onItemClickListener) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SearchItemCellViewHolder {
            // Attaches the adapter's click listener to every new search-result cell.
            return SearchItemCellViewHolder(parent).apply { attachOnItemClickListener(this) }
        }
    }

    class RecentKeywordAdapter(onItemClickListener: OnItemClickListener)
        : ModelRecyclerAdapter<BaseModel, ModelViewHolder<BaseModel, *>>(onItemClickListener) {

        /**
         * View type for the section header; every other item falls back to the base adapter's view
         * type.
         */
        private val ITEM_SECTION_HEADER = 3998

        override fun getItemViewType(position: Int): Int = when (getItem(position)) {
            is SectionHeader -> ITEM_SECTION_HEADER
            else -> super.getItemViewType(position)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ModelViewHolder<BaseModel, *> =
            getViewHolder(parent, viewType) as ModelViewHolder<BaseModel, *>

        private fun getViewHolder(parent: ViewGroup, viewType: Int) =
            when (viewType) {
                ITEM_SECTION_HEADER -> SectionHeaderCellViewHolder(parent)
                    .apply {
                        // Only the header's sub_title text is clickable, and its id routes the tap
                        // to the delete-all alert.
                        binding.subTitle.setOnClickListener {
                            onItemClickListener?.itemClick(
                                it,
                                adapterPosition
                            )
                        }
                    }
                else -> RecentKeywordCellViewHolder(parent)
                    .apply {
                        // The row and its delete button report through the same listener; the
                        // tapped view's id tells them apart.
                        binding.root.setOnClickListener {
                            onItemClickListener?.itemClick(
                                it,
                                adapterPosition
                            )
                        }
                        binding.deleteButton.setOnClickListener {
                            onItemClickListener?.itemClick(
                                it,
                                adapterPosition
                            )
                        }
                    }
            }

        class SectionHeaderCellViewHolder(parent: ViewGroup) :
            ModelViewHolder<SectionHeader, ViewholderSectionHeaderCellBinding>(
                ViewholderSectionHeaderCellBinding.inflate(
                    parent.inflater(),
                    parent,
                    false
                )
            ) {

            override fun bind(data: SectionHeader) {
                // title shows the section name and subTitle the delete-all label given in
                // onChange.
                binding.title.text = data.title
                binding.subTitle.text = data.subText
            }
        }

        class RecentKeywordCellViewHolder(parent: ViewGroup) :
            ModelViewHolder<RecentKeyword, ViewholderRecentKeywordCellBinding>(
                ViewholderRecentKeywordCellBinding.inflate(
                    parent.inflater(),
                    parent,
                    false
                )
            ) {
            override fun bind(data: RecentKeyword) {
                // Shows the stored query text of one recent keyword.
                binding.recentKeyword.text = data.query
            }
        }
    }
}
