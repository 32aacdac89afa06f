/*
 * Saves, decodes, orients and shrinks bitmaps. Content URIs are opened read-only through the
 * application's content resolver. The EXIF orientation tag is read from one stream, and the image
 * is then decoded again from a fresh descriptor and turned by the matching angle. rotate recycles
 * its input whenever it returns a new bitmap, so callers must drop the bitmap they passed in. Most
 * failures end in a null result, while running out of memory during rotation or scaling returns
 * the source bitmap unchanged.
 */
package kr.galtatec.penchart.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kr.galtatec.penchart.manager.AppManager

object ImageUtil {

    fun getImagePath(context: Context, image: Bitmap, imageName: String): String {

        // Removing slashes keeps the name a single entry inside filesDir, the directory
        // openFileOutput writes to; for example, "a/b.jpg" becomes "ab.jpg".
        val editImageName = imageName.replace("/", "")
        val imageFile = File(context.filesDir.absolutePath, editImageName)

        try {
            // use closes the stream even when compress or flush throws.
            context.openFileOutput(editImageName, Context.MODE_PRIVATE).use { stream ->
                image.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                stream.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The path is returned even when writing failed, so the file may be missing or incomplete.
        return imageFile.absolutePath
    }

    fun applyExifOrientation(filepath: String?, photo: Bitmap?): Bitmap? {
        var newImg: Bitmap? = null
        // With no path the photo comes back unchanged, but an exception while reading EXIF data
        // returns null rather than the photo.
        if (filepath.isNullOrEmpty()) {
            return photo
        }
        try {
            val exif = ExifInterface(filepath)
            val exifOrientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val exifDegree = exifOrientationToDegrees(exifOrientation)
            // photo may be recycled here, so only the returned bitmap stays usable.
            newImg = rotate(photo, exifDegree)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return newImg
    }

    fun applyExifOrientation(uri: Uri?): Bitmap? {
        uri ?: return null
        val fd = openFileDescriptor(uri)
        fd ?: return null
        // The stream does not own the descriptor, so each exit closes both.
        val input = try { FileInputStream(fd.fileDescriptor) }
        catch (e :Exception) {
            e.printStackTrace()
            fd.close()
            return null
        }
        val exif = try { ExifInterface(input) }
        catch (e : Exception) {
            e.printStackTrace()
            input.close()
            fd.close()
            return null
        }
        try {
            val exifOrientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val exifDegree = exifOrientationToDegrees(exifOrientation)
            // The bitmap is decoded from a second descriptor that uriToBitmap opens, not from
            // input, which ExifInterface has already read.
            return rotate(uriToBitmap(uri), exifDegree)
        } catch (e :Exception) {
            // Any exception while decoding or rotating gives null, and finally still closes both
            // the stream and the descriptor.
            return null
        } finally {
            input.close()
            fd.close()
        }
    }

    fun uriToBitmap(uri: Uri?) : Bitmap? {
        uri ?: return null
        val fd = openFileDescriptor(uri)
        fd ?: return null
        var input :FileInputStream?= null
        return try {
            input = FileInputStream(fd.fileDescriptor)
            // decodeStream returns null for data it cannot decode.
            BitmapFactory.decodeStream(input)
        } catch (e : Exception) {
            null
        } finally {
            // The stream does not own the descriptor, so it is closed as well.
            input?.close()
            fd.close()
        }
    }

    fun exifOrientationToDegrees(exifOrientation: Int?): Int {
        // Only the three plain rotations produce an angle. Mirrored or transposed orientations,
        // and null, fall through to 0, which leaves the image as it is.
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? {
        var newImg: Bitmap? = bitmap
        if (degrees != 0 && bitmap != null) {
            val m = Matrix().apply {
                // The bitmap is rotated about its centre, and createBitmap sizes the result to
                // fit, so a 4000x3000 image rotated 90 degrees becomes 3000x4000.
                setRotate(degrees.toFloat(), bitmap.width / 2f, bitmap.height / 2f)
            }
            try {
                if (bitmap.isRecycled) return null
                newImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
                // The source is recycled only when a different bitmap came back, so the result is
                // never freed.
                if (bitmap != newImg) {
                    bitmap.recycle()
                }
            } catch (e: OutOfMemoryError) {
            }
        }
        return newImg
    }

    fun rotate(bitmap: Bitmap?, degrees: Int, width: Int, height: Int): Bitmap? {
        var newImg: Bitmap? = bitmap
        // width and height only act as a guard, since a zero in either leaves the bitmap
        // unrotated; the rotation itself uses the bitmap's own size.
        if (degrees != 0 && bitmap != null && width != 0 && height != 0) {
            val m = Matrix().apply {
                setRotate(degrees.toFloat(), bitmap.width / 2f, bitmap.height / 2f)
            }
            try {
                if (bitmap.isRecycled) return null
                newImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
                if (bitmap != newImg) {
                    bitmap.recycle()
                }
            } catch (e: OutOfMemoryError) {
            }
        }
        return newImg
    }

    fun applyResizeAndExifOrientation(uri: Uri?): Bitmap? {
        uri ?: return null
        val fd = openFileDescriptor(uri)
        fd ?: return null
        // The stream does not own the descriptor, so each exit closes both.
        val input = try { FileInputStream(fd.fileDescriptor) }
        catch (e :Exception) {
            e.printStackTrace()
            fd.close()
            return null
        }
        val exif = try { ExifInterface(input) }
        catch (e : Exception) {
            e.printStackTrace()
            input.close()
            fd.close()
            return null
        }
        try {
            val exifOrientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val exifDegree = exifOrientationToDegrees(exifOrientation)
            // resize opens the URI again and limits the decoded image to 4096 pixels on its longer
            // side before rotating.
            return rotate(resize(uri), exifDegree)
        } catch (e :Exception) {
            return null
        } finally {
            input.close()
            fd.close()
        }
    }

    private fun resize(uri: Uri, maxSize: Int = 4096): Bitmap? {
        val fd = openFileDescriptor(uri)
        fd ?: return null
        // The descriptor is closed as soon as decoding finishes.
        val original = BitmapFactory.decodeFileDescriptor(fd.fileDescriptor).also { fd.close() }
        val w = original.width
        var h = original.height
        // The longer side is fitted to maxSize and the other is scaled by the ratio. 8000x6000 has
        // a ratio of 1.333 and becomes 4096x3072, while 3000x6000 has a ratio of 0.5 and becomes
        // 2048x4096.
        if (w > maxSize || h > maxSize) {
            val outWidth: Int
            val outHeight: Int
            val ratio: Float = w.toFloat() / h.toFloat()
            if (ratio > 1) {
                outWidth = maxSize
                outHeight = (outWidth / ratio).toInt()
            } else if (ratio < 1) {
                outHeight = maxSize
                outWidth = (outHeight * ratio).toInt()
            } else if (ratio == 1f) {
                outWidth = maxSize
                outHeight = maxSize
            } else {
                return original
            }
            // The full-size original is recycled once the scaled copy exists. If scaling runs out
            // of memory, the original is kept and returned.
            return try { Bitmap.createScaledBitmap(original, outWidth, outHeight, true).also {
                original.recycle()
            } } catch (e : OutOfMemoryError) { original }
        }
        return original
    }

    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // The timestamp only makes the name readable; createTempFile adds its own unique part, so
        // two files made in the same second do not clash.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // getExternalFilesDir returns null when external storage is unavailable, and
        // createTempFile then falls back to the system temporary directory.
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    private fun openFileDescriptor(uri: Uri): ParcelFileDescriptor? {
        // "r" opens the URI read-only, and the null argument means the open cannot be cancelled.
        return AppManager.context().contentResolver.openFileDescriptor(uri, "r", null)
    }
}
