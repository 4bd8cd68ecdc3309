/*
 * Custom FrameLayout that inflates an editorial card (image, headline, markdown body and
 * call-to-action button) and fills it from a list of named content items. applyContent sends each
 * item by name to a setter that shows or hides its view, while colour and link items restyle the
 * card and wire clicks. A link opens through an ACTION_VIEW intent from both the button and the
 * whole card. A listener registered with listenActionButtonOnClick runs before the button
 * navigates. textColor is shared state: applyColors writes it and setBody reads it, so the order
 * of items decides the colour the body is given when rendered.
 */
package com.soltator.views

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.soltator.restmanager.vivinomodels.ContentWidget
import app.feed.ContentRenderer
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso

class EditorialShowCaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val TAG = "EditorialShowCaseView"
    private lateinit var topImage: ImageView
    private lateinit var headline: TextView
    private lateinit var body: TextView
    private lateinit var actionButton: MaterialButton
    private lateinit var container: ConstraintLayout

    /**
     * Starts as smoke_247 and is replaced by applyColors; setBody reads it at render time.
     */
    var textColor: Int
    /**
     * Stays null until listenActionButtonOnClick is called; it is read at click time, so it can be
     * registered before or after applyContent.
     */
    private var actionButtonListenerBlock: ((View) -> Unit)? = null

    init {
        // Views must be inflated first, because every setter reads the lateinit view fields.
        initControl(context)
        textColor = ContextCompat.getColor(context, R.color.smoke_247)
    }

    /**
     * Inflating with this view as root attaches the layout's children directly under the
     * FrameLayout, and the returned root is this view, so the lookups search the new children.
     */
    private fun initControl(context: Context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = inflater.inflate(R.layout.editorial_show_case_layout, this)
        topImage = root.findViewById(R.id.top_image)
        headline = root.findViewById(R.id.headline)
        body = root.findViewById(R.id.body)
        actionButton = root.findViewById(R.id.action_button)
        container = root.findViewById(R.id.showcase_container)
    }

    /**
     * Items apply in list order, so a later item with the same name overrides an earlier one.
     * Views whose name never appears keep their current visibility. A null list changes no views
     * but still reaches the padding check.
     */
    fun applyContent(data: List<ContentWidget.Item>?) {
        data?.forEach {
            when (it.name) {
                ContentWidget.Item.Name.headline -> setHeadline(it.value)
                ContentWidget.Item.Name.body -> setBody(it.value)
                ContentWidget.Item.Name.image -> setImage(it.image.location)
                ContentWidget.Item.Name.cta_copy -> setActionButton(it.value)
                ContentWidget.Item.Name.cta_link -> applyOnclick(it.value)
                ContentWidget.Item.Name.colors -> applyColors(it.value)
                else -> it.name.toString()
            }
        }

        // When headline, body and button are all not visible, e.g. an image-only card, all four
        // container paddings are set to 0 (the bottom one via a 0 dp conversion).
        if (body.visibility != VISIBLE && actionButton.visibility != VISIBLE && headline.visibility != VISIBLE) {
            container.setPadding(
                0,
                0,
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0f,
                    context.resources.displayMetrics
                ).toInt()
            )
        }
    }

    /**
     * Expects "primary/text" strings that Color.parseColor accepts, e.g. "#112233/#FFFFFF".
     * Defaults are reset first, so a null or unparseable value gives a glass_bright_247 background
     * with smoke_247 text. If only the first part parses, that primary colour is kept and the text
     * keeps its default.
     */
    private fun applyColors(value: String?) {
        var primaryColor: Int = ContextCompat.getColor(context, R.color.glass_bright_247)
        textColor = ContextCompat.getColor(context, R.color.smoke_247)
        value?.let {
            runCatching {
                val split = value.split("/")

                primaryColor = Color.parseColor(split[0])
                textColor = Color.parseColor(split[1])
            }.onFailure { exception -> exception.message }
        }
        // Colours are set on the views directly, so a headline or body filled by an earlier item
        // is recoloured here as well.
        headline.setTextColor(textColor)
        body.setTextColor(textColor)
        actionButton.setBackgroundColor(primaryColor)
        actionButton.setTextColor(textColor)
        actionButton.strokeColor = ColorStateList.valueOf(textColor)
        setBackgroundColor(primaryColor)
    }

    /**
     * Makes the whole card open the same URL as the button, without running the external listener.
     */
    private fun applyLinkToNavigate(value: String?) {
        value?.let { url ->
            setOnClickListener {
                startRedirectActivity(url)
            }
        }
    }

    /**
     * A null location hides the image; otherwise Picasso loads it asynchronously with no
     * completion callback.
     */
    private fun setImage(location: String?) {
        location?.let {
            ViewUtils.show(topImage)
            Picasso.get().load(it).into(topImage, null)
        } ?: ViewUtils.hide(topImage)
    }

    private fun setHeadline(value: String?) {
        value?.let {
            ViewUtils.show(headline)
            headline.text = it
        } ?: ViewUtils.hide(headline)
    }

    /**
     * The colour is set after markdown rendering, using whatever textColor holds at that moment.
     */
    private fun setBody(value: String?) {
        value?.let {
            ViewUtils.show(body)
            ContentRenderer.renderMarkdownInto(body, it)
            body.setTextColor(textColor)
        } ?: ViewUtils.hide(body)
    }

    private fun setActionButton(value: String?) {
        value?.let {
            ViewUtils.show(actionButton)
            actionButton.text = it
        } ?: ViewUtils.hide(actionButton)
    }

    /**
     * A null link leaves both the button and the card without a click handler from this method.
     */
    private fun applyOnclick(value: String?) {
        value?.let { url ->
            actionButton.setOnClickListener {
                actionButtonListenerBlock?.invoke(it)
                startRedirectActivity(url)
            }
            applyLinkToNavigate(url)
        }
    }

    private fun startRedirectActivity(url: String) {
        // Does nothing if no activity can handle the URI.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    fun listenActionButtonOnClick(listenerBlock: (View) -> Unit) {
        actionButtonListenerBlock = listenerBlock
    }

}
