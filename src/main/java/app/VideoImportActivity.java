package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.download.BaseActivity;
import com.app.download.ComponentHelper;
import com.cyvotor.ui.AddToPlaylistAction;
import com.cyvotor.ui.ImportSelectionListener;
import com.cyvotor.ui.ImportSelectionProvider;
import com.cyvotor.ui.VideoImportFragment;

import info.slice82cut.soediv.R;

/**
 * The screen that lists the videos on the device and adds them to playlists.
 */
public class VideoImportActivity extends BaseActivity implements ImportSelectionProvider {

  public static Intent createIntent(Activity from) {
    return new Intent(from, ComponentHelper.resolveActivityClass(VideoImportActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.generic_fragment_container_with_toolbar_ab);
    setupToolbar(R.id.toolbar_ab);

    if (savedInstanceState == null) {
      showFragment(VideoImportFragment.newInstance(0), false);
    }
  }

  @Override
  public ImportSelectionListener getSelectionListener(VideoImportFragment importFragment) {
    return new AddToPlaylistAction(this);
  }

}
