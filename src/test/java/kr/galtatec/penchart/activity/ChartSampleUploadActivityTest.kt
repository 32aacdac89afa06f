/*
 * Checks copying chart samples into 김서연's chart. The chart screen opens the sample screen, select
 * mode marks items, and the upload button asks for confirmation before the sample screen finishes
 * with a result. openSamplesFromChart returns both activities, and uploadSelected must then be
 * called with them, because it hands the sample screen's result to the chart by hand. The tests
 * then check the copies twice: by name in the chart's grid or its adapter's whole list, and in the
 * server's store, which is read under its lock.
 */
package kr.galtatec.penchart.activity

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.Screens
import kr.galtatec.penchart.databinding.FragmentFileViewerBinding
import kr.galtatec.penchart.fragment.FileViewerFragment
import kr.galtatec.penchart.view.viewholder.AppointmentCellViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerDirectoryCellViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerFileCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Copy chart samples into a customer's chart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChartSampleUploadActivityTest : AppTest() {

    /**
     * Binds the last FileViewerFragment's view, so once a folder is opened this reads that
     * folder's grid.
     */
    private fun FragmentActivity.grid() =
        FragmentFileViewerBinding.bind(supportFragmentManager.fragments.filterIsInstance<FileViewerFragment>().last().requireView())

    /** The grid's texts, its cells' more button words left out. */
    private fun FragmentActivity.shown(): List<String> = Screens.texts(grid().recyclerView).filter { it != getString(R.string.more) }

    /** Every name in the list (the grid lays out only what fits on screen). */
    private fun FragmentActivity.listed(): List<String?> =
        (grid().recyclerView.adapter as FileViewerFragment.FileViewerAdapter).currentList.orEmpty().map { it.name }

    /**
     * Only laid-out children are returned, so names beyond the screen need listed instead.
     */
    private fun RecyclerView.holders() = (0 until childCount).map { getChildViewHolder(getChildAt(it)) }

    /** Taps the cell named [name] (a folder or a file). */
    private fun FragmentActivity.tap(name: String) = grid().recyclerView.holders().first {
        (it as? FileViewerDirectoryCellViewHolder)?.binding?.directoryName?.text == name || (it as? FileViewerFileCellViewHolder)?.binding?.fileName?.text == name
    }.itemView.performClick().also { idle() }

    /** 김서연's chart from her row on the main screen, then the add button's chart-sample item. */
    private fun openSamplesFromChart(email: String, password: String, folder: String? = null): Pair<CustomerChartActivity, ChartSampleUploadActivity> {
        val main = login(email, password)
        // Her row is found among the laid-out appointment cells by the customer name, and then its
        // pen-chart part is tapped.
        main.binding.recyclerView.holders().filterIsInstance<AppointmentCellViewHolder>()
            .first { it.binding.appointmentCustomerName.text == "김서연" }.binding.appointmentPenChart.performClick()
        val chart = next(CustomerChartActivity::class.java)
        // 경과 사진 1 sits at the chart's top level, so seeing it means the chart has loaded.
        await { "경과 사진 1" in chart.shown() }
        if (folder != null) {
            chart.tap(folder)
            // The title alone does not show that the folder has loaded: the top-level file must
            // also be gone, so the folder's own list is what is on screen.
            await { chart.binding.navigationTitle.text.toString() == folder && "경과 사진 1" !in chart.shown() }
        }
        // addFile shows the add choices, and addFromChartSample can be tapped only after that.
        chart.binding.addFile.performClick()
        chart.binding.addFromChartSample.performClick()
        val samples = next(ChartSampleUploadActivity::class.java)
        await { "기본 상담지" in samples.shown() }
        return chart to samples
    }

    /** Upload, confirm, and the chart gets the result. */
    private fun uploadSelected(chart: CustomerChartActivity, samples: ChartSampleUploadActivity, count: Int) {
        samples.binding.uploadButton.performClick()
        idle()
        // The message carries the count, so count must match the selection. For example, 3 expects
        // 선택한 3개 항목을 업로드하시겠습니까?.
        assertEquals("선택한 ${count}개 항목을 업로드하시겠습니까?", latestDialog()!!.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        await { samples.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(samples).resultCode)
        // The sample screen's result is passed to the chart through the chart's shadow, with the
        // sample screen's own intent as the request. The tests then wait for the chart's list to
        // show the copies.
        shadowOf(chart).receiveResult(samples.intent, shadowOf(samples).resultCode, shadowOf(samples).resultIntent)
    }

    /**
     * Reads the store under its lock, like the other store reads here, so the read does not
     * overlap the server's changes.
     */
    private fun storeNamesUnder(parentId: Int) = synchronized(server.store) { server.store.children(parentId).map { it.name } }

    @Test
    fun copyAllSamplesOfAFolderIntoChart() {
        // From the sample screen's top level, this opens the folder of three consent forms.
        val (chart, samples) = openSamplesFromChart(V1_EMAIL, V1_PASSWORD)
        samples.tap("동의서 양식")
        await { samples.shown() == listOf("파일", "필러 동의서", "보톡스 동의서", "레이저 동의서") }

        // Select mode turns the select button into 취소 and shows the upload button.
        samples.binding.selectButton.performClick()
        idle()
        assertEquals("취소", samples.binding.selectButton.text.toString())
        assertEquals(View.VISIBLE, samples.binding.uploadButton.visibility)
        // Select all changes its own label to 전체 해제 and marks every laid-out file cell.
        samples.grid().selectAllButton.performClick()
        idle()
        assertEquals("전체 해제", samples.grid().selectAllButton.text.toString())
        assertTrue(samples.grid().recyclerView.holders().filterIsInstance<FileViewerFileCellViewHolder>().all { it.binding.itemChecked.isSelected })

        // listed reads the adapter's whole list, so all three copies count even when only some of
        // them are laid out.
        uploadSelected(chart, samples, 3)
        await { chart.listed().containsAll(listOf("필러 동의서", "보톡스 동의서", "레이저 동의서")) }
        // Customer 1's root id. The chart was at its top level, so the copies must sit directly
        // under this root.
        val root = server.store.rootOf(1).id
        assertTrue(storeNamesUnder(root).containsAll(listOf("필러 동의서", "보톡스 동의서", "레이저 동의서")))
    }

    @Test
    fun copyFolderAndFileIntoChartFolderOnV2() {
        // Opens the chart inside its 기타 folder, so the copies should land in that folder.
        val (chart, first) = openSamplesFromChart(V2_EMAIL, V2_PASSWORD, "기타")
        // Turned while select mode's thumbnails are on their way: the old screen takes no load.
        val samples = synchronized(server.store) {
            // With the store's lock held, the thumbnail loads that select mode starts must wait.
            // The screen is rotated during that wait, and rotate returns the new
            // ChartSampleUploadActivity, which the rest of the test uses.
            first.binding.selectButton.performClick()
            idle()
            rotate<ChartSampleUploadActivity>()
        }
        // The new screen loads its list again and is not in select mode, so select is tapped once
        // more.
        await { "기본 상담지" in samples.shown() }
        samples.binding.selectButton.performClick()
        idle()
        // One folder and one file are marked, so the dialog must count 2.
        samples.tap("시술 부위 차트")
        samples.tap("기본 상담지")
        uploadSelected(chart, samples, 2)

        // The chart is still in 기타 and lists the copied folder under 폴더 and the copied file under
        // 파일.
        await { chart.shown() == listOf("폴더", "시술 부위 차트", "파일", "기본 상담지") }
        // Store id 6 is the 기타 folder, so exactly these two items must sit under it.
        assertEquals(setOf("시술 부위 차트", "기본 상담지"), storeNamesUnder(6).toSet())
        val folder = server.store.children(6).first { it.name == "시술 부위 차트" }.id
        // The copied folder holds its three samples in this order, so copying a folder also copies
        // what it holds.
        assertEquals(listOf("얼굴 전면", "얼굴 측면", "바디"), storeNamesUnder(folder))
    }

    @Test
    fun nothingSelectedOrCancelledKeepsUploadButton() {
        // Nothing is selected yet, so upload only shows a toast, and the button stays enabled.
        val (_, samples) = openSamplesFromChart(V1_EMAIL, V1_PASSWORD)
        samples.binding.selectButton.performClick()
        idle()
        samples.binding.uploadButton.performClick()
        idle()
        assertEquals("업로드할 항목을 선택해 주세요.", latestToast())
        assertTrue(samples.binding.uploadButton.isEnabled)

        samples.tap("기본 상담지")
        samples.binding.uploadButton.performClick()
        idle()
        // Declining the dialog keeps the screen open and the upload button usable.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(samples.binding.uploadButton.isEnabled)
        assertTrue(!samples.isFinishing)

        // Leaving select mode hides the upload button and clears the selection.
        samples.binding.selectButton.performClick()
        idle()
        assertEquals("선택", samples.binding.selectButton.text.toString())
        // The test waits for the upload button to hide. The select-all button's GONE and the
        // unchecked cells are then checked without waiting.
        await { samples.binding.uploadButton.visibility != View.VISIBLE }
        assertEquals(View.GONE, samples.grid().selectAllButton.visibility)
        assertTrue(samples.grid().recyclerView.holders().filterIsInstance<FileViewerFileCellViewHolder>().none { it.binding.itemChecked.isSelected })
    }
}
