/*
 * Wraps an RSA key pair held in the Android key store, so short strings are encrypted with its
 * public key and decrypted with its private key as Base64 text. init must run first: it loads the
 * key store and, when the package-derived alias is missing, generates a pair with the API 23
 * builder or the older generator spec. It then caches the entry and sets isSupported. encrypt and
 * decrypt read that cached entry and return their input unchanged while isSupported is false or
 * when any exception occurs, so callers always get a string back.
 */
package kr.galtatec.penchart.manager

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.RSAKeyGenParameterSpec
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

@Suppress("UNCHECKED_CAST")
object RsaCipherManager {
    private const val KEY_LENGTH_BIT = 2048
    /**
     * Years added to the current date for the legacy certificate's end date; a key made in year N
     * stays valid until year N+99.
     */
    private const val VALIDITY_YEARS = 99

    @Suppress("SpellCheckingInspection")
    private const val CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding"
    private const val KEY_PROVIDER_NAME = "AndroidKeyStore"

    /**
     * initAndroidL needs this context for the legacy spec builder, so init sets it before any
     * generation runs.
     */
    private lateinit var appContext: Context
    /**
     * Read only after isSupported is true, and init sets isSupported only after this is assigned.
     */
    private lateinit var keyEntry: KeyStore.Entry
    var isSupported: Boolean = false
        private set

    internal fun init(applicationContext: Context) {
        // A second call after success does nothing; after a failed attempt, init tries again.
        if (this.isSupported) return
        this.appContext = applicationContext

        // The alias is derived from the package name, so later launches find the same key.
        val alias = "${appContext.packageName}.cipherkey"

        val keyStore = KeyStore.getInstance(KEY_PROVIDER_NAME).apply {
            // The Android key store must be loaded with load(null) before it can be queried.
            this.load(null)
        }

        // Reuse an existing key, otherwise try the M API first and fall back to the legacy generator
        val isSupported = keyStore.containsAlias(alias) || {
            // The lambda runs only when containsAlias is false, because || short-circuits. On API
            // 22 and below only the legacy generator runs; on 23 and above a false result from
            // initAndroidM also falls through to it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || !initAndroidM(alias)) {
                initAndroidL(alias)
            } else {
                true
            }
        }()

        // Read after generation so the entry holds the key just created or the one already stored.
        // Without one, encryption stays unsupported.
        this.keyEntry = keyStore.getEntry(alias, null) ?: return
        // Assigned last, so a failed generation leaves encryption disabled.
        this.isSupported = isSupported
    }

    /**
     * Requests a 2048-bit pair with public exponent F4 (65537), usable for encryption and
     * decryption with PKCS#1 padding and without user authentication. Any GeneralSecurityException
     * yields false, so init can fall back to the legacy path.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initAndroidM(alias: String): Boolean {
        return try {
            val keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_PROVIDER_NAME)
            val spec = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).apply {
                setAlgorithmParameterSpec(
                    RSAKeyGenParameterSpec(
                        KEY_LENGTH_BIT,
                        RSAKeyGenParameterSpec.F4
                    )
                )
                setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                setDigests(
                    KeyProperties.DIGEST_SHA512,
                    KeyProperties.DIGEST_SHA384,
                    KeyProperties.DIGEST_SHA256
                )
                setUserAuthenticationRequired(false)
            }.build()
            keyPairGenerator.apply {
                initialize(spec)
                // The returned pair is not kept; what matters is that the key store now holds it
                // under the alias.
                generateKeyPair()
            }

            true
        } catch (exception: GeneralSecurityException) {
            false
        }
    }

    /**
     * The legacy spec needs a self-signed certificate subject, a serial number and a validity
     * window, so appContext must already be set.
     */
    private fun initAndroidL(alias: String): Boolean {
        return try {
            val keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_PROVIDER_NAME)
            val start = Calendar.getInstance(Locale.ENGLISH)
            val end = Calendar.getInstance(Locale.ENGLISH).apply { add(Calendar.YEAR, VALIDITY_YEARS) }

            val spec = KeyPairGeneratorSpec.Builder(appContext).apply {
                setKeySize(KEY_LENGTH_BIT)
                setAlias(alias)
                setSubject(X500Principal("CN=keystore.example, OU=Android, O=Sample Labs, L=Sample Tower, ST=Seoul, C=KR"))
                setSerialNumber(BigInteger.ONE)
                setStartDate(start.time)
                setEndDate(end.time)
            }.build()

            keyPairGenerator.apply {
                initialize(spec)
                generateKeyPair()
            }

            true
        } catch (exception: GeneralSecurityException) {
            false
        }
    }

    /**
     * Encrypts the string's UTF-8 bytes with the certificate's public key and Base64-encodes the
     * result. With PKCS#1 padding a 2048-bit key accepts at most 256 - 11 = 245 bytes, so longer
     * input makes doFinal throw and the plain text is returned.
     */
    fun encrypt(plainText: String): String {
        if (!this.isSupported) return plainText

        return try {
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            val entry = keyEntry as KeyStore.PrivateKeyEntry
            cipher.init(Cipher.ENCRYPT_MODE, entry.certificate.publicKey) // 公開鍵で暗号化
            val cipherText = cipher.doFinal(plainText.toByteArray())

            // Base64.DEFAULT adds line breaks; decrypt decodes with the same flag, which accepts
            // them.
            val chiperText64 = Base64.encode(cipherText, Base64.DEFAULT)

            String(chiperText64)
        } catch (e: Exception) {
            plainText
        }
    }

    /**
     * Reverses encrypt by Base64-decoding, decrypting with the private key and rebuilding a UTF-8
     * string. Input that is not Base64, or not encrypted with this key, comes back unchanged; one
     * case is a value stored while isSupported was false.
     */
    fun decrypt(base64EncryptedCipherText: String): String {
        if (!isSupported) return base64EncryptedCipherText

        return try {
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            val entry = keyEntry as KeyStore.PrivateKeyEntry
            cipher.init(Cipher.DECRYPT_MODE, entry.privateKey) // 秘密鍵で複合化
            val cipherText = Base64.decode(base64EncryptedCipherText.toByteArray(), Base64.DEFAULT)

            val plainText = cipher.doFinal(cipherText)

            String(plainText)
        } catch (e: Exception) {
            base64EncryptedCipherText
        }
    }

}
