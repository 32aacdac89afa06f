package kr.galtatec.penchart.fragment

const val EXTRA_PARENT_ID = "extra_parent_id"
const val EXTRA_CUSTOMER_ID = "extra_customer_id"

const val EXTRA_IS_EDITABLE = "extra_is_editable"
const val EXTRA_IS_COPYABLE = "extra_is_copyable"
const val EXTRA_IS_CELL_MENU_VISIBLE = "extra_is_cell_menu_visible"
const val EXTRA_POSSIBLE_MOVE_TO_IMAGE_DETAIL = "extra_possible_move_to_image_detail"

/**
 * Masking with 0xff keeps the request code within 0..255, small enough to use as an
 * activity-result request code.
 */
internal val REQUEST_EDIT_IMAGE = FileViewerFragment::class.java.hashCode() and 0xff

const val SPAN_COUNT = 3
