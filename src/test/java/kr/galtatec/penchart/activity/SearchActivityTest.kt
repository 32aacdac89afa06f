/*
 * Drives SearchActivity from the main screen against the test server and checks its results,
 * paging and recent-keyword list. The helpers type a query and send it by the button or the
 * keyboard's search action. They read the rows from the attached view holders in adapter order.
 * They also read the stored keywords straight from Realm and the matching names straight from the
 * server's store, so each test compares what the screen shows with both data sources. The
 * recent-keyword checks rely on Realm rows being read newest first by their date.
 */
package kr.galtatec.penchart.activity

import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import io.realm.Realm
import io.realm.Sort
import java.util.Date
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.RecentKeywordRealm
import kr.galtatec.penchart.view.viewholder.SearchItemCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class SearchActivityTest : AppTest() {

    /** The Realm stand-in keeps its rows for the whole process: each test starts with no keywords. */
    @Before
    fun clearKeywords() {
        // Realm only allows writes inside a transaction, so the delete runs in executeTransaction.
        Realm.getDefaultInstance().executeTransaction { it.where(RecentKeywordRealm::class.java).findAll().deleteAllFromRealm() }
    }

    private fun openSearch(main: MainActivity): SearchActivity {
        main.binding.searchBar.performClick()
        return next(SearchActivity::class.java)
    }

    /**
     * With ime true the query goes through onEditorAction(IME_ACTION_SEARCH), as the keyboard's
     * search key would send it; otherwise the search button is clicked. idle() then lets the
     * posted work run.
     */
    private fun searchBy(search: SearchActivity, query: String, ime: Boolean = false) {
        search.binding.searchInput.setText(query)
        if (ime) search.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH) else search.binding.searchButton.performClick()
        idle()
    }

    /**
     * Counts the adapter's items, not the rows laid out, so 30 means the whole first page is
     * loaded even if fewer rows fit on the screen.
     */
    private fun resultCount(search: SearchActivity) = search.binding.recyclerView.adapter!!.itemCount

    /**
     * Only attached child views have holders here, so this sees just the rows on screen. Sorting
     * by adapterPosition puts them in list order rather than child order.
     */
    private fun holders(list: RecyclerView) = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        .sortedBy { it.adapterPosition }

    /**
     * Casts every holder, so any other holder type in the result list would throw
     * ClassCastException.
     */
    private fun resultNames(search: SearchActivity) =
        holders(search.binding.recyclerView).map { (it as SearchItemCellViewHolder).binding.searchCustomerName.text.toString() }

    /** The texts of the recent-keyword rows on the screen: the header's two, then one per keyword. */
    private fun keywordRows(search: SearchActivity): List<String> {
        // Lets pending adapter changes lay out before the holders are read.
        idle(100)
        // Each header gives two texts (title and subtitle) and each keyword row gives one. An
        // empty list has no header either, so the result is an empty list.
        return holders(search.binding.recentKeywordRecyclerView).flatMap { h ->
            when (h) {
                is SearchActivity.RecentKeywordAdapter.SectionHeaderCellViewHolder -> listOf(h.binding.title.text.toString(), h.binding.subTitle.text.toString())
                is SearchActivity.RecentKeywordAdapter.RecentKeywordCellViewHolder -> listOf(h.binding.recentKeyword.text.toString())
                else -> emptyList()
            }
        }
    }

    /**
     * first throws NoSuchElementException when no keyword row on screen shows [query].
     */
    private fun keywordRow(search: SearchActivity, query: String) = holders(search.binding.recentKeywordRecyclerView)
        .filterIsInstance<SearchActivity.RecentKeywordAdapter.RecentKeywordCellViewHolder>()
        .first { it.binding.recentKeyword.text.toString() == query }

    /** The keywords the store holds, newest first. */
    private fun storedKeywords(): List<String?> = Realm.getDefaultInstance()
        .where(RecentKeywordRealm::class.java).sort("date", Sort.DESCENDING).findAll().map { it.query }

    /**
     * Runs under the store's lock because the server's handler threads change the same lists.
     * Sorted names serve as the expected order of the results.
     */
    private fun storeNames(q: String) = synchronized(server.store) { server.store.customers.filter { it.name.contains(q) }.map { it.name }.sorted() }

    /** Job 1 (V2): by name, paged (33 김.. in pages of 30), by chart number with the IME action, and the empty state. */
    @Test
    fun searchByNameAndNumber() {
        val search = openSearch(login(V2_EMAIL, V2_PASSWORD))
        // With empty input the search button is disabled; any text enables it.
        assertFalse(search.binding.searchButton.isEnabled)
        search.binding.searchInput.setText("김")
        assertTrue(search.binding.searchButton.isEnabled)

        search.binding.searchButton.performClick()
        // Waits for both the full first page of 30 and the holders being laid out, so resultNames
        // is not read too early.
        await { resultCount(search) == 30 && resultNames(search).isNotEmpty() }
        val expected = storeNames("김")
        // The seed holds 33 names with 김, so the query spans a page of 30 and a page of 3.
        assertEquals(33, expected.size)
        assertEquals(View.VISIBLE, search.binding.searchResult.visibility)
        // Only the rows on screen are compared, so the expected list is cut to their number.
        assertEquals(expected.take(resultNames(search).size), resultNames(search))
        assertEquals(View.GONE, search.binding.recentKeywordRecyclerView.visibility)

        // A chart number matches too, here sent through the keyboard's search action.
        searchBy(search, "24034", ime = true)
        await { resultCount(search) == 1 && resultNames(search) == listOf("이준호") }
        assertEquals("24034", server.store.customers.first { it.name == "이준호" }.chartNo)

        // A query that matches nothing must hide the result list and show the empty view.
        searchBy(search, "없는고객", ime = true)
        await { resultCount(search) == 0 }
        assertEquals(View.VISIBLE, search.binding.emptyView.visibility)
        assertEquals(View.GONE, search.binding.searchResult.visibility)

        search.binding.searchInput.setText("")
        assertFalse(search.binding.searchButton.isEnabled)
    }

    /** The paging boundary: scrolling to the end of the first 30 loads the last 3; there is no third page. */
    @Test
    fun pagingLoadsTheLastPageOnScroll() {
        val search = openSearch(login())
        searchBy(search, "김")
        await { resultCount(search) == 30 }

        // Scrolling to position 29, the last row of the first page, makes the list load the second
        // page, which brings the count to 33.
        search.binding.recyclerView.scrollToPosition(29)
        await { resultCount(search) == 33 }
        // After scrolling to the last row and idling 800 ms the count is still 33, so nothing
        // beyond the total was added.
        search.binding.recyclerView.scrollToPosition(32)
        idle(800)
        assertEquals(33, resultCount(search))
        // The last row equals the last sorted store name, so the second page continues the first
        // in the same order.
        assertEquals(storeNames("김").last(), resultNames(search).last())
    }

    /** Job 2: a result row opens the customer's detail; its chart icon opens their chart. */
    @Test
    fun resultRowOpensCustomerAndChart() {
        val search = openSearch(login())
        searchBy(search, "김서연")
        await { resultCount(search) == 1 && resultNames(search).isNotEmpty() }
        // The single result's holder is kept and clicked twice: once on the row and once on its
        // chart icon.
        val row = holders(search.binding.recyclerView).first() as SearchItemCellViewHolder

        row.itemView.performClick()
        val detail = next(CustomerDetailActivity::class.java)
        // The test expects the seeded 김서연 to have id 1.
        assertEquals(1, detail.intent.getParcelableExtra<Customer>("extra_customer")?.id)
        // Finishing the detail returns to search so that the same row can be used again.
        detail.finish()

        row.binding.searchPenChart.performClick()
        val chart = next(CustomerChartActivity::class.java)
        assertEquals(1, chart.intent.getParcelableExtra<Customer>("extra_customer")?.id)
    }

    /** Job 3: searches are kept newest first under their header; a tap runs one again; delete one; delete all after the confirm. */
    @Test
    fun recentKeywordsKeptRerunAndDeleted() {
        val main = login()
        var search = openSearch(main)
        // Starts empty because the @Before step cleared Realm.
        assertEquals(emptyList<String>(), keywordRows(search))
        searchBy(search, "김서연")
        await { resultCount(search) == 1 }
        searchBy(search, "24034", ime = true)
        // Realm must hold both searches newest first: the chart number, then the name.
        await { storedKeywords() == listOf("24034", "김서연") }
        // The activity is reopened so that the keyword list is read afresh from Realm.
        search.finish()

        search = openSearch(main)
        // The header's title and its delete-all text come first, then the keywords newest first.
        await { keywordRows(search) == listOf("최근 검색어", "전체 삭제", "24034", "김서연") }
        // Tapping a keyword puts it back into the input and runs the search again.
        keywordRow(search, "김서연").itemView.performClick()
        assertEquals("김서연", search.binding.searchInput.text.toString())
        await { resultCount(search) == 1 && resultNames(search) == listOf("김서연") }
        // Running a keyword again moves it to the front rather than adding a second copy, so the
        // list still holds 2.
        await { storedKeywords() == listOf("김서연", "24034") }
        search.finish()

        search = openSearch(main)
        await { keywordRows(search) == listOf("최근 검색어", "전체 삭제", "김서연", "24034") }
        // A row's delete button removes only that keyword, both from the screen and from Realm.
        keywordRow(search, "24034").binding.deleteButton.performClick()
        await { keywordRows(search) == listOf("최근 검색어", "전체 삭제", "김서연") }
        assertEquals(listOf("김서연"), storedKeywords())

        // The header's subtitle is the delete-all action. It asks for confirmation first, so
        // nothing is deleted until the positive button is pressed.
        holders(search.binding.recentKeywordRecyclerView)
            .filterIsInstance<SearchActivity.RecentKeywordAdapter.SectionHeaderCellViewHolder>().first()
            .binding.subTitle.performClick()
        idle()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        await { keywordRows(search).isEmpty() }
        assertEquals(emptyList<String>(), storedKeywords())
    }

    /** The keyword limit: with 20 kept, a new search is kept first and the oldest is dropped. */
    @Test
    fun keywordLimitDropsTheOldest() {
        // The 20 keywords are dated one second apart from an hour ago, so 키워드20 is the newest and
        // 키워드1 the oldest.
        val start = System.currentTimeMillis() - 3_600_000
        Realm.getDefaultInstance().executeTransaction { r ->
            (1..20).forEach { r.insertOrUpdate(RecentKeywordRealm("키워드$it", Date(start + it * 1000L))) }
        }
        val main = login()
        var search = openSearch(main)
        // 21 items means the header plus the 20 keywords.
        await { search.recentKeywordAdapter.itemCount == 21 }
        assertEquals(listOf("최근 검색어", "전체 삭제", "키워드20"), keywordRows(search).take(3))

        searchBy(search, "김")
        // After a new search there are still 20 keywords, with the new one first: the oldest,
        // 키워드1, is the one dropped.
        await { storedKeywords().size == 20 && storedKeywords().first() == "김" }
        assertFalse("키워드1" in storedKeywords())
        assertTrue("키워드2" in storedKeywords())
        search.finish()

        search = openSearch(main)
        await { search.recentKeywordAdapter.itemCount == 21 }
        // After reopening, the new keyword leads and the previous newest, 키워드20, follows.
        assertEquals(listOf("최근 검색어", "전체 삭제", "김", "키워드20"), keywordRows(search).take(4))
    }
}
