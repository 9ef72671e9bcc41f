/*
 * A checkable list row that fills the list's width. Before the parent class inflates the row
 * layout, the row gives itself AbsListView params of full width and content height.
 */
package app.playlist.widget;

import android.content.Context;
import android.widget.AbsListView;

import com.c.sectionlist.CheckableFrameLayout;

public class MatchWidthLayout extends CheckableFrameLayout {

    public MatchWidthLayout(Context context, int layoutResID, int checkableId) {
        super(context, layoutResID, checkableId);
    }

    /* (非 Javadoc)
     * @see com.c.sectionlist.CheckableFrameLayout#inflateContent(android.content.Context, int, int)
     */
    @Override
    protected void inflateContent(Context context, int layoutResID, int checkableId) {
        // AbsListView.LayoutParams is the params type a list view expects on its children.
        setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        super.inflateContent(context, layoutResID, checkableId);
    }
}
