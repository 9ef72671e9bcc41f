/*
 * Caches findViewById results in a SparseArray kept as the parent view's tag, so a later lookup of
 * the same id reads the array instead of searching again.
 */
package common.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * View検索系処理のキャッシュヘルパ
 */
public class ViewCache {

    /**
     * パフォーマンス改善のため、view内のview検索処理のキャッシュを行う。
     * <p/>
     * 処理コストの高いfindViewById()をキャッシュを読むだけで済ませる。
     *
     * @param view 対象view
     * @param id   検索View Id
     * @return 検索済View
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {
        // The tag must be unset or already this cache; any other tag object makes this cast throw.
        SparseArray<View> cache = (SparseArray<View>) view.getTag();

        if (cache == null) {
            cache = new SparseArray<View>();
            view.setTag(cache);
        }

        View childView = cache.get(id);
        // A null result is not remembered, so an id that is not found is searched again on every
        // call.
        if (childView == null) {
            childView = view.findViewById(id);
            cache.put(id, childView);
        }

        return (T) childView;
    }
}
