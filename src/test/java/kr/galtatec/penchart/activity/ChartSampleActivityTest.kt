/*
 * Drives the chart-sample browser for both account kinds: login, the side menu, the sample grid,
 * one folder and the full-size image viewer. browseSamplesAndView holds the whole walk, and the
 * two tests only choose the account. shown and holders both read the last FileViewerFragment's
 * recycler view, so they look at the grid on top. The steps have to run in this order, because
 * each tap needs a cell that the await before it has waited for.
 */
package kr.galtatec.penchart.activity

import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.Screens
import kr.galtatec.penchart.databinding.FragmentFileViewerBinding
import kr.galtatec.penchart.fragment.FileViewerFragment
import kr.galtatec.penchart.view.viewholder.FileViewerDirectoryCellViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerFileCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Browse the clinic's chart samples from the side menu, and view one full size. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChartSampleActivityTest : AppTest() {

    /** The grid's texts, its cells' more button words left out. */
    private fun ChartSampleActivity.shown(): List<String> = Screens.texts(
        FragmentFileViewerBinding.bind(supportFragmentManager.fragments.filterIsInstance<FileViewerFragment>().last().requireView()).recyclerView
    ).filter { it != getString(R.string.more) }

    /**
     * Only laid-out children have a view holder here, so a cell scrolled off screen cannot be
     * found or tapped through this list.
     */
    private fun ChartSampleActivity.holders() =
        FragmentFileViewerBinding.bind(supportFragmentManager.fragments.filterIsInstance<FileViewerFragment>().last().requireView())
            .recyclerView.let { rv: RecyclerView -> (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) } }

    /**
     * Each await waits for the grid's texts before the check after it, because the lists arrive
     * later than the screen. The shown list carries the header words 폴더 and 파일 ahead of their
     * items.
     */
    private fun browseSamplesAndView(email: String, password: String) {
        val main = login(email, password)
        main.binding.drawerButton.performClick()
        val menu = next(MainMenuActivity::class.java)
        menu.binding.goChartSample.performClick()
        val samples = next(ChartSampleActivity::class.java)
        await { "기본 상담지" in samples.shown() }
        assertEquals("차트 샘플", samples.binding.navigationTitle.text.toString())
        assertEquals(listOf("폴더", "시술 부위 차트", "동의서 양식", "파일", "피부 타입 체크", "기본 상담지"), samples.shown())

        // The folder cell is found by the name it shows and tapped as a whole. After that the grid
        // holds only that folder's files under the 파일 header, and the bar title follows the
        // folder.
        samples.holders().filterIsInstance<FileViewerDirectoryCellViewHolder>().first { it.binding.directoryName.text == "동의서 양식" }.itemView.performClick()
        await { samples.shown() == listOf("파일", "필러 동의서", "보톡스 동의서", "레이저 동의서") }
        assertEquals("동의서 양식", samples.binding.navigationTitle.text.toString())

        // A tap opens the sample full size (not the editor).
        samples.holders().filterIsInstance<FileViewerFileCellViewHolder>().first { it.binding.fileName.text == "보톡스 동의서" }.itemView.performClick()
        // The tap opens the image viewer, not the editor, and its bar shows the file's name.
        val viewer = next(ImageViewerActivity::class.java)
        assertEquals("보톡스 동의서", viewer.binding.navigationTitle.text.toString())
        await { viewer.binding.imageDetailView.drawable != null }
        // The viewer's bitmap must come out at 600 by 800 pixels.
        assertEquals(600 to 800, (viewer.binding.imageDetailView.drawable as BitmapDrawable).bitmap.let { it.width to it.height })
        viewer.binding.navigationBack.performClick()
        idle()

        // A viewer left before its image comes takes no load.
        val asked = server.requests.size
        // While the store's lock is held, the server cannot answer the image request, so the
        // viewer is opened and left before its image arrives.
        synchronized(server.store) {
            samples.holders().filterIsInstance<FileViewerFileCellViewHolder>().first { it.binding.fileName.text == "필러 동의서" }.itemView.performClick()
            next(ImageViewerActivity::class.java).binding.navigationBack.performClick()
            idle()
        }
        // Once the request has reached the server, the last idle lets the late answer be handled.
        // The test goes on only if that handling throws nothing.
        await { server.requests.size > asked }
        idle()

        // Back inside a folder returns to the samples' top level and resets the title to 차트 샘플.
        samples.binding.navigationBack.performClick()
        await { "기본 상담지" in samples.shown() }
        assertEquals("차트 샘플", samples.binding.navigationTitle.text.toString())
    }

    /**
     * The walk with the V1 account.
     */
    @Test
    fun browseSamplesAndViewOneFullSize() = browseSamplesAndView(V1_EMAIL, V1_PASSWORD)

    /**
     * The same walk with the V2 account, expecting the same names and the same image size.
     */
    @Test
    fun browseClinicDriveOnV2() = browseSamplesAndView(V2_EMAIL, V2_PASSWORD)
}
