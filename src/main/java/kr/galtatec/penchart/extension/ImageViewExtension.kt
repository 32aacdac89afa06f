/*
 * Builds authorised Glide requests for chart images and loads them into ImageViews.
 * requestBuilderForPenChart assembles the URL, bearer header and cache policy; the ImageView
 * loader here and the Context loader in ContextExtension.kt both start from it. The V2 thumbnail
 * loader instead asks /images/{id} for a thumbnail URL and loads it under a cache key built from
 * the image id and file.updatedAt. Both ImageView loaders' listeners switch to CENTER_CROP on
 * success and to CENTER_INSIDE on failure, so the error icon is shown whole.
 */
package kr.galtatec.penchart.extension

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.reflect.TypeToken

import kr.galtatec.penchart.R
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.manager.SessionManager
import kr.galtatec.penchart.model.File
import kr.galtatec.penchart.model.FileImage
import kr.galtatec.penchart.model.ResponseData

/**
 * Returns null, and so loads nothing, when fileId is null or no access token is stored; the token
 * is read once here and fixed into the header. Since GlideUrl's cache key is its URL string
 * without headers, the ver=updatedAt suffix gives each new updatedAt its own cache entry. Example:
 * fileId 7, width null and updatedAt null give .../files/v2/image/7/256?ver=.
 */
fun RequestManager.requestBuilderForPenChart(fileId: Int?, width: Int?, skipCache: Boolean = false, updatedAt: String? = null, isThumbnail: Boolean? = false): RequestBuilder<Drawable>? {
    if (fileId == null) {
        return null
    }

    // accessToken 없는 경우 이미지 로딩 Skip
    if (SessionManager.accessToken.isNullOrEmpty()) return null

    var data: GlideUrl? = null

    // The thumbnail URL ignores width; only fileId and updatedAt shape it.
    if (isThumbnail == true) {
        // 썸네일 이미지
        data = GlideUrl(
            "${ApiManager.baseURL}/files/v2/image/thumbnail/${fileId}?ver=${updatedAt ?: ""}",
            LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer ${SessionManager.accessToken}")
                .build()
        )
    }
    else {
        // width 미지정 시 256
        // 원본 이미지
        data = GlideUrl(
            "${ApiManager.baseURL}/files/v2/image/$fileId/${width ?: 256}?ver=${updatedAt ?: ""}",
            LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer ${SessionManager.accessToken}")
                .build()
        )
    }

    // skipCache=true turns off both disk and memory caching for this load; otherwise the decoded,
    // transformed result is kept on disk (RESOURCE) and memory caching stays on.
    return load(data)
        .error(R.drawable.ic_noimage)
        .diskCacheStrategy(if (skipCache) DiskCacheStrategy.NONE else DiskCacheStrategy.RESOURCE)
        .skipMemoryCache(skipCache)
}



/**
 * When requestBuilderForPenChart returns null, the chain stops at ?. and the view is neither
 * cleared nor given an image, so it keeps whatever it showed before.
 */
fun ImageView.downloadPenchartImage(fileId: Int?, width: Int?, skipCache: Boolean = false, updatedAt: String? = null, isThumbnail: Boolean? = false) {

    Glide.with(this)
        .run { requestBuilderForPenChart(fileId, width, skipCache, updatedAt, isThumbnail) }
        ?.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // Returning false in both callbacks lets Glide go on to set the error drawable or
                // the loaded image; the listener only picks the scale type to go with it.
                this@downloadPenchartImage.scaleType = ImageView.ScaleType.CENTER_INSIDE

                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                this@downloadPenchartImage.scaleType = ImageView.ScaleType.CENTER_CROP

                return false
            }
        })
        ?.into(this)
}

/**
 * The metadata request is made on every call; the thumbnail itself comes from Glide's cache
 * whenever the key matches.
 */
fun ImageView.downloadPenchartThumbnailImageV2(file: File) {
    val id = file.image?.id
    if (id == null) {
        // Without an image there is nothing to ask for: the error image shows, as after a failed
        // load.
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        Glide.with(this).load(R.drawable.ic_noimage).into(this)
        return
    }
    ApiManager.getPathApi(ApiMethod.GET, "/images/$id").let { api ->

        NetworkManager.requestJSON(api, successHandler = { response ->
            // A screen closed before the answer takes no image load.
            if ((context as? Activity)?.isDestroyed == true) return@requestJSON

            val responseData = response.body()?.let {
                DEFAULT_GSON.fromJson(it, object : TypeToken<ResponseData<FileImage?>?>() {}.type) as ResponseData<FileImage?>?
            }

            val fileImage = responseData?.data

            Glide.with(this)
                .load(GlideUrlWithCacheKey(fileImage?.thumbnailUrl, "${id}_${file.updatedAt}"))
                .error(R.drawable.ic_noimage)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        this@downloadPenchartThumbnailImageV2.scaleType = ImageView.ScaleType.CENTER_INSIDE

                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        this@downloadPenchartThumbnailImageV2.scaleType = ImageView.ScaleType.CENTER_CROP

                        return false
                    }
                })
                .into(this)
        })
    }
}
