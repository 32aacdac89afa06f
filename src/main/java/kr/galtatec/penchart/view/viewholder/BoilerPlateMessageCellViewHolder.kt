/*
 * Shows a canned message row whose only bound content is the message's text.
 */
package kr.galtatec.penchart.view.viewholder

import android.view.ViewGroup
import kr.galtatec.penchart.databinding.ViewholderBoilerPlateMessagesCellBinding
import kr.galtatec.penchart.model.BoilerPlateMessage
import kr.galtatec.penchart.model.adapter.inflater

class BoilerPlateMessageCellViewHolder(parent: ViewGroup) : ModelViewHolder<BoilerPlateMessage, ViewholderBoilerPlateMessagesCellBinding>(ViewholderBoilerPlateMessagesCellBinding.inflate(parent.inflater(), parent, false)) {

    override fun bind(data: BoilerPlateMessage) {
        // The contents are shown as plain text, with no HTML conversion.
        binding.boilerPlateMessage.text = data.contents
    }
}
