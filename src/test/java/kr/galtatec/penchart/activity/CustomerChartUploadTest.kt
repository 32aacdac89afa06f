/*
 * Uploads photos into 김서연's chart from the gallery picker and from the camera, with Robolectric in
 * place of the device. DeviceImages serves JPEG files to MediaStore queries, CameraApp answers a
 * capture intent, and photo draws the one-colour bitmaps both of them use. devicePhotos must run
 * before the chart opens the picker, and the camera must be registered before the chart asks for
 * it. Each upload is confirmed in a dialog, awaitResult then waits for the summary alert and
 * checks the progress views, and the server's store shows what arrived.
 */
package kr.galtatec.penchart.activity

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritalix.android.gallerypicker.ui.gallery.GalleryPickerActivity
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.Screens
import kr.galtatec.penchart.databinding.FragmentFileViewerBinding
import kr.galtatec.penchart.fragment.FileViewerFragment
import kr.galtatec.penchart.view.viewholder.AppointmentCellViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerDirectoryCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import com.pritalix.android.gallerypicker.R as PickerR

/** The device's photos as MediaStore lists them (for the gallery picker): files by id 1..n. */
class DeviceImages : ContentProvider() {
    /**
     * A file's place in the list gives its id: the file at index i has id i + 1.
     */
    val files = mutableListOf<File>()
    override fun onCreate() = true
    /**
     * Every query returns all ids, whatever its selection or sort order asks, with the highest id
     * first. With two files, the rows are 2 and then 1.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media._ID)).apply {
            files.indices.reversed().forEach { addRow(arrayOf<Any>(it + 1L)) }
        }
    /**
     * The id at the end of the uri picks the file, so id 1 opens files[0]. An id with no file
     * throws.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * Nothing can be written: insert returns no uri, and delete and update report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** The camera app: answers ACTION_IMAGE_CAPTURE by writing a 640x480 JPEG to EXTRA_OUTPUT. */
class CameraApp : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EXTRA_OUTPUT is required, and a capture intent without it makes the !! throw.
        @Suppress("DEPRECATION") val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // A JPEG at quality 90 is written through the content resolver to the uri the caller
        // passed.
        contentResolver.openOutputStream(output)!!.use { photo(640, 480, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // RESULT_OK is set before finish, so the caller's result carries it.
        setResult(RESULT_OK)
        finish()
    }
}

/**
 * Returns a bitmap of the given size in ARGB_8888, filled with a single colour.
 */
private fun photo(width: Int, height: Int, colour: Int) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }

/** Upload photos from the gallery and the camera into the customer's chart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomerChartUploadTest : AppTest() {

    /**
     * Binds the view of the FileViewerFragment on top.
     */
    private fun CustomerChartActivity.grid() =
        FragmentFileViewerBinding.bind(supportFragmentManager.fragments.filterIsInstance<FileViewerFragment>().last().requireView())

    /** The grid's texts, its cells' more button words left out. */
    private fun CustomerChartActivity.shown(): List<String> = Screens.texts(grid().recyclerView).filter { it != getString(R.string.more) }

    private fun RecyclerView.holders() = (0 until childCount).map { getChildViewHolder(getChildAt(it)) }

    /**
     * Opens the chart from 김서연's appointment row and waits for its top level to load.
     */
    private fun openChart(email: String, password: String): CustomerChartActivity {
        val main = login(email, password)
        main.binding.recyclerView.holders().filterIsInstance<AppointmentCellViewHolder>()
            .first { it.binding.appointmentCustomerName.text == "김서연" }.binding.appointmentPenChart.performClick()
        return next(CustomerChartActivity::class.java).also { chart -> await { "경과 사진 1" in chart.shown() } }
    }

    /** Photos on the device: a JPEG per colour, or unreadable bytes for null. */
    private fun devicePhotos(vararg colours: Int?) {
        // The provider is registered under the authority media, which MediaStore's content uris
        // use, so the picker's queries reach DeviceImages.
        val media = Robolectric.setupContentProvider(DeviceImages::class.java, "media")
        // Photo i is written to photo$i.jpg, so photo0.jpg becomes id 1 in DeviceImages.
        colours.forEachIndexed { i, colour ->
            val file = File(app.cacheDir, "photo$i.jpg")
            // A null colour writes plain text under a jpg name, so the file holds no image data.
            if (colour == null) file.writeText("not an image")
            else file.outputStream().use { photo(800, 600, colour).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            media.files += file
        }
        // The picker lists the photos only with the media-images read permission.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES")
    }

    /** Through the add button to the gallery picker; picks every photo, sends, and confirms the upload. */
    private fun uploadAllFromGallery(chart: CustomerChartActivity, count: Int) {
        chart.binding.addFile.performClick()
        chart.binding.addFromGallery.performClick()
        val picker = next(GalleryPickerActivity::class.java)
        val grid = picker.findViewById<RecyclerView>(PickerR.id.recycler_view)
        // Waits until every photo has a cell, so each cell can be tapped by its index.
        await { grid.childCount == count }
        (0 until count).forEach { grid.getChildAt(it).performClick() }
        picker.findViewById<View>(PickerR.id.send_button).performClick()
        // The picker's result is handed to the chart by hand. The chart then asks for
        // confirmation, and its message carries the count.
        shadowOf(chart).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        assertEquals("선택한 ${count}개 항목을 업로드하시겠습니까?", message())
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Returns null when no dialog is showing or the dialog has no message view.
     */
    private fun message() = latestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Waits for the result alert (the list's loading dialog may show over it), then checks the progress bar is gone. */
    private fun awaitResult(chart: CustomerChartActivity, text: String) {
        // Collects the message of every dialog still showing, because the result alert need not be
        // the latest dialog.
        val shown = { ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() } }
        // Idles, with a limit of 20000, until the text shows. If it never shows, check fails and
        // lists the alerts it saw.
        check(idle(20000) { text in shown() }) { "alerts: ${shown()}" }
        idle()
        // After the result, the uploading indicator is hidden and the bar stands at its max, so
        // every item was counted.
        assertEquals(View.GONE, chart.binding.uploadingProgress.visibility)
        assertEquals(chart.binding.progressBar.max, chart.binding.progressBar.progress)
    }

    @Test
    fun uploadFromGalleryIntoFolder() {
        devicePhotos(Color.RED, Color.GREEN)
        val chart = openChart(V1_EMAIL, V1_PASSWORD)
        chart.grid().recyclerView.holders().filterIsInstance<FileViewerDirectoryCellViewHolder>()
            .first { it.binding.directoryName.text == "기타" }.itemView.performClick()
        // Before the upload, the 기타 folder is empty and shows its empty view.
        await { chart.binding.navigationTitle.text.toString() == "기타" && chart.grid().emptyView.visibility == View.VISIBLE }

        uploadAllFromGallery(chart, 2)
        awaitResult(chart, "2개 업로드 완료, 0개 실패")
        await { chart.shown() == listOf("파일", "uploaded", "uploaded") }
        // Store id 6 is 기타. Each child's image is looked up, and its content type and width must
        // match the device photos, which are 800 by 600.
        val uploads = synchronized(server.store) { server.store.children(6).map { server.store.images[it.imageId]!! } }
        assertEquals(listOf("image/jpeg" to 800, "image/jpeg" to 800), uploads.map { it.contentType to it.width })
    }

    @Test
    fun uploadFromCameraOnV2() {
        // Registers CameraApp for ACTION_IMAGE_CAPTURE in the default category, so the chart's
        // capture intent resolves to it.
        val camera = ComponentName(app, CameraApp::class.java)
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val chart = openChart(V2_EMAIL, V2_PASSWORD)
        val before = synchronized(server.store) { server.store.files.size }

        chart.binding.addFile.performClick()
        chart.binding.addFromCamera.performClick()
        // Robolectric records the started intent instead of running it, so the camera activity is
        // built by hand next.
        val capture = shadowOf(app).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // setup runs onCreate, which writes the photo to the intent's output uri and finishes.
        val shot = Robolectric.buildActivity(CameraApp::class.java, Intent(capture)).setup().get()
        // The camera's result goes back to the chart as the answer to the capture request.
        shadowOf(chart).receiveResult(capture, shadowOf(shot).resultCode, shadowOf(shot).resultIntent)

        awaitResult(chart, "1개 업로드 완료, 0개 실패")
        await { chart.shown().contains("upload_image.jpg") }
        // Exactly one file must be new since before; otherwise single throws.
        val upload = synchronized(server.store) { server.store.files.drop(before).single() }
        // No folder is open, so the photo goes under customer 1's root, and its width is
        // CameraApp's 640.
        assertEquals(server.store.rootOf(1).id, upload.parentId)
        assertEquals("image/jpeg" to 640, server.store.images[upload.imageId]!!.let { it.contentType to it.width })
    }

    @Test
    fun unreadablePhotoCountsAsFailureOnV2AndBackAsksDuringTheUpload() {
        // One readable red photo and one file that holds no image.
        devicePhotos(Color.RED, null)
        val chart = openChart(V2_EMAIL, V2_PASSWORD)
        val before = synchronized(server.store) { server.store.files.size }

        /** Back at the root while the server holds the upload asks first; [button] answers. */
        fun backDuringUpload(button: Int) = synchronized(server.store) {
            // While the store's lock is held, the server holds the upload, so back is pressed
            // while it is still under way, and the chart asks first.
            uploadAllFromGallery(chart, 2)
            chart.binding.navigationBack.performClick(); idle()
            assertEquals(chart.getString(R.string.content_cancel_upload_image), message())
            pressDialogButton(button)
        }
        // 취소 keeps the uploads going
        backDuringUpload(DialogInterface.BUTTON_NEGATIVE)
        // 취소 keeps the screen open, and the upload then ends with the readable photo done and the
        // unreadable one failed.
        assertFalse(chart.isFinishing)
        awaitResult(chart, "1개 업로드 완료, 1개 실패")
        // Only one new file reached the store, named upload_image.jpg.
        assertEquals(listOf("upload_image.jpg"), synchronized(server.store) { server.store.files.drop(before).map { it.name } })

        // 확인 leaves the chart
        backDuringUpload(DialogInterface.BUTTON_POSITIVE)
        // After 확인, the chart is finishing while the held upload is still under way.
        assertTrue(chart.isFinishing)
        // the upload the server held ends before the server stops
        idle(2000) { server.requests.count { it == "POST /v2/images" } == 2 }
    }
}
