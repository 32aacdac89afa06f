// Stand-in for the app's API server (stubs/, not the real server): the images it serves.
// Draws the seed's chart images (600x800 PNG, white with a few shapes in a colour of their own, drawn
// when first served), reads the size of uploads and scales an image to a width asked for.
package apistub

import java.awt.BasicStroke
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam

object Images {
    init {
        System.setProperty("java.awt.headless", "true")
    }

    /** The chart image of seed file [fileId] (drawn when first asked for): a hue of its own, chart lines and a few shapes. */
    fun chartImage(imageId: Int, fileId: Int, width: Int = 600, height: Int = 800) = Store.Image(imageId, "image/png", width, height) {
        val colour = Color.getHSBColor((fileId * 0.618034f) % 1f, 0.65f, 0.85f)
        val img = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = Color.WHITE
        g.fillRect(0, 0, width, height)
        g.color = Color(225, 228, 232)
        for (y in 140 until height - 40 step 40) g.drawLine(40, y, width - 40, y)
        g.color = colour
        g.fillRect(0, 0, width, 90)
        g.stroke = BasicStroke(8f)
        g.drawOval(width / 2 - 150, 180, 300, 380)
        g.fillOval(width / 2 - 90, 300, 50, 30)
        g.fillOval(width / 2 + 40, 300, 50, 30)
        g.fillRect(60, height - 170, 140 + (fileId % 5) * 40, 90)
        g.color = colour.darker()
        g.fillOval(width - 190, height - 190, 120, 120)
        g.dispose()
        encode(img, "png")
    }

    /** An upload kept as given; its size read from its header when ImageIO knows the format (0x0 otherwise). */
    fun upload(imageId: Int, bytes: ByteArray, contentType: String?): Store.Image {
        val (width, height) = runCatching {
            ImageIO.createImageInputStream(ByteArrayInputStream(bytes)).use { stream ->
                val reader = ImageIO.getImageReaders(stream).next()
                reader.input = stream
                (reader.getWidth(0) to reader.getHeight(0)).also { reader.dispose() }
            }
        }.getOrDefault(0 to 0)
        val type = when {
            bytes.size > 3 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "image/png"
            bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "image/jpeg"
            else -> contentType ?: "application/octet-stream"
        }
        return Store.Image(imageId, type, width, height) { bytes }
    }

    /** The image's bytes at [width] pixels wide (height to scale); the original when it is no wider. */
    fun scaled(image: Store.Image, width: Int): Pair<ByteArray, String> {
        if (width <= 0 || image.width == 0 || width >= image.width) return image.bytes to image.contentType
        return synchronized(image.scaled) {
            image.scaled.getOrPut(width) {
                val src = ImageIO.read(ByteArrayInputStream(image.bytes)) ?: return@getOrPut image.bytes to image.contentType
                val height = maxOf(1, src.height * width / src.width)
                val out = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
                val g = out.createGraphics()
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                g.drawImage(src, 0, 0, width, height, null)
                g.dispose()
                if (image.contentType == "image/jpeg") encode(out, "jpg") to "image/jpeg" else encode(out, "png") to "image/png"
            }
        }
    }

    /** PNG with light compression (fast), or JPEG. */
    private fun encode(img: BufferedImage, format: String): ByteArray {
        val out = ByteArrayOutputStream()
        val writer = ImageIO.getImageWritersByFormatName(format).next()
        val param = writer.defaultWriteParam
        if (format == "png" && param.canWriteCompressed()) {
            param.compressionMode = ImageWriteParam.MODE_EXPLICIT
            param.compressionQuality = 0.8f
        }
        ImageIO.createImageOutputStream(out).use { stream ->
            writer.output = stream
            writer.write(null, IIOImage(img, null, null), param)
        }
        writer.dispose()
        return out.toByteArray()
    }
}
