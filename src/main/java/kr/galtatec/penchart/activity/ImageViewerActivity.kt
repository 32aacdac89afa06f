/*
 * Shows one File's image full screen, with the file's name as the title. The activity finishes at
 * once if the intent carries no file, and shows a toast if the download returns no bitmap.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityImageViewerBinding
import kr.galtatec.penchart.extension.downloadPenchartImage
import kr.galtatec.penchart.extension.showToast
import kr.galtatec.penchart.model.File

/**
 * Top-level key, so callers can put the File extra when launching this viewer.
 */
const val EXTRA_FILE = "extra_file"

class ImageViewerActivity : BaseActivity<ActivityImageViewerBinding>() {

    override fun initLayoutBinding(): ActivityImageViewerBinding {
        return ActivityImageViewerBinding.inflate(layoutInflater)
    }

    override fun bindViews() {
        super.bindViews()

        binding.navigationBack.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        val file = intent?.getParcelableExtra<File>(EXTRA_FILE)
        if (file == null) {
            finish()
            return
        }
        binding.navigationTitle.text = file.name
        showLoading()
        // The callback gets a bitmap or null. Loading is dismissed first in both cases, so a
        // failed download never leaves the indicator showing.
        downloadPenchartImage(file, 2048, true, file.updatedAt) {
            dismissLoading()
            if (it == null) {
                showToast(getString(R.string.failed_load_image))
                return@downloadPenchartImage
            }
            binding.imageDetailView.setImageBitmap(it)
        }
    }
}
