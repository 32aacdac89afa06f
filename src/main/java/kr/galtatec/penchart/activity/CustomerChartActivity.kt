/*
 * Hosts a customer's chart as a stack of file-viewer fragments and uploads photos into whichever
 * directory is on top. Entering a directory pushes a FileViewerFragment and saves the previous bar
 * title; back pops both. Camera, gallery and chart-sample actions return through onActivityResult,
 * and photos are then sent from IO coroutines under uploadImageJob. Upload outcomes bump
 * successCounter or failureCounter and post checkFinishUpload to the UI thread, which advances the
 * progress bar. Once the counts add up to imageCount, it shows the result and refreshes the top
 * viewer.
 */
package kr.galtatec.penchart.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityCustomerChartBinding
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.REQUEST_GALLERY
import kr.galtatec.penchart.extension.REQUEST_TAKE_PHOTO
import kr.galtatec.penchart.extension.fromHtml
import kr.galtatec.penchart.extension.launchCamera
import kr.galtatec.penchart.extension.launchCustomGallery
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.fragment.FileViewerFragment
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.manager.EventTracker
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.Customer
import kr.galtatec.penchart.model.FilePost
import kr.galtatec.penchart.util.ImageUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Call
import java.io.File
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicInteger

/**
 * Key shared by newInstance and the lazy customer property; initViews closes the activity when it
 * is absent.
 */
private const val EXTRA_CUSTOMER = "extra_customer"
/**
 * Request code for ChartSampleUploadActivity; an OK result refreshes the directory on top.
 */
private const val REQUEST_CHART_SAMPLE_UPLOAD = 101

class CustomerChartActivity : BaseActivity<ActivityCustomerChartBinding>(), FileViewerFragment.OnEnterDirectoryListener {

    companion object {
        fun newInstance(context: Context, customer: Customer?): Intent {
            return Intent(context, CustomerChartActivity::class.java).apply {
                customer?.let { putExtra(EXTRA_CUSTOMER, it) }
            }
        }
    }

    private val customer: Customer? by lazy { intent?.getParcelableExtra<Customer>(EXTRA_CUSTOMER) }
    /**
     * Filled by launchCamera when the camera starts, then read after the camera returns to build
     * the upload URI and to delete the file.
     */
    private var currentPhotoPath: String? = ""

    /**
     * Atomic because upload callbacks change them while checkFinishUpload reads them on the UI
     * thread. initProgress resets both for each batch.
     */
    internal val failureCounter = AtomicInteger(0)
    internal val successCounter = AtomicInteger(0)
    /**
     * Size of the current batch; checkFinishUpload treats the batch as done when successes plus
     * failures equal it.
     */
    private var imageCount = 0

    /**
     * Parent of every upload coroutine. onBackPressed checks its children to see whether uploads
     * are running, and onDestroy cancels it.
     */
    private val uploadImageJob = Job()
    /**
     * Calls made by the upload paths, kept so onDestroy can cancel them.
     */
    private val uploadImageApis = ArrayList<Call<String>>()
    /**
     * Stack of bar titles, pushed by enterDirectory and popped by onBackPressed, one for each
     * FileViewerFragment above the root.
     */
    private val depthTitleHistory = arrayListOf<CharSequence>()

    override fun initLayoutBinding(): ActivityCustomerChartBinding {
        return ActivityCustomerChartBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        // newInstance omits the extra for a null customer, and the title, viewer and uploads below
        // all need its name, chart number or id.
        if (customer == null) {
            finish()
            return
        }
        binding.navigationTitle.text =
                String.format(getString(R.string.customer_chart_title), customer?.name, customer?.chartNo).fromHtml()

        // Clears fragments the manager already holds before adding the root viewer, so the stack
        // starts with a single FileViewerFragment.
        removeAllFragments()
        // A null parentId opens the customer's root directory.
        enterFileViewerFragment(null)
    }

    override fun bindViews() {
        super.bindViews()

        binding.navigationBack.setOnClickListener { onBackPressed() }

        binding.addFile.setOnClickListener {
            // Toggles the floating menu; each action below hides it again.
            binding.floatingActionButtons.visibility = if (binding.floatingActionButtons.visibility == View.GONE) View.VISIBLE else View.GONE
        }

        binding.addFromCamera.setOnClickListener {
            // Keeps the returned path so onActivityResult can upload the file and later delete it.
            currentPhotoPath = launchCamera()
            binding.floatingActionButtons.visibility = View.GONE
        }

        binding.addFromGallery.setOnClickListener {
            launchCustomGallery(30)
            binding.floatingActionButtons.visibility = View.GONE
        }

        binding.addFromChartSample.setOnClickListener {
            val fragment = currentFileViewerFragment()
            // Passes the parentId of the top viewer so the sample goes into the directory that is
            // open.
            startActivityForResult(ChartSampleUploadActivity.newInstance(this@CustomerChartActivity, customer?.id, fragment?.parentId), REQUEST_CHART_SAMPLE_UPLOAD)
            binding.floatingActionButtons.visibility = View.GONE
        }
    }

    /**
     * Commits each removal at once, so the fragment list is empty before enterFileViewerFragment
     * checks its size.
     */
    private fun removeAllFragments() {
        supportFragmentManager.fragments.forEach {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        binding.fragmentContainer.removeAllViews()
    }

    /**
     * Adds rather than replaces, so lower directories stay in the manager beneath the new one. The
     * root is added when no fragments exist and is kept off the back stack, so back from the root
     * leaves the activity. Each later viewer goes on the back stack, and back pops it.
     */
    private fun enterFileViewerFragment(parentId: Int?) {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, FileViewerFragment.newInstance(customer?.id, parentId, true, isCopyable = true))
            if (supportFragmentManager.fragments.size != 0) {
                addToBackStack(null)
            }
            commitAllowingStateLoss()
        }
    }

    /**
     * Called by FileViewerFragment when a directory is opened. It hides the menu, saves the
     * current title for the way back, shows the directory's title and pushes its viewer.
     */
    override fun enterDirectory(title: String, parentId: Int?) {
        binding.floatingActionButtons.visibility = View.GONE
        // The bar shows the directory's name; the title it replaces comes back on back.
        depthTitleHistory.add(binding.navigationTitle.text)
        binding.navigationTitle.text = title
        enterFileViewerFragment(parentId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_TAKE_PHOTO -> {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        uploadCameraPhoto()
                    } catch (ex: Exception) {
                        // 업로드 중 처리하지 못한 예외는 무시
                    }
                }
            }
            REQUEST_GALLERY -> {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The gallery returns the picked images under this key. The confirmation
                        // message is formatted with their count, and uploading starts only on
                        // confirm.
                        data?.getParcelableArrayListExtra<Uri>("extra_select_image")?.let {
                            AppManager.showBaseAlert(
                                    this, getString(R.string.title_image_upload),
                                    String.format(getString(R.string.content_image_upload), it.size),
                                    AppManager.AlertAction(getString(R.string.confirm), DialogInterface.OnClickListener { dialog, _ ->
                                        dialog.dismiss()
                                        uploadMultipleImage(it)
                                    }),
                                    AppManager.AlertAction(getString(R.string.cancel), DialogInterface.OnClickListener { _, _ ->

                                    })
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            REQUEST_CHART_SAMPLE_UPLOAD -> {
                if (resultCode == Activity.RESULT_OK) {
                    currentFileViewerFragment()?.refresh()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // The cancel-upload prompt appears only while upload coroutines are still running and the
        // root directory is shown (the only file viewer; Glide's own fragment is not counted).
        // Deeper directories just pop the back stack.
        if (uploadImageJob.children.count() != 0) {
            val fragments = supportFragmentManager.fragments.filterIsInstance<FileViewerFragment>()
            if (fragments.size <= 1) {
                AppManager.showBaseAlert(
                        this, getString(R.string.title_image_upload),
                        getString(R.string.content_cancel_upload_image),
                        AppManager.AlertAction(getString(R.string.confirm), DialogInterface.OnClickListener { _, _ ->
                            super.onBackPressed()
                        }),
                        AppManager.AlertAction(getString(R.string.cancel), DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        })
                )
                return
            }
        }

        // With the root on top and no back stack entry this finishes the activity; otherwise it
        // pops the top viewer, and the title saved on entering it is restored.
        super.onBackPressed()
        depthTitleHistory.removeLastOrNull()?.let { binding.navigationTitle.text = it }
    }

    override fun onDestroy() {
        // Only calls that have started are cancelled; cancelling the job then cancels the upload
        // coroutines.
        uploadImageApis.asSequence().filter { it.isExecuted }.forEach { it.cancel() }
        uploadImageJob.cancel()
        super.onDestroy()
    }

    /**
     * Viewers are added on top, so the last FileViewerFragment in the manager's list is the
     * directory currently shown.
     */
    internal fun currentFileViewerFragment(): FileViewerFragment? =
            supportFragmentManager.fragments.lastOrNull { it is FileViewerFragment } as? FileViewerFragment

    private fun uploadCameraPhoto() {
        // Builds a file URI from the saved path, then resizes and uploads on IO and deletes the
        // photo afterwards. The event is tracked right after the launch, without waiting for the
        // upload.
        currentPhotoPath?.let { currentPhotoPath ->
            val filePath = Uri.Builder()
                    .scheme("file")
                    .appendPath(currentPhotoPath)
                    .build()

            // A camera shot is a batch of one.
            initProgress(1)
            CoroutineScope(Dispatchers.IO + uploadImageJob).launch {
                uploadImageToServer(ImageUtil.applyResizeAndExifOrientation(filePath))
                deletePhoto()
            }
            EventTracker.uploadFile("camera")
        }
    }

    /**
     * Returns the delete result, or null when there is no path.
     */
    private fun deletePhoto() = currentPhotoPath?.let { File(it).delete() }

    /**
     * Images are sent one after another in a single coroutine, in list order, all counted against
     * one batch of images.size.
     */
    private fun uploadMultipleImage(images: List<Uri>) {
        initProgress(images.size)
        CoroutineScope(Dispatchers.IO + uploadImageJob).launch {
            images.forEach {
                uploadImageToServer(ImageUtil.applyResizeAndExifOrientation(it))
            }
        }
        EventTracker.uploadFile("gallery", images.size)
    }

    /**
     * Resets state for a new batch: 3 images set max to 3 and both counters to 0. The preview is
     * cleared and hidden until the first bitmap is shown.
     */
    private fun initProgress(imageCount: Int) {
        this.imageCount = imageCount
        failureCounter.set(0)
        successCounter.set(0)
        binding.progressBar.progress = 0
        binding.progressBar.max = imageCount
        binding.progressImage.setImageResource(0)
        binding.progressImage.visibility = View.GONE
        binding.uploadingProgress.visibility = View.VISIBLE
    }

    /**
     * Touches views, so callers post it with runOnUiThread. With imageCount 3, two successes set
     * progress to 2; a following failure makes 2 + 1 = 3, so the bar fills, the panel hides, the
     * alert reports 2 and 1, and the top viewer reloads.
     */
    internal fun checkFinishUpload() {
        if (successCounter.get() + failureCounter.get() == imageCount) {
            binding.progressBar.progress = imageCount
            binding.uploadingProgress.post {
                binding.uploadingProgress.visibility = View.GONE
            }
            AppManager.showBaseAlert(
                    this, getString(R.string.title_result_upload_image),
                    String.format(getString(R.string.content_result_upload_image), successCounter.get(), failureCounter.get()),
                    AppManager.AlertAction(getString(R.string.confirm), DialogInterface.OnClickListener { _, _ ->

                    })
            )

            currentFileViewerFragment()?.refresh()
        } else {
            val progress = successCounter.get() + failureCounter.get()
            binding.progressBar.progress = progress
        }
    }

    private fun uploadImageToServer(uploadImage: Bitmap?) {
        // An image that can't be read is counted as a failure, so the batch still reaches imageCount.
        if (uploadImage == null) {
            failureCounter.incrementAndGet()
            runOnUiThread { checkFinishUpload() }
            return
        }
        // ApiManager.isV2 picks the flow: V1 posts the file in one multipart request, while V2
        // uploads the image and then registers it as a file.
        if (ApiManager.isV2) {
            uploadImageToServerV2(uploadImage)
        } else {
            uploadImageToServerV1(uploadImage)
        }
    }

    private fun uploadImageToServerV1(uploadImage: Bitmap?) {
        uploadImage ?: return

        // Shows the bitmap being sent as a preview in the progress panel.
        runOnUiThread {
            binding.progressImage.visibility = View.VISIBLE
            binding.progressImage.setImageBitmap(uploadImage)
        }

        // ImageUtil.getImagePath receives the bitmap and a base name, and the path it returns is
        // sent as the image file.
        customer?.id?.let { customerId ->
            ImageUtil.getImagePath(this@CustomerChartActivity, uploadImage, "upload_image")?.let { imagePath ->
                val imageFile = File(imagePath)
                val pathApi = ApiManager.getPathApi(ApiMethod.POST_MULTIPART, "/files/v2")
                val multipartBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("customerId", customerId.toString())
                        .addFormDataPart("name", "uploaded")
                        .addFormDataPart("type", "file")
                        .addFormDataPart("imageFile", "upload_image.jpg", imageFile.asRequestBody("image/jpeg".toMediaType()))
                // The directory is read from the top viewer when each image is sent, so navigating
                // during a batch changes where later images land.
                if (currentFileViewerFragment()?.parentId != null) {
                    multipartBody.addFormDataPart("parentId", currentFileViewerFragment()?.parentId.toString())
                }
                val requestBody = multipartBody.build()

                // Success and failure each bump one counter, and endHandler recycles the bitmap
                // and posts checkFinishUpload, so a finished request advances the batch by one.
                val uploadImageApi = NetworkManager.requestJSONSync(
                        pathApi, requestBody = requestBody,
                        successHandler = {
                            successCounter.incrementAndGet()
                        },
                        failureHandler = {
                            it?.run { NetworkManager.handleError(this) }
                            failureCounter.incrementAndGet()
                        },
                        endHandler = {
                            uploadImage.recycle()
                            runOnUiThread { checkFinishUpload() }
                        }
                )
                // Stored so onDestroy can cancel it.
                uploadImageApis.add(uploadImageApi)
            }
        }
    }

    private fun uploadImageToServerV2(uploadImage: Bitmap?) {
        uploadImage ?: return

        runOnUiThread {
            binding.progressImage.visibility = View.VISIBLE
            binding.progressImage.setImageBitmap(uploadImage)
        }

        customer?.id?.let { customerId ->
            ImageUtil.getImagePath(this@CustomerChartActivity, uploadImage, "upload_image")?.let { imagePath ->
                val imageFile = File(imagePath)
                // Step one sends only the image; the file entry is created by a second request
                // once the server returns the image id.
                val pathApi = ApiManager.getPathApi(ApiMethod.POST_MULTIPART, "/images")
                val multipartBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("original", "upload_image.jpg", imageFile.asRequestBody("image/jpeg".toMediaType()))
                        .build()
                val uploadImageApi = NetworkManager.requestJSONSync(
                        pathApi, requestBody = multipartBody,
                        successHandler = { response ->
                            try {
                                // The image id is read from data.id in the JSON response.
                                val id = response.body()?.toJsonObject()?.get("data")?.asJsonObject?.get("id")?.asInt
                                        ?: return@requestJSONSync

                                // 업로드된 이미지를 파일로 등록
                                FilePost().also {
                                    it.name = "upload_image.jpg"
                                    it.imageId = id
                                    // The directory comes from the top viewer when the image
                                    // upload succeeds, not when it started.
                                    it.parentId = currentFileViewerFragment()?.parentId
                                }.run {
                                    val registerApi = ApiManager.getPathApi(ApiMethod.POST_BODY, "/files")
                                    var registerBody: RequestBody? = null
                                    try {
                                        // Serializes the FilePost with DEFAULT_GSON into an okio
                                        // Buffer as UTF-8 and wraps the bytes as a JSON request
                                        // body; closing the writer flushes it before the bytes are
                                        // read.
                                        val adapter = DEFAULT_GSON.getAdapter(TypeToken.get(FilePost::class.java))
                                        val buffer = Buffer()
                                        val jsonWriter = DEFAULT_GSON.newJsonWriter(OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8")))
                                        adapter.write(jsonWriter, this)
                                        jsonWriter.close()
                                        registerBody = buffer.readByteString().toRequestBody("application/json; charset=UTF-8".toMediaType())
                                    } catch (e: Exception) {
                                        // 직렬화 실패 시 본문 없이 요청
                                    }

                                    // The registration's outcome moves the batch counters, and its
                                    // endHandler posts checkFinishUpload.
                                    NetworkManager.requestJSON(registerApi, requestBody = registerBody, successHandler = {
                                        successCounter.incrementAndGet()
                                    }, failureHandler = { error ->
                                        error?.run { NetworkManager.handleError(this) }
                                        failureCounter.incrementAndGet()
                                    }, endHandler = {
                                        runOnUiThread { checkFinishUpload() }
                                    })
                                }
                            } catch (ex: Exception) {
                                // 응답 형식이 예상과 다를 시
                            }
                        },
                        failureHandler = { error ->
                            error?.run { NetworkManager.handleError(this) }
                            failureCounter.incrementAndGet()
                        },
                        endHandler = {
                            uploadImage.recycle()
                        }
                )
                // Stored so onDestroy can cancel it.
                uploadImageApis.add(uploadImageApi)
            }
        }
    }
}
