/*
 * Makes Glide cache an image under a given key rather than its URL.
 */
package kr.galtatec.penchart.extension

import com.bumptech.glide.load.model.GlideUrl

class GlideUrlWithCacheKey(url: String?, private val customCacheKey: String) : GlideUrl(url) {
    override fun getCacheKey(): String {
        return customCacheKey
    }
}
