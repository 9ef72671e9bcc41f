package app.playlist.player;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ArtworkLoaderTest {

	@Test
	public void aFileTheRetrieverCannotReadShowsTheDefaultArtwork() {
		Context app = RuntimeEnvironment.getApplication();
		final File file = new File(app.getFilesDir(), "broken.mp3");
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(file.getAbsolutePath()), new IllegalArgumentException());
		ArtworkLoader.getInstance().getCallback().onSourceSet(() -> Uri.fromFile(file));
		ImageView cover = new ImageView(app);
		ArtworkLoader.getInstance().bindView(cover);
		assertEquals(View.VISIBLE, cover.getVisibility());
	}
}
