/*
 * Shows a file row in the file viewer with a thumbnail, a memo badge and a check marker shown only
 * in SELECT mode. The adapter calls modeChanged when the mode switches and select on a tap. bind
 * reapplies the stored mode and the file's selection state.
 */
package kr.galtatec.penchart.view.viewholder

import android.view.View
import android.view.ViewGroup
import kr.galtatec.penchart.databinding.ViewholderFileViewerFileCellBinding
import kr.galtatec.penchart.extension.downloadPenchartImage
import kr.galtatec.penchart.extension.downloadPenchartThumbnailImageV2
import kr.galtatec.penchart.fragment.FileViewerFragment
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.model.File
import kr.galtatec.penchart.model.adapter.inflater

class FileViewerFileCellViewHolder(parent: ViewGroup) : ModelViewHolder<File, ViewholderFileViewerFileCellBinding>(ViewholderFileViewerFileCellBinding.inflate(parent.inflater(), parent, false)), FileViewerFragment.FileViewerAdapter.OnSelectModeListener {

    /**
     * Kept so rows bound after a mode change get the matching marker visibility.
     */
    private var mode: FileViewerFragment.Mode = FileViewerFragment.Mode.NONE

    override fun bind(data: File) {
        binding.fileName.text = data.name
        binding.itemChecked.apply {
            isSelected = data.isSelected
            // The marker passes its tap on to the row, so one click listener handles selection.
            setOnClickListener {
                itemView.performClick()
            }
            visibility = if (mode == FileViewerFragment.Mode.SELECT) View.VISIBLE else View.GONE
        }

        // With ApiManager.isV2 the thumbnail is loaded from the File itself. Otherwise it is
        // requested by id at size 512, flagged as a thumbnail, with updatedAt passed along.
        if (ApiManager.isV2) {
            binding.fileThumbnailImage.downloadPenchartThumbnailImageV2(data)
        }
        else {
            binding.fileThumbnailImage.downloadPenchartImage(
                data.id,
                512,
                updatedAt = data.updatedAt,
                isThumbnail = true,
            )
        }
        // The badge is shown only when the memo is neither null nor empty.
        binding.fileBadgeMemo.visibility = if (data.memo.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Toggles only the marker's displayed state, not data.isSelected.
     */
    override fun select() {
        binding.itemChecked.isSelected = !binding.itemChecked.isSelected
    }

    override fun recycled() {
        super.recycled()
        binding.itemChecked.setOnClickListener(null)
    }

    override fun modeChanged(mode: FileViewerFragment.Mode) {
        this.mode = mode
        binding.itemChecked.visibility = if (mode == FileViewerFragment.Mode.SELECT) View.VISIBLE else View.GONE
    }
}
