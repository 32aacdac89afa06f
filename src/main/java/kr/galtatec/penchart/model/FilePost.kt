package kr.galtatec.penchart.model

import com.google.gson.annotations.SerializedName

/**
 * V2 파일 등록 요청 (an uploaded image placed in a folder).
 */
class FilePost {
    var name: String? = null
    @SerializedName("imageId") var imageId: Int? = null
    @SerializedName("parentId") var parentId: Int? = null
}
