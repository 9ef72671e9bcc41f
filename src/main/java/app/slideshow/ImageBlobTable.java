package app.slideshow;

/**
 * The JPEG thumbnail of each image; it goes together with its image row.
 */
public final class ImageBlobTable {

    static final String NAME = "image_blob";

    static final String[] SCHEMA = {
            "CREATE TABLE image_blob (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", created INTEGER"
                    + ", image_id INTEGER NOT NULL UNIQUE"
                    + ", image_blob BLOB)",
            "CREATE TRIGGER image_deleted AFTER DELETE ON image BEGIN"
                    + " DELETE FROM image_blob WHERE image_id = OLD._id; END"
    };

    private ImageBlobTable() {
    }
}
