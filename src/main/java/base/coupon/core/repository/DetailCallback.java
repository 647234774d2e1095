/*
 * Single-method callback through which a detail lookup gives its answer.
 */
package base.coupon.core.repository;

import com.briroza.core.bean.wxy.detail.DetailBean;

/** Receives a ware's stored detail, or null when none is stored. */
public interface DetailCallback {
    void onDetail(DetailBean detail);
}
