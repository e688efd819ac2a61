/*
 * A text span that draws its characters shifted by translationX and translationY. @Keep keeps the
 * setter names, so they can be found by name at runtime.
 */
package top.draverex.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.Keep

class JumpingSpan : ReplacementSpan() {

    @Keep
    private var translationX = 0f

    @Keep
    private var translationY = 0f

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // The setters do not redraw, so the owning view must be invalidated before a new offset
        // shows.
        canvas.drawText(text, start, end, x + translationX, y + translationY.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The width ignores the translation, and fm is left untouched, so line height is unchanged
        // and a shifted glyph can draw outside its reserved space.
        return paint.measureText(text, start, end).toInt()
    }

    @Keep
    fun setTranslationX(translationX: Float) {
        this.translationX = translationX
    }

    @Keep
    fun setTranslationY(translationY: Float) {
        this.translationY = translationY
    }
}
