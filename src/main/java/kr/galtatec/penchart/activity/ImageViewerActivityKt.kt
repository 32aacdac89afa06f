package kr.galtatec.penchart.activity

/**
 * Callers must put a File parcelable under this key, or the image viewer finishes immediately.
 */
const val EXTRA_FILE = "extra_file"
