package app.playlist.widget;

import android.content.Context;
import android.widget.AbsListView;

import com.c.sectionlist.CheckableFrameLayout;

public class MatchWidthLayout extends CheckableFrameLayout {

    public MatchWidthLayout(Context context, int layoutResID, int checkableId) {
        super(context, layoutResID, checkableId);
    }

    /* (非 Javadoc)
     * @see com.c.sectionlist.CheckableFrameLayout#inflate2(android.content.Context, int, int)
     */
    @Override
    protected void inflate2(Context context, int layoutResID, int checkableId) {
        setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        super.inflate2(context, layoutResID, checkableId);
    }
}
