package app.slideshow;

/**
 * The slide-show lists. {@code image_count} and {@code thumbnail_image_id} (the first image of
 * the list, 0 for none) are kept by the triggers of {@link ListImageTable}.
 */
public final class ListTable {

    static final String NAME = "list";

    static final String[] SCHEMA = {
            "CREATE TABLE list (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", created INTEGER NOT NULL"
                    + ", name TEXT NOT NULL"
                    + ", image_count INTEGER NOT NULL DEFAULT 0"
                    + ", thumbnail_image_id INTEGER NOT NULL DEFAULT 0)"
    };

    private ListTable() {
    }
}
