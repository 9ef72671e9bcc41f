/*
 * Holds the key names used to read message fields from the push data Bundle. The message and
 * display helpers inherit them by implementing this interface.
 */
package common.awssnspush.util;

public interface DefaultPushMessageConstants {

    /**
     * The value must match the yyyy-MM-dd HH:mm pattern that DefaultPushMessageUtil parses.
     */
    static final String EXTRA_DATA_DATE_TIME = "displayTime";
    static final String EXTRA_DATA_DISPLAY_TYPE = "display_type";

    static final String EXTRA_DATA_TITLE = "title";

    static final String EXTRA_DATA_BODY = "body";
    static final String EXTRA_DATA_MESSAGE_ID = "message_id";

    static final String EXTRA_DATA_SHOW_BLOCK_BUTTON = "show_block_button";

    static final String EXTRA_DATA_LINK_URL = "link_url";

    static final String EXTRA_DATA_DISPLAY_APP_NAME_FLAG = "display_app_name_flag";

    static final String EXTRA_DATA_ICON_DATA = "icon_data";
    static final String EXTRA_DATA_IMAGE_URL = "push_image_url";
}
