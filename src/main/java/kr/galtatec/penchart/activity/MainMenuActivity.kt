/*
 * Shows a slide-in side menu with the signed-in user's clinic, name, email and digital-signature
 * state, and handles logout and navigation from it. On start the menu slides in from the left
 * while the current user is fetched from /users/me, stored in SessionManager and drawn by setUser.
 * Background taps, the close button and back all go through finishPage, which slides the menu out
 * and only then calls finish. The finish override adds a fade transition.
 */
package kr.galtatec.penchart.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import com.google.gson.reflect.TypeToken
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityMainMenuBinding
import kr.galtatec.penchart.extension.DEFAULT_GSON
import kr.galtatec.penchart.extension.getResourceColor
import kr.galtatec.penchart.extension.moveToPage
import kr.galtatec.penchart.extension.showDialog
import kr.galtatec.penchart.manager.ApiManager
import kr.galtatec.penchart.manager.ApiMethod
import kr.galtatec.penchart.manager.AppManager
import kr.galtatec.penchart.manager.NetworkManager
import kr.galtatec.penchart.manager.SessionManager
import kr.galtatec.penchart.model.ResponseData
import kr.galtatec.penchart.model.User
import retrofit2.Response

class MainMenuActivity : BaseActivity<ActivityMainMenuBinding>() {
    override fun initLayoutBinding() = ActivityMainMenuBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        // Plays the fade transition on entry, matching the one finish applies on exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        startPage()
    }

    override fun bindViews() {
        super.bindViews()
        binding.mainMenuBackground.setOnClickListener { finishPage() }
        binding.closeButton.setOnClickListener { finishPage() }
        binding.digitalSignature.setOnClickListener { moveToPage(ESignatureHelpActivity::class.java) }
        binding.logoutButton.setOnClickListener { logout() }
        // Finishes this menu first, so the chart sample page opens without the menu behind it; the
        // overridden finish also applies the fade here.
        binding.goChartSample.setOnClickListener {
            finish()
            moveToPage(ChartSampleActivity::class.java)
        }
    }

    override fun initData() {
        super.initData()
        fetchUser()
    }

    /**
     * 현재 유저 정보 조회
     */
    private fun fetchUser() {
        showLoading()
        // Requests the current user with a GET on /users/me.
        val api = ApiManager.getPathApi(ApiMethod.GET, "/users/me")
        NetworkManager.requestJSON(
            api = api,
            successHandler = { response: Response<String> ->
                val user = response.body()
                    ?.let {
                        DEFAULT_GSON.fromJson<ResponseData<User>>(
                            it,
                            object : TypeToken<ResponseData<User>>() {}.type
                        )?.data
                    }
                SessionManager.user = user
                setUser(user)
            },
            endHandler = {
                dismissLoading()
            }
        )
    }

    /**
     * 유저 데이터 화면 표시 처리
     */
    private fun setUser(user: User?) {
        try {
            binding.hospitalName.text = user?.clinic?.name.orEmpty()
            binding.userName.text = user?.name.orEmpty()
            binding.userEmail.text = user?.email.orEmpty()
            // True only when every link from user to status is non-null and hasDigitalSignature()
            // returns true; any null gives the not-signed text, color and icon.
            val hasSignInstance = user?.certification?.status?.hasDigitalSignature() == true
            binding.digitalSignature.text =
                if (hasSignInstance) getString(R.string.has_digital_signature)
                else getString(R.string.has_not_digital_signature)
            binding.digitalSignature.setTextColor(
                if (hasSignInstance) getResourceColor(R.color.keyColor)
                else getResourceColor(R.color.secondaryTextColor)
            )
            // The third argument is the right-hand drawable, so the status icon sits after the
            // text.
            binding.digitalSignature.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                if (hasSignInstance) R.drawable.ic_sidemenu_notice_key
                else R.drawable.ic_sidemenu_notice_gray,
                0
            )
        } catch (e: Exception) {

        }
    }

    /**
     * 페이지 애니메이션 시작
     */
    private fun startPage() {
        // Posted so the animation starts after layout, when measuredWidth holds the menu's real
        // width; before layout it would be 0 and the menu would not start off-screen.
        binding.menuView.post {
            val menuView = binding.menuView
            // Slides from one full width left of its place to 0, e.g. a 300 px menu moves from
            // -300 to 0.
            ObjectAnimator.ofFloat(menuView, "translationX", -menuView.measuredWidth.toFloat(), 0f).start()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * 페이지 종료 애니메이션 시작
     */
    private fun finishPage() {
        // The background's enabled flag guards against repeat calls, so a second tap or back press
        // during the slide-out starts no second animation.
        if (!binding.mainMenuBackground.isEnabled) {
            return
        }
        binding.mainMenuBackground.isEnabled = false
        val menuView = binding.menuView
        // Reverses the entry slide, from 0 to minus the menu's width.
        ObjectAnimator.ofFloat(menuView, "translationX", 0f, -menuView.measuredWidth.toFloat())
            .apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {
                        // The activity is finished only once the slide-out has ended.
                        finish()
                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                })
                start()
            }
    }

    override fun onBackPressed() {
        // Back plays the slide-out instead of closing at once.
        finishPage()
    }

    /**
     * 로그아웃 처리
     */
    private fun logout() {
        // Asks for confirmation first; cancel only dismisses the dialog.
        showDialog(
            contents = getString(R.string.logout_confirm_message),
            positiveText = getString(R.string.confirm),
            positiveOnClickListener = { _, _ ->
                SessionManager.clear()
                ApiManager.isV2 = false
                AppManager.reloadLogin(this)
            },
            negativeText = getString(R.string.cancel)
        )
    }

}
