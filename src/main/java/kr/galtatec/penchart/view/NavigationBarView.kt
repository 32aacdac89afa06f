/*
 * A title bar that inflates its layout into itself, with a back button, a profile image, a title
 * and a row of at most two menu buttons. Styled attributes set the title, back icon and profile
 * visibility at construction. setMenus builds icon or text buttons from NavigationMenu entries,
 * and the getters find them again by child position or view id. The back button runs the listener
 * given to clickBackButton, or finishes the hosting Activity when none is set. The colour setters
 * act only on menu buttons already added.
 */
package kr.galtatec.penchart.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import kr.galtatec.penchart.PCApplication
import kr.galtatec.penchart.R
import kr.galtatec.penchart.extension.dpToPx

/**
 * NONE_RES_ID marks an unset tint or text appearance, NONE_ID is the default view id of a menu,
 * and MENUS_LIMIT caps how many entries setMenus accepts.
 */
const val NONE_RES_ID = -1
const val NONE_ID = Int.MIN_VALUE
const val MENUS_LIMIT = 2

class NavigationBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Pairs a menu description with its click handler; a null menu yields no button.
     */
    data class NavigationMenu(
            val menu: Menu? = null,
            val menuClickHandler: (() -> Unit)? = null
    )

    /**
     * padding is computed from PCApplication.context for each instance. IconMenu and TextMenu call
     * Menu() with defaults, so their padding is always 10 dp, and only their overridden id is
     * read.
     */
    open class Menu(
            open val id: Int = NONE_ID,
            val padding: Int = PCApplication.context.dpToPx(10)
    )

    data class IconMenu(
            val resId: Int = NONE_RES_ID,
            val tintResId: Int = NONE_RES_ID,
            override val id: Int = NONE_ID
    ) : Menu()

    data class TextMenu(val text: String = "",
                   val textAppearance: Int = NONE_RES_ID,
                   override val id: Int = NONE_ID
    ) :Menu()

    private var onBackClickListener: (() -> Unit)? = null

    /**
     * Inflating with attachToRoot true returns the root, so this is the bar itself and the lookups
     * below search its children.
     */
    private val navigationBarRootView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.view_navigation_bar, this, true)
    }

    private val closeImageButton: ImageButton by lazy {
        navigationBarRootView.findViewById<ImageButton>(R.id.navigation_back)
    }

    private val profileImageView: ImageView by lazy {
        navigationBarRootView.findViewById<ImageView>(R.id.profile_image)
    }

    private val titleTextView: TextView by lazy {
        navigationBarRootView.findViewById<TextView>(R.id.navigation_title)
    }

    private val menusView: LinearLayout by lazy {
        navigationBarRootView.findViewById<LinearLayout>(R.id.navigation_menus)
    }

    init {
        // Each hasValue check picks a fallback when the attribute is absent: an empty title, the
        // back-arrow drawable, and a visible profile image. recycle must come after every read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarView, defStyleAttr, 0)
        val title = if(ta.hasValue(R.styleable.NavigationBarView_titleText)) ta else null
        titleTextView.text = title?.getString(R.styleable.NavigationBarView_titleText) ?: ""
        val drawable = if(ta.hasValue(R.styleable.NavigationBarView_closeImage)) ta else null
        closeImageButton.setImageDrawable(drawable?.getDrawable(R.styleable.NavigationBarView_closeImage) ?: ContextCompat.getDrawable(context, R.drawable.ic_backarrow))
        val profile = if(ta.hasValue(R.styleable.NavigationBarView_visibleProfile)) ta else null
        setVisibleProfile(profile?.getBoolean(R.styleable.NavigationBarView_visibleProfile, true) ?: true)
        ta.recycle()
        bindViews()
    }

    fun setTitleTypeFace(style: Int) = titleTextView.setTypeface(null, style)
    fun setTitle(title: String) {
        titleTextView.setText(title)
    }
    fun setTitle(title: Spanned) {
        titleTextView.setText(title)
    }
    private fun bindViews() {
        closeImageButton.setOnClickListener {
            // A set listener returns Unit, which is not null, so exit() runs only when no listener
            // is set.
            if (onBackClickListener?.invoke() == null) {
                exit()
            }
        }
    }

    /**
     * The flag toggles the profile image; GONE also removes its space from the layout.
     */
    fun setVisibleProfile(isVisibleBackToHome: Boolean){
        profileImageView.visibility = if(isVisibleBackToHome) View.VISIBLE else View.GONE
    }

    fun setCloseButtonImage(resId: Int) {
        closeImageButton.setImageResource(resId)
    }

    fun clickBackButton(action: () -> Unit) {
        onBackClickListener = action
    }

    fun setNavigationBackButtonColor(color: Int) {
        closeImageButton.imageTintList = ColorStateList.valueOf(color)
    }

    fun setNavigationTitleColor(color: Int) {
        titleTextView.setTextColor(color)
    }

    /**
     * Only children present now are recoloured; buttons added by a later setMenus keep their own
     * colours.
     */
    fun setNavigationItemColor(color: Int) {
        for (i in 0 until menusView.childCount) {
            val child = menusView.getChildAt(i)
            if (child is AppCompatButton) {
                child.setTextColor(color)
            } else if (child is CheckableImageButton) {
                child.imageTintList = ColorStateList.valueOf(color)
            }
        }
    }

    fun setMenus(menus: Array<NavigationMenu>) {

        // The check runs before removeAllViews, so with three entries the exception leaves the
        // previous buttons in place.
        if (menus.size > MENUS_LIMIT) {
            throw IllegalStateException("[ERROR] menus.count() > 2(navigation bar menus count)")
        }

        // An empty array hides the row and removes every old button.
        menusView.visibility = if (menus.isEmpty()) View.GONE else View.VISIBLE
        menusView.removeAllViews()

        // Entries whose menu is null or a plain Menu map to null and are dropped, so child indices
        // can shift: with [no menu, TextMenu], the text button is child 0.
        menus.asSequence()
                .map {
                    createButton(context, it)
                }.filterNotNull().forEach {
                    menusView.addView(it)
                }
    }

    /**
     * Returns null when the child at that index is a text button.
     */
    fun getIconMenuItem(position: Int): CheckableImageButton? {
        return if (position < menusView.childCount) menusView.getChildAt(position) as? CheckableImageButton else null
    }

    /**
     * Takes the first child with a matching view id. If that child is a text button, the cast
     * yields null even when a later icon button has the same id.
     */
    fun getIconMenuItemById(id: Int): CheckableImageButton? {
        return (0 until menusView.childCount).asSequence()
                .map {
                    menusView.getChildAt(it)
                }.firstOrNull {
                    it.id == id
                } as? CheckableImageButton
    }

    fun getTextMenuItem(position: Int): AppCompatButton? {
        return if (position < menusView.childCount) menusView.getChildAt(position) as? AppCompatButton else null
    }

    /**
     * When the context is not an Activity, the back button does nothing; an Activity already
     * finishing is not finished again.
     */
    private fun exit() {
        if (context is Activity) {
            (context as? Activity)?.let {
                if (!it.isFinishing) {
                    it.finish()
                }
            }
        }
    }

    /**
     * Chooses the button type from the runtime class of the menu.
     */
    private fun createButton(context: Context, menu: NavigationMenu): View? {
        return when (menu.menu) {
            is IconMenu -> {
                val button: View = createImageButton(context, menu.menu)
                button.setOnClickListener {
                    menu.menuClickHandler?.invoke()
                }
                button
            }
            is TextMenu -> {
                val button: View = createTextButton(context, menu.menu)
                button.setOnClickListener {
                    menu.menuClickHandler?.invoke()
                }
                button
            }
            else -> null
        }
    }

    /**
     * Tint is applied only when a tint resource is given. The button fills the row's height, and
     * its background is the theme's selectable-item ripple.
     */
    private fun createImageButton(context: Context, menu: IconMenu): View {
        return CheckableImageButton(context).apply {
            id = menu.id
            setImageResource(menu.resId)
            setPadding(menu.padding, menu.padding, menu.padding, menu.padding)
            if(menu.tintResId != NONE_RES_ID)
                imageTintList = ContextCompat.getColorStateList(PCApplication.context, menu.tintResId)
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            setBackgroundResource(typedValue.resourceId)
        }
    }

    /**
     * setTextAppearance takes only a resource id from API 23; older versions need the Context
     * overload.
     */
    private fun createTextButton(context: Context, menu: TextMenu): View {
        return AppCompatButton(context).apply {
            id = menu.id
            text = menu.text
            if(Build.VERSION.SDK_INT >= 23)
                setTextAppearance(menu.textAppearance)
            else
                setTextAppearance(context, menu.textAppearance)
            // Both the TextView minimums and the View minimums are cleared, so the button shrinks
            // to its text plus padding.
            minWidth = 0
            minHeight = 0
            minimumWidth = 0
            minimumHeight = 0
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            setPadding(menu.padding, menu.padding, menu.padding, menu.padding)
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            setBackgroundResource(typedValue.resourceId)
        }
    }
}
