/*
 * Gathers Context and Activity helpers for moving between screens, converting dp to pixels,
 * showing toasts and dialogs, loading chart images as bitmaps, and starting the camera or a
 * gallery picker. Image loading takes one of two paths, chosen by ApiManager.isV2. The first sends
 * an /images/{id} JSON request and has Glide load the returned originalUrl. The second uses the
 * request built by requestBuilderForPenChart in ImageViewExtension.kt. Both paths end in a
 * CustomTarget that hands a Bitmap or null to the caller's handler. The camera and gallery
 * launchers start activities for result, so the calling Activity must handle REQUEST_TAKE_PHOTO or
 * REQUEST_GALLERY in its result callback, and must keep the path returned for the camera to find
 * the photo.
 */
package kr.galtatec.penchart.extension

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.TypedValue
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.pritalix.android.gallerypicker.ui.gallery.GalleryPickerActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.reflect.TypeToken

import java.io.IOException

import kr.galtatec.penchart.R
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.model.File
import kr.galtatec.penchart.model.FileImage
import kr.galtatec.penchart.model.ResponseData
import kr.galtatec.penchart.util.ImageUtil

// 화면 전환
fun Context.moveToPage(target: Class<out Activity>) {
    // Builds an explicit intent to the given Activity class with no extras; callers that need
    // extras use the Intent overload below.
    val intent = Intent(this, target)
    startActivity(intent)
}

fun Context.moveToPage(target: Intent) {
    startActivity(target)
}

// DPI 변환
fun Context.dpToPx(dp: Int): Int {
    // applyDimension multiplies dp by the screen density and toInt truncates: 16 dp at density
    // 2.625 gives 42.0, so 42, and 3 dp at density 1.5 gives 4.5, so 4.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(), resources.displayMetrics
    ).toInt()
}

// ResourceId -> Color
fun Context.getResourceColor(colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

// Toast
fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}


// Extension
// PenChart Image
fun Context.downloadPenchartImage(file: File?, width: Int?, skipCache: Boolean = false, updatedAt: String? = null, imageHandler: ((Bitmap?) -> Unit)? = null) {
    // The V2 path uses only file.image.id; width, skipCache and updatedAt matter only in the other
    // branch, which keys on file.id.
    if (ApiManager.isV2) {
        val id = file?.image?.id

        ApiManager.getPathApi(ApiMethod.GET, "/images/$id").let { api ->

            NetworkManager.requestJSON(api, successHandler = { response ->
                // A screen closed before the answer takes no image load.
                if ((this as? Activity)?.isDestroyed == true) return@requestJSON

                val responseData = response.body()?.let {
                    // The body is read as the ResponseData wrapper whose data field holds the
                    // FileImage; an empty body leaves fileImage null, so Glide gets a null model
                    // and ends in onLoadFailed, which reports null.
                    DEFAULT_GSON.fromJson(it, object : TypeToken<ResponseData<FileImage?>?>() {}.type) as ResponseData<FileImage?>?
                }

                val fileImage = responseData?.data

                Glide.with(this)
                    .load(fileImage?.originalUrl)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)

                            imageHandler?.invoke(null)
                        }

                        // The target keeps no reference to the drawable, so clearing needs no work
                        // here.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            try {
                                // Only a BitmapDrawable yields a Bitmap; any other drawable type
                                // makes the cast throw, the exception is swallowed and
                                // imageHandler is not called at all.
                                val bitmap: Bitmap = (resource as BitmapDrawable).bitmap

                                imageHandler?.invoke(bitmap)
                            } catch (e: Exception) {
                            }
                        }
                    })
            }, failureHandler = {
                // The error is still reported; the caller hears of the failed load.
                it?.let { response -> NetworkManager.handleError(response) }
                imageHandler?.invoke(null)
            })
        }
    }
    else {
        // requestBuilderForPenChart returns null when file.id is null or no access token is
        // stored; then into is never reached and imageHandler is never invoked, unlike the V2
        // path, which reports null on failure.
        Glide.with(this)
            .run { requestBuilderForPenChart(file?.id, width, skipCache, updatedAt) }
            ?.into(object : CustomTarget<Drawable?>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)

                    imageHandler?.invoke(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                    try {
                        val bitmap: Bitmap = (resource as BitmapDrawable).bitmap

                        imageHandler?.invoke(bitmap)
                    } catch (e: Exception) {
                    }
                }
            })
    }
}

// Dialog
fun Context.showDialog(
    title: String? = "",
    contents: String? = "",
    positiveText: String? = "",
    positiveOnClickListener: DialogInterface.OnClickListener? = null,
    negativeText: String? = "",
    negativeOnClickListener: DialogInterface.OnClickListener? = null
) {
    // Each part is added only when its text is non-empty, so the default "" values leave it out; a
    // button given text but a null listener still shows and just closes the dialog.
    val dialog = MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
    if (title.isNullOrEmpty() == false) dialog.setTitle(title)
    if (contents.isNullOrEmpty() == false) dialog.setMessage(contents)
    if (positiveText.isNullOrEmpty() == false) dialog.setPositiveButton(positiveText, positiveOnClickListener)
    if (negativeText.isNullOrEmpty() == false) dialog.setNegativeButton(negativeText, negativeOnClickListener)

    dialog.show()

}

// Camera or Gallery
const val REQUEST_TAKE_PHOTO = 99
/**
 * REQUEST_GALLERY is shared by launchGallery and launchCustomGallery, so a result under this code
 * may come from either picker.
 */
const val REQUEST_GALLERY = 100


/**
 * Returns the absolute path of the file the camera is told to write to, or null if creating that
 * file threw IOException; the path is returned whenever the file was created, even when no camera
 * app resolves and nothing is launched.
 */
fun Activity.launchCamera(): String? {
    var photoFile: java.io.File? = null
    var photoUri: Uri? = null

    try {
        photoFile = ImageUtil.createImageFile(this)
    }
    catch (ex: IOException) {
        // Error occurred while creating the File
    }

    // Create the camera_intent ACTION_IMAGE_CAPTURE it will open the camera for capture the image
    val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    // Start camera_intent activity for resulting the captured image
    if (captureIntent.resolveActivity(this@launchCamera.packageManager) != null) {

        if (photoFile != null) {
            // FileProvider turns the file into a content URI the camera app can write to; the
            // authority must match a provider declared in the manifest, or getUriForFile throws
            // IllegalArgumentException.
            photoUri = FileProvider.getUriForFile(this, "com.example.android.fileprovider", photoFile)

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            this.startActivityForResult(captureIntent, REQUEST_TAKE_PHOTO)
        }
    }

    return photoFile?.run { photoFile.absolutePath }
}

fun Activity.launchGallery() {
    val intent = Intent()
    intent.action = Intent.ACTION_GET_CONTENT
    intent.type = "image/*"
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY)
}

fun Activity.launchCustomGallery(maxPickerCount: Int) {
    // The picker is handed this activity, REQUEST_GALLERY and maxPickerCount, so its result shares
    // a request code with launchGallery.
    GalleryPickerActivity.newInstance(this, REQUEST_GALLERY, GalleryPickerActivity.ParamsBuilder(3, maxPickerCount, ArrayList<Uri>()))
}
