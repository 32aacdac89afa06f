package kr.galtatec.penchart.activity

/**
 * These keys are private to this file, so only code in this file can read or write them.
 */
private const val EXTRA_IMAGES = "extra_images"
private const val EXTRA_CURRENT_IMAGE = "extra_current_image"
private const val EXTRA_PARENT_ID = "extra_parent_id"

private const val DIALOG_ID = 0
