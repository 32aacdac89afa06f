/*
 * Lets the user browse sample files and copy the selected ones into a customer's storage. Each
 * directory level is its own FileViewerFragment stacked in one container, and depthTitleHistory
 * keeps the titles in step with that stack. The select button switches the top fragment into
 * selection mode. Upload asks for confirmation, then sends one copy request per file. The
 * `uploaded` counter rises as each request starts and falls as each one ends, and when it returns
 * to zero the activity returns RESULT_OK and finishes.
 */
package kr.galtatec.penchart.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityChartSampleUploadBinding
import kr.galtatec.penchart.extension.showToast
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.fragment.FileViewerFragment
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.File

class ChartSampleUploadActivity : BaseActivity<ActivityChartSampleUploadBinding>(),
    FileViewerFragment.OnEnterDirectoryListener {

    companion object {
        const val EXTRA_CUSTOMER_ID = "extra_customer_id"
        const val EXTRA_PARENT_ID = "extra_parent_id"

        /**
         * Each id is put only when it is non-null, so the activity can tell an absent value from
         * any real id.
         */
        fun newInstance(context: Context, customerId: Int? = null, parentId: Int? = null): Intent {
            val intent = Intent(context, ChartSampleUploadActivity::class.java)
            if (customerId != null)
                intent.putExtra(EXTRA_CUSTOMER_ID, customerId)
            if (parentId != null)
                intent.putExtra(EXTRA_PARENT_ID, parentId)
            return intent
        }
    }

    private val customerId: Int? by lazy {
        // hasExtra is checked first so that a missing extra gives null rather than the default 0.
        if (intent?.hasExtra(EXTRA_CUSTOMER_ID) == true)
            intent?.getIntExtra(EXTRA_CUSTOMER_ID, 0)
        else null
    }

    private val parentId: Int? by lazy {
        if (intent?.hasExtra(EXTRA_PARENT_ID) == true)
            intent?.getIntExtra(EXTRA_PARENT_ID, 0)
        else null
    }

    /**
     * Holds the title of each open level, starting with the root title, so a size above 1 means a
     * subdirectory is showing.
     */
    private val depthTitleHistory = arrayListOf<String>()

    override fun initLayoutBinding(): ActivityChartSampleUploadBinding =
        ActivityChartSampleUploadBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        depthTitleHistory.add(getString(R.string.chart_sample))
        // Clears any fragments already attached before the root viewer is added, so the root is
        // the only fragment at the bottom of the stack.
        removeAllFragments()
        enterFileViewerFragment()
    }

    private fun removeAllFragments() {
        supportFragmentManager.fragments.forEach {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        binding.fragmentContainer.removeAllViews()
    }

    private fun enterFileViewerFragment(parentId: Int? = null) {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragment_container,
                FileViewerFragment.newInstance(parentId = parentId, isEditable = false)
            )
            .apply {
                // The check runs before this add is committed, so the root viewer is added without
                // a back stack entry and back at the root falls through to finishing the activity.
                if (supportFragmentManager.fragments.isNotEmpty()) {
                    addToBackStack(null)
                }
            }
            .commitAllowingStateLoss()
    }

    override fun bindViews() {
        super.bindViews()

        // Leaves selection mode before going back, so the button state and the next fragment both
        // start in normal mode.
        binding.navigationBack.setOnClickListener {
            binding.selectButton.isSelected = false
            unSelectMode()
            onBackPressed()
        }

        binding.selectButton.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected)
                selectMode()
            else
                unSelectMode()
        }

        binding.uploadButton.setOnClickListener {
            // The button stays disabled while an upload is pending and is enabled again on an
            // empty selection, on cancel or when the copy fails.
            it.isEnabled = false
            val selectedFiles = currentFileViewerFragment()?.selectedFiles() ?: return@setOnClickListener
            if (selectedFiles.isEmpty()) {
                Toast.makeText(this, getString(R.string.select_item_to_upload), Toast.LENGTH_LONG).show()
                it.isEnabled = true
                return@setOnClickListener
            }
            val title = getString(R.string.title_image_upload)
            // The selection count goes into the message, so three selected files give a message
            // formatted with 3.
            val message = String.format(getString(R.string.content_image_upload), selectedFiles.size)

            AppManager.showBaseAlert(
                activity = this,
                title = title,
                message = message,
                positiveHandler = AppManager.AlertAction(getString(R.string.confirm), { _,_->
                    requestUploadSamples(selectedFiles)
                }),
                negativeHandler = AppManager.AlertAction(getString(R.string.cancel), { _,_-> it.isEnabled = true })
            )
        }
    }

    /**
     * Counts copy requests that have started but not yet ended.
     */
    var uploaded = 0

    fun requestUploadSamples(files: List<File>) {
        // Without v2, each file is copied with a single call that names the customer, plus
        // parentId when one was given. Nothing is sent when customerId is null.
        if (!ApiManager.isV2) {
            customerId?.let { customerId ->
                files.forEach {
                    val fileId = it.id ?: return
                    val path = ApiManager.getPathApi(ApiMethod.POST, "/files/v2/copy")
                    val bodyFormData = hashMapOf<String, Any>(
                        "targetId" to fileId,
                        "customerId" to customerId
                    )
                    parentId?.let { bodyFormData["parentId"] = it }
                    showLoading()
                    // The count is raised before the request is sent, and its end handler lowers
                    // it again. Three files take the count to 3, and it finishes the activity when
                    // the third end handler brings it back to 0.
                    checkUploadCompleteCount(1)
                    NetworkManager.requestJSON(path, params = bodyFormData, endHandler = {
                        dismissLoading()
                        checkUploadCompleteCount(-1)
                    })
                }
                EventTracker.uploadFile("sample", files.size)
            }
        } else {
            if (parentId != null) {
                files.forEach {
                    val srcId = it.id ?: return
                    // FILE items use the file copy endpoint and every other type uses the
                    // directory copy endpoint.
                    val path = if (it.type == File.FileType.FILE) ApiManager.getPathApi(ApiMethod.POST, "/files/copy")
                    else ApiManager.getPathApi(ApiMethod.POST, "/directories/copy")
                    val bodyFormData = hashMapOf<String, Any>(
                        "srcId" to srcId,
                        "destId" to parentId!!
                    )
                    showLoading()
                    checkUploadCompleteCount(1)
                    NetworkManager.requestJSON(path, params = bodyFormData, endHandler = {
                        dismissLoading()
                        checkUploadCompleteCount(-1)
                    })
                }
                EventTracker.uploadFile("sample", files.size)
            } else {
                // The lazy property is copied to a local so that it smart-casts to non-null after
                // the null check.
                val customerId = customerId
                if (customerId == null) return
                // Without a parent directory, copy into the root of the customer's drive
                val path = ApiManager.getPathApi(ApiMethod.GET, "/drives/customers/$customerId")
                NetworkManager.requestJSON(
                    path,
                    successHandler = { call -> try {
                        // rootId is null if any of data, root or id is missing, and destId is then
                        // left out.
                        val rootId = call.body()?.toJsonObject()
                            ?.getAsJsonObject("data")
                            ?.getAsJsonObject("root")?.get("id")?.asInt

                        files.forEach {
                            // Only this file is skipped; the remaining files are still copied.
                            val srcId = it.id ?: return@forEach
                            val path = if (it.type == File.FileType.FILE) ApiManager.getPathApi(ApiMethod.POST, "/files/copy")
                            else ApiManager.getPathApi(ApiMethod.POST, "/directories/copy")
                            val bodyFormData = hashMapOf<String, Any>("srcId" to srcId)
                            rootId?.let { bodyFormData["destId"] = it }
                            showLoading()
                            checkUploadCompleteCount(1)
                            NetworkManager.requestJSON(path, params = bodyFormData, endHandler = {
                                dismissLoading()
                                checkUploadCompleteCount(-1)
                            })
                        }
                    } catch (e: Exception) {
                        // Nothing is copied: the failure is shown and the upload can be tried again.
                        showToast(getString(R.string.failed_copy))
                        binding.uploadButton.isEnabled = true
                    } }
                )
                // The event is recorded as soon as the drive lookup is sent, not after the copies
                // finish.
                EventTracker.uploadFile("sample", files.size)
            }
        }
    }

    // Finishes the activity once every pending copy request has completed
    fun checkUploadCompleteCount(add: Int) {
        uploaded += add
        if (uploaded == 0) {
            // RESULT_OK tells the caller that the copies ended.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun selectMode() {
        currentFileViewerFragment()?.modeChange(FileViewerFragment.Mode.SELECT)
        binding.selectButton.text = getString(R.string.cancel)
        binding.uploadButton.show()
    }

    private fun unSelectMode() {
        currentFileViewerFragment()?.modeChange(FileViewerFragment.Mode.NONE)
        binding.selectButton.text = getString(R.string.select)
        binding.uploadButton.hide()
    }

    fun currentFileViewerFragment(): FileViewerFragment? {
        // Fragments are listed in the order they were added, so the last FileViewerFragment is the
        // directory currently showing.
        return supportFragmentManager.fragments.lastOrNull { it is FileViewerFragment } as? FileViewerFragment
    }

    /**
     * Called by a FileViewerFragment when a directory is opened. It pushes the new title and
     * stacks a viewer for that directory, and that viewer goes on the back stack.
     */
    override fun enterDirectory(title: String, parentId: Int?) {
        binding.navigationTitle.text = title
        depthTitleHistory.add(title)
        enterFileViewerFragment(parentId)
        binding.navigationBack.setImageResource(R.drawable.ic_backarrow)
    }

    override fun onBackPressed() {
        // Pops the top viewer, or finishes the activity at the root. The title list is then
        // trimmed to match.
        super.onBackPressed()
        depthTitleHistory.removeAt(depthTitleHistory.lastIndex)
        // For example, with titles [root, A, B], going back leaves [root, A], which keeps the back
        // arrow and shows A. Going back again leaves only the root title and shows the close icon.
        val resId = if (depthTitleHistory.size > 1) R.drawable.ic_backarrow else R.drawable.ic_close
        binding.navigationBack.setImageResource(resId)
        if (depthTitleHistory.isEmpty().not()) {
            binding.navigationTitle.text = depthTitleHistory.last()
        }
    }
}
