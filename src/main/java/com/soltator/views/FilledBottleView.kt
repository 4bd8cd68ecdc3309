/*
 * Custom View that draws a bottle outline over stacked coloured bands, one band per wine-type
 * ratio. setWineTypePercentages rescales the ratios so they sum to 1 and schedules a redraw.
 * onMeasure fixes the bottle bounds and a top offset above which no fill is drawn. onDraw stacks
 * the bands downward from that offset and then paints the empty-bottle drawable over them, so its
 * outline covers the fill. The view takes the sizes its parent offers, whatever the measure mode.
 */
package com.soltator.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatDrawableManager
import app.ui.wine.WineTypeUtils
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.models.WineTypeRatioModel
import androidx.core.content.ContextCompat
import java.util.ArrayList

class FilledBottleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    /**
     * Drawn last on every frame, on top of the coloured bands.
     */
    private var emptyBottle: Drawable
    private val emptyBottleBounds = Rect()

    private var wineTypePercentagesList: List<WineTypeRatioModel> = ArrayList()

    private val wineTypeRedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val wineTypeWhitePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val wineTypeSparklingPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val wineTypeRosePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val wineTypeDessertPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val wineTypeFortifiedPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var startY: Float = 0F
    private var totalUsableHeight: Float = 0F
    private var fillWineHeight: Float = 0F

    /**
     * Fraction of the height kept free of fill at the top, e.g. a 400 px tall view gets a 100 px
     * offset.
     */
    private var offsetForBottleTopPercentage = 0.25F
    private var offsetForBottleTop: Float = 0F

    private val center = Point()

    init {
        // Draw this view with a software layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        wineTypeRedPaint.color = ContextCompat.getColor(context, WineTypeUtils.getWineColor(WineType.RED))
        wineTypeWhitePaint.color = ContextCompat.getColor(context, WineTypeUtils.getWineColor(WineType.WHITE))
        wineTypeSparklingPaint.color = ContextCompat.getColor(context, WineTypeUtils.getWineColor(WineType.SPARKLING))
        wineTypeRosePaint.color = ContextCompat.getColor(context, WineTypeUtils.getWineColor(WineType.ROSE))
        wineTypeDessertPaint.color = ContextCompat.getColor(context, WineTypeUtils.getWineColor(WineType.DESSERT))
        wineTypeFortifiedPaint.color = ContextCompat.getColor(context, WineTypeUtils.getWineColor(WineType.FORTIFIED))

        emptyBottle = AppCompatDrawableManager.get().getDrawable(context, R.drawable.ic_empty_bottle)
    }

    /**
     * Any type without its own paint falls back to the red paint.
     */
    private fun getPaintForWineType(wineType: WineType): Paint {
        return when (wineType) {
            WineType.RED -> wineTypeRedPaint
            WineType.ROSE -> wineTypeRosePaint
            WineType.SPARKLING -> wineTypeSparklingPaint
            WineType.WHITE -> wineTypeWhitePaint
            WineType.DESSERT -> wineTypeDessertPaint
            WineType.FORTIFIED -> wineTypeFortifiedPaint
            else -> wineTypeRedPaint
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With a 400 px height, bands start at y = 100 and share the remaining 300 px.
        startY = emptyBottleBounds.top + offsetForBottleTop
        totalUsableHeight = emptyBottleBounds.bottom - (emptyBottleBounds.top + offsetForBottleTop)

        for (wineTypeRatioModel in wineTypePercentagesList) {
            // Each band is its share of the usable height, e.g. ratio 0.5 of 300 px gives 150 px;
            // advancing startY stacks the bands with no gaps.
            fillWineHeight = totalUsableHeight * wineTypeRatioModel.ratio

            canvas.drawRect(emptyBottleBounds.left.toFloat(),
                    startY,
                    emptyBottleBounds.right.toFloat(),
                    startY + fillWineHeight,
                    getPaintForWineType(wineTypeRatioModel.wineType))
            startY += fillWineHeight
        }
        // Bounds are reassigned on every draw so the drawable follows the latest measured size.
        emptyBottle.bounds = emptyBottleBounds
        emptyBottle.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Spec modes are ignored and both sizes are taken as exact; under an UNSPECIFIED spec the
        // size may be 0.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )

        center.set(width / 2, measuredHeight / 2)

        // The bounds span the full measured size, e.g. width 301 gives center.x 150 and a
        // rectangle from 0 to 300.
        emptyBottleBounds.set(
            center.x - measuredWidth / 2,
            0,
            center.x + measuredWidth / 2,
            measuredHeight
        )

        offsetForBottleTop = emptyBottleBounds.bottom * offsetForBottleTopPercentage
    }

    /**
     * Ratios are divided by their sum, e.g. 0.3 and 0.3 (sum 0.6) become 0.5 and 0.5, so the bands
     * reach the bottom of the bottle. An empty list draws no bands.
     */
    fun setWineTypePercentages(wineTypePercentagesMap: List<WineTypeRatioModel>) {
        var overallPercentages = 0F

        for (wineTypeRatioModel in wineTypePercentagesMap) {
            overallPercentages += wineTypeRatioModel.ratio
        }

        // The comparison is exact, so sums that miss 1 only by float rounding are rescaled too,
        // changing each ratio by at most that rounding error.
        if (overallPercentages != 1F) {
            val adjustedPercentagesList: MutableList<WineTypeRatioModel> = ArrayList()

            for (wineRatioPercentages in wineTypePercentagesMap) {
                // New models are built with the same wineType and type, so the caller's list and
                // its models are left unmodified.
                val newRatio = wineRatioPercentages.ratio / overallPercentages

                adjustedPercentagesList.add(
                    WineTypeRatioModel(
                        wineRatioPercentages.wineType,
                        newRatio,
                        wineRatioPercentages.type
                    )
                )
            }
            wineTypePercentagesList = adjustedPercentagesList
        } else {
            wineTypePercentagesList = wineTypePercentagesMap
        }
        // postInvalidate queues a redraw and may be called from a non-UI thread.
        postInvalidate()
    }
}
