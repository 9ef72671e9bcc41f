package app.slideshow;

/**
 * The images of each list, in {@code image_order}. Its triggers keep the counters that no
 * caller writes: {@code image.refcount}, {@code list.image_count} and
 * {@code list.thumbnail_image_id}; a deleted list lets go of its images.
 * It is read through {@link SlideShowImage}, so that each row also carries its file name.
 */
public final class ListImageTable {

    static final String NAME = "list_image";

    static final String[] SCHEMA = {
            "CREATE TABLE list_image (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", list_id INTEGER NOT NULL"
                    + ", image_id INTEGER NOT NULL"
                    + ", image_order INTEGER NOT NULL DEFAULT 0)",
            "CREATE INDEX idx_list_image_list_id ON list_image(list_id)",
            "CREATE TRIGGER list_image_inserted AFTER INSERT ON list_image BEGIN"
                    + refcount("NEW", "+") + countImages("NEW") + " END",
            "CREATE TRIGGER list_image_deleted AFTER DELETE ON list_image BEGIN"
                    + refcount("OLD", "-") + countImages("OLD") + " END",
            "CREATE TRIGGER list_image_updated AFTER UPDATE ON list_image BEGIN"
                    + refcount("OLD", "-") + refcount("NEW", "+")
                    + countImages("OLD") + countImages("NEW") + " END",
            "CREATE TRIGGER list_deleted AFTER DELETE ON list BEGIN"
                    + " DELETE FROM list_image WHERE list_id = OLD._id; END"
    };

    private static String refcount(String row, String sign) {
        return " UPDATE image SET refcount = refcount " + sign + " 1 WHERE _id = " + row + ".image_id;";
    }

    private static String countImages(String row) {
        return " UPDATE list SET image_count = (SELECT COUNT(*) FROM list_image WHERE list_id = list._id)"
                + ", thumbnail_image_id = IFNULL((SELECT image_id FROM list_image WHERE list_id = list._id"
                + " ORDER BY image_order, _id LIMIT 1), 0)"
                + " WHERE _id = " + row + ".list_id;";
    }

    private ListImageTable() {
    }
}
