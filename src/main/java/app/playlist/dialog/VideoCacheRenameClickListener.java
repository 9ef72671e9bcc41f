/*
 * Saves the title typed into the video rename dialog for the video cache id in its arguments,
 * through DownloadRecorder.getInstance(), and reports the outcome by toast.
 */
package app.playlist.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import app.playlist.download.DownloadRecorder;

import info.slice82cut.soediv.R;

class VideoCacheRenameClickListener implements DialogInterface.OnClickListener {

  final VideoCacheRenameDialog dialog;

  VideoCacheRenameClickListener(VideoCacheRenameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface aDialog, int which) {
    long videoCacheId = dialog.getArguments().getLong("videoCacheId");
    String name = dialog.nameInput.getText().toString();
    // An empty title sets an error on the field, then cancels the dialog without updating
    // anything.
    if (TextUtils.isEmpty(name)) {
      dialog.nameInput.setError(dialog.getString(R.string.playlist__enter_title));
      aDialog.cancel();
    } else {
      try {
        // Any exception from the update shows the error toast.
        DownloadRecorder.getInstance().updateTitle(dialog.getActivity(), videoCacheId, name);
        Toast.makeText(dialog.getActivity(), R.string.playlist__video_cache_renamed, Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
        Toast.makeText(dialog.getActivity(), R.string.playlist__error_rename_video_cache, Toast.LENGTH_SHORT).show();
      }
    }
  }

}
