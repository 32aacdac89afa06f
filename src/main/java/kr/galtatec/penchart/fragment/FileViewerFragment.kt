/*
 * Shows a customer's files and folders in a paged three-column grid, with sorting, name search, a
 * multi-select mode and a popup menu per cell for copy, rename and delete. Fragment arguments are
 * read in onCreate into the public fields. Those fields are then read once, when fileAdapter is
 * first used, to build the FileDataFactory, so onCreate must run before that first use. The
 * factory's dataStream LiveData feeds submitList. Selection is stored on the File models
 * themselves, so the adapter, the select-all button and selectedFiles all read the same flags.
 * Each copy, rename and delete request picks its endpoint from ApiManager.isV2 and refreshes the
 * adapter on success.
 */
package kr.galtatec.penchart.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.R
import kr.galtatec.penchart.activity.ChartEditorActivity
import kr.galtatec.penchart.activity.EXTRA_FILE
import kr.galtatec.penchart.activity.ImageViewerActivity
import kr.galtatec.penchart.databinding.FragmentFileViewerBinding
import kr.galtatec.penchart.extension.dpToPx
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.extension.showToast
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.File
import kr.galtatec.penchart.model.adapter.ModelRecyclerPagedListAdapter
import kr.galtatec.penchart.model.adapter.OnItemClickListener
import kr.galtatec.penchart.model.datasource.BaseDataSource
import kr.galtatec.penchart.model.datasource.FileDataFactory
import kr.galtatec.penchart.view.viewholder.EmptyViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerDirectoryCellViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerFileCellViewHolder
import kr.galtatec.penchart.view.viewholder.FileViewerSectionHeaderCellViewHolder
import kr.galtatec.penchart.view.viewholder.ModelViewHolder

class FileViewerFragment : BaseFragment<FragmentFileViewerBinding>(), OnChangedModeListener {
    /**
     * Read into the FileDataFactory when fileAdapter is first built; later changes do not rebuild
     * it.
     */
    var customerId: Int? = null
    /**
     * Current directory id. It is sent as the destination or parent on copy and rename, and it is
     * overwritten by the factory's callback and by the V2 drive-root lookup.
     */
    var parentId: Int? = null
    /**
     * When true, tapping a file opens ChartEditorActivity, and this takes precedence over
     * possibleMoveToImageDetail.
     */
    var isEditable = false
    /**
     * Copied into the adapter's moreVisible once, when the adapter is created.
     */
    var isCellMenuVisible = true
    var isCopyable = false
    /**
     * Lets a file tap open ImageViewerActivity, but only when isEditable is false.
     */
    private var possibleMoveToImageDetail = false

    /**
     * Stays null until fileAdapter's lazy initializer runs createAdapter. bindViews reads it only
     * after touching fileAdapter, so it is set by then.
     */
    private var fileDataFactory: FileDataFactory? = null
    /**
     * Set from the host activity in onAttach and cleared in onDetach. When it is null, directory
     * taps do nothing.
     */
    private var onEnterDirectoryListener: OnEnterDirectoryListener? = null

    /**
     * Built lazily so that customerId and parentId from the arguments exist before the factory
     * captures them.
     */
    val fileAdapter: FileViewerAdapter by lazy {
        createAdapter()
    }

    /**
     * NONE routes taps to the item click listener; SELECT makes taps toggle File.isSelected.
     */
    enum class Mode {
        NONE, SELECT
    }

    /**
     * Paged adapter that maps each File to a header, directory or file cell. In SELECT mode it
     * handles taps itself and reports to the fragment through isAllSelectedHandler whether every
     * non-header item is selected.
     */
    class FileViewerAdapter(
        val dataFactory: FileDataFactory,
        onItemClickListener: OnItemClickListener,
        private val isAllSelectedHandler: (isAllSelected: Boolean) -> Unit,
        private val moreHandler: (file: File, view: View) -> Unit,
        val moreVisible: Boolean = false
    ) :
        ModelRecyclerPagedListAdapter<File, ModelViewHolder<File, out ViewBinding>>(
            dataFactory,
            onItemClickListener
        ) {
        /**
         * Private view-type ids. Any other type, including the base adapter's type for a null (not
         * yet loaded) item, is given an EmptyViewHolder.
         */
        private val TYPE_SECTION_HEADER = 97
        private val TYPE_DIRECTORY = 98
        private val TYPE_FILE = 99

        /**
         * The setter rebinds every visible holder so that onBindViewHolder can push the new mode
         * into each one.
         */
        var mode: Mode = Mode.NONE
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * A header flag wins over the folder/file type. A null item goes to the base adapter's
         * view type.
         */
        override fun getItemViewType(position: Int): Int {
            val model = getItem(position)
            return if (model != null && model.isSectionHeader) {
                TYPE_SECTION_HEADER
            } else if (model?.type == File.FileType.FOLDER) {
                TYPE_DIRECTORY
            } else if (model?.type == File.FileType.FILE) {
                TYPE_FILE
            } else {
                super.getItemViewType(position)
            }
        }

        /**
         * Only directory and file cells get click handling; header and empty cells stay inert.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ModelViewHolder<File, out ViewBinding> {
            return when (viewType) {
                TYPE_SECTION_HEADER -> FileViewerSectionHeaderCellViewHolder(parent)
                TYPE_DIRECTORY -> FileViewerDirectoryCellViewHolder(parent).also { attachOnItemClickListener(it) }
                TYPE_FILE -> FileViewerFileCellViewHolder(parent).also { attachOnItemClickListener(it) }
                else -> EmptyViewHolder(parent)
            }
        }

        /**
         * The position is read at click time from adapterPosition rather than captured at bind
         * time, so a recycled holder acts on the item it currently shows.
         */
        override fun attachOnItemClickListener(holder: ModelViewHolder<File, *>) {
            holder.itemView.setOnClickListener {
                if (mode == Mode.SELECT) {
                    // The flag is flipped on the model object itself, which is the object that
                    // currentList, selectAll and selectedFiles later see.
                    getItem(holder.adapterPosition)?.apply {
                        isSelected = !this.isSelected
                    }
                    if (holder is OnSelectModeListener) {
                        holder.select()
                    }
                    // Headers are filtered out before the check. Kotlin's all returns true on an
                    // empty list, so a list holding only headers reports all selected. A null
                    // currentList reports false.
                    isAllSelectedHandler(currentList?.filter { !it.isSectionHeader }?.all { it.isSelected } ?: false)
                } else {
                    // Outside SELECT mode the tap is forwarded with the view, which itemClick uses
                    // to find the holder type.
                    onItemClickListener?.itemClick(it, holder.adapterPosition)
                }
            }
            // Both cell types wire their more button the same way, passing the button as the popup
            // anchor.
            if (holder is FileViewerDirectoryCellViewHolder) {
                holder.binding.moreButton.setOnClickListener { moreButtonView: View ->
                    val item = getItem(holder.adapterPosition)
                    if (item != null) {
                        moreHandler(item, moreButtonView)
                    }
                }
            } else if (holder is FileViewerFileCellViewHolder) {
                holder.binding.moreButton.setOnClickListener { moreButtonView: View ->
                    val item = getItem(holder.adapterPosition)
                    if (item != null) {
                        moreHandler(item, moreButtonView)
                    }
                }
            }
        }

        /**
         * After the base bind, the holder receives the current mode and the more button's
         * visibility is set from moreVisible on every bind.
         */
        override fun onBindViewHolder(holder: ModelViewHolder<File, out ViewBinding>, position: Int) {
            super.onBindViewHolder(holder, position)
            (holder as? OnSelectModeListener)?.modeChanged(mode)
            // Directory and file holders expose different binding classes, so each has its own
            // branch.
            if (holder is FileViewerDirectoryCellViewHolder) {
                holder.binding.moreButton.visibility = if (moreVisible) View.VISIBLE else View.GONE
            } else if (holder is FileViewerFileCellViewHolder) {
                holder.binding.moreButton.visibility = if (moreVisible) View.VISIBLE else View.GONE
            }
            // The more button's word shows and hides with it; section headers have none.
            holder.itemView.findViewById<View>(R.id.more_word)?.visibility = if (moreVisible) View.VISIBLE else View.GONE
        }

        /**
         * Used by the grid's span lookup to give section headers the whole row.
         */
        fun isSectionHeaderType(position: Int): Boolean {
            return getItemViewType(position) == TYPE_SECTION_HEADER
        }

        /**
         * Cells that support selection implement this: modeChanged is called on every bind and
         * select after each tap in SELECT mode.
         */
        interface OnSelectModeListener {
            fun modeChanged(mode: Mode)
            fun select()
        }
    }

    /**
     * Creates the data factory with the current customer, parent and default order. The trailing
     * lambda writes any parent id the factory reports back into this fragment's parentId.
     */
    private fun createAdapter(): FileViewerAdapter {
        fileDataFactory = FileDataFactory(
            customerId,
            parentId,
            DEFAULT_ORDER_BY,
        ) {
            // Keeps later copy and rename requests pointed at the directory the factory reports.
            this.parentId = it
        }

        // The two handlers are bound to this fragment's methods. moreVisible is fixed from
        // isCellMenuVisible at this moment.
        return FileViewerAdapter(
            fileDataFactory!!,
            object : OnItemClickListener {
                override fun itemClick(view: View, position: Int) {
                    // The branch is chosen by the holder class of the tapped view, not by the
                    // item's type field.
                    if (binding?.recyclerView?.getChildViewHolder(view) is FileViewerDirectoryCellViewHolder) {
                        val data = (binding?.recyclerView?.adapter as? FileViewerAdapter)?.getItemByPosition(position)
                        if (data != null) {
                            // A missing folder name falls back to a fixed label; the folder id
                            // becomes the next parent.
                            onEnterDirectoryListener?.enterDirectory(data.name ?: "비어 있음", data.id)
                        }
                    } else if (binding?.recyclerView?.getChildViewHolder(view) is FileViewerFileCellViewHolder) {
                        // The editor receives the tapped file and every FILE-type, non-header item
                        // loaded so far, and it returns to onActivityResult under
                        // REQUEST_EDIT_IMAGE.
                        if (isEditable && context != null) {
                            val adapter = binding?.recyclerView?.adapter as? FileViewerAdapter ?: return
                            val item = adapter.getItemByPosition(position)
                            // Only items already in currentList are included; pages not yet loaded
                            // are not.
                            val files = adapter.currentList?.filter { !it.isSectionHeader && it.type == File.FileType.FILE }
                            startActivityForResult(
                                ChartEditorActivity.newInstance(context!!, item, files),
                                REQUEST_EDIT_IMAGE
                            )
                        } else if (possibleMoveToImageDetail) {
                            // Opens a read-only image viewer with just the tapped file as an
                            // extra.
                            val adapter = binding?.recyclerView?.adapter as? FileViewerAdapter ?: return
                            val intent = Intent(context, ImageViewerActivity::class.java)
                            intent.putExtra(EXTRA_FILE, adapter.getItemByPosition(position))
                            context?.moveToPage(intent)
                        }
                    }
                }
            },
            isAllSelectedHandler = this::changeSelectAllButtonText,
            moreHandler = this::moreHandler,
            moreVisible = isCellMenuVisible
        )
    }

    /**
     * Invoked by the adapter after each tap in SELECT mode, so the button follows manual selection
     * as well as its own clicks.
     */
    private fun changeSelectAllButtonText(isAllSelected: Boolean) {
        // 전체 선택에 대한 버튼의 상태(텍스트) - (true 는 전체 해제하자는 의미이고, false 는 전체 선택하자는 의미)
        binding?.selectAllButton?.isSelected = isAllSelected
        binding?.selectAllButton?.setText(if (isAllSelected) R.string.cancel_all else R.string.select_all)
    }

    /**
     * Builds the menu on each open. Items are matched back by their title text, so the strings
     * added and the strings compared must be identical.
     */
    private fun moreHandler(data: File, view: View) {
        val menu = PopupMenu(activity, view)
        // The copy entry exists only when copying is enabled, and the click branch checks
        // isCopyable again.
        if (isCopyable) {
            menu.menu.add("복사")
        }
        menu.menu.add("이름 변경")
        menu.menu.add("삭제")
        // Every menu click is reported as consumed, including an unmatched title.
        menu.setOnMenuItemClickListener {
            if (it.title == "복사") {
                if (isCopyable) duplicateFile(data)
            } else if (it.title == "이름 변경") {
                showFileNameEdit(data)
            } else if (it.title == "삭제") {
                showFileRemove(data)
            }
            true
        }
        menu.show()
    }

    /**
     * Copies a file or folder through one of three request shapes and refreshes the list on
     * success. An item without an id is ignored, and no tracking event is sent for it.
     */
    private fun duplicateFile(data: File) {
        val fileId = data.id ?: return
        if (ApiManager.isV2) {
            // V2 with no parentId means the copy targets the customer's drive root. The root id is
            // fetched first and stored in parentId, so later calls reuse it. If the response has
            // no root id, destId is left out. An exception in parsing or in starting the copy
            // is shown as a failed copy.
            if (parentId == null) {
                val userDriveUrl = ApiManager.getPathApi(ApiMethod.GET, "/drives/customers/$customerId")

                NetworkManager.requestJSON(
                    api = userDriveUrl,
                    successHandler = { response ->
                        try {
                            val json = response.body()?.toJsonObject()
                            // The root id is read from data.root.id in the response body. Any
                            // missing level yields null, and parentId is then left unchanged.
                            val rootId = json?.get("data")?.asJsonObject?.get("root")?.asJsonObject?.get("id")
                            if (rootId != null) {
                                parentId = rootId.asInt
                            }

                            // In V2, files and folders use separate copy endpoints, chosen from
                            // the item's type.
                            val method =
                                if (data.type == File.FileType.FILE) {
                                    ApiManager.getPathApi(ApiMethod.POST, "/files/copy")
                                } else {
                                    ApiManager.getPathApi(ApiMethod.POST, "/directories/copy")
                                }
                            val requestParam = HashMap<String, Any>().apply {
                                put("srcId", fileId)
                                // destId is only sent when a parent id is known. If the lookup
                                // found no root, the request carries srcId alone.
                                parentId?.let { put("destId", it) }
                            }

                            // The spinner covers only the copy request and is dismissed in
                            // endHandler, not in successHandler.
                            showLoading()
                            NetworkManager.requestJSON(
                                api = method,
                                params = requestParam,
                                successHandler = {
                                    fileAdapter.refresh()
                                },
                                endHandler = {
                                    dismissLoading()
                                }
                            )
                        } catch (e: Exception) {
                            // Reached only if an exception is thrown while the drive response is
                            // read or the copy request is started.
                            context?.showToast(getString(R.string.failed_copy))
                        }
                    }
                )
            } else {
                // In V2 with a known parent, the drive lookup is skipped and the same copy request
                // is sent directly.
                val method =
                    if (data.type == File.FileType.FILE) {
                        ApiManager.getPathApi(ApiMethod.POST, "/files/copy")
                    } else {
                        ApiManager.getPathApi(ApiMethod.POST, "/directories/copy")
                    }
                val requestParam = HashMap<String, Any>().apply {
                    put("srcId", fileId)
                    parentId?.let { put("destId", it) }
                }

                showLoading()
                NetworkManager.requestJSON(
                    api = method,
                    params = requestParam,
                    successHandler = {
                        fileAdapter.refresh()
                    },
                    endHandler = {
                        dismissLoading()
                    }
                )
            }
        } else {
            // Without V2, one endpoint serves files and folders alike, and the item is named
            // targetId rather than srcId.
            val method = ApiManager.getPathApi(ApiMethod.POST, "/files/v2/copy")
            val requestParam = HashMap<String, Any>().apply {
                put("targetId", fileId)
                // A missing customerId is sent as an empty string instead of being omitted.
                put("customerId", customerId ?: "")
                if (parentId != null) {
                    put("parentId", parentId as Any)
                }
            }

            showLoading()
            NetworkManager.requestJSON(
                api = method,
                params = requestParam,
                successHandler = {
                    fileAdapter.refresh()
                },
                endHandler = {
                    dismissLoading()
                }
            )
        }

        // Logged whenever the id check passes, whichever branch ran, and without waiting on the
        // success handler.
        EventTracker.actionFileItem("copy", data.type?.name)
    }

    /**
     * Shows a one-line rename dialog prefilled with the current name. Nothing happens if the
     * fragment is not attached.
     */
    private fun showFileNameEdit(data: File) {
        val context = context ?: return

        // The EditText is wrapped in a FrameLayout so that its layout margins take effect inside
        // the dialog's custom view.
        val editText = EditText(context)
        val content = FrameLayout(context)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // These margin fields are in pixels, not dp.
        lp.leftMargin = 32
        lp.rightMargin = 32
        lp.topMargin = 32
        lp.bottomMargin = 16
        editText.layoutParams = lp
        editText.setText(data.name ?: "")
        editText.setSingleLine()
        editText.hint = "파일 이름 변경"
        content.addView(editText)

        // The dialog is built on the hosting activity. Cancel only dismisses it; Change sends the
        // raw text to editFileName.
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle("이름 변경")
                .setView(content)
                .setNegativeButton("취소") { dialog, which ->

                }
                .setPositiveButton("변경") { dialog, which ->
                    editFileName(data, editText.text.toString())
                }
                .create()
                .show()
        }
    }

    /**
     * Renames through a PUT request and refreshes on success. Example: if the current name is
     * "a.png", entering "a.png" or leaving the field empty sends nothing and logs nothing.
     */
    private fun editFileName(data: File, name: String) {
        val fileId = data.id ?: return
        if (name.isNotEmpty() && name != data.name) {
            val requestParam = HashMap<String, Any>().apply {
                put("name", name)
                if (parentId != null) {
                    // The parent id goes with the new name only when one is known.
                    put("parentId", parentId!!)
                }
            }

            showLoading()

            // V2 selects the files or directories path by item type; otherwise a single path
            // handles both.
            val method = if (ApiManager.isV2) {
                if (data.type == File.FileType.FILE) {
                    ApiManager.getPathApi(ApiMethod.PUT, "/files/$fileId")
                } else {
                    ApiManager.getPathApi(ApiMethod.PUT, "/directories/$fileId")
                }
            } else {
                ApiManager.getPathApi(ApiMethod.PUT, "/files/v2/$fileId")
            }
            NetworkManager.requestJSON(
                api = method,
                params = requestParam,
                successHandler = {
                    fileAdapter.refresh()
                },
                endHandler = {
                    dismissLoading()
                }
            )
            // Inside the name check, so only real rename attempts are tracked.
            EventTracker.actionFileItem("change_name", data.type?.name)
        }
    }

    /**
     * Asks for confirmation and calls removeFile only from the confirm button.
     */
    private fun showFileRemove(data: File) {
        activity?.let {
            AlertDialog.Builder(it)
                .setMessage(R.string.message_delete_check)
                .setNegativeButton(R.string.cancel) { dialog, which ->

                }
                .setPositiveButton(R.string.confirm) { dialog, which ->
                    removeFile(data)
                }
                .create()
                .show()
        }
    }

    /**
     * Sends a DELETE request with no body and refreshes on success. An item without an id does
     * nothing and is not tracked.
     */
    private fun removeFile(data: File) {
        val fileId = data.id ?: return
        // The spinner starts before the endpoint is chosen and is cleared by endHandler.
        showLoading()
        val method = if (ApiManager.isV2) {
            if (data.type == File.FileType.FILE) {
                ApiManager.getPathApi(ApiMethod.DELETE, "/files/$fileId")
            } else {
                ApiManager.getPathApi(ApiMethod.DELETE, "/directories/$fileId")
            }
        } else {
            ApiManager.getPathApi(ApiMethod.DELETE, "/files/v2/$fileId")
        }
        NetworkManager.requestJSON(
            api = method,
            successHandler = {
                fileAdapter.refresh()
            },
            endHandler = {
                dismissLoading()
            }
        )
        // Logged as soon as the request has been issued, regardless of its result.
        EventTracker.actionFileItem("delete", data.type?.name)
    }

    override fun initLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFileViewerBinding {
        // Not attached to the container here; the base fragment decides where the view goes.
        return FragmentFileViewerBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Bundle lookup by key returns null for a missing entry, so an absent id stays null
            // rather than becoming 0 as getInt would give.
            customerId = this[EXTRA_CUSTOMER_ID] as? Int
            parentId = this[EXTRA_PARENT_ID] as? Int
            // Defaults when a flag was not passed: editable false, cell menu true, copyable false,
            // image detail false.
            isEditable = getBoolean(EXTRA_IS_EDITABLE, false)
            isCellMenuVisible = getBoolean(EXTRA_IS_CELL_MENU_VISIBLE, true)
            isCopyable = getBoolean(EXTRA_IS_COPYABLE, false)
            possibleMoveToImageDetail = getBoolean(EXTRA_POSSIBLE_MOVE_TO_IMAGE_DETAIL, false)
        }
    }

    /**
     * Sets up the grid first, then the sort popup and the two search triggers.
     */
    override fun initViews() {
        super.initViews()

        initRecyclerView()

        // 정렬 버튼
        binding?.filterSortButton?.setOnClickListener { view ->
            val menu = PopupMenu(activity, view)
            // The popup lists the display labels; each label's paired value is the order string
            // given to the factory.
            sortings.forEach {
                menu.menu.add(it.first)
            }
            menu.setOnMenuItemClickListener {
                binding?.filterSortButton?.text = it.title
                // The tapped title is matched to its label, and then the order is applied, the
                // list refreshed and the choice logged.
                sortings.forEach { sort ->
                    if (it.title == sort.first) {
                        fileAdapter.dataFactory.orderBy = sort.second
                        fileAdapter.refresh()
                        EventTracker.sortFile(sort.first)
                        return@setOnMenuItemClickListener true
                    }
                }
                return@setOnMenuItemClickListener true
            }
            menu.show()
        }

        // 검색 버튼 & 엔터
        binding?.filterSearchButton?.setOnClickListener {
            // Runs before logging, so the event records the search text that was just applied.
            search()
            EventTracker.searchFile(fileAdapter.dataFactory.searchName, "button")
            hideKeyboard()
        }
        // Only the keyboard's search action starts a search.
        binding?.filterSearchEdit?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Same steps as the button, logged with the keyboard source.
                search()
                EventTracker.searchFile(fileAdapter.dataFactory.searchName, "keyboard")
                hideKeyboard()
                false
            } else {
                true
            }
        }
    }

    /**
     * Exits quietly when there is no activity or input method service.
     */
    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(binding?.filterSearchEdit?.windowToken, 0)
    }

    /**
     * Called from initViews, so it runs each time the view is created.
     */
    private fun initRecyclerView() {
        binding?.recyclerView?.apply {
            setEmptyView(binding?.emptyView)

            // Grid of SPAN_COUNT columns. The span lookup gives each header all 3 spans, so it
            // fills a row, and each cell 1 span, so three cells share a row.
            layoutManager = GridLayoutManager(this@FileViewerFragment.context, SPAN_COUNT).also {
                it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (fileAdapter.isSectionHeaderType(position)) SPAN_COUNT
                        else 1
                    }
                }
            }

            // Removing before adding keeps a single copy of the decoration if this runs again on
            // the same RecyclerView.
            removeItemDecoration(marginDecoration)
            addItemDecoration(marginDecoration)

            // With a customer set, 160dp of bottom padding is added, and clipToPadding false lets
            // items scroll through that area instead of being cut off.
            if (customerId != null) {
                setPadding(paddingLeft, paddingTop, paddingRight, PCApplication.context.dpToPx(160))
                clipToPadding = false
            }

            adapter = fileAdapter
        }
    }

    /**
     * Created with the fragment instance, so it exists before initRecyclerView uses it even though
     * it is declared later.
     */
    private val marginDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val viewHolder = parent.getChildViewHolder(view)
            outRect.left =      parent.context.dpToPx(10)
            outRect.right =     0
            // Headers get 40dp above them to separate sections; other cells get 10dp. File cells
            // get 37dp below them and the rest 10dp.
            outRect.top =       if (viewHolder is FileViewerSectionHeaderCellViewHolder) parent.context.dpToPx(40) else parent.context.dpToPx(10)
            outRect.bottom =    if (viewHolder is FileViewerFileCellViewHolder) parent.context.dpToPx(37) else parent.context.dpToPx(10)
        }
    }

    /**
     * Reading fileAdapter here also creates fileDataFactory, which the loading observer below
     * depends on.
     */
    override fun bindViews() {
        super.bindViews()
        // Each list the factory emits replaces the adapter's list, and observation follows this
        // fragment's lifecycle.
        fileAdapter.dataStream.observe(this) {
            fileAdapter.submitList(it)
        }

        // The button flips its own selected state first, and that new state decides whether
        // everything is selected or cleared.
        binding?.selectAllButton?.setOnClickListener {
            it.isSelected = !it.isSelected
            (it as? TextView)?.setText(if (it.isSelected) R.string.cancel_all else R.string.select_all)

            if (it.isSelected) {
                selectAll()
            } else {
                unSelectAll()
            }
        }

        // Any status other than LOADING hides the spinner.
        fileDataFactory?.loadingStatus?.observe(this) {
            if (it == BaseDataSource.LoadingType.LOADING) {
                showLoading()
            } else {
                dismissLoading()
            }
        }
    }

    /**
     * Header items are flagged as well. selectedFiles filters headers out, so this has no effect
     * on its result.
     */
    private fun selectAll() {
        fileAdapter.currentList?.forEach {
            it.isSelected = true
        }

        fileAdapter.notifyDataSetChanged()
    }

    private fun unSelectAll() {
        fileAdapter.currentList?.forEach {
            it.isSelected = false
        }

        fileAdapter.notifyDataSetChanged()
    }

    /**
     * Returns only non-header items whose flag is set, taken from the loaded list. It is null when
     * no list has been submitted.
     */
    fun selectedFiles(): List<File>? {
        return fileAdapter.currentList?.filter { !it.isSectionHeader && it.isSelected }
    }

    /**
     * Reloads through the adapter and factory with the current order and search text.
     */
    fun refresh() {
        fileAdapter.refresh()
    }

    /**
     * Stores the field text as the factory's search name before reloading.
     */
    fun search() {
        fileAdapter.dataFactory.searchName = binding?.filterSearchEdit?.text.toString()
        refresh()
    }

    /**
     * The host becomes the directory listener only if it implements OnEnterDirectoryListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onEnterDirectoryListener = context as? OnEnterDirectoryListener
    }

    override fun onDetach() {
        super.onDetach()
        onEnterDirectoryListener = null
    }

    /**
     * Implemented by the host activity. It receives the folder's display name and its id as the
     * new parent.
     */
    interface OnEnterDirectoryListener {
        fun enterDirectory(title: String, parentId: Int? = null)
    }

    /**
     * A successful return from the chart editor reloads the list; other request codes go to the
     * base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            REQUEST_EDIT_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    refresh()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Called by whatever drives select mode. Setting the adapter's mode rebinds all cells, and the
     * select-all button and the filters swap visibility.
     */
    override fun modeChange(mode: Mode) {
        fileAdapter.mode = mode
        binding?.selectAllButton?.visibility = if (mode == Mode.SELECT) View.VISIBLE else View.GONE
        binding?.filters?.visibility = if (mode != Mode.SELECT) View.VISIBLE else View.GONE

        // Leaving select mode resets the button and clears every selection flag.
        if (mode == Mode.NONE) {
            binding?.selectAllButton?.isSelected = false
            binding?.selectAllButton?.setText(R.string.select_all)
            unSelectAll()
        }
    }

    /**
     * Lazy because getString needs an attached context. Each pair holds a display label and an
     * order string, and the first pair's value equals DEFAULT_ORDER_BY.
     */
    val sortings by lazy {
        listOf(
            Pair(getString(R.string.sort_created_at_desc), "createdAt desc"),
            Pair(getString(R.string.sort_created_at_asc), "createdAt asc"),
            Pair(getString(R.string.sort_name_asc), "name asc"),
            Pair(getString(R.string.sort_name_desc), "name desc"),
        )
    }

    companion object {
        const val EXTRA_CUSTOMER_ID = "extra_customer_id"
        const val EXTRA_PARENT_ID = "extra_parent_id"
        const val EXTRA_IS_EDITABLE = "extra_is_editable"
        const val EXTRA_IS_CELL_MENU_VISIBLE = "extra_is_cell_menu_visible"
        const val EXTRA_IS_COPYABLE = "extra_is_copyable"
        const val EXTRA_POSSIBLE_MOVE_TO_IMAGE_DETAIL = "extra_possible_move_to_image_detail"
        /**
         * The initial factory order, the same as the first sort option.
         */
        private const val DEFAULT_ORDER_BY = "createdAt desc"

        /**
         * Only non-null arguments are written to the bundle, so omitted ones fall back to
         * onCreate's defaults.
         */
        @JvmStatic
        fun newInstance(
            customerId: Int? = null,
            parentId: Int? = null,
            isEditable: Boolean? = null,
            isCellMenuVisible: Boolean? = null,
            isCopyable: Boolean? = null,
            possibleMoveToImageDetail: Boolean? = null
        ): FileViewerFragment {
            // Example: newInstance(customerId = 5) stores only the customer id, so
            // isCellMenuVisible stays true and the other flags stay false.
            return FileViewerFragment().apply {
                arguments = Bundle().apply {
                    customerId?.let { putInt(EXTRA_CUSTOMER_ID, it) }
                    parentId?.let { putInt(EXTRA_PARENT_ID, it) }
                    isEditable?.let { putBoolean(EXTRA_IS_EDITABLE, it) }
                    isCellMenuVisible?.let { putBoolean(EXTRA_IS_CELL_MENU_VISIBLE, it) }
                    isCopyable?.let { putBoolean(EXTRA_IS_COPYABLE, it) }
                    possibleMoveToImageDetail?.let { putBoolean(EXTRA_POSSIBLE_MOVE_TO_IMAGE_DETAIL, it) }
                }
            }
        }
    }
}

/**
 * Top-level keys with the same strings as the companion's constants, so either set reads the same
 * bundle entries.
 */
const val EXTRA_PARENT_ID = "extra_parent_id"
const val EXTRA_CUSTOMER_ID = "extra_customer_id"

const val EXTRA_IS_EDITABLE = "extra_is_editable"
const val EXTRA_IS_COPYABLE = "extra_is_copyable"
const val EXTRA_IS_CELL_MENU_VISIBLE = "extra_is_cell_menu_visible"
const val EXTRA_POSSIBLE_MOVE_TO_IMAGE_DETAIL = "extra_possible_move_to_image_detail"

/**
 * Masking the class hash with 0xff keeps the request code in the range 0 to 255.
 */
internal val REQUEST_EDIT_IMAGE = FileViewerFragment::class.java.hashCode() and 0xff

/**
 * Number of grid columns; section headers span all of them.
 */
const val SPAN_COUNT = 3
