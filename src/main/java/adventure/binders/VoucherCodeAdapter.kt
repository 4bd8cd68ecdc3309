/*
 * Binds voucher code cards in a recycler list. Each bind logs a show event, then bindVoucher picks
 * the applied or the apply look by comparing the item's code with the voucher manager's applied
 * voucher. Tapping a card that is not applied calls applyVoucherCode, which applies the voucher,
 * logs the action and rebinds the same holder, so the card can change look at once. The voucher
 * manager is the shared state that both paths read and write.
 */
package adventure.binders

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.feed.AnalyticsScreen
import app.feed.CartSubscription
import app.feed.ContentRenderer
import com.google.android.material.card.MaterialCardView
import com.soltator.models.VoucherCode
import com.soltator.wine_adventure.R
import androidx.core.content.ContextCompat
import com.soltator.models.ChapterContentItemBase
import sections.SectionHost

class VoucherCodeAdapter(sectionHost: SectionHost, context: Context, fragmentManager: FragmentManager, bandSource: AnalyticsScreen, private val voucherManager: CartSubscription) : BaseBinder<RecyclerView.ViewHolder>(sectionHost, context, fragmentManager, bandSource) {

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts assume the holder came from onCreateViewHolder and the item at this position
        // is a VoucherCode; anything else throws ClassCastException.
        val voucherCodeViewHolder = holder as VoucherCodeViewHolder
        val codeItem = this.getItem<ChapterContentItemBase>(position)
        val voucherCode: VoucherCode
        voucherCode = codeItem as VoucherCode
        // The show event is logged on every bind, so a row bound again after scrolling back into
        // view is logged again.
        this.voucherManager.trackVoucherEvent(Analytics.AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_SHOW, voucherCode, null)
        this.bindVoucher(voucherCodeViewHolder, voucherCode)
    }

    public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = VoucherCodeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.voucher_code_binder_item, parent, false))
        // Underlining is set once per holder at creation; OR-ing keeps the paint flags the layout
        // already set.
        viewHolder.ctaView.setPaintFlags(viewHolder.ctaView.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        return viewHolder
    }

    class VoucherCodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: MaterialCardView = view.findViewById(R.id.material_card_view)
        val imageView: ImageView = view.findViewById(R.id.image_view)
        val titleView: TextView = view.findViewById(R.id.title)
        val ctaView: TextView = view.findViewById(R.id.cta)
        val clickableContainer: View = view.findViewById(R.id.clickable_container)
    }

    companion object {

        @JvmField
        val VIEW_TYPE: Int = 0
    }

    /**
     * Both branches set the background, icon and title, and set the CTA visibility and click
     * listener, so a recycled holder keeps nothing from its last item.
     */
    fun bindVoucher(voucherCodeViewHolder: VoucherCodeViewHolder, voucherCode: VoucherCode) {
        val isApplied: Boolean
        val code: String? = voucherCode.voucherCode
        // A null or empty code always counts as not applied, so such a card always shows the apply
        // state.
        if (!TextUtils.isEmpty(code)) {
            val appliedVoucher: VoucherCode? = this.voucherManager.appliedVoucher()
            // Matching is by code string only; a different VoucherCode object with the same code
            // still counts as applied.
            isApplied = appliedVoucher != null && code == appliedVoucher.voucherCode
        } else {
            isApplied = false
        }
        if (isApplied) {
            val green: Int = ContextCompat.getColor(this.context, R.color.green300)
            voucherCodeViewHolder.cardView.setCardBackgroundColor(green)
            voucherCodeViewHolder.imageView.setImageResource(R.drawable.checkmark_fill_24)
            ContentRenderer.renderMarkdownInto(voucherCodeViewHolder.titleView, voucherCode.bodySuccess)
            voucherCodeViewHolder.ctaView.visibility = View.GONE
            // Clearing the listener stops a tap on an applied card from applying it again.
            voucherCodeViewHolder.clickableContainer.setOnClickListener(null)
        } else {
            val blue: Int = ContextCompat.getColor(this.context, R.color.blue300)
            voucherCodeViewHolder.cardView.setCardBackgroundColor(blue)
            voucherCodeViewHolder.imageView.setImageResource(R.drawable.price_tag_fill_24)
            ContentRenderer.renderMarkdownInto(voucherCodeViewHolder.titleView, voucherCode.bodyApply)
            voucherCodeViewHolder.ctaView.setText(voucherCode.ctaCopy)
            voucherCodeViewHolder.ctaView.visibility = View.VISIBLE
            voucherCodeViewHolder.clickableContainer.setOnClickListener {
                this@VoucherCodeAdapter.applyVoucherCode(voucherCode, voucherCodeViewHolder)
            }
        }
    }

    /**
     * Applies the voucher: it becomes the voucher the next checkout uses, the tap is tracked, and
     * the card shows the applied state.
     */
    fun applyVoucherCode(voucherCode: VoucherCode, voucherCodeViewHolder: VoucherCodeViewHolder) {
        // Applying comes before the rebind so that bindVoucher rereads appliedVoucher(). The card
        // then shows the applied state only if that call now returns a voucher with this code.
        this.voucherManager.applyVoucher(voucherCode)
        this.voucherManager.trackVoucherEvent(Analytics.AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_ACTION, voucherCode, null)
        this.bindVoucher(voucherCodeViewHolder, voucherCode)
    }
}
