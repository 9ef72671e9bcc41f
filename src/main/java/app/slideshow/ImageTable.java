package app.slideshow;

/**
 * The imported image files, one row per SHA-256 digest. {@code refcount} is the number of
 * list memberships ({@link ListImageTable}) that hold the image; rows at 0 are garbage.
 */
public final class ImageTable {

    static final String NAME = "image";

    static final String[] SCHEMA = {
            "CREATE TABLE image (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", created INTEGER NOT NULL"
                    + ", filename TEXT NOT NULL"
                    + ", digest TEXT NOT NULL UNIQUE"
                    + ", filesize INTEGER"
                    + ", width INTEGER"
                    + ", height INTEGER"
                    + ", thumbnail TEXT"
                    + ", refcount INTEGER NOT NULL DEFAULT 0)"
    };

    private ImageTable() {
    }
}
