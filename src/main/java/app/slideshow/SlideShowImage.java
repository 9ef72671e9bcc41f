package app.slideshow;

/**
 * The images of the lists as the browser and the slide show read them: the rows of
 * {@link ListImageTable} (their {@code _id} is the membership's) with their image's columns.
 * Read only.
 */
public final class SlideShowImage {

    static final String NAME = "slideshow_image";

    static final String[] SCHEMA = {
            "CREATE VIEW slideshow_image AS SELECT list_image._id AS _id"
                    + ", list_image.list_id AS list_id"
                    + ", list_image.image_id AS image_id"
                    + ", list_image.image_order AS image_order"
                    + ", image.filename AS filename"
                    + ", image.width AS width"
                    + ", image.height AS height"
                    + " FROM list_image INNER JOIN image ON image._id = list_image.image_id"
    };

    private SlideShowImage() {
    }
}
