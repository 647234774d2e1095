/*
 * IconSpan that offers only the constructor taking an alignment, so callers always pick one.
 */
package base.coupon.core.widget.span;

import android.graphics.drawable.Drawable;

import base.coupon.core.widget.IconSpan;

/** An image in text with the given vertical alignment. */
public class AlignImageSpan extends IconSpan {

    public AlignImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
