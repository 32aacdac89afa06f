/*
 * Robolectric UI tests that drive the chart editor end to end and check the doodle view,
 * screenshots and the fake server's store. Each test logs in, opens customer 1's chart, taps a
 * file cell and relaunches the intent that tap started as the editor. It then feeds the editor
 * clicks, dialog buttons and synthetic MotionEvents. openEditor keeps that intent in editorIntent,
 * so a test can later hand the chart the editor's result through receiveResult. Counts read from
 * server.store before an action are compared after it, to prove whether an upload or a new message
 * happened.
 */
package kr.galtatec.penchart.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import cn.hzw.doodle.DoodleColor
import cn.hzw.doodle.DoodlePen
import cn.hzw.doodle.DoodleView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jaredrummler.android.colorpicker.ColorPanelView
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import kr.galtatec.penchart.AppTest
import kr.galtatec.penchart.R
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.Screens
import kr.galtatec.penchart.fragment.FileViewerFragment
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.view.viewholder.BoilerPlateMessageCellViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerFileCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The chart editor's jobs, from a file cell of customer 1's chart (김서연: 경과 사진 2 with a memo,
 * then 경과 사진 1), on V1 and V2, and the rules they rest on. Touches go to the doodle view in view
 * pixels; a stylus unless said otherwise.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChartEditorActivityTest : AppTest() {

    /**
     * Logs in with the given account and launches the chart for customer id 1, whose file list
     * holds the cells the editor tests tap.
     */
    private fun openChart(email: String, password: String): CustomerChartActivity {
        login(email, password)
        return launch(CustomerChartActivity::class.java, CustomerChartActivity.newInstance(app, Customer(id = 1, name = "김서연")))
    }

    /** The intent the chart started the editor with. */
    private var editorIntent: Intent? = null

    /**
     * Taps the file cell named [name] in the chart and returns the editor once its image is on screen.
     * The intent reaches the editor through a parcel, as between activities on a device.
     */
    private fun openEditor(chart: CustomerChartActivity, name: String): ChartEditorActivity {
        // Both lambdas query the view tree again on every call, so await keeps polling the newest
        // FileViewerFragment's list until the named cell has been bound.
        val list = { chart.supportFragmentManager.fragments.filterIsInstance<FileViewerFragment>().last().requireView().findViewById<RecyclerView>(R.id.recycler_view) }
        // A cell matches only if its holder is a FileViewerFileCellViewHolder whose fileName text
        // equals the name. Other holder types give null and are skipped.
        val cell = { (0 until list().childCount).map { list().getChildAt(it) }.firstOrNull { (list().getChildViewHolder(it) as? FileViewerFileCellViewHolder)?.binding?.fileName?.text == name } }
        await { cell() != null }
        cell()!!.performClick()
        // The started intent is kept in editorIntent so a test can later pass the same intent back
        // to the chart with the editor's result code.
        val intent = shadowOf(app).nextStartedActivity.also { editorIntent = it }
        assertEquals(ChartEditorActivity::class.java.name, intent.component?.className)
        // setDataPosition(0) rewinds the parcel after writing, so createFromParcel reads from the
        // start. The parcel is recycled once the copy exists, so the editor only sees extras that
        // survive a parcel round trip.
        val parcel = Parcel.obtain().apply { intent.writeToParcel(this, 0); setDataPosition(0) }
        // Returns only after the doodle view has a width above zero, which is how every test knows
        // the image is laid out before touching or screenshotting it.
        return launch(ChartEditorActivity::class.java, Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() })
            .also { editor -> await { editor.editorView?.width ?: 0 > 0 } }
    }

    /** One pointer going through [points] on the doodle view (DOWN, MOVEs, UP); a single point twice is a tap. */
    private fun touch(view: View, vararg points: Pair<Float, Float>, tool: Int = MotionEvent.TOOL_TYPE_STYLUS) {
        // All events share one down time; each one is stamped 16 ms after the previous, so index 2
        // of a stroke lands at t + 32.
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Pointer id 0 with the given tool type. Tests use the finger type to check that
            // finger drawing is refused unless the hand switch is on.
            val props = arrayOf(MotionEvent.PointerProperties().apply { id = 0; toolType = tool })
            val coords = arrayOf(MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f })
            // Pointer count 1 and x/y precision 1f, with zeroed meta, button, device, edge and
            // source fields. Each event is recycled right after dispatch.
            MotionEvent.obtain(t, t + i * 16L, action, 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0).also { view.dispatchTouchEvent(it) }.recycle()
        }
        // Idling after the last event lets queued drawing and callbacks run before the caller
        // reads itemCount or pixels.
        idle()
    }

    /**
     * Reads one ARGB pixel from the bitmap Screens.screenshot returns for the view. Coordinates
     * are view pixels truncated to Int, so (cx, cy) = (640.5, 300.9) reads (640, 300).
     */
    private fun pixel(view: View, x: Float, y: Float) = Screens.screenshot(view, File("target/screenshots/doodle.png")).getPixel(x.toInt(), y.toInt())

    /**
     * The content of the most recent popup window; after a second tap on a tool, that is the
     * tool's size and colour popup.
     */
    private fun popupView() = shadowOf(app).latestPopupWindow.contentView

    /** Picks [color] among the color picker's presets and confirms. */
    private fun pickColor(editor: ChartEditorActivity, color: Int) {
        // single() fails the test if there is no picker dialog, or more than one.
        val dialog = editor.supportFragmentManager.fragments.filterIsInstance<ColorPickerDialog>().single().dialog!!
        // The picker's preset swatches live in its GridView; each child holds a ColorPanelView.
        val grid = dialog.findViewById<GridView>(com.jaredrummler.android.colorpicker.R.id.gridView)
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<ColorPanelView>(com.jaredrummler.android.colorpicker.R.id.cpv_color_panel_view) }
            .first { it.color and 0xFFFFFF == color and 0xFFFFFF }.performClick()
        // The positive button confirms the chosen swatch, so the colour is applied to the current
        // tool.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Pen size and colour, finger-drawing refusal and the hand switch, neon and eraser strokes,
     * and the back confirm. It then checks that size, colour and the hand switch survive into a
     * newly launched editor and that nothing was uploaded.
     */
    @Test
    fun penNeonAndEraserWithSizeColourAndFingerToggleKeptAcrossLaunches() {
        val chart = openChart(V1_EMAIL, V1_PASSWORD)
        val editor = openEditor(chart, "경과 사진 2")
        val doodle = editor.editorView!!
        val b = editor.binding
        // Image count before editing; leaving by back after the confirm must leave it unchanged.
        val images = server.store.images.size
        // The pen is the tool selected when the editor opens.
        assertTrue(b.editPenButton.isSelected)

        // a second tap on the pen opens its popup: size 10 on the seek bar, blue from the picker
        b.editPenButton.performClick(); idle()
        // Seek bar progress 9 gives a pen size of 10 units, so the pen's size is progress + 1
        // times doodle.unitSize.
        popupView().findViewById<SeekBar>(R.id.brush_size).progress = 9
        assertEquals(10 * doodle.unitSize, doodle.size, 0.01f)
        popupView().findViewById<View>(R.id.brush_color_picker).performClick(); idle()
        pickColor(editor, 0xFF2196F3.toInt())
        assertEquals(0xFF2196F3.toInt(), (doodle.color as DoodleColor).color)
        // The size preview in the popup is painted in the picked colour; its centre pixel is
        // compared.
        popupView().findViewById<View>(R.id.preview_brush_size).let { assertEquals(0xFF2196F3.toInt(), pixel(it, it.width / 2f, it.height / 2f)) }

        // finger drawing is off: a finger draws nothing, the pen does
        val (cx, cy) = center(doodle)
        // Three points 100 px apart across the centre, marked as a finger; with finger drawing off
        // this adds no item.
        touch(doodle, cx - 100 to cy, cx to cy, cx + 100 to cy, tool = MotionEvent.TOOL_TYPE_FINGER)
        assertEquals(0, doodle.itemCount)
        touch(doodle, cx - 100 to cy, cx to cy, cx + 100 to cy)
        // The same stroke with the stylus adds one item, and its centre pixel is the picked blue.
        assertEquals(1, doodle.itemCount)
        assertEquals(0xFF2196F3.toInt(), pixel(doodle, cx, cy))

        // the hand button's switch turns finger drawing on
        b.editPossibleHandButton.performClick(); idle()
        // The switch lives in the hand button's popup; turning it on marks the hand button
        // selected.
        popupView().findViewById<SwitchCompat>(R.id.only_possible_pencil_switch).performClick()
        assertTrue(b.editPossibleHandButton.isSelected)
        touch(doodle, cx - 100 to cy + 60, cx to cy + 60, cx + 100 to cy + 60, tool = MotionEvent.TOOL_TYPE_FINGER)
        // A finger stroke 60 px below the blue one is now accepted as the second item.
        assertEquals(2, doodle.itemCount)

        // neon pen: translucent yellow over the image; eraser: wipes the blue stroke back to the image
        val image = pixel(doodle, cx, cy - 60)
        b.editNeonpenButton.performClick()
        touch(doodle, cx - 100 to cy - 60, cx to cy - 60, cx + 100 to cy - 60)
        // The neon pixel must differ from the image, with red above 200 and blue below 200, as
        // translucent yellow over the image gives.
        pixel(doodle, cx, cy - 60).let { assertTrue(it != image && Color.red(it) > 200 && Color.blue(it) < 200) }
        b.editEraserButton.performClick()
        // A vertical eraser stroke through the centre, from 30 px above to 30 px below, crosses
        // the blue stroke.
        touch(doodle, cx to cy - 30, cx to cy, cx to cy + 30)
        // After erasing, the centre must match a nearby pixel off every stroke, i.e. the image
        // shows through again.
        assertEquals(pixel(doodle, cx - 10, cy + 20), pixel(doodle, cx, cy))
        // Pen, finger, neon and eraser strokes give four items; the eraser stroke counts as one.
        assertEquals(4, doodle.itemCount)

        // leaving with strokes asks first; the settings are kept for the next editor
        b.navigationBack.performClick(); idle()
        // The positive button of the leave-with-strokes dialog discards the work and finishes the
        // editor.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(editor.isFinishing)
        val again = openEditor(chart, "경과 사진 2")
        assertTrue(again.binding.editPossibleHandButton.isSelected)
        assertEquals(0xFF2196F3.toInt(), (again.editorView!!.color as DoodleColor).color)
        assertEquals(10 * again.editorView!!.unitSize, again.editorView!!.size, 0.01f)
        // Leaving this way uploaded nothing: the store's image count is as before.
        assertEquals(images, server.store.images.size)
    }

    /**
     * Text placed by a tap on the image, a gallery photo placed by a tap, a drag in move mode, one
     * undo, and a long-press clear. The clear is refused by the negative button and done by the
     * positive one.
     */
    @Test
    fun textAndPhotoPlacedByATapMovedUndoneAndCleared() {
        val editor = openEditor(openChart(V1_EMAIL, V1_PASSWORD), "경과 사진 2")
        val doodle = editor.editorView!!
        val b = editor.binding
        val (cx, cy) = center(doodle)

        // text: the tool, a tap on the image, the dialog's text
        b.editTextButton.performClick()
        // Choosing the text tool shows a toast guiding the user to tap where the text goes.
        assertEquals(editor.getString(R.string.guide_text_touch), latestToast())
        // A tap 150 px above the centre opens the text dialog.
        touch(doodle, cx to cy - 150, cx to cy - 150)
        input().setText("좌측 볼 주의")
        dialogAction(R.id.positive_action); idle()
        assertEquals(1, doodle.itemCount)
        // After text is placed, the move tool is selected and the doodle view is in edit mode.
        assertTrue(b.editMoveButton.isSelected && doodle.isEditMode)

        // a photo from the gallery, placed where the image is tapped
        val photo = File(app.cacheDir, "pick.png").apply {
            // An 80×80 solid green PNG in the cache dir serves as the gallery pick, so its pixels
            // are easy to spot on the image.
            outputStream().use { Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        b.editAlbumButton.performClick()
        val picker = shadowOf(app).nextStartedActivity
        // The album button starts a chooser intent, not a gallery activity directly.
        assertEquals(Intent.ACTION_CHOOSER, picker.action)
        // The pick comes back as RESULT_OK with the file URI as data; the editor then asks for a
        // tap to place it.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))); idle()
        assertEquals(editor.getString(R.string.guide_image_touch), latestToast())
        touch(doodle, cx to cy, cx to cy)
        assertEquals(2, doodle.itemCount)
        // The photo is drawn at the tap point, so the centre pixel is exactly green.
        assertEquals(Color.GREEN, pixel(doodle, cx, cy))

        // move mode: the photo is dragged away
        assertTrue(b.editMoveButton.isSelected)
        // Dragging from the centre to (+200, +150) in move mode moves the photo, which was the
        // last item placed.
        touch(doodle, cx to cy, cx + 100 to cy + 75, cx + 200 to cy + 150)
        assertEquals(Color.GREEN, pixel(doodle, cx + 200, cy + 150))
        // A point 60 px left of the old centre is no longer green, so the photo left its place and
        // was not copied.
        assertTrue(pixel(doodle, cx - 60, cy) != Color.GREEN)

        // undo takes the photo off; a long press clears the rest after the confirm
        b.editUndoButton.performClick()
        // One undo removes the most recent item, the photo, leaving the text.
        assertEquals(1, doodle.itemCount)
        b.editUndoButton.performLongClick(); idle()
        // The negative button of the clear confirm keeps the remaining item.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, doodle.itemCount)
        b.editUndoButton.performLongClick(); idle()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, doodle.itemCount)
    }

    /**
     * Saving a stroke uploads a new image for file 8 and finishes the editor with RESULT_OK. Once
     * the chart receives that result, its thumbnail for the cell changes and shows the stroke.
     */
    @Test
    fun savedDrawingIsUploadedAndTheChartShowsIt() {
        val chart = openChart(V1_EMAIL, V1_PASSWORD)
        val thumbnail = { thumbnailOf(chart, "경과 사진 2") }
        // Waits for the cell's thumbnail to be a bitmap, so there is a before image to compare
        // with.
        await { thumbnail() != null }
        val before = thumbnail()!!
        val editor = openEditor(chart, "경과 사진 2")
        val doodle = editor.editorView!!
        // File 8 is the cell named 경과 사진 2 here; its image id is read before saving.
        val oldImage = server.store.file(8)!!.imageId

        // A horizontal stroke at view y 300 from x 400 to 880, in the default black pen.
        touch(doodle, 400f to 300f, 640f to 300f, 880f to 300f)
        editor.binding.saveButton.performClick()
        await { editor.isFinishing }

        assertEquals(editor.getString(R.string.complete_edit_chart), latestToast())
        val saved = server.store.images[server.store.file(8)!!.imageId]!!
        // Saving points file 8 at a different image id than before.
        assertTrue(saved.id != oldImage)
        BitmapFactory.decodeByteArray(saved.bytes, 0, saved.bytes.size).let { bmp ->
            assertTrue(Color.luminance(bmp.getPixel(doodle.toX(640f).toInt(), doodle.toY(300f).toInt())) < 0.05f)
        }
        // the chart reloads on the editor's result and shows the new image
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // Feeds the chart the intent recorded by openEditor with RESULT_OK, so it reloads its
        // list.
        shadowOf(chart).receiveResult(editorIntent, Activity.RESULT_OK, null)
        // Polls until the thumbnail bitmap no longer equals the one captured before the save.
        await { thumbnail()?.sameAs(before) == false }
        // The stroke point as a fraction of the doodle bitmap, so it can be scaled to the
        // thumbnail's size.
        val (fx, fy) = doodle.toX(640f) / doodle.bitmap.width to doodle.toY(300f) / doodle.bitmap.height
        // Rows within 2 px above and below the scaled point are tried, and luminance below 0.5 is
        // enough. Downscaling can blur and shift the thin stroke by a pixel or two.
        thumbnail()!!.let { t -> assertTrue((-2..2).any { Color.luminance(t.getPixel((fx * t.width).toInt(), (fy * t.height).toInt() + it)) < 0.5f }) }
    }

    /**
     * On a V2 account, turning to the next page with a stroke uploads first and repoints file 8.
     * Turning back with nothing drawn uploads nothing. The page number, the hidden edge buttons
     * and the memo label follow the page.
     */
    @Test
    fun nextAndPreviousPageSaveOnTheWay() {
        val editor = openEditor(openChart(V2_EMAIL, V2_PASSWORD), "경과 사진 2")
        val b = editor.binding
        val images = server.store.images.size
        assertEquals("1 / 2", b.navigationPageNumber.text.toString())
        // Page 1 is 경과 사진 2, which carries a memo, so the memo button reads has_memo.
        assertEquals(editor.getString(R.string.has_memo), b.addMemo.text)

        // next: the drawing goes up first (V2: a new image, then the file points at it)
        touch(editor.editorView!!, 400f to 300f, 640f to 300f, 880f to 300f)
        b.pageNextButton.performClick()
        await { b.navigationTitle.text == "경과 사진 1" && editor.editorView?.width ?: 0 > 0 }
        assertEquals(images + 1, server.store.images.size)
        // The last key in the store's image map is taken as the image just uploaded, and file 8
        // must point at it.
        assertEquals(server.store.images.keys.last(), server.store.file(8)!!.imageId)
        assertEquals("2 / 2", b.navigationPageNumber.text.toString())
        // On the last page the next button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, b.pageNextButton.visibility)
        // 경과 사진 1 has no memo, so the label falls back to memo.
        assertEquals(editor.getString(R.string.memo), b.addMemo.text)

        // previous with nothing drawn: nothing is uploaded
        b.pagePreviousButton.performClick()
        await { b.navigationTitle.text == "경과 사진 2" && editor.editorView?.width ?: 0 > 0 }
        // Still one extra image: turning back with no strokes sent nothing.
        assertEquals(images + 1, server.store.images.size)
        assertEquals("1 / 2", b.navigationPageNumber.text.toString())
        assertEquals(View.INVISIBLE, b.pagePreviousButton.visibility)
        assertEquals(editor.getString(R.string.has_memo), b.addMemo.text)
        // Turning pages never finishes the editor.
        assertFalse(editor.isFinishing)
    }

    /**
     * A memo added to file 7 reaches the server and flips the button label. Leaving by back makes
     * the chart show the memo badge. On reopening, the memo is read-only until 수정, then saved by
     * 완료, and deleted only after a confirm.
     */
    @Test
    fun memoAddedModifiedAndDeletedAfterTheConfirm() {
        val chart = openChart(V2_EMAIL, V2_PASSWORD)
        var editor = openEditor(chart, "경과 사진 1")
        var b = editor.binding
        // The floating button expands the menu that holds the memo and boilerplate buttons.
        b.floatingActionButtons.performClick(); idle()
        assertEquals(editor.getString(R.string.memo), b.addMemo.text)

        b.addMemo.performClick(); idle()
        input().setText("2주 후 재내원")
        dialogAction(R.id.positive_action)
        // Waits for the server's copy of file 7 and the button label to both reflect the new memo.
        await { server.store.file(7)!!.memo == "2주 후 재내원" && b.addMemo.text == editor.getString(R.string.has_memo) }

        // leaving by back hands the chart its result: the cell shows the memo badge
        b.navigationBack.performClick(); idle()
        assertTrue(editor.isFinishing)
        // Passes the editor's own result code to the chart, whatever it was, instead of assuming
        // RESULT_OK.
        shadowOf(chart).receiveResult(editorIntent, shadowOf(editor).resultCode, null)
        // The memo badge on the 경과 사진 1 cell becomes visible once the chart has reloaded.
        await { cellOf(chart, "경과 사진 1")?.binding?.fileBadgeMemo?.visibility == View.VISIBLE }
        editor = openEditor(chart, "경과 사진 1")
        b = editor.binding
        b.floatingActionButtons.performClick(); idle()

        // the memo opens read-only; 수정 unlocks it, 완료 saves
        b.addMemo.performClick(); idle()
        val input = input()
        assertEquals("2주 후 재내원", input.text.toString())
        // An existing memo opens with its input not focusable in touch mode, i.e. read-only.
        assertFalse(input.isFocusableInTouchMode)
        // The first positive action unlocks the input; the second, after the text changes, saves
        // it.
        dialogAction(R.id.positive_action); idle()
        input.setText("3주 후 재내원")
        dialogAction(R.id.positive_action)
        // Both the server and the editor's currentImage must hold the new memo.
        await { server.store.file(7)!!.memo == "3주 후 재내원" && editor.currentImage?.memo == "3주 후 재내원" }

        // 삭제 asks first
        b.addMemo.performClick(); idle()
        // In the memo dialog the negative action is delete, and it opens a confirm rather than
        // deleting at once.
        dialogAction(R.id.negative_action); idle()
        assertEquals(editor.getString(R.string.contents_remove_memo), dialogMessage())
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        // After the confirm the memo is stored as an empty string and the label reverts to memo.
        await { server.store.file(7)!!.memo == "" && b.addMemo.text == editor.getString(R.string.memo) }
    }

    /**
     * The boilerplate sheet lists four messages, edits the first in place and deletes the second
     * after a confirm. Picking a message arms the text tool with it. Checking the save box in the
     * text dialog appends the edited text as a new message.
     */
    @Test
    fun boilerplateMessagesListedModifiedDeletedPickedAndAdded() {
        val editor = openEditor(openChart(V1_EMAIL, V1_PASSWORD), "경과 사진 1")
        val b = editor.binding
        // Rebuilds the list of bound row holders on every call, so await sees rows added or
        // removed by the adapter.
        val rows = { b.boilerPlateMessagesRecyclerView.let { l -> (0 until l.childCount).map { l.getChildViewHolder(l.getChildAt(it)) as BoilerPlateMessageCellViewHolder } } }
        // The same list object the server store holds, so the checks below see server-side edits
        // directly.
        val messages = server.store.boilerPlateMessages
        b.floatingActionButtons.performClick(); idle()
        b.addBoilerPlateMessages.performClick()
        await { rows().size == 4 }
        // Opening the list expands the bottom sheet fully.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, editor.boilerPlateMessagesBottomSheet.state)

        rows()[0].binding.modifyButton.performClick(); idle()
        // The edit dialog is prefilled with the message's current contents.
        assertEquals(messages[0].contents, input().text.toString())
        input().setText("시술 부위를 문지르지 마세요.")
        dialogAction(R.id.positive_action)
        await { rows().getOrNull(0)?.binding?.boilerPlateMessage?.text == "시술 부위를 문지르지 마세요." }
        // The edit reached the server's first message, not only the row's text.
        assertEquals("시술 부위를 문지르지 마세요.", messages[0].contents)

        rows()[1].binding.deleteButton.performClick(); idle()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        await { rows().size == 3 }
        // Deleting the second row removes id 2, leaving ids 1, 3 and 4 in order.
        assertEquals(listOf(1, 3, 4), messages.map { it.id })

        // a picked message fills the text tool's dialog; its checkbox saves the text as a new message
        rows()[0].itemView.performClick(); idle()
        assertTrue(b.editTextButton.isSelected)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, editor.boilerPlateMessagesBottomSheet.state)
        val doodle = editor.editorView!!
        // Tapping the centre opens the text dialog prefilled with the picked message.
        touch(doodle, center(doodle), center(doodle))
        val input = input()
        assertEquals("시술 부위를 문지르지 마세요.", input.text.toString())
        input.setText("시술 부위를 문지르지 마세요. 냉찜질 권장")
        latestDialog()!!.findViewById<CheckBox>(R.id.save_boiler_plate_messages).isChecked = true
        dialogAction(R.id.positive_action)
        await { messages.size == 4 }
        // The new message is appended with the edited text, making four again.
        assertEquals("시술 부위를 문지르지 마세요. 냉찜질 권장", messages.last().contents)
        // The text itself is also placed on the image as one item.
        assertEquals(1, doodle.itemCount)
    }

    // ---- the rules the jobs rest on ----

    @Test
    fun toolSizesAndColoursFollowTheirRanges() {
        // Default sizes and colours per tool, the seek bar ranges, how a picked colour keeps the
        // neon's alpha, and that the eraser hides the colour picker.
        val editor = openEditor(openChart(V2_EMAIL, V2_PASSWORD), "경과 사진 2")
        val doodle = editor.editorView!!
        val b = editor.binding
        val seekBar = { popupView().findViewById<SeekBar>(R.id.brush_size) }
        val colour = { (doodle.color as DoodleColor).color }
        // defaults: pen 3 black, neon 20 translucent yellow, eraser 23; the first tap on a tool opens no popup
        assertEquals(3 * doodle.unitSize, doodle.size, 0.01f)
        assertEquals(Color.BLACK, colour())
        b.editNeonpenButton.performClick(); idle()
        // The first tap on a tool only selects it; a popup opens only on a second tap of the
        // selected tool.
        assertNull(shadowOf(app).latestPopupWindow)
        assertEquals(20 * doodle.unitSize, doodle.size, 0.01f)
        // Neon starts at 20 units with alpha 0x4C over yellow.
        assertEquals(0x4CFFFF00, colour())

        // neon 10..40 on the seek bar; a picked colour keeps the neon's alpha
        b.editNeonpenButton.performClick(); idle()
        assertEquals(30, seekBar().max)
        // Neon size is progress + 10: the default 20 units sits at progress 10, and max 30 gives
        // 40 units.
        assertEquals(10, seekBar().progress)
        seekBar().progress = 30
        assertEquals(40 * doodle.unitSize, doodle.size, 0.01f)
        popupView().findViewById<View>(R.id.brush_color_picker).performClick(); idle()
        pickColor(editor, 0xFF2196F3.toInt())
        // Picking opaque 0xFF2196F3 for the neon keeps alpha 0x4C and takes only the RGB, giving
        // 0x4C2196F3.
        assertEquals(0x4C2196F3, colour())

        // eraser 5..50, no colour to pick
        b.editEraserButton.performClick()
        // The first tap selects the eraser and the second opens its popup.
        b.editEraserButton.performClick(); idle()
        assertEquals(45, seekBar().max)
        // Eraser size is progress + 5: max 45 gives 50 units, and the default 23 sits at progress
        // 18.
        assertEquals(18, seekBar().progress)
        assertEquals(View.GONE, popupView().findViewById<View>(R.id.brush_color_picker).visibility)
        assertEquals(DoodlePen.ERASER, doodle.pen)
    }

    @Test
    fun textIsSavedAsABoilerplateOnlyWhenChecked() {
        // Two texts are placed, the first with the save box unchecked and the second checked. Only
        // the checked one becomes a new boilerplate message, while both become items.
        val editor = openEditor(openChart(V2_EMAIL, V2_PASSWORD), "경과 사진 2")
        val doodle = editor.editorView!!
        val count = server.store.boilerPlateMessages.size
        editor.binding.editTextButton.performClick()
        listOf(false, true).forEach { checked ->
            touch(doodle, center(doodle), center(doodle))
            input().setText("냉찜질 권장")
            latestDialog()!!.findViewById<CheckBox>(R.id.save_boiler_plate_messages).isChecked = checked
            dialogAction(R.id.positive_action); idle()
            // Placing text switches to the move tool, so the text tool is chosen again before the
            // next tap.
            editor.binding.editTextButton.performClick()
        }
        // Exactly one message is added across both passes: only the checked pass saved.
        await { server.store.boilerPlateMessages.size == count + 1 }
        assertEquals("냉찜질 권장", server.store.boilerPlateMessages.last().contents)
        assertEquals(2, doodle.itemCount)
    }

    /**
     * Runs once per account. The image of file 7, the second page, is removed from the store, so
     * turning to it fails and shows the failed-load view. Once the image is put back, reload lays
     * it out, hides the view and leaves save enabled.
     */
    @Test
    fun failedImageLoadShowsTheReloadButton() = listOf(V1_EMAIL to V1_PASSWORD, V2_EMAIL to V2_PASSWORD).forEach { (email, password) ->
        ApiManager.isV2 = false
        val chart = openChart(email, password)
        // Removes the image while holding the store's monitor and keeps it for restoring later.
        val image = synchronized(server.store) { server.store.images.remove(server.store.file(7)!!.imageId)!! }
        val editor = openEditor(chart, "경과 사진 2")
        editor.binding.pageNextButton.performClick()
        // The next page's image cannot be loaded, so the failed-load view becomes visible.
        await { editor.binding.failedLoadImageView.visibility == View.VISIBLE }
        synchronized(server.store) { server.store.images[image.id] = image }
        editor.binding.reloadImage.performClick()
        // Reload succeeds once the image is back, shown by the doodle view getting a width.
        await { editor.editorView?.width ?: 0 > 0 }
        assertEquals(View.GONE, editor.binding.failedLoadImageView.visibility)
        assertTrue(editor.binding.saveButton.isEnabled)
    }

    @Test
    fun nothingDrawnUploadsNothingAndUnsavedWorkAsksFirst() {
        val chart = openChart(V1_EMAIL, V1_PASSWORD)
        val images = server.store.images.size
        var editor = openEditor(chart, "경과 사진 2")
        editor.binding.saveButton.performClick(); idle()
        assertTrue(editor.isFinishing)
        // RESULT_CANCELED tells the chart there is nothing to reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)

        editor = openEditor(chart, "경과 사진 2")
        touch(editor.editorView!!, 400f to 300f, 640f to 300f, 880f to 300f)
        editor.binding.navigationBack.performClick(); idle()
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(editor.isFinishing)
        // Undo removes the only stroke, so the editor has no unsaved work left.
        editor.binding.editUndoButton.performClick()
        editor.binding.navigationBack.performClick(); idle()
        // With no strokes, back finishes without any dialog to answer.
        assertTrue(editor.isFinishing)
        assertEquals(images, server.store.images.size)
    }

    @Test
    fun failedUploadKeepsTheEditorAndTheNextPageStillTurns() {
        val editor = openEditor(openChart(V2_EMAIL, V2_PASSWORD), "경과 사진 2")
        // The port is parsed from the text after the last colon of server.url, so the server can
        // be restarted where the app still points.
        val port = server.url.substringAfterLast(":").toInt()
        touch(editor.editorView!!, 400f to 300f, 640f to 300f, 880f to 300f)
        server.stop()
        editor.binding.saveButton.performClick()
        // Waits for the loading indicator to go away, which marks the end of the failed attempt.
        await { !editor.isLoadingShown() }
        assertFalse(editor.isFinishing)
        assertTrue(editor.binding.saveButton.isEnabled)

        server.start(port)
        editor.binding.pageNextButton.performClick()
        // Waits for either outcome, so a wrongly finished editor fails the assert below instead of
        // timing out.
        await { editor.isFinishing || editor.binding.navigationTitle.text == "경과 사진 1" }
        assertFalse(editor.isFinishing)
        // The stroke kept after the failed save is uploaded on the page turn, and file 8 now
        // points at the newest image.
        assertEquals(server.store.images.keys.last(), server.store.file(8)!!.imageId)
    }

    @Test
    fun pageTurnsAfterTheMemoChanged() {
        val editor = openEditor(openChart(V1_EMAIL, V1_PASSWORD), "경과 사진 2")
        val b = editor.binding
        b.floatingActionButtons.performClick(); idle()
        b.addMemo.performClick(); idle()
        // The memo already exists, so the first positive action only unlocks the input.
        dialogAction(R.id.positive_action); idle()
        input().setText("홍조 많이 감소")
        dialogAction(R.id.positive_action)
        await { server.store.file(8)!!.memo == "홍조 많이 감소" && editor.currentImage?.memo == "홍조 많이 감소" }

        b.pageNextButton.performClick()
        await { b.navigationTitle.text == "경과 사진 1" && editor.editorView?.width ?: 0 > 0 }
        b.pagePreviousButton.performClick()
        await { b.navigationTitle.text == "경과 사진 2" && editor.editorView?.width ?: 0 > 0 }
        b.floatingActionButtons.performClick(); idle()
        b.addMemo.performClick(); idle()
        // The memo dialog on the returned page shows the edited memo.
        assertEquals("홍조 많이 감소", input().text.toString())
    }

    @Test
    fun twoFingersZoomWhileFingerDrawingIsOff() {
        val editor = openEditor(openChart(V1_EMAIL, V1_PASSWORD), "경과 사진 2")
        val doodle = editor.editorView!!
        val (cx, cy) = center(doodle)
        val t = SystemClock.uptimeMillis()
        // Two finger pointers with ids 0 and 1, shared by every event below.
        val props = Array(2) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Sends one event for the first n pointers, placed spread px left and right of the centre.
        // Each step adds 16 ms to the event time.
        fun send(action: Int, n: Int, spread: Float, step: Int) {
            // The first pointer is at cx - spread and the second at cx + spread, so their distance
            // is 2 × spread.
            val coords = Array(n) { i -> MotionEvent.PointerCoords().apply { x = cx + (if (i == 0) -spread else spread); y = cy; pressure = 1f; size = 1f } }
            MotionEvent.obtain(t, t + step * 16L, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0).also { doodle.dispatchTouchEvent(it) }.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 1, 50f, 0)
        // Pointer index 1 is shifted into the action's pointer-index bits to mark the second
        // finger going down.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 50f, 1)
        (2..8).forEach { send(MotionEvent.ACTION_MOVE, 2, 50f + it * 25f, it) }
        // Steps 2 to 8 spread from 100 to 250 px per side, so the fingers go from 100 px to 500 px
        // apart (five times). The second finger then lifts at that spread.
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 250f, 9)
        send(MotionEvent.ACTION_UP, 1, 250f, 10)
        idle()
        // The zoom must exceed 1.5, well below the 5× spread, so the test does not depend on how
        // the view maps distance to scale.
        assertTrue(doodle.doodleScale > 1.5f)
        assertEquals(0, doodle.itemCount)
    }

    @Test
    fun cameraPhotoIsPlacedAndACancelledPickKeepsTheTool() {
        val editor = openEditor(openChart(V1_EMAIL, V1_PASSWORD), "경과 사진 2")
        val doodle = editor.editorView!!
        // Registers an activity for ACTION_IMAGE_CAPTURE so the camera intent resolves under
        // Robolectric.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })

        editor.binding.editAlbumButton.performClick()
        // Returns RESULT_CANCELED with no data for the chooser the album button started.
        shadowOf(editor).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_CANCELED, null); idle()
        assertTrue(editor.binding.editPenButton.isSelected)
        assertEquals(DoodlePen.BRUSH, doodle.pen)

        editor.binding.editCameraButton.performClick()
        val capture = shadowOf(app).nextStartedActivity
        // The capture intent carries its output URI in EXTRA_OUTPUT; its last path segment names
        // the file.
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes an 80×80 red JPEG into the app's external Pictures dir under that name, so the
        // editor finds a photo when the capture returns.
        File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!).outputStream().use {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        // The capture result has null data; the photo is found through the output URI, not the
        // result intent.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null); idle()
        touch(doodle, center(doodle), center(doodle))
        assertEquals(1, doodle.itemCount)
        // JPEG compression is lossy, so only red above 240 is checked, not exact equality with
        // Color.RED.
        assertTrue(Color.red(pixel(doodle, doodle.width / 2f, doodle.height / 2f)) > 240)
    }

    /** The text input of the dialog on top (DialogHelper's text dialog), and its buttons. */
    private fun input() = latestDialog()!!.findViewById<EditText>(R.id.text_input)

    /**
     * Clicks the view with the given id inside the dialog on top, such as its positive or negative
     * action.
     */
    private fun dialogAction(id: Int) = latestDialog()!!.findViewById<View>(id).performClick()

    /**
     * The doodle view's centre in view pixels, the point most taps and strokes are built around.
     */
    private fun center(doodle: DoodleView) = doodle.width / 2f to doodle.height / 2f

    /**
     * Finds the bound holder of the file cell named [name] in the newest file list, or null when
     * that row is not laid out yet.
     */
    private fun cellOf(chart: CustomerChartActivity, name: String): FileViewerFileCellViewHolder? {
        val list = chart.supportFragmentManager.fragments.filterIsInstance<FileViewerFragment>().last().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? FileViewerFileCellViewHolder }
            .firstOrNull { it.binding.fileName.text == name }
    }

    /**
     * The cell's thumbnail bitmap, or null when the cell is missing or its drawable is not a
     * BitmapDrawable, e.g. while the image is still loading.
     */
    private fun thumbnailOf(chart: CustomerChartActivity, name: String): Bitmap? =
        cellOf(chart, name)?.binding?.fileThumbnailImage?.drawable?.let { (it as? BitmapDrawable)?.bitmap }
}
