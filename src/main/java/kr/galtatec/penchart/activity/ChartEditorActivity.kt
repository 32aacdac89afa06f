/*
 * Hosts an image editor for one chart image picked from a list passed in the intent. It downloads
 * that image, wraps it in a DoodleView, and lets the user draw with pen, neon pen or eraser, place
 * text and photos, and step to the neighbouring pages. All five tool buttons go through
 * onEditorClickListener, which sets the shared editorToolConfig's pen, size and color from one of
 * three ToolConfig objects; a second tap on a pen, neon or eraser button opens its settings popup.
 * saveImage uploads an edited bitmap by the v1 or v2 flow chosen from ApiManager.isV2. Memos and
 * boilerplate messages are stored through separate JSON requests. finish returns RESULT_OK once an
 * image or memo upload has succeeded, and onStop persists the tool settings and the hand-drawing
 * switch.
 */
package kr.galtatec.penchart.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import cn.hzw.doodle.DoodleBitmap
import cn.hzw.doodle.DoodleColor
import cn.hzw.doodle.DoodleOnSingleTouchGestureListener
import cn.hzw.doodle.DoodlePen
import cn.hzw.doodle.DoodleShape
import cn.hzw.doodle.DoodleText
import cn.hzw.doodle.DoodleView
import cn.hzw.doodle.core.IDoodle
import cn.hzw.doodle.core.IDoodleColor
import cn.hzw.doodle.core.IDoodlePen
import cn.hzw.doodle.core.IDoodleSelectableItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonWriter
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityChartEditorBinding
import kr.galtatec.penchart.databinding.PopupWindowBrushConfigBinding
import kr.galtatec.penchart.databinding.PopupWindowBrushTypeBinding
import kr.galtatec.penchart.extension.dpToPx
import kr.galtatec.penchart.extension.getResourceColor
import kr.galtatec.penchart.extension.showToast
import kr.galtatec.penchart.extension.launchGallery
import kr.galtatec.penchart.extension.launchCamera
import kr.galtatec.penchart.extension.downloadPenchartImage
import kr.galtatec.penchart.extension.showDialog
import kr.galtatec.penchart.extension.fromHtml
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.REQUEST_GALLERY
import kr.galtatec.penchart.extension.REQUEST_TAKE_PHOTO
import kr.galtatec.penchart.helper.DialogHelper
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.AppConfigManager
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.BoilerPlateMessage
import kr.galtatec.penchart.model.File
import kr.galtatec.penchart.model.adapter.ModelRecyclerPagedListAdapter
import kr.galtatec.penchart.model.adapter.OnItemClickListener
import kr.galtatec.penchart.model.datasource.BaseDataSource
import kr.galtatec.penchart.model.datasource.BoilerPlateMessageDataFactory
import kr.galtatec.penchart.util.ImageUtil
import kr.galtatec.penchart.view.viewholder.BoilerPlateMessageCellViewHolder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

/**
 * Keys for the intent extras that newInstance writes and this activity reads back.
 */
private const val EXTRA_IMAGES = "extra_images"
private const val EXTRA_CURRENT_IMAGE = "extra_current_image"
private const val EXTRA_PARENT_ID = "extra_parent_id"

/**
 * Id given to the color picker; onColorSelected ignores it and decides what to recolor from the
 * selected tool button.
 */
private const val DIALOG_ID = 0

class ChartEditorActivity : BaseActivity<ActivityChartEditorBinding>(), ColorPickerDialogListener {

    // view hierarchy
    internal val boilerPlateMessagesBottomSheet: BottomSheetBehavior<ConstraintLayout> by lazy {
        // Lazy, so BottomSheetBehavior.from runs only after binding is inflated; bindViews hangs
        // the sheet's state callback and open and close actions on it.
        BottomSheetBehavior.from(binding.boilerPlateMessagesBottomSheet)
    }
    /**
     * Building the adapter also stores its data factory in boilerPlateMessageDataFactory, so that
     * field stays null until this lazy value is first read, which initViews does when it attaches
     * the adapter.
     */
    internal val boilerPlateMessagesAdapter: BoilerPlateMessagesAdapter by lazy { createBoilerPlateMessagesAdapter() }

    // extra
    internal val images: ArrayList<File>? by lazy { intent?.getParcelableArrayListExtra(EXTRA_IMAGES) }

    // configuration
    private val brushConfig: ToolConfig by lazy(BrushConfigProvider)
    /**
     * Each drawing tool keeps its own mutable ToolConfig: onEditorClickListener switches
     * currentConfig between them, the popups and the color picker change them in place, and onStop
     * saves all three.
     */
    private val neonBrushConfig: ToolConfig by lazy(ChartEditorNeonBrushConfigProvider)
    private val eraserConfig: ToolConfig by lazy(ChartEditorEraserConfigProvider)

    // state
    internal var addingBitmap: Bitmap? = null
    /**
     * Set only by createBoilerPlateMessagesAdapter; bindViews observes its loadingStatus.
     */
    private var boilerPlateMessageDataFactory: BoilerPlateMessageDataFactory? = null
    internal var currentImage: File? = null
    /**
     * Path of the file launchCamera writes; onActivityResult decodes it, deletePhoto removes it,
     * and initImageEditor clears it.
     */
    private var currentPhotoPath: String? = null
    /**
     * editorToolConfig and editorView stay null until the downloaded image is wrapped in an
     * editor, and initImageEditor nulls them again on reload, so every use goes through a safe
     * call.
     */
    internal var editorToolConfig: IDoodle? = null
    internal var editorView: DoodleView? = null
    /**
     * Set after a successful image upload; finish reads it together with isUpdatedMemo to decide
     * on RESULT_OK.
     */
    internal var isUpdatedAtLeastOne: Boolean = false
    private var isUpdatedMemo: Boolean = false
    internal var nextAction: (() -> Unit)? = null
    /**
     * Binding of the last brush popup shown, kept so onColorSelected can recolor its preview and
     * color card.
     */
    private var popupWindowBinding: PopupWindowBrushConfigBinding? = null
    internal var touchGestureListener: DoodleOnSingleTouchGestureListener? = null
    /**
     * Set by the save button; when it is set, the v1 upload's end handler finishes the activity
     * instead of running its endHandler.
     */
    internal var willFinishAfterUpdate: Boolean = false

    /**
     * Text that prefills the text input dialog; every tool button tap resets it to empty.
     */
    internal var selectedBoilerPlateMessage: String = ""
    /**
     * Reading brushConfig here forces that lazy value at construction; initEditorConfig and the
     * pen buttons take size and color from whichever config is current.
     */
    private var currentConfig: ToolConfig =  brushConfig
    /**
     * Read once at construction, toggled by the hand-mode popup and written back in onStop.
     */
    private var isHandBrushEnabled: Boolean = AppConfigManager.isHandBrushEnabled()

    /**
     * Builds the paged adapter over a fresh data factory and keeps that factory for the loading
     * observer.
     */
    private fun createBoilerPlateMessagesAdapter(): BoilerPlateMessagesAdapter {
        val dataFactory = BoilerPlateMessageDataFactory().also { boilerPlateMessageDataFactory = it }
        return BoilerPlateMessagesAdapter(dataFactory, ChartEditorBoilerPlateItemClickListener(this))
    }

    override fun initLayoutBinding(): ActivityChartEditorBinding = ActivityChartEditorBinding.inflate(layoutInflater)

    override fun initDataBeforeSetupView(intent: Intent) {
        super.initDataBeforeSetupView(intent)

        // The list's own entry is taken, so a memo saved on it stays in the list the pages step
        // through, and indexOf still finds it.
        currentImage = (intent.getParcelableExtra<Parcelable>(EXTRA_CURRENT_IMAGE) as? File)?.let { images?.find(it::equals) ?: it }
        // With no readable current image there is nothing to edit, so the activity closes.
        if (currentImage == null) finish()
    }

    override fun initViews() {
        super.initViews()

        binding.navigationTitle.text = currentImage?.name

        // Shows the 1-based position: with the current image third in a five-item list, indexOf
        // gives 2, so the text gets 3 and 5; an image not found in the list gives 0.
        binding.navigationPageNumber.text = String.format(
            getString(R.string.page_number),
            (images?.indexOf(currentImage) ?: -1) + 1,
            images?.size ?: 0
        ).fromHtml()

        // Equality with the first or last list entry hides the arrow that would step past that
        // end; a one-image list hides both arrows.
        binding.pagePreviousButton.visibility = if (currentImage == images?.first()) View.INVISIBLE else View.VISIBLE
        binding.pageNextButton.visibility = if (currentImage == images?.last()) View.INVISIBLE else View.VISIBLE
        // Their words show and hide with them.
        binding.root.findViewById<View>(R.id.page_previous_word).visibility = binding.pagePreviousButton.visibility
        binding.root.findViewById<View>(R.id.page_next_word).visibility = binding.pageNextButton.visibility

        // The hand button's selected state mirrors isHandBrushEnabled.
        binding.editPossibleHandButton.isSelected = isHandBrushEnabled

        binding.boilerPlateMessagesRecyclerView.let {
            it.adapter = boilerPlateMessagesAdapter
            it.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        }

        // Only a non-empty memo switches the memo button to its filled look; otherwise the
        // layout's default look stays.
        currentImage?.memo?.let {
            if (it.isNotEmpty()) {
                setupHasMemo()
            }
        }

        // Starts the download that builds the editor view; until it completes, the tool handlers
        // find editorToolConfig null and do nothing to the canvas.
        initImageEditor()
    }

    /**
     * While loading, paging and save are disabled so neither can start another download or upload;
     * dismissLoading turns them back on.
     */
    override fun showLoading() {
        super.showLoading()

        binding.pagePreviousButton.isEnabled = false
        binding.pageNextButton.isEnabled = false
        binding.saveButton.isEnabled = false
    }

    override fun dismissLoading() {
        super.dismissLoading()

        binding.pagePreviousButton.isEnabled = true
        binding.pageNextButton.isEnabled = true
        binding.saveButton.isEnabled = true
    }

    override fun bindViews() {
        super.bindViews()

        // The boilerplate list's paging state drives the shared spinner, which also disables
        // paging and save.
        boilerPlateMessageDataFactory?.loadingStatus?.observe(this, ChartEditorObserver {
            if (it == BaseDataSource.LoadingType.LOADING) {
                showLoading()
            } else {
                dismissLoading()
            }
        })

        binding.navigationBack.setOnClickListener { onBackPressed() }

        binding.pageNextButton.setOnClickListener(NextButtonClickListener(this))

        binding.pagePreviousButton.setOnClickListener(PreviousButtonClickListener(this))

        binding.editMoveButton.setOnClickListener(onEditorClickListener)
        binding.editTextButton.setOnClickListener(onEditorClickListener)
        binding.editPenButton.setOnClickListener(onEditorClickListener)
        binding.editNeonpenButton.setOnClickListener(onEditorClickListener)
        binding.editEraserButton.setOnClickListener(onEditorClickListener)

        // Choosing the bitmap pen and leaving edit mode first means that, once onActivityResult
        // has set addingBitmap, the next tap on the canvas reaches onCreateSelectableItem and
        // places the picture.
        binding.editAlbumButton.setOnClickListener {
            editorToolConfig?.pen = DoodlePen.BITMAP
            editorView?.isEditMode = false

            launchGallery()
            EventTracker.actionChartEdit("gallery")
        }
        binding.editCameraButton.setOnClickListener {
            editorToolConfig?.pen = DoodlePen.BITMAP
            editorView?.isEditMode = false

            // The returned path is kept so onActivityResult can decode the photo and then delete
            // the file.
            currentPhotoPath = launchCamera()

            EventTracker.actionChartEdit("camera")
        }
        binding.editUndoButton.setOnClickListener {
            editorToolConfig?.undo()
            EventTracker.actionChartEdit("undo")
        }
        binding.editUndoButton.setOnLongClickListener(ClearScreenLongClickListener(this))
        binding.editPossibleHandButton.setOnClickListener { showPossibleFingerPopup(it) }
        // The flag tells the v1 upload's end handler to close the activity once that upload ends.
        binding.saveButton.setOnClickListener {
            willFinishAfterUpdate = true
            editorToolConfig?.save()

            EventTracker.actionChartEdit("save")
        }
        binding.reloadImage.setOnClickListener { initImageEditor() }

        // The toggle's selected state is the open state; the two buttons animate with swapped
        // durations, 500 and 300 ms on opening and 300 and 500 ms on closing, so they come in and
        // go out staggered.
        binding.floatingActionButtons.setOnClickListener {
            it.isSelected = !it.isSelected
            animateFloatingButtons(isVisible = it.isSelected, duration = if (it.isSelected) 500L else 300L, view = binding.addMemo)
            animateFloatingButtons(isVisible = it.isSelected, duration = if (it.isSelected) 300L else 500L, view = binding.addBoilerPlateMessages)
        }

        // The dim background behind the sheet is shown on expand and hidden once the sheet is
        // hidden or has slid back to offset 0.
        boilerPlateMessagesBottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == 0F) {
                    binding.boilerPlateMessagesBottomSheetBackground.visibility = View.GONE
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.boilerPlateMessagesBottomSheetBackground.visibility = View.VISIBLE
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        binding.boilerPlateMessagesBottomSheetBackground.visibility = View.GONE
                    }
                    BottomSheetBehavior.STATE_SETTLING -> {
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                    }
                }
            }
        })
        binding.addBoilerPlateMessages.setOnClickListener {
            // The first tap attaches the observer that submits pages to the adapter, which starts
            // the first load; later taps only refresh the list already shown.
            if (!boilerPlateMessagesAdapter.dataStream.hasObservers()) {
                boilerPlateMessagesAdapter.dataStream.observe(this, Observer(BoilerPlateListSubmitter(boilerPlateMessagesAdapter)))
            } else {
                boilerPlateMessagesAdapter.refresh()
            }
            binding.boilerPlateMessagesBottomSheetBackground.visibility = View.VISIBLE
            boilerPlateMessagesBottomSheet.state = BottomSheetBehavior.STATE_EXPANDED

            // Opening the sheet also closes the floating menu, using the same durations as a
            // closing toggle.
            binding.floatingActionButtons.isSelected = false
            animateFloatingButtons(isVisible = false, duration = 300L, view = binding.addMemo)
            animateFloatingButtons(isVisible = false, duration = 500L, view = binding.addBoilerPlateMessages)

            EventTracker.actionChartEdit("boiler")
        }
        binding.closeButton.setOnClickListener {
            boilerPlateMessagesBottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
        binding.addMemo.setOnClickListener(MemoClickListener(this))
    }

    /**
     * Filled, key-colored look with no icon or padding, used once the image has a memo.
     */
    internal fun setupHasMemo() {
        binding.addMemo.apply {
            backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(AppManager.context(), R.color.keyColor))
            text = getString(R.string.has_memo)
            setTextColor(Color.WHITE)
            setPadding(0, 0, 0, 0)
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Restores the outlined look with the plus icon and its padding, for an image without a memo.
     */
    internal fun setupEmptyMemo() {
        binding.addMemo.apply {
            backgroundTintList = null
            text = getString(R.string.memo)
            setTextColor(ContextCompat.getColorStateList(AppManager.context(), R.color.color_editor_floating_text))
            setPadding(0, dpToPx(18), 0, dpToPx(12))
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_editor_floating_plus, 0, 0)
        }
    }

    /**
     * Slides a floating button in from, or out to, its own width left of its place while fading
     * it.
     */
    internal fun animateFloatingButtons(isVisible: Boolean, duration: Long, view: View) {
        // Before its first layout the view's measured width is 0, so 68 dp is used as the slide
        // distance.
        val measuredWidth = if (view.measuredWidth != 0) view.measuredWidth else dpToPx(68)

        // Showing starts at -width and moves to 0; hiding moves from 0 to -width. With a 200 px
        // width, showing animates translationX from -200 to 0.
        val dx = measuredWidth * (if (isVisible) 0 else -1)

        // A show makes the view visible before it starts; for a hide, visibility is left to
        // AnimateFloatingButtonRunnable at the end.
        if (isVisible) view.visibility = View.VISIBLE
        view.animate()
            .withStartAction { view.translationX = measuredWidth * (if (isVisible) -1 else 0).toFloat() }
            .alpha(if (isVisible) 1f else 0f)
            .translationX(dx.toFloat())
            .setDuration(duration)
            .withEndAction(AnimateFloatingButtonRunnable(view, dx.toFloat(), isVisible))
            .start()
    }

    /**
     * Rebuilds the editor from a fresh download of the current image.
     */
    internal fun initImageEditor() {
        // The pen and edit mode are captured before the fields are cleared, so the callback can
        // put them back on the new editor.
        val currentPen = editorToolConfig?.pen?.copy()
        val currentIsEditMode = editorView?.isEditMode ?: false

        // Clearing these drops the old editor and any pending photo, so canvas handlers do nothing
        // until the new image arrives.
        editorToolConfig = null
        editorView = null
        touchGestureListener = null
        currentPhotoPath = null
        addingBitmap = null

        showLoading()
        // A failed download shows failedLoadImageView, whose reload button calls this method again.
        downloadPenchartImage(currentImage, 2048, true, currentImage?.updatedAt, ChartEditorInitImageEditorCallback(this, currentIsEditMode, currentPen))
    }

    /**
     * Applies currentConfig to a freshly built editor, keeps drawing inside the image and fixes
     * the zoom range at 1x to 10x.
     */
    internal fun initEditorConfig() {
        editorToolConfig?.run {
            color = DoodleColor(currentConfig.color)
            // Stroke size is the config size in unit steps: a brush size of 3 becomes 3 ×
            // unitSize.
            size = currentConfig.size * unitSize
            shape = DoodleShape.HAND_WRITE
            zoomerScale = 1F
            setIsDrawableOutside(false)
            doodleMinScale = 1F
            doodleMaxScale = 10F
        }
    }

    /**
     * Asks for text and drops it as a DoodleText at the tapped point; does nothing if the activity
     * is closing or the editor is not ready.
     */
    private fun createEditorText(x: Float, y: Float) {
        if (isFinishing) return
        editorToolConfig ?: return

        // The dialog opens with the selected boilerplate message, if any; the new text takes a 30
        // dp size and a copy of the editor's current color, and the move tool is then selected.
        DialogHelper.showTextInputDialog(
            context = this,
            title = getString(R.string.title_input_text),
            contents = DialogHelper.TextInputContentsOptions(
                text = selectedBoilerPlateMessage,
                textHint = getString(R.string.hint_input_text)
            ),
            // The checkbox read below saves the text as a new boilerplate message.
            options = DialogHelper.TextInputViewOptions(
                isShowCheckBox = true
            ),
            positiveHandler = DialogHelper.TextInputAlertAction(
                text = getString(R.string.complete),
                action = { _, binding ->
                    val text = binding.textInput.text.toString()

                    val editor = editorToolConfig
                    val size = dpToPx(30).toFloat()
                    val color = editorToolConfig?.color?.copy()
                    val doodleText = DoodleText(editor, text, size, color, x, y)

                    editorToolConfig?.addItem(doodleText)
                    touchGestureListener?.selectedItem = doodleText
                    editorToolConfig?.refresh()

                    this@ChartEditorActivity.binding.editMoveButton.performClick()

                    if (binding.saveBoilerPlateMessages.isChecked) {
                        // A checked box also stores the text as a new boilerplate message; no id
                        // and isUpdate false make this a POST to the collection path.
                        saveBoilerPlateMessages(
                            message = BoilerPlateMessage(contents = (text)),
                            isUpdate = false,
                            successHandler = null
                        )
                    }
                }
            )
        )
    }

    /**
     * Places the pending photo at the tapped point; both the editor and addingBitmap must be set.
     */
    private fun createEditorBitmap(x: Float, y: Float) {
        if (isFinishing) return
        editorToolConfig ?: return
        addingBitmap ?: return

        val editor = editorToolConfig
        val bitmap = addingBitmap
        // 300 dp is divided by the view's centerScale, or by 1 without a view: 300 dp at 3x
        // density is 900 px, and a centerScale of 0.5 makes it 1800.
        val size = dpToPx(300).div(editorView?.centerScale ?: 1F)
        val doodleBitmap = DoodleBitmap(editor, bitmap, size, x, y)

        editorToolConfig?.addItem(doodleBitmap)
        touchGestureListener?.selectedItem = doodleBitmap
        editorToolConfig?.refresh()

        // Switching to the move tool turns on edit mode with the new item still selected.
        binding.editMoveButton.performClick()
        // Clearing it makes each picked photo land only once.
        addingBitmap = null
    }

    /**
     * Shared by the five tool buttons: it deselects all of them, selects the tapped one and sets
     * the editor's pen to match.
     */
    private val onEditorClickListener = ChartEditorOnClickListener {
        // Read before the reset: a second tap on an already selected pen, neon or eraser button
        // opens its settings popup, while a first tap only switches tools.
        val isSelected = it.isSelected
        listOf(
            binding.editMoveButton,
            binding.editTextButton,
            binding.editPenButton,
            binding.editNeonpenButton,
            binding.editEraserButton
        ).onEach { view ->
            view.isSelected = false
        }
        it.isSelected = true
        // Any boilerplate text chosen earlier is dropped whenever the tool changes.
        selectedBoilerPlateMessage = ""

        when (it) {
            binding.editMoveButton -> {
                editorView?.isEditMode = true
                EventTracker.actionChartEdit("move")
            }
            // Text uses the key color whatever the pen color is; the canvas tap, handled in
            // onCreateSelectableItem, then opens the text dialog.
            binding.editTextButton -> {
                touchGestureListener?.selectedItem = null
                editorView?.isEditMode = false

                editorToolConfig?.apply {
                    pen = DoodlePen.TEXT
                    color = DoodleColor(this@ChartEditorActivity.getResourceColor(R.color.keyColor))
                }
                showToast(getString(R.string.guide_text_touch))

                EventTracker.actionChartEdit("text")
            }
            // Size and color come from the pen's own config; both pen buttons use the BRUSH pen
            // and differ only in their config.
            binding.editPenButton -> {
                currentConfig = brushConfig

                if (isSelected) showBrushSettingPopup(it, brushConfig)

                touchGestureListener?.selectedItem = null
                editorView?.isEditMode = false

                editorToolConfig?.apply {
                    pen = DoodlePen.BRUSH
                    size = currentConfig.size * (editorToolConfig?.unitSize ?: 1.0f)
                    color = DoodleColor(currentConfig.color)
                }

                EventTracker.actionChartEdit("pen")
            }
            binding.editNeonpenButton -> {
                currentConfig = neonBrushConfig

                if (isSelected) showBrushSettingPopup(it, neonBrushConfig, false)

                touchGestureListener?.selectedItem = null
                editorView?.isEditMode = false

                editorToolConfig?.apply {
                    pen = DoodlePen.BRUSH
                    size = currentConfig.size * (editorToolConfig?.unitSize ?: 1.0f)
                    color = DoodleColor(currentConfig.color)
                }

                EventTracker.actionChartEdit("neon")
            }
            // The eraser keeps the current color; only size and pen change, and its popup hides
            // the color picker.
            binding.editEraserButton -> {
                currentConfig = eraserConfig

                if (isSelected) showBrushSettingPopup(it, eraserConfig, false)

                touchGestureListener?.selectedItem = null
                editorView?.isEditMode = false

                editorToolConfig?.apply {
                    size = currentConfig.size * (editorToolConfig?.unitSize ?: 1.0f)
                    pen = DoodlePen.ERASER
                }

                EventTracker.actionChartEdit("eraser")
            }
        }
    }

    /**
     * Builds the editor around the downloaded bitmap. The touch listener returns true to keep
     * DoodleView from handling a lone finger touch, so in that mode a stylus or a multi-touch
     * still reaches the view.
     */
    internal fun createImageEditorView(image: Bitmap): DoodleView {
        return DoodleView(
            this,
            image,
            false,
            ChartEditorImageEditorListener(this)
        ).apply {
            // with hand drawing disabled, single finger touches are consumed while drawing
            setOnTouchListener { _, event ->
                !isHandBrushEnabled && editorView?.isEditMode == false
                        && editorToolConfig?.pen == DoodlePen.BRUSH
                        && event.pointerCount == 1
                        && event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER
            }
        }
    }

    /**
     * Gesture listener whose selection callbacks swap the editor's tool while an item is selected,
     * and whose tap callback creates text or picture items.
     */
    internal fun createTouchGestureListener(imageEditorView: DoodleView): DoodleOnSingleTouchGestureListener {
        return ChartEditorTouchGestureListener(
            this,
            imageEditorView,
            imageEditorView,
            object : DoodleOnSingleTouchGestureListener.ISelectionListener {
                // The tool in use before the first selection, kept until no item remains selected.
                private var mSize: Float? = null
                private var mLastPen: IDoodlePen? = null
                private var mLastColor: IDoodleColor? = null

                override fun onSelectedItem(
                    doodle: IDoodle?,
                    selectableItem: IDoodleSelectableItem?,
                    selected: Boolean
                ) {
                    if (selected) {
                        // Only the first selection saves the tool, so moving the selection from
                        // one item to another keeps the original pen, color and size for
                        // restoring.
                        if (mLastPen == null) {
                            mLastPen = editorToolConfig?.pen
                        }
                        if (mLastColor == null) {
                            mLastColor = editorToolConfig?.color
                        }
                        if (mSize == null) {
                            mSize = editorToolConfig?.size
                        }

                        // The editor takes the selected item's pen, color and size so edits apply
                        // in the item's terms; a missing size becomes 1.
                        editorView?.isEditMode = true

                        editorToolConfig?.pen = selectableItem?.pen
                        editorToolConfig?.color = selectableItem?.color
                        editorToolConfig?.size = selectableItem?.size ?: 1.0f
                    } else {
                        // Restores only when no item remains selected, then clears the saved
                        // values for the next selection.
                        if (touchGestureListener?.selectedItem == null) {
                            editorToolConfig?.pen = mLastPen ?: editorToolConfig?.pen
                            editorToolConfig?.color = mLastColor ?: editorToolConfig?.color
                            editorToolConfig?.size = mSize ?: 1.0f

                            mLastPen = null
                            mLastColor = null
                            mSize = null
                        }
                    }
                }

                // A tap outside edit mode creates an item: text when the pen is TEXT, a picture
                // when the bitmap pen is set.
                override fun onCreateSelectableItem(doodle: IDoodle?, x: Float, y: Float) {
                    if (editorView?.isEditMode == false) {
                        if (doodle?.pen == DoodlePen.TEXT) {
                            createEditorText(x, y)
                        } else if (editorToolConfig?.pen == DoodlePen.BITMAP) {
                            createEditorBitmap(x, y)
                        }
                    }
                }
            }
        )
    }

    /**
     * Popup holding the hand-drawing switch; flipping it updates at once the flag the editor's
     * touch listener reads and the button's selected state.
     */
    private fun showPossibleFingerPopup(targetView: View) {
        val binding = PopupWindowBrushTypeBinding.inflate(layoutInflater).apply {
            onlyPossiblePencilSwitch.isChecked = isHandBrushEnabled
            onlyPossiblePencilSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                isHandBrushEnabled = isChecked
                this@ChartEditorActivity.binding.editPossibleHandButton.isSelected = isChecked
            }
        }

        // Shown first at the window origin, then moved by update to an offset of -220 dp and -200
        // dp from the hand button.
        PopupWindow(binding.root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = true
            setFinishOnTouchOutside(true)
            showAtLocation(this@ChartEditorActivity.binding.root, Gravity.NO_GRAVITY, 0, 0)
            update(
                /* anchor = */ targetView,
                /* xoff = */ -dpToPx(220),
                /* yoff = */ -dpToPx(200),
                /* width = */ LayoutParams.WRAP_CONTENT,
                /* height = */LayoutParams.WRAP_CONTENT
            )
        }

        EventTracker.actionChartEdit("hand_mode")
    }

    /**
     * Popup for a tool's size and color; edits go straight into the ToolConfig passed in.
     */
    private fun showBrushSettingPopup(
        targetView: View,
        toolConfig: ToolConfig,
        isAllowCustom: Boolean = true
    ) {
        val binding = PopupWindowBrushConfigBinding.inflate(layoutInflater).apply {
            // The seek bar counts from the tool's minimum: for the brush's range of 1 to 20 the
            // bar runs 0 to 19, and a size of 3 sits at 2.
            brushSize.max = toolConfig.maxSize.value - toolConfig.minSize.value
            brushSize.progress = toolConfig.size.toInt() - toolConfig.minSize.value
            previewBrushSize.setStrokeWidth(toolConfig.size)
            previewBrushSize.setColor(toolConfig.color)
            brushSize.setOnSeekBarChangeListener(ChartEditorBrushSizeSeekBarListener(this, this@ChartEditorActivity, toolConfig, isAllowCustom))
            // ToolConfig is a data class, so this compares values; the per-tool maxSize and
            // minSize keep another tool's config from matching the eraser's.
            if (toolConfig == eraserConfig) {
                brushColorPicker.visibility = View.GONE
            } else {
                brushColorPicker.visibility = View.VISIBLE

                brushColorPicker.setCardBackgroundColor(toolConfig.color)
                brushColorPicker.setOnClickListener {
                    showColorPickerDialog(toolConfig.color, isAllowCustom)
                }
            }
        }

        // Placed like the hand popup, at an offset of -50 dp and -230 dp from the tapped button.
        PopupWindow(binding.root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = true
            setFinishOnTouchOutside(true)
            showAtLocation(this@ChartEditorActivity.binding.root, Gravity.NO_GRAVITY, 0, 0)
            update(
                /* anchor = */ targetView,
                /* xoff = */ -dpToPx(50),
                /* yoff = */ -dpToPx(230),
                /* width = */ LayoutParams.WRAP_CONTENT,
                /* height = */LayoutParams.WRAP_CONTENT
            )
        }

        // Kept for onColorSelected.
        this.popupWindowBinding = binding
    }

    /**
     * Opens the picker without an alpha slider, and the choice arrives in onColorSelected; the
     * neon and eraser popups pass false for isAllowCustom.
     */
    private fun showColorPickerDialog(color: Int, isAllowCustom: Boolean = true) {
        ColorPickerDialog.newBuilder()
            .setAllowCustom(isAllowCustom)
            .setDialogTitle(R.string.title_color_picker)
            .setSelectedButtonText(R.string.confirm)
            .setColor(color)
            .setDialogId(DIALOG_ID)
            .setShowAlphaSlider(false).show(this)
    }

    /**
     * Sends the memo as a JSON body; nothing is sent when the current image has no id or no name.
     */
    internal fun saveMemo(memo: String, successHandler: (() -> Unit)? = null) {
        currentImage?.let { file ->
            file.id?.let { fileId ->
                file.name?.let { fileName ->
                    val fileParentId = currentImage?.parent?.id

                    val info = hashMapOf<String, Any?>(
                        "memo" to memo,
                        "name" to fileName
                    )
                    // parentId is added only when the image has a parent.
                    fileParentId?.let {
                        info["parentId"] = it
                    }

                    // The request path is picked from ApiManager.isV2.
                    val api = if (ApiManager.isV2) {
                        ApiManager.getPathApi(
                            method = ApiMethod.PUT_BODY,
                            path = "/files/$fileId"
                        )
                    } else {
                        ApiManager.getPathApi(
                            method = ApiMethod.PUT_BODY,
                            path = "/files/v2/$fileId"
                        )
                    }
                    // Serializes the map through Gson into an okio buffer as UTF-8 JSON; a
                    // serialization failure leaves the body null.
                    val body = try {
                        val gsonAdapter = DEFAULT_GSON.getAdapter(TypeToken.get(HashMap::class.java))
                        val buffer = Buffer()
                        val writer: Writer = OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8"))
                        val jsonWriter: JsonWriter = DEFAULT_GSON.newJsonWriter(writer)
                        gsonAdapter.write(jsonWriter, info)
                        jsonWriter.close()
                        buffer.readByteString().toRequestBody("application/json; charset=UTF-8".toMediaType())
                    } catch (e: Exception) {
                        null
                    }

                    // Only a successful reply marks the memo as updated for finish and copies the
                    // text onto currentImage, so later checks such as the memo button see it.
                    NetworkManager.requestJSON(
                        api = api,
                        requestBody = body,
                        successHandler = {
                            isUpdatedMemo = true
                            currentImage?.memo = memo
                            successHandler?.invoke()
                        }
                    )
                }
            }
        }
    }

    /**
     * Deletes a boilerplate message by id; a message without an id sends nothing.
     */
    internal fun deleteBoilerPlateMessage(
        message: BoilerPlateMessage,
        successHandler: (() -> Unit)? = null
    ) {
        message.id?.let {
            val api = if (ApiManager.isV2) {
                ApiManager.getPathApi(
                    method = ApiMethod.DELETE,
                    path = "/files/boilerplatemessages/$it"
                )
            } else {
                ApiManager.getPathApi(
                    method = ApiMethod.DELETE,
                    path = "/files/v2/boilerplatemessages/$it"
                )
            }

            NetworkManager.requestJSON(
                api = api,
                params = hashMapOf(),
                successHandler = ChartEditorDeleteResponseHandler(successHandler)
            )
        }
    }

    /**
     * Creates or updates a boilerplate message from its contents only.
     */
    internal fun saveBoilerPlateMessages(
        message: BoilerPlateMessage,
        isUpdate: Boolean = false,
        successHandler: (() -> Unit)? = null
    ) {
        // A message with id 7 targets .../boilerplatemessages/7, and one with no id ends at the
        // collection path; isUpdate alone chooses PUT over POST.
        val path = if (message.id == null) "" else "/${message.id}"
        val api = if (ApiManager.isV2) {
            ApiManager.getPathApi(
                method = if (isUpdate) ApiMethod.PUT else ApiMethod.POST,
                path = "/files/boilerplatemessages$path"
            )
        } else {
            ApiManager.getPathApi(
                method = if (isUpdate) ApiMethod.PUT else ApiMethod.POST,
                path = "/files/v2/boilerplatemessages$path"
            )
        }

        NetworkManager.requestJSON(
            api = api,
            params = hashMapOf("contents" to message.contents),
            successHandler = ChartEditorSaveResponseHandler(successHandler)
        )
    }

    /**
     * Entry point for uploading an edited bitmap. An exception thrown while the request is being
     * set up is logged and endHandler still runs, so the caller's follow-up happens.
     */
    internal fun saveImage(
        updatedImage: Bitmap?,
        endHandler: () -> Unit = NoOpSaveImageEndHandler
    ) {
        try {
            requestUpdateImage(updatedImage, endHandler)
        } catch (e: Exception) {
            endHandler.invoke()

            Log.e("ChartEditorActivity", "saveImage::Exception -> ${e.localizedMessage}")
        }
    }

    /**
     * Picks the v2 two-step upload or the v1 single upload from ApiManager.isV2.
     */
    private fun requestUpdateImage(
        updatedImage: Bitmap?,
        endHandler: () -> Unit = NoOpRequestUpdateImageEndHandler
    ) {
        if (ApiManager.isV2) {
            updateImageV2(updatedImage, endHandler)
        } else {
            updateImageV1(updatedImage, endHandler)
        }
    }

    /**
     * Single multipart POST carrying the file id, its name and the JPEG that ImageUtil writes to a
     * local file.
     */
    private fun updateImageV1(
        updatedImage: Bitmap?,
        endHandler: () -> Unit = NoOpUpdateImageV1EndHandler
    ) {
        // Needs a bitmap, a current image with an id and a written image path; otherwise it
        // returns before any request or loading state.
        updatedImage ?: return
        currentImage ?: return
        currentImage?.id ?: return

        val fileId = currentImage?.id ?: return
        val imagePath = ImageUtil.getImagePath(this, updatedImage, "updated_image") ?: return
        val imageFile = java.io.File(imagePath)
        val api = ApiManager.getPathApi(
            method = ApiMethod.POST_MULTIPART,
            path = "/files/v2/update"
        )
        val params = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("id", fileId.toString())
            addFormDataPart("name", currentImage?.name ?: "")
            addFormDataPart(
                name = "imageFile",
                filename = "updated_image.jpg",
                body = imageFile.asRequestBody("image/jpeg".toMediaType())
            )
        }.build()

        // Loading stays on until the request's end handler.
        showLoading()

        // On success a toast shows and isUpdatedAtLeastOne is set; at the end, an upload started
        // by the save button closes the activity, while any other call runs the caller's
        // endHandler.
        NetworkManager.requestJSON(
            api = api,
            requestBody = params,
            successHandler = {
                showToast(getString(R.string.complete_edit_chart))
                isUpdatedAtLeastOne = true
            },
            endHandler = {
                dismissLoading()

                if (willFinishAfterUpdate) {
                    finish()
                } else {
                    endHandler.invoke()
                }
            }
        )
    }

    /**
     * Uploads the JPEG to /images, then ChartEditorUpdateImageHandler points the file at the
     * returned image id.
     */
    private fun updateImageV2(
        updatedImage: Bitmap?,
        endHandler: () -> Unit = NoOpUpdateImageV2EndHandler
    ) {
        updatedImage ?: return
        currentImage ?: return
        val fileId = currentImage?.id ?: return

        val imagePath = ImageUtil.getImagePath(this, updatedImage, "updated_image") ?: return
        val imageFile = java.io.File(imagePath)
        val api = ApiManager.getPathApi(
            method = ApiMethod.POST_MULTIPART,
            path = "/images"
        )
        val params = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart(
                name = "original",
                filename = "upload_image.jpg",
                body = imageFile.asRequestBody("image/jpeg".toMediaType())
            )
        }.build()

        // Loading is dismissed at the end of the upload request, not at the end of the follow-up
        // PUT.
        showLoading()

        NetworkManager.requestJSON(
            api = api,
            requestBody = params,
            // The handler points the file at the uploaded image (PUT /files/{id}), then finishes or
            // runs endHandler.
            successHandler = ChartEditorUpdateImageHandler(this, fileId, ChartEditorUpdateImageV2Finish(this, endHandler))::invoke,
            endHandler = { dismissLoading() }
        )
    }

    /**
     * Deletes the camera's file once its bitmap is decoded; does nothing without a path.
     */
    private fun deletePhoto() = currentPhotoPath?.let { java.io.File(it).delete() }

    /**
     * Turns a camera or gallery result into addingBitmap for the next canvas tap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The tool buttons whose selection is restored after a cancelled pick.
        val actionButtons = listOf(
            binding.editMoveButton,
            binding.editTextButton,
            binding.editPenButton,
            binding.editNeonpenButton
        )
        when {
            requestCode == REQUEST_TAKE_PHOTO -> {
                if (resultCode != Activity.RESULT_OK) {
                    // Deselecting first makes the click listener see the button as unselected, so
                    // re-clicking restores that tool's pen and edit mode without opening its
                    // popup; with none of these selected, nothing is clicked.
                    actionButtons.find { it.isSelected }.also { selectedView ->
                        actionButtons.onEach { it.isSelected = false }
                        selectedView?.performClick()
                    }
                    return
                }

                // EXIF orientation is applied to the decoded file; a failure while decoding leaves
                // addingBitmap as it was and shows nothing.
                try {
                    addingBitmap = ImageUtil.applyExifOrientation(
                        currentPhotoPath,
                        BitmapFactory.decodeFile(currentPhotoPath)
                    )

                    deletePhoto()

                    showToast(getString(R.string.guide_image_touch))
                } catch (e: Exception) {
                    // no-op.
                }
            }
            requestCode == REQUEST_GALLERY -> {
                if (resultCode != Activity.RESULT_OK) {
                    actionButtons.find { it.isSelected }.also { selectedView ->
                        actionButtons.onEach { it.isSelected = false }
                        selectedView?.performClick()
                    }
                    return
                }

                try {
                    val selectedImageUri = data?.data

                    // The picked content URI is decoded with its EXIF orientation applied; a
                    // failure is only printed.
                    addingBitmap = ImageUtil.applyExifOrientation(selectedImageUri)

                    showToast(getString(R.string.guide_image_touch))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Persists the hand-mode flag and the three tool configs each time the activity stops.
     */
    override fun onStop() {
        AppConfigManager.saveHandBrushEnabled(isHandBrushEnabled)
        AppConfigManager.saveLastSelectedToolConfig(ToolType.BRUSH, brushConfig)
        AppConfigManager.saveLastSelectedToolConfig(ToolType.NEON_PEN, neonBrushConfig)
        AppConfigManager.saveLastSelectedToolConfig(ToolType.ERASER, eraserConfig)

        super.onStop()
    }

    /**
     * If any items were added to the editor, leaving asks for confirmation first; an empty or not
     * yet loaded editor leaves at once.
     */
    override fun onBackPressed() {
        if ((editorToolConfig?.itemCount ?: 0) != 0) {
            showDialog(
                contents = getString(R.string.ask_dont_save_edited_image),
                positiveText = getString(R.string.confirm),
                positiveOnClickListener = DialogInterface.OnClickListener { dialog, which ->
                    finish()
                    EventTracker.actionChartEdit("exit")
                },
                negativeText = getString(R.string.cancel)
            )
        } else {
            finish()
            EventTracker.actionChartEdit("exit")
        }
    }

    override fun finish() {
        // RESULT_OK reports a successful image or memo upload to the caller; otherwise the result
        // is left unset.
        if (isUpdatedAtLeastOne || isUpdatedMemo) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    /**
     * Updates the open popup's preview and card, then the config of whichever pen button is
     * selected; with the eraser or another tool selected, only the popup changes.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        popupWindowBinding?.previewBrushSize?.setColor(color)
        popupWindowBinding?.brushColorPicker?.setCardBackgroundColor(color)

        when {
            binding.editPenButton.isSelected -> {
                brushConfig.color = color
                editorToolConfig?.color = DoodleColor(color)
            }
            binding.editNeonpenButton.isSelected -> {
                // Keeps the picked RGB digits and sets the alpha to 4C hex, so the neon pen stays
                // translucent like its default.
                neonBrushConfig.color = Color.parseColor("#4C${Integer.toHexString(color).substring(2)}")
                editorToolConfig?.color = DoodleColor(neonBrushConfig.color)
            }
        }
    }

    override fun onDialogDismissed(dialogId: Int) {
        // Not implemented.
    }

    /**
     * Tool keys used to persist configs and to pick size bounds.
     */
    enum class ToolType {
        BRUSH, NEON_PEN, ERASER
    }

    /**
     * Upper size bound per tool, in the same units as ToolConfig.size.
     */
    enum class MaxSize(val value: Int) {
        BRUSH(20), NEON_PEN(40), ERASER(50);

        companion object {
            fun from(tool: ToolType): MaxSize {
                return when (tool) {
                    ToolType.BRUSH -> BRUSH
                    ToolType.NEON_PEN -> NEON_PEN
                    ToolType.ERASER -> ERASER
                }
            }
        }
    }

    /**
     * Lower bound; with MaxSize it gives ranges of 1 to 20 for the brush, 10 to 40 for the neon
     * pen and 5 to 50 for the eraser.
     */
    enum class MinSize(val value: Int) {
        BRUSH(1), NEON_PEN(10), ERASER(5);

        companion object {
            fun from(tool: ToolType): MinSize {
                return when (tool) {
                    ToolType.BRUSH -> BRUSH
                    ToolType.NEON_PEN -> NEON_PEN
                    ToolType.ERASER -> ERASER
                }
            }
        }
    }

    /**
     * Mutable per-tool settings: size and color change in place from the popups and the picker,
     * while the bounds stay fixed.
     */
    data class ToolConfig(
        var size: Float,
        var color: Int,
        val maxSize: MaxSize,
        val minSize: MinSize
    ) {
        companion object {
            /**
             * Defaults are a black brush of size 3, a translucent yellow neon pen of size 20 and a
             * light gray eraser of size 23, each within its bounds.
             */
            fun defaultConfig(tool: ToolType): ToolConfig {
                return ToolConfig(
                    size = when (tool) {
                        ToolType.BRUSH -> 3f
                        ToolType.NEON_PEN -> 20f
                        ToolType.ERASER -> 23f
                    },
                    color = when (tool) {
                        ToolType.BRUSH -> Color.BLACK
                        ToolType.NEON_PEN -> Color.parseColor("#4C${Integer.toHexString(Color.YELLOW).substring(2)}")
                        ToolType.ERASER -> Color.LTGRAY
                    },
                    maxSize = MaxSize.from(tool),
                    minSize = MinSize.from(tool)
                )
            }
        }
    }

    /**
     * Paged list of boilerplate messages whose rows report row, modify and delete taps to one
     * listener.
     */
    class BoilerPlateMessagesAdapter(
        dataFactory: BoilerPlateMessageDataFactory,
        onItemClickListener: OnItemClickListener
    ) : ModelRecyclerPagedListAdapter<BoilerPlateMessage, BoilerPlateMessageCellViewHolder>(dataFactory, onItemClickListener) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BoilerPlateMessageCellViewHolder {
            return BoilerPlateMessageCellViewHolder(parent).also {
                attachOnItemClickListener(it)
            }
        }

        override fun attachOnItemClickListener(holder: BoilerPlateMessageCellViewHolder) {
            super.attachOnItemClickListener(holder)

            // Modify and delete report through the same itemClick together with the tapped view,
            // so the listener tells them apart by view.
            holder.binding.modifyButton.setOnClickListener {
                onItemClickListener?.itemClick(it, holder.adapterPosition)
            }
            holder.binding.deleteButton.setOnClickListener {
                onItemClickListener?.itemClick(it, holder.adapterPosition)
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent; a null current image or list leaves that extra out, and a
         * missing current image makes the editor close at start.
         */
        fun newInstance(context: Context, currentImage: File?, list: List<File>?): Intent {
            return Intent(context, ChartEditorActivity::class.java).apply {
                currentImage?.let { putExtra(EXTRA_CURRENT_IMAGE, it) }
                list?.let { putParcelableArrayListExtra(EXTRA_IMAGES, ArrayList(it)) }
            }
        }
    }
}
