/*
 * Collects the display values of one playlist row through chained setters, then bind writes them
 * into a row view. bind looks up each child view by id through ViewCache and skips any the layout
 * lacks, so one binder serves several row layouts. Unknown numeric values are held as null and
 * rendered as placeholders or hidden text. Setters only store values, so they must all be called
 * before bind to take effect.
 */
package app.playlist.download;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.playlist.format.DurationFormat;
import app.playlist.format.SizeFormat;
import app.playlist.widget.CustomNetworkImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import common.widget.ViewCache;

import info.slice82cut.soediv.R;

public class PlaylistItemViewBinder {

    private String title;
    /**
     * Null means unknown; the numeric setters map invalid input to null.
     */
    private Integer duration;
    private Integer resolution;
    private String author;
    private Long cacheSizeBytes;
    private String cacheSizeText;
    private String thumbnailUrl;
    private boolean playOnThumbHidden = false;
    private boolean menuHidden = false;
    /**
     * By default the drag handle and checkbox are hidden, while the menu button and play overlay
     * are shown.
     */
    private boolean dragHidden = true;
    private boolean checkboxHidden = true;

    public PlaylistItemViewBinder setDuration(int durationSec) {
        // Zero counts as a valid duration; only negative values mean unknown.
        duration = (durationSec >= 0) ? durationSec : null;
        return this;
    }

    public PlaylistItemViewBinder setResolution(int width, int height) {
        // Only the height is kept, as the p figure: 1280x720 stores 720, and a height of 0 or less
        // stores null.
        resolution = (height > 0) ? height : null;
        return this;
    }

    public PlaylistItemViewBinder setCacheSizeBytes(long sizeBytes) {
        cacheSizeBytes = (sizeBytes >= 0) ? sizeBytes : null;
        return this;
    }

    public PlaylistItemViewBinder setThumbnailUrl(String url) {
        thumbnailUrl = url;
        return this;
    }

    public PlaylistItemViewBinder setPlayOnThumbHidden(boolean hide) {
        playOnThumbHidden = hide;
        return this;
    }

    public void bind(View root, ImageLoader imageLoader) {
        NetworkImageView thumb = (NetworkImageView)ViewCache.findCachedView(root, R.id.image_thumbnail);
        if (thumb != null) {
            // ThumbnailLoader receives the URL even when it is null.
            ThumbnailLoader.loadThumbnail(imageLoader, thumb, thumbnailUrl);
        }
        TextView vwTitle = (TextView)ViewCache.findCachedView(root, R.id.text_video_title);
        if (vwTitle != null) {
            vwTitle.setText(title);
        }
        TextView vwAuthor = (TextView)ViewCache.findCachedView(root, R.id.text_author_name);
        if (vwAuthor != null) {
            vwAuthor.setText(author);
        }
        TextView vwCacheSize = (TextView)ViewCache.findCachedView(root, R.id.text_cache_size);
        if (vwCacheSize != null) {
            // Preset text, if any, replaces the computed size and resolution text.
            if (cacheSizeText != null) {
                vwCacheSize.setText(cacheSizeText);
            }
            else {
                // Unknown or zero size gives "?? MB"; with resolution 720 it becomes "?? MB
                // (720p)".
                String sizeText = "?? MB";
                if (cacheSizeBytes != null && cacheSizeBytes > 0) {
                    sizeText = SizeFormat.formatSize(cacheSizeBytes);
                }
                if (resolution != null) {
                    sizeText += " (" + resolution + "p)";
                }
                vwCacheSize.setText(sizeText);
            }
        }

        TextView vwDuration = (TextView)ViewCache.findCachedView(root, R.id.text_duration);
        if (vwDuration != null) {
            CharSequence durationText = null;
            if (duration != null) {
                durationText = DurationFormat.formatTime(duration, null);
            }
            vwDuration.setText(durationText);
            // INVISIBLE rather than GONE keeps the duration's layout space when there is no text.
            vwDuration.setVisibility(TextUtils.isEmpty(durationText) ? View.INVISIBLE : View.VISIBLE);
            // The thumbnail view is given the duration view, and this happens only when a duration
            // view exists.
            if (thumb instanceof CustomNetworkImageView) {
                ((CustomNetworkImageView)thumb).setTextView(vwDuration);
            }
        }
        View vwMenuButton = ViewCache.findCachedView(root, R.id.button_menu);
        if (vwMenuButton != null) {
            vwMenuButton.setVisibility(menuHidden ? View.GONE : View.VISIBLE);
        }
        View vwCheckbox = ViewCache.findCachedView(root, R.id.checkbox);
        if (vwCheckbox != null) {
            vwCheckbox.setVisibility(checkboxHidden ? View.GONE : View.VISIBLE);
        }
        View vwDrag = ViewCache.findCachedView(root, R.id.image_drag);
        if (vwDrag != null) {
            vwDrag.setVisibility(dragHidden ? View.GONE : View.VISIBLE);
        }
        View vwPlayOnThumb = ViewCache.findCachedView(root, R.id.play_on_thumb);
        if (vwPlayOnThumb != null) {
            // The play overlay uses INVISIBLE, so the space stays reserved, while the other
            // toggles use GONE.
            vwPlayOnThumb.setVisibility(playOnThumbHidden ? View.INVISIBLE : View.VISIBLE );
        }
    }

    public PlaylistItemViewBinder setTitle(String value) {
        this.title = value;
        return this;
    }

    public PlaylistItemViewBinder setMenuHidden(boolean value) {
        this.menuHidden = value;
        return this;
    }

    public PlaylistItemViewBinder setAuthor(String author) {
        this.author = author;
        return this;
    }

    public PlaylistItemViewBinder setDragHidden(boolean value) {
        this.dragHidden = value;
        return this;
    }

    public PlaylistItemViewBinder setCheckboxHidden(boolean value) {
        this.checkboxHidden = value;
        return this;
    }
}
