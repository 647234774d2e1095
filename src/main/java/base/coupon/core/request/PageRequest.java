/*
 * Immutable bundle for one page request: the callback that receives the response, plus the page
 * and size, passed on unchecked.
 */
package base.coupon.core.request;

import com.zhy.http.okhttp.callback.StringCallback;

/** A request for one page of a list, answered to its callback. */
public class PageRequest {
    public final StringCallback callback;
    public final int page;
    public final int size;

    public PageRequest(StringCallback callback, int page, int size) {
        this.callback = callback;
        this.page = page;
        this.size = size;
    }
}
