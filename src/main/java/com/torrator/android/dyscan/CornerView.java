/*
 * Strokes the outline of the rounded scan rectangle from rectHelper in four passes. Each pass
 * shows a quarter-length dash, positioned by dash.DashEffects.dashPhase for its index, and colored
 * by the highlight flag and the active corners. setActiveCorners turns a list of Corner values
 * into ascending unique indices from 0 to 3, records the highlight flag and schedules a redraw.
 * When three or more corners are active, it also gives the shared AddressMappingUtils instance a
 * state object if it has none.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import overlay.Corner;

public class CornerView extends View {
    /**
     * Holds ascending, distinct indices in 0..3, as built by setActiveCorners.
     */
    public ArrayList<Integer> activeCorners;
    public boolean highlighted;
    public boolean dashed;

    public int defaultColor;
    public int activeColor;
    public int highlightColor;
    public float strokeWidth;
    public overlay.RectHelper rectHelper;

    public AddressMappingUtils cornerConfig;

    public Path path;
    public Paint paint;
    public RectF bounds;

    public CornerView(Context context, AttributeSet attrs){
        super(context, attrs);
        activeCorners = new ArrayList<>();
        highlighted = false;
        dashed = false;

        defaultColor = Color.argb(255, 128, 128, 128);
        activeColor = Color.argb(255, 0, 255, 255);
        highlightColor = Color.argb(255, 0, 255, 0);
        strokeWidth = 15;

        cornerConfig = AddressMappingUtils.getInstance();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(this.defaultColor);

        path = new Path();
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas){
        // rewind empties the path but keeps its memory for rebuilding on each draw.
        path.rewind();

        float cornerRadius = 30.0f*getWidth()/720.0f;
        float[] outerRadius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        rectHelper.fillBounds(bounds);
        path.addRoundRect(bounds, outerRadius, Path.Direction.CCW);

        // The perimeter length of the closed rounded rectangle sets the dash lengths.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();

        for(int i = 0; i < 4; i++){
            if(dashed){
                // Each pass draws pathLength/4 and skips 3*pathLength/4; with a perimeter of 2000
                // that is 500 drawn and 1500 skipped. The dashed and solid modes differ only in
                // the third dashPhase argument.
                paint.setPathEffect(new DashPathEffect(new float[]{pathLength / 4, 3 * pathLength / 4},  dash.DashEffects.dashPhase(i,0.25f,0.1f,pathLength)));
            }
            else{
                paint.setPathEffect(new DashPathEffect(new float[]{pathLength / 4, 3 * pathLength / 4},  dash.DashEffects.dashPhase(i,0.25f,0.16f,pathLength)));
            }
            // Highlighting overrides the per-corner colors for all four passes.
            if(highlighted){
                paint.setColor(this.highlightColor);
            }
            else{
                paint.setColor(this.defaultColor);
                for(int corner : activeCorners){
                    // With one or two active corners, every pass turns active-colored; with three
                    // or four, only passes whose index is in the list do, and an empty list leaves
                    // all passes gray.
                    if(corner == i || activeCorners.size()<3){
                        paint.setColor(this.activeColor);
                        break;
                    }
                }
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Only the paint is changed; the strokeWidth field keeps its initial 15.
     */
    public void setStrokeWidth(float width){
        paint.setStrokeWidth(width);
    }

    public final void setActiveCorners(ArrayList<Corner> activeCorners, boolean highlighted){
        this.highlighted = highlighted;
        boolean[] corners = new boolean[]{false, false, false, false};

        // Duplicate corners collapse in the boolean array, and an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        for(int i=0 ; i<activeCorners.size(); i++){
            corners[activeCorners.get(i).index()] = true;
        }

        ArrayList<Integer> list = new ArrayList<>();
        for(int i=0; i<4;i++) {
            if (corners[i]) {
                list.add(i);
            }
        }
        if (list.size() >= 3)
        {
            // The state is created once and kept on later calls.
            if (cornerConfig.state == null)
            {
                cornerConfig.state = cornerConfig.createState();
            }
        }
        this.activeCorners = list;

        // postInvalidate can be called off the UI thread.
        postInvalidate();
    }
}
