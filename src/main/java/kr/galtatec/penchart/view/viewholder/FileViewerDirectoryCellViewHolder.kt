/*
 * Shows a directory row in the file viewer, with a check marker shown only in SELECT mode. The
 * adapter's mode listener calls modeChanged to switch the marker's visibility on rows already
 * shown. bind reapplies the stored mode to rows bound later.
 */
package kr.galtatec.penchart.view.viewholder

import android.view.View
import android.view.ViewGroup
import kr.galtatec.penchart.databinding.ViewholderFileViewerDirectoryCellBinding
import kr.galtatec.penchart.fragment.FileViewerFragment
import kr.galtatec.penchart.model.File
import kr.galtatec.penchart.model.adapter.inflater

class FileViewerDirectoryCellViewHolder(parent: ViewGroup) : ModelViewHolder<File, ViewholderFileViewerDirectoryCellBinding>(ViewholderFileViewerDirectoryCellBinding.inflate(parent.inflater(), parent, false)), FileViewerFragment.FileViewerAdapter.OnSelectModeListener {

    /**
     * Starts as NONE, so the marker stays hidden until modeChanged reports SELECT.
     */
    private var mode = FileViewerFragment.Mode.NONE

    override fun bind(data: File) {
        binding.directoryName.text = data.name
        // A tap on the marker is passed to the row's own click, so the row's click listener
        // handles both taps.
        binding.itemChecked.setOnClickListener {
            itemView.performClick()
        }
        binding.itemChecked.isSelected = data.isSelected
        binding.itemChecked.visibility = if (mode == FileViewerFragment.Mode.SELECT) View.VISIBLE else View.GONE
    }

    override fun recycled() {
        super.recycled()
        binding.itemChecked.setOnClickListener(null)
    }

    /**
     * Only the marker's view state is flipped; data.isSelected is not changed here.
     */
    override fun select() {
        binding.itemChecked.isSelected = !binding.itemChecked.isSelected
    }

    override fun modeChanged(mode: FileViewerFragment.Mode) {
        this.mode = mode
        binding.itemChecked.visibility = if (mode == FileViewerFragment.Mode.SELECT) View.VISIBLE else View.GONE
    }
}
