/*
 * Exercises a customer's chart screen, opened from the main list and, on V2, from search. It
 * covers the grid's order and headers, the thumbnails, going into folders, sorting, search, and
 * the copy, rename and delete items of each cell's menu. The helpers read the top
 * FileViewerFragment's grid, find a cell's more button by its name, and pick menu items through
 * Robolectric's popup shadow. Each menu action is checked twice: in the grid on screen and in the
 * server's store by id.
 */
package kr.galtatec.penchart.activity

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.Screens
import kr.galtatec.penchart.databinding.FragmentFileViewerBinding
import kr.galtatec.penchart.fragment.FileViewerFragment
import kr.galtatec.penchart.view.viewholder.AppointmentCellViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerDirectoryCellViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerFileCellViewHolder
import kr.galtatec.penchart.view.viewholder.SearchItemCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPopupMenu

/** Browse a customer's chart; rename, delete and copy an item. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomerChartActivityTest : AppTest() {

    /**
     * The last FileViewerFragment is the one on top, so inside a folder this returns the folder's
     * viewer.
     */
    private fun CustomerChartActivity.viewer() = supportFragmentManager.fragments.filterIsInstance<FileViewerFragment>().last()

    /** The top viewer's own views (its binding is protected). */
    private fun CustomerChartActivity.grid() = FragmentFileViewerBinding.bind(viewer().requireView())

    /** The grid's texts, its cells' more button words left out. */
    private fun CustomerChartActivity.shown(): List<String> = Screens.texts(grid().recyclerView).filter { it != getString(R.string.more) }

    private fun RecyclerView.holders() = (0 until childCount).map { getChildViewHolder(getChildAt(it)) }

    /** The "more" button of the cell named [name]. */
    private fun CustomerChartActivity.more(name: String): View = grid().recyclerView.holders().firstNotNullOf {
        // firstNotNullOf returns the more button of the first laid-out cell whose name matches,
        // and it throws when no such cell is laid out.
        when (it) {
            is FileViewerDirectoryCellViewHolder -> it.binding.moreButton.takeIf { _ -> it.binding.directoryName.text == name }
            is FileViewerFileCellViewHolder -> it.binding.moreButton.takeIf { _ -> it.binding.fileName.text == name }
            else -> null
        }
    }

    /**
     * The titles of the most recent popup menu, in menu order.
     */
    private fun menuTitles() = ShadowPopupMenu.getLatestPopupMenu().menu.let { m -> (0 until m.size()).map { m.getItem(it).title.toString() } }

    /** Picks [title] in the popup menu on screen. */
    private fun pick(title: String) {
        // The item is picked through the listener stored in the popup's shadow, not by tapping a
        // view. idle then lets the chosen action run.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == title }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
        idle()
    }

    /**
     * Walks the view tree depth first and collects every EditText, so a dialog's input can be
     * found without knowing its id.
     */
    private fun View.editTexts(): List<EditText> = when (this) {
        is EditText -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).editTexts() }
        else -> emptyList()
    }

    /** From the main screen, the pen-chart cell of 김서연's row (customer 1). */
    private fun openChartFromMain(): CustomerChartActivity {
        val main = login()
        main.binding.recyclerView.holders().filterIsInstance<AppointmentCellViewHolder>()
            .first { it.binding.appointmentCustomerName.text == "김서연" }.binding.appointmentPenChart.performClick()
        // The chart counts as loaded once its top-level file 경과 사진 1 shows.
        return next(CustomerChartActivity::class.java).also { chart -> await { "경과 사진 1" in chart.shown() } }
    }

    /**
     * Index 0 of shown is the 폴더 header, so index 1 is the first folder. Waiting on it shows that
     * the new order has arrived, and after that the sort button shows the chosen label.
     */
    private fun CustomerChartActivity.sortBy(label: String, first: String) {
        grid().filterSortButton.performClick()
        pick(label)
        await { shown().getOrNull(1) == first }
        assertEquals(label, grid().filterSortButton.text.toString())
    }

    /** Every file cell shows its chart image (the seed's have a coloured band on top; the placeholder is grey). */
    private fun CustomerChartActivity.thumbnailsShown() = grid().recyclerView.holders().filterIsInstance<FileViewerFileCellViewHolder>().all {
        // A cell without a BitmapDrawable fails at once. Otherwise the pixel at the middle of the
        // bitmap's width, 10 rows from the top, is read.
        val top = (it.binding.fileThumbnailImage.drawable as? BitmapDrawable)?.bitmap?.let { b -> b.getPixel(b.width / 2, 10) } ?: return@all false
        // The gap between the largest and the smallest colour channel must be more than 60. A grey
        // pixel has equal channels, so its gap is 0, while pure red gives 255.
        maxOf(Color.red(top), Color.green(top), Color.blue(top)) - minOf(Color.red(top), Color.green(top), Color.blue(top)) > 60
    }

    /**
     * Matches on customerId, so passing null picks the files that have no customer.
     */
    private fun storeNames(customerId: Int?) = synchronized(server.store) { server.store.files.filter { it.customerId == customerId }.map { it.name } }

    @Test
    fun browseCustomerChart() {
        val chart = openChartFromMain()
        val customerTitle = chart.binding.navigationTitle.text.toString()
        assertEquals("김서연 님의 펜차트 (24001)", customerTitle)
        // Folders first, newest first, each kind under its header.
        assertEquals(listOf("폴더", "기타", "시술 동의서", "초진 차트", "파일", "경과 사진 2", "경과 사진 1"), chart.shown())

        // The memo badge and the thumbnails (the seed's chart images have a coloured band on top).
        val files = chart.grid().recyclerView.holders().filterIsInstance<FileViewerFileCellViewHolder>()
        // Of the two file cells, only the first, 경과 사진 2, shows the memo badge.
        assertEquals(listOf(View.VISIBLE, View.GONE), files.map { it.binding.fileBadgeMemo.visibility })
        // Thumbnails can arrive after the list, so this check waits for them.
        await { chart.thumbnailsShown() }

        // Into a folder: the bar follows it; back restores the customer's chart.
        chart.grid().recyclerView.holders().filterIsInstance<FileViewerDirectoryCellViewHolder>()
            .first { it.binding.directoryName.text == "초진 차트" }.itemView.performClick()
        // Inside 초진 차트, only its two files show, under the 파일 header.
        await { chart.shown() == listOf("파일", "얼굴 측면", "얼굴 정면") }
        assertEquals("초진 차트", chart.binding.navigationTitle.text.toString())
        chart.binding.navigationBack.performClick()
        await { "경과 사진 1" in chart.shown() }
        assertEquals(customerTitle, chart.binding.navigationTitle.text.toString())
        // Back inside a folder goes up one level and leaves the screen open.
        assertTrue(!chart.isFinishing)
    }

    @Test
    fun sortAndSearchByName() {
        val chart = openChartFromMain()
        // Oldest first and name descending both put 초진 차트 first, so only the file order tells them
        // apart: 경과 사진 1 then 2 in the first case, and 2 then 1 in the second.
        chart.sortBy("오래된순", "초진 차트")
        assertEquals(listOf("폴더", "초진 차트", "시술 동의서", "기타", "파일", "경과 사진 1", "경과 사진 2"), chart.shown())
        chart.sortBy("이름 내림차순", "초진 차트")
        assertEquals(listOf("폴더", "초진 차트", "시술 동의서", "기타", "파일", "경과 사진 2", "경과 사진 1"), chart.shown())
        chart.sortBy("이름 오름차순", "기타")
        assertEquals(listOf("폴더", "기타", "시술 동의서", "초진 차트", "파일", "경과 사진 1", "경과 사진 2"), chart.shown())
        chart.sortBy("최신순", "기타")
        assertEquals(listOf("폴더", "기타", "시술 동의서", "초진 차트", "파일", "경과 사진 2", "경과 사진 1"), chart.shown())

        // The search text 사진 1 is part of a name, and only the file whose name contains it is
        // left.
        chart.grid().filterSearchEdit.setText("사진 1")
        chart.grid().filterSearchButton.performClick()
        await { chart.shown() == listOf("파일", "경과 사진 1") }
    }

    @Test
    fun renameDeleteAndCopyFromItemMenu() {
        val chart = openChartFromMain()
        // Customer 1's root id, where a copy made at the top level must go.
        val root = synchronized(server.store) { server.store.rootOf(1).id }

        chart.more("경과 사진 1").performClick()
        assertEquals(listOf("복사", "이름 변경", "삭제"), menuTitles())
        pick("복사")
        // The copy keeps its name, so the name shows twice.
        await { chart.shown().count { it == "경과 사진 1" } == 2 }
        // The newest store entry is taken as the copy. It must have the same name, customer 1, the
        // root as its parent and the same image id as store file 7.
        val copy = synchronized(server.store) { server.store.files.last() }
        assertEquals(listOf("경과 사진 1", 1, root, server.store.file(7)!!.imageId), listOf(copy.name, copy.customerId, copy.parentId, copy.imageId))

        chart.more("기타").performClick()
        pick("이름 변경")
        // single requires the rename dialog to hold exactly one input.
        latestDialog()!!.window!!.decorView.editTexts().single().setText("보관")
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        await { "보관" in chart.shown() }
        // Store id 6 is the folder that was renamed.
        assertEquals("보관", server.store.file(6)!!.name)

        // Deleting a folder takes what it holds with it.
        chart.more("시술 동의서").performClick()
        pick("삭제")
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        await { "시술 동의서" !in chart.shown() }
        // After the delete, neither the folder nor 레이저 시술 동의서 remains among customer 1's files.
        assertTrue(storeNames(1).none { it == "시술 동의서" || it == "레이저 시술 동의서" })
    }

    @Test
    fun itemMenuOnV2FromSearch() {
        // The V2 account reaches the same chart through search, using the first result's pen-chart
        // part.
        val main = login(V2_EMAIL, V2_PASSWORD)
        main.binding.searchBar.performClick()
        val search = next(SearchActivity::class.java)
        search.binding.searchInput.setText("김서연")
        search.binding.searchButton.performClick()
        await { search.binding.recyclerView.holders().any { it is SearchItemCellViewHolder } }
        search.binding.recyclerView.holders().filterIsInstance<SearchItemCellViewHolder>().first().binding.searchPenChart.performClick()
        val chart = next(CustomerChartActivity::class.java)
        await { "경과 사진 1" in chart.shown() }
        assertEquals(listOf("폴더", "기타", "시술 동의서", "초진 차트", "파일", "경과 사진 2", "경과 사진 1"), chart.shown())
        await { chart.thumbnailsShown() }

        // A folder copied at the root goes under the customer's drive root.
        chart.more("기타").performClick()
        pick("복사")
        await { chart.shown().count { it == "기타" } == 2 }
        // The copied folder's parent is customer 1's root id.
        assertEquals(server.store.rootOf(1).id, server.store.files.last().parentId)

        chart.grid().recyclerView.holders().filterIsInstance<FileViewerDirectoryCellViewHolder>()
            .first { it.binding.directoryName.text == "초진 차트" }.itemView.performClick()
        await { chart.shown() == listOf("파일", "얼굴 측면", "얼굴 정면") }
        chart.more("얼굴 측면").performClick()
        pick("이름 변경")
        latestDialog()!!.window!!.decorView.editTexts().single().setText("측면 재촬영")
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        await { "측면 재촬영" in chart.shown() }
        // The rename changes only the name, and the file stays under parent 1.
        assertEquals(listOf("측면 재촬영", 1), server.store.file(3)!!.let { listOf(it.name, it.parentId) })

        chart.more("얼굴 정면").performClick()
        pick("삭제")
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        await { chart.shown() == listOf("파일", "측면 재촬영") }
        // Store file 2, 얼굴 정면, is removed by the delete.
        assertEquals(null, server.store.file(2))
    }
}
