/*
 * ImageSpan subclass that only passes its two constructors through to ImageSpan.
 */
package base.coupon.core.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An icon in text, aligned to the line's bottom unless another alignment is given. */
public class IconSpan extends ImageSpan {

    public IconSpan(Drawable drawable) {
        // ImageSpan's own default alignment applies here.
        super(drawable);
    }

    public IconSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
