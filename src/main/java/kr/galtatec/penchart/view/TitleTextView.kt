/*
 * Compound form field that shows a title, a required marker, a notice message and a clickable
 * selection text with an optional trailing icon, all inflated through a view binding. The init
 * block reads the XML attributes once and pushes them into the views through the private update
 * methods. Those methods' parameters default to the views' current state, so each public setter
 * can change one piece without resetting the rest. A selection is held as a name and value pair:
 * the name is shown, and the value is what postValue and isValueEmpty report. showDropDownMenus
 * offers a list of such pairs in a popup and stores the one picked.
 */
package kr.galtatec.penchart.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ViewTitleTextBinding
import kr.galtatec.penchart.extension.getResourceColor

class TitleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the layout as a child of this FrameLayout; the first
     * access, made from init through updateView, performs the inflation.
     */
    private val binding by lazy { ViewTitleTextBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * Item's (first:name, second:value)
     */
    var selectValue: Pair<String?, String?>? = null
        set(value) {
            field = value
            // Only the name is displayed, so a null pair or a null name clears the text.
            binding.selectView.text = value?.first
        }
    /**
     * The value half of the current selection; it is null when nothing is selected or when the
     * empty row was picked.
     */
    val postValue
        get() = selectValue?.second
    /**
     * Kept so that opening a new dropdown can dismiss one that is still showing.
     */
    private var popupMenu: PopupMenu? = null

    /**
     * 생성자에서 View의 설정을 완료시킴
     */
    init {
        // Typed Array로 View의 설정을 받아옴
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleTextView, defStyleAttr, 0)
        with(typedArray) {
            // Unset attributes fall back to enabled, title and input shown, not required, and null
            // texts and icon.
            val isEnabledView = getBoolean(R.styleable.TitleTextView_isEnabledView, true)
            val isShowTitleView = getBoolean(R.styleable.TitleTextView_isShowTitleView, true)
            val titleText = getString(R.styleable.TitleTextView_titleText)
            val noticeMessage = getString(R.styleable.TitleTextView_noticeMessage)
            val isRequireField = getBoolean(R.styleable.TitleTextView_isRequireField, false)
            val isShowInputView = getBoolean(R.styleable.TitleTextView_isShowInputView, true)
            val inputText = getString(R.styleable.TitleTextView_inputText)
            val inputHintText = getString(R.styleable.TitleTextView_inputHintText)
            val iconDrawable = getDrawable(R.styleable.TitleTextView_iconDrawable)

            // View 초기세팅
            updateView(isEnabledView)
            updateTitleView(isShowTitleView, titleText, isRequireField, noticeMessage)
            updateInputText(inputText, inputHintText)
            updateInputView(isShowInputView, iconDrawable)
        }
        // typedArray 제거
        typedArray.recycle()
    }

    // ==========================================================================================
    // # 1. Util Methods
    // ==========================================================================================

    /**
     * InputView에 Click listener를 달아줌
     */
    fun setOnInputClickListener(onInputClickListener: (View) -> Unit) = binding.selectView.setOnClickListener { onInputClickListener(it) }

    /**
     * DropDown Menu를 표시
     */
    fun showDropDownMenus(items: List<Pair<String, String>>, hasEmpty: Boolean = true, onItemClickListener: ((MenuItem) -> Unit)? = null) {
        popupMenu?.dismiss()
        PopupMenu(context, binding.selectView).apply {
            // With hasEmpty, a (null, null) row is put first and shown as "-", so picking it
            // clears the selection.
            val list = items.toMutableList<Pair<String?, String?>>().apply { if (hasEmpty) add(0, null to null) }
            // Each menu item's id and order equal its list index, which the click listener uses to
            // find the pair again.
            list.forEachIndexed { index, item ->
                menu.add(0, index, index, item.first ?: "-")
            }
            setOnMenuItemClickListener {
                // For items [("A","1"),("B","2")] with hasEmpty, list is
                // [(null,null),("A","1"),("B","2")]; tapping "B" gives order 2, so selectValue
                // becomes ("B","2") and the view shows "B". getOrNull yields null only for an
                // order outside the list.
                val selected = list.getOrNull(it.order)
                if (selected != null) {
                    selectValue = selected
                    onItemClickListener?.invoke(it)
                }
                // Returning false reports the click as not consumed by this listener.
                false
            }
        }.apply { popupMenu = this }.also { it.show() }
    }

    // ==========================================================================================
    // # 3. Private Custom Methods
    // ==========================================================================================

    /**
     * View를 세팅
     */
    private fun updateView(isEnabledView: Boolean) {
        with(binding.title) {
            // Enabled picks primaryTextColor and disabled picks secondaryTextColor, for both the
            // title and the selection text.
            val (titleColor, inputTextColor) = if (isEnabledView) {
                context.getResourceColor(R.color.primaryTextColor) to context.getResourceColor(R.color.primaryTextColor)
            }
            else {
                context.getResourceColor(R.color.secondaryTextColor) to context.getResourceColor(R.color.secondaryTextColor)
            }
            setTextColor(titleColor)
            binding.selectView.apply {
                // A disabled selection view no longer delivers the clicks set through
                // setOnInputClickListener.
                isEnabled = isEnabledView
                setTextColor(inputTextColor)
            }
        }
    }

    /**
     * TitleView를 세팅
     */
    private fun updateTitleView(
        isShowTitleView: Boolean = binding.title.isVisible,
        titleText: String? = binding.title.text?.toString(),
        isRequireField: Boolean = binding.isRequireField.tag as? Boolean ?: false,
        noticeMessage: String? = binding.noticeMessage.text?.toString()
    ) {
        // Every argument is written back, so a setter that passes one value keeps the others
        // through the defaults that read the current views.
        with(binding) {
            title.text = titleText
            title.isVisible = isShowTitleView
            // The marker shows only when the title does. The tag keeps the required flag itself,
            // so hiding the title and showing it again brings the marker back.
            binding.isRequireField.isVisible = isShowTitleView && isRequireField
            binding.isRequireField.tag = isRequireField
            binding.noticeMessage.text = noticeMessage
        }
    }

    /**
     * InputView Text관련 설정 세팅
     */
    private fun updateInputText(inputText: String? = binding.selectView.text?.toString(), inputHintText: String? = binding.selectView.hint?.toString()) {
        with(binding.selectView) {
            text = inputText
            hint = inputHintText
        }
    }

    /**
     * InputView 설정 세팅
     */
    private fun updateInputView(isShowInputView: Boolean = binding.selectView.isVisible, iconDrawable: Drawable? = binding.selectView.compoundDrawables.getOrNull(3)) {
        with(binding.selectView) {
            // Setting isVisible to false makes the view GONE, so the hidden field takes no layout
            // space.
            isVisible = isShowInputView
            // 아이콘 변경
            setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null)
        }
    }

    // ==========================================================================================
    // # 4. Public Custom Property
    // ==========================================================================================

    fun setViewEnabled(isEnabledView: Boolean) = updateView(isEnabledView)

    /**
     * Changes only the shown text; selectValue, and with it postValue, stays as it was.
     */
    fun setInputText(inputText: String?) = updateInputText(inputText = inputText)
    fun setInputHint(inputHintText: String?) = updateInputText(inputHintText = inputHintText)
    fun setShowTitleView(isShowTitleView: Boolean) = updateTitleView(isShowTitleView = isShowTitleView)
    fun setTitleTExt(text: String?) = updateTitleView(titleText = text)
    fun setNoticeMessage(noticeMessage: String?) = updateTitleView(noticeMessage = noticeMessage)

    /**
     * Reads the flag that updateTitleView stores in the tag, and gives false if no Boolean is
     * there.
     */
    fun isRequireField() = binding.isRequireField.tag as? Boolean ?: false
    /**
     * True when nothing is selected, when the empty row was picked, or when the value is an empty
     * string.
     */
    fun isValueEmpty() = postValue.isNullOrEmpty()
}
