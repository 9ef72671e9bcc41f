/*
 * Creates MoPub banners whose auto-refresh is switched off once they load.
 */
package com.app.download.ads;

import android.content.Context;

import com.library.shared.compat.adview.AdView;

import info.slice82cut.soediv.R;

public class BannerFactory {
    public static AdView createPreplayBanner(Context context) {
        return createBanner(context, context.getString(R.string.mopub_rectangle_unit_id_preplay));
    }

    public static AdView createBanner(Context context, String unitId) {
        // A null unit id yields a null view instead of a banner.
        return unitId == null ? null : new NonRefreshingBanner(context, unitId);
    }
}
