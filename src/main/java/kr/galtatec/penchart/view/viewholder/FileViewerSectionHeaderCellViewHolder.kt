/*
 * Shows a section header in the file viewer, titled by the type of the File it is given.
 */
package kr.galtatec.penchart.view.viewholder

import android.view.ViewGroup
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ViewholderFileViewerSectionHeaderCellBinding
import kr.galtatec.penchart.model.File
import kr.galtatec.penchart.model.adapter.inflater

class FileViewerSectionHeaderCellViewHolder(parent: ViewGroup) : ModelViewHolder<File, ViewholderFileViewerSectionHeaderCellBinding>(ViewholderFileViewerSectionHeaderCellBinding.inflate(parent.inflater(), parent, false)) {
    override fun bind(data: File) {
        // FILE gets the file title; any other type gets the directory title.
        binding.sectionHeaderTitle.text = itemView.context.getString(if (data.type == File.FileType.FILE) R.string.title_file else R.string.title_directory)
    }
}
