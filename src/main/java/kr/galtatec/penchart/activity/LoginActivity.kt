/*
 * Runs the login screen: it first checks Firebase Remote Config for a minimum and a latest app
 * version, then either blocks with a store-update dialog or offers one. Only after that check
 * passes does it fill in the saved login id, the auto-login flag and the support-mail text, and
 * then try auto-login. Auto-login refreshes the stored token. Manual login posts email and
 * password to /users/sign_in and stores the returned tokens, the id and the auto-login choice in
 * SessionManager before reloading the main page. Both paths switch ApiManager to V2 and retry when
 * a failure carries an Upgrade-API header of V2.
 */
package kr.galtatec.penchart.activity

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import kr.galtatec.penchart.BuildConfig
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityLoginBinding
import kr.galtatec.penchart.extension.fromHtml
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.extension.showToast
import kr.galtatec.penchart.extension.toJsonObject
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.manager.CodeDataManager
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.manager.RestApi
import kr.galtatec.penchart.manager.SessionManager
import kr.galtatec.penchart.util.ErrorMessageTransfer

import org.json.JSONObject

/**
 * 로그인 페이지
 *
 */
class LoginActivity: BaseActivity<ActivityLoginBinding>(){

    override fun initLayoutBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()

        // CodeDataManager is reset before the update check. The view fill and autoLogin run only
        // from checkUpdate's handler, so a user held at the forced-update dialog never reaches
        // auto-login.
        CodeDataManager.initializeValue()
        checkUpdate {
            binding.apply {
                textCs.text = getString(R.string.cs).fromHtml()
                SessionManager.getLoginId()?.let { inputId.setText(it) }

                // The checkbox state lives in isSelected rather than a checked flag; bindViews
                // toggles it by hand, and it is saved only when a manual login succeeds.
                autoLoginCheckBox.isSelected = SessionManager.isAutoLogin()
            }

            autoLogin()
        }
    }


    /**
     * 자동로그인
     *
     */
    fun autoLogin(){
        // Nothing happens when auto-login is off. A refreshed token reloads the main page and
        // closes this one. A failure whose response has an Upgrade-API header equal to V2 switches
        // ApiManager to V2 and calls autoLogin again; any other failure leaves the user here to
        // log in by hand.
        if(SessionManager.isAutoLogin()){
            NetworkManager.refreshToken({
                AppManager.reloadMain(this)
                finish()
            },{
                it?.headers()?.get("Upgrade-API")?.let { newVersion ->
                    if(newVersion == "V2"){
                        ApiManager.isV2 = true
                        autoLogin()
                    }
                }
            })

        }
    }


    override fun bindViews() {
        super.bindViews()

        binding.apply {
            //cs 링크
            textCs.setOnClickListener {
                // A mailto intent to the support address, with the same address in EXTRA_EMAIL, is
                // wrapped in a chooser so the user picks the mail app.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${ getString(R.string.cs_mail)}")).apply {
                    putExtra(Intent.EXTRA_EMAIL,arrayOf(getString(R.string.cs_mail)))
                }
                moveToPage(Intent.createChooser(intent, getString(R.string.title_choose_email_app)))
            }

            //로그인버튼
            loginButton.setOnClickListener {
                if(checkValid()){
                    login()
                }
            }

            //자동로그인체크박스
            autoLoginCheckBox.setOnClickListener {
                // The selection flips on each tap. The notice dialog appears only when auto-login
                // is being turned on, and its button just closes it.
                it.isSelected = !it.isSelected
                if(it.isSelected){
                    AlertDialog.Builder(this@LoginActivity)
                        .setMessage(getString(R.string.message_auto_login))
                        .setPositiveButton(getString(R.string.confirm)) { _: DialogInterface, _: Int -> }
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * 입력값 체크
     *
     * @return
     */
    private fun checkValid(): Boolean {
        // The checks run in order, so an empty id shows only the email toast, even when the
        // password is also empty.
        return when {
            binding.inputId.text.isEmpty() -> {
                showToast(getString(R.string.empty_input_email))
                false
            }

            binding.inputPassword.text.isEmpty() -> {
                showToast(getString(R.string.empty_input_password))
                false
            }

            else ->{
                true
            }
        }
    }



    /**
     * 앱 업데이트 체크
     *
     */
    private fun checkUpdate(nextHandler: ()->Unit) {
        // The defaults equal the running version, so a key missing on the server compares equal
        // and passes. fetch(0) asks for a zero cache age, so each call goes to the server. A
        // failed fetch skips the check and continues. After activation, a version below the
        // minimum shows the blocking dialog, a version below the latest shows the optional one,
        // and anything else continues.
        val remoteConfig : FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(mapOf(
            "aos_min_version" to BuildConfig.VERSION_NAME,
            "aos_latest_version" to BuildConfig.VERSION_NAME,
        ))
        remoteConfig.fetch(0)
            .addOnCompleteListener { task ->
                if(task.isSuccessful){
                    // The fetched values are read once activate has made them active.
                    remoteConfig.activate().addOnCompleteListener {
                        val minVersion = remoteConfig.getString("aos_min_version")
                        val latestVersion = remoteConfig.getString("aos_latest_version")

                        if (!isLaterOrEqualVersion(minVersion)) {
                            showForceUpdate()
                        } else if(!isLaterOrEqualVersion(latestVersion)){
                            showLatestUpdate(nextHandler)
                        } else {
                            nextHandler()
                        }
                    }
                }else{
                    nextHandler()
                }
            }
    }

    /**
     * than과 버전 재교
     *
     */
    private fun isLaterOrEqualVersion(than: String): Boolean {
        // Compares the dot-separated parts as numbers after padding the shorter list with "0".
        // Example: current 1.2 against 1.2.1 pads to 1.2.0; the 1s and 2s match, then 0 is less
        // than 1, so the result is false. The first larger part returns true, and all parts equal
        // falls through to the final true. A part that isn't a number makes toInt throw; the catch
        // swallows it, which also ends in true.
        try {
            // The current version is the build's version name, the same as the defaults above.
            val cur = BuildConfig.VERSION_NAME.split(".").toMutableList()
            val min = than.split(".").toMutableList()

            while(cur.size != min.size){
                if(cur.size > min.size){
                    min.add("0")
                }else if(min.size > cur.size){
                    cur.add("0")
                }
            }

            cur.forEachIndexed { index, s ->
                if(s.toInt() > min[index].toInt()){
                    return true
                } else if(s.toInt() != min[index].toInt()){
                    return false
                }
            }
        }catch (e: Exception){ }

        return true
    }

    /**
     * 강제 업데이트 팝업
     *
     */
    private fun showForceUpdate(){
        // The dialog is not cancelable. Its confirm button opens the store and then shows the
        // dialog again after the click dismisses it, so nextHandler is never reached from here.
        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.force_update_popup_message))
            setPositiveButton(getString(R.string.confirm)){ _: DialogInterface, _: Int ->
                goGooglePlay()
                showForceUpdate()
            }
            setCancelable(false)
            show()
        }
    }

    /**
     * 최신 버전이 아닌 유저에게 노출되는 업데이트 팝업
     *
     */
    private fun showLatestUpdate(nextHandler: () -> Unit){
        // Either button continues to nextHandler; confirm opens the store first.
        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.latest_update_popup_message))
            setPositiveButton(getString(R.string.confirm)){ _: DialogInterface, _: Int ->
                goGooglePlay()
                nextHandler()
            }
            setNegativeButton(getString(R.string.cancel)){ _: DialogInterface, _: Int -> nextHandler() }
            setCancelable(false)
            show()
        }
    }

    /**
     * 구글 플레이 스토어 이동
     *
     */
    fun goGooglePlay(){
        try {
            // The market scheme opens the Play Store app. When no activity handles it, the web
            // page of the same listing opens instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.galtatec.penchart")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=kr.galtatec.penchart")))
        }
    }



    /**
     * 로그인 시도
     *
     */
    private fun login(){
        showLoading()
        val path: RestApi = ApiManager.getPathApi(
            ApiMethod.POST,
            "/users/sign_in"
        )

        // The fields are passed as the EditText's Editable objects, not converted to String.
        val body: Map<String, Any> = mapOf(
            "email" to binding.inputId.text,
            "password" to binding.inputPassword.text,
        )

        NetworkManager.requestJSON(
            path,
            params = body,
            successHandler = {
                it.body()?.toJsonObject()?.let { resultDto ->
                    try {
                        // Both tokens are read as strings. If reading either throws, the exception
                        // is swallowed and nothing after it runs, so the user stays on this page.
                        // The auto-login choice is stored only here, on success.
                        SessionManager.accessToken = resultDto["accessToken"].asString
                        SessionManager.setRefreshToken(resultDto["refreshToken"].asString)
                        SessionManager.setLoginId(binding.inputId.text)
                        SessionManager.setAutoLogin(binding.autoLoginCheckBox.isSelected)
                        AppManager.reloadMain(this)
                        finish()

                    } catch (e: Exception) { }
                }
            },
            failureHandler = {
                    it?.headers()?.get("Upgrade-API")?.let { newVersion ->
                        if(newVersion == "V2"){
                            // A failure carrying Upgrade-API: V2 switches to V2 and retries the
                            // whole login, returning before any error toast is shown.
                            ApiManager.isV2 = true
                            login()
                            return@requestJSON
                        }
                    }

                it?.errorBody()?.string()?.let{ body ->
                    try {
                        // Otherwise the error body is parsed as JSON and ErrorMessageTransfer
                        // turns its description into a user message. A body that isn't JSON or has
                        // no description shows nothing.
                        JSONObject(body)["description"].toString().let { description ->
                            showToast(ErrorMessageTransfer.transform(description))
                        }
                    }catch (e: Exception){}
                }
            },
        endHandler = {
            dismissLoading()
        })
    }
}
