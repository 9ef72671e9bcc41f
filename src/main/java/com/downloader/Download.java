/*
 * Downloads one remote resource to a file in a public folder on external storage and keeps its
 * progress, status and error code for listeners and for saving. A download starts in one of two
 * ways. It can fetch its URI directly. It can also first run a ResolveTask, whose result picks the
 * real URL and file name through processFindResult. Either way, startDownload writes into a
 * temporary file beside the destination through a FetchTask. On completion, finishDownload asks
 * the optional FileResolver for a final path, reserves a unique name and renames the temporary
 * file onto it. Status moves 1, then 2, then 3, ending at 4 on success or 5 on failure, and each
 * change is reported to the listener.
 */
package com.downloader;

import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.common.media.MediaItem;
import com.c.shared.FileUtils;
import com.c.shared.http.CookieHelper;
import com.app.shared.resolver.HandlerOptions;
import com.app.shared.resolver.LegacyVideoHandler;
import com.app.shared.resolver.ResolveResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;

import org.apache.http.client.methods.HttpGet;

public class Download implements DownloadItem, MediaItem {
  public static String logTag = Download.class.getSimpleName();

  /**
   * Folder names that normalizeDirectory accepts. "Downloads" is listed literally and is mapped to
   * the platform downloads folder by publicDirectory.
   */
  private static final HashSet<String> publicDirectories = new HashSet<>();

  static {
    String[] dirs = {
        Environment.DIRECTORY_MUSIC,
        Environment.DIRECTORY_PODCASTS,
        Environment.DIRECTORY_RINGTONES,
        Environment.DIRECTORY_ALARMS,
        Environment.DIRECTORY_NOTIFICATIONS,
        Environment.DIRECTORY_PICTURES,
        Environment.DIRECTORY_MOVIES,
        "Downloads",
    };
    for (String dir : dirs) {
      publicDirectories.add(dir);
    }
  }

  /**
   * Used only by fromRecord, which fills the fields directly.
   */
  private Download() {}

  public Download(Uri resourceUri, String fileName, String mediaType,
                  HandlerOptions findArgs, LegacyVideoHandler finder) {
    this(resourceUri, fileName, mediaType, findArgs, finder, null);
  }

  public Download(Uri resourceUri, String fileName, String mediaType,
                  HandlerOptions findArgs, LegacyVideoHandler finder, Uri fallbackResourceUri) {
    this.resourceUri = resourceUri;
    this.requestedName = fileName;
    this.mediaType = mediaType;
    this.findArgs = findArgs;
    this.finder = finder;
    this.fallbackUri = fallbackResourceUri;
  }

  public Download(Uri resourceUri, String fileName, String mediaType,
                  String contentType, String userAgent) {
    this(resourceUri, fileName, mediaType, contentType, userAgent, null);
  }

  /**
   * Unlike the finder constructors, this sets totalLength to -1, meaning the total size is not yet
   * known.
   */
  public Download(Uri resourceUri, String fileName, String mediaType,
                  String contentType, String userAgent, Uri relItemPageUri) {
    this.resourceUri = resourceUri;
    this.requestedName = fileName;
    this.mediaType = mediaType;
    this.contentType = contentType;
    this.userAgent = userAgent;
    this.relItemPageUri = relItemPageUri;
    status = 1;
    totalLength = -1;
    length = 0;
  }

  private String userAgent;
  Uri resourceUri;
  private Uri relItemPageUri;
  private String requestedName;
  private String displayName;
  private Long downloadId;
  private double createdAt;
  private int status = 1;
  private int errorCode;
  private long totalLength;
  private long length;
  private String mediaType;
  String contentType;
  private String fileHint;

  private File destFile;
  private File savedFile;
  private File tempFile;

  private DownloadListener listener;
  private FileResolver fileResolver;
  LegacyVideoHandler finder;
  HandlerOptions findArgs;
  private Uri fallbackUri;
  private AsyncTask<?, ?, ?> task;
  private ResolveResult findResult;

  /**
   * Rebuilds a stored download from the same column names that toContentValues writes. The user
   * agent, finder, listener and temporary files are not restored, so the result describes a past
   * download rather than one that can resume.
   */
  static Download fromRecord(ColumnReader cr) {
    Download d = new Download();
    d.downloadId = cr.readLong("id");
    d.createdAt = cr.readDouble("created_at");
    d.resourceUri = Uri.parse(cr.readString("resource_uri"));
    d.displayName = cr.readString("display_name");
    d.status = cr.readInt("status");
    d.length = cr.readLong("length");
    d.errorCode = cr.readInt("error_code");
    String savedPath = cr.readString("saved_path");
    d.savedFile = (savedPath == null) ? null : new File(savedPath);
    d.mediaType = cr.readString("media_type");
    d.contentType = cr.readString("content_type");
    String relItemPageUri = cr.readString("relitem_page_uri");
    d.relItemPageUri = (relItemPageUri == null) ? null : Uri.parse(relItemPageUri);
    return d;
  }

  private FetchTaskBase createFetchTask(OutputStream output) {
    return new FetchTask(this, output);
  }

  /**
   * Keeps dir only if it is one of the known public folders, so "Movies" stays but "DCIM" becomes
   * defaultDir.
   */
  public static String normalizeDirectory(String dir, String defaultDir) {
    if (!publicDirectories.contains(dir)) {
      dir = defaultDir;
    }
    return dir;
  }

  /**
   * On success the order matters: the resolver may change destFile first, then an empty file
   * claims a unique name, then the temporary file is renamed onto it. If reservation or the rename
   * fails, the result becomes error 2, and any reserved placeholder is deleted.
   */
  void finishDownload(int resultCode) {
    if (resultCode == 0) {
      applyFileResolver();
      if (reserveUniqueFile()) {
        Log.d(logTag, "renaming " + tempFile.getName() + " to " + destFile.getName());
        if (tempFile.renameTo(destFile)) {
          savedFile = destFile;
          displayName = savedFile.getName();
          setStatus(4);
          return;
        }
        destFile.delete();
      }
      resultCode = 2;
    }
    // Reached on every failure path, so a partial temporary file is removed before the error is
    // recorded.
    tempFile.delete();
    fail(resultCode);
  }

  /**
   * Shows the destination name at once, before the fetch begins. The task is stored so that
   * cancel() can stop it.
   */
  private void startDownload(Uri downloadUri, File destFile) {
    if (destFile == null) {
      // external storage is not mounted
      fail(5);
      return;
    }
    Log.d(logTag, "startDownload: " + destFile.getName() + " " + resourceUri);

    this.destFile = destFile;
    displayName = destFile.getName();
    OutputStream output = createTempStream();
    if (output == null) {
      fail(2);
      return;
    }
    Log.d(logTag, "use temporary file " + tempFile);

    HttpGet request = new HttpGet(downloadUri.toString());
    // Cookies and the optional user agent are added here, before the request runs on the executor.
    CookieHelper.applyCookies(request);
    if (userAgent != null) {
      request.setHeader("User-Agent", userAgent);
    }
    FetchTaskBase fetchTask = createFetchTask(output);
    task = fetchTask;

    TaskExecutor.getInstance().executeTask(fetchTask, request);
  }

  /**
   * A null resolved URL falls back to fallbackUri; if both are null, the result is kept and the
   * download fails with 4. The file name is taken from the first non-null of the resolved name,
   * the requested name, the resolver's default, the URI's last path segment, and
   * fallbackFileName().
   */
  void processFindResult(ResolveResult result) {
    Uri url = result.getUri();
    Log.d(logTag, "processFindResult: " + url);
    if (url == null && fallbackUri != null) {
      url = fallbackUri;
      Log.d(logTag, "use fallbackResourceUri: " + url);
    }
    if (url == null) {
      findResult = result;
      fail(4);
      return;
    }
    String fname = result.getFileName();
    if (fname == null) {
      fname = requestedName;
    }
    if (fname == null) {
      fname = result.getDefaultFileName();
    }
    if (fname == null) {
      fname = resourceUri.getLastPathSegment();
    }
    if (fname == null) {
      fname = fallbackFileName();
    }
    File destFile = resolveDestination(fname);
    startDownload(url, destFile);
  }

  /**
   * progress[0] holds the bytes written and progress[1] the expected total, which is -1 when the
   * server sends no length. FetchTask first publishes a length of 0, and that first call moves the
   * status to 3.
   */
  void updateProgress(Long... progress) {
    length = progress[0];
    totalLength = progress[1];
    if (length == 0) {
      setStatus(3);
    }
    if (listener != null) {
      listener.onUpdated(this);
    }
  }

  /**
   * Any name other than "Downloads" is used as-is under the external storage root.
   */
  public static File publicDirectory(String dirName) {
    if ("Downloads".equals(dirName)) {
      dirName = Environment.DIRECTORY_DOWNLOADS;
    }
    File root = Environment.getExternalStorageDirectory();
    return new File(root, dirName);
  }

  /**
   * Notifies only when the value really changes, and it calls onDownloadFinished for every change,
   * not just for 4 and 5.
   */
  private void setStatus(int status) {
    if (this.status != status) {
      this.status = status;
      if (listener != null) {
        listener.onDownloadFinished(this);
      }
    }
  }

  final boolean matchesContentType(String actualContentType, String expectedContentType) {
    boolean ret = false;
    if (actualContentType != null) {
      String[] actual = actualContentType.split("/", 2);
      String[] expected = expectedContentType.split("/", 2);
      ret =
        ("*".equals(expected[0]) || expected[0].equals(actual[0])) &&
        ("*".equals(expected[1]) || (expected[1] != null && expected[1].equals(actual[1])));
    }
    return ret;
  }

  /**
   * Returns null when external storage is not mounted, which startDownload turns into error 5. The
   * media type is used directly as the folder name.
   */
  private File resolveDestination(String fileName) {
    File destFile = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      File publicDir = publicDirectory(mediaType);
      destFile = new File(publicDir,
          FileUtils.sanitizeFileName(fileName, publicDir.getPath()));
    }
    return destFile;
  }

  void fail(int errorCode) {
    this.errorCode = errorCode;
    setStatus(5);
  }

  private String fallbackFileName() {
    return (fileHint == null) ? "File" : fileHint;
  }

  /**
   * The temporary file sits in the destination folder, named from the destination name plus
   * ".download". This keeps the later rename inside one folder. Returns null if the file cannot be
   * created.
   */
  private OutputStream createTempStream() {
    destFile.getParentFile().mkdir(); // ensure existence of the target directory

    FileOutputStream output = null;

    try {
      tempFile = File.createTempFile(destFile.getName() + ".", ".download", destFile.getParentFile());
      output = new FileOutputStream(tempFile);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return output;
  }

  private void applyFileResolver() {
    if (fileResolver != null) {
      File movedFile = fileResolver.resolve(this, destFile, tempFile);
      if (movedFile != null && !movedFile.equals(destFile)) {
        File oldFile = destFile;
        destFile = movedFile;
        Log.d(logTag, "rename " + oldFile.getName() + " to " + destFile.getName());
      }
    }
  }

  /**
   * If "clip.mp4" already exists, this tries "clip-1.mp4", "clip-2.mp4" and so on, up to 100000. A
   * name with no dot, or only a leading one such as ".cfg", gets the suffix at the end, giving
   * ".cfg-1". It returns false if every name is taken or an IOException occurs.
   */
  private boolean reserveUniqueFile() {
    boolean reserved = false;

    try {
      reserved = destFile.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    if (reserved) {
      return true;
    }

    String fullName = destFile.getName();
    File dir = destFile.getParentFile();
    int lastDotIndex = fullName.lastIndexOf('.');
    String name = (lastDotIndex <= 0) ? fullName : fullName.substring(0, lastDotIndex);
    String ext = (lastDotIndex <= 0) ? "" : fullName.substring(lastDotIndex);

    for (int seq = 1; seq <= 100000;++seq) {
      File tryFile = new File(dir, name + "-" + seq + ext);
      try {
        if (tryFile.createNewFile()) {
          destFile = tryFile;
          reserved = true;
          break;
        }
      } catch (IOException e) {
        e.printStackTrace();
        break;
      }
    }

    return reserved;
  }

  @Override
  public String getFilename() {
    // Falls back to the resource URI until a destination name is set.
    return (displayName != null) ? displayName : resourceUri.toString();
  }

  void setCreatedAt(double createdAt) {
    this.createdAt = createdAt;
  }

  void setDownloadId(long id) {
    Log.d(logTag, "id " + id + " is assigned to " + resourceUri);
    this.downloadId = id;
  }

  public void setFileResolver(FileResolver fileResolver) {
    this.fileResolver = fileResolver;
  }

  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }

  public void setFileHint(String fileHint) {
    this.fileHint = fileHint;
  }

  @Override
  public String getContentType() {
    return contentType;
  }

  public int getErrorCode() {
    return errorCode;
  }

  @Override
  public String getMediaType() {
    return mediaType;
  }

  public File getSavedFile() {
    return savedFile;
  }

  @Override
  public int getStatus() {
    return status;
  }

  @Override
  public boolean isComplete() {
    return status == 4 || status == 5;
  }

  public boolean isInProgress() {
    return status == 2 || status == 3;
  }

  @Override
  public long getDownloadedBytes() {
    return length;
  }

  public Uri getRelItemPageUri() {
    return relItemPageUri;
  }

  public Uri getResourceUri() {
    return resourceUri;
  }

  @Override
  public long getTotalBytes() {
    return totalLength;
  }

  @Override
  public Uri getLocalUri() {
    return Uri.fromFile(getSavedFile());
  }

  /**
   * With no finder, the name comes from the requested name, then the URI's last path segment, then
   * fallbackFileName(). The status is set to 2 before startDownload, so an immediate failure there
   * moves it from 2 to 5.
   */
  public void start() {
    if (finder == null) {
      String fname = requestedName;
      if (fname == null) {
        fname = resourceUri.getLastPathSegment();
      }
      if (fname == null) {
        fname = fallbackFileName();
      }
      setStatus(2);
      startDownload(resourceUri, resolveDestination(fname));
      return;
    }
    ResolveTask resolveTask = new ResolveTask(this);
    task = resolveTask;
    TaskExecutor.getInstance().executeTask(resolveTask, new Void[0]);
    setStatus(2);
  }

  /**
   * A download still at status 1 has no task yet, so it simply fails with 3. A running one is
   * cancelled through its AsyncTask with interruption, and a finished one returns false.
   */
  public boolean cancel() {
    boolean canceled = false;
    if (isComplete()) {
      // already finished
    } else if(getStatus() == 1) {
      fail(3);
      canceled = true;
    } else if (task != null) {
      canceled = task.cancel(true);
    }
    return canceled;
  }

  /**
   * Returns null until the download is complete, so only finished downloads are saved. The id is
   * left out while it is unassigned.
   */
  ContentValues toContentValues() {
    ContentValues cv = null;
    if (isComplete()) {
      cv = new ContentValues();
      if (downloadId != null) {
        cv.put("id", downloadId);
      }
      cv.put("created_at", createdAt);
      cv.put("resource_uri", resourceUri.toString());
      cv.put("display_name", displayName);
      cv.put("status", status);
      cv.put("length", length);
      cv.put("error_code", errorCode);
      cv.put("saved_path", (savedFile == null) ? null : savedFile.getPath());
      cv.put("media_type", mediaType);
      cv.put("content_type", contentType);
      cv.put("relitem_page_uri", (relItemPageUri == null) ? null : relItemPageUri.toString());
    }
    return cv;
  }

  Long getDownloadId() {
    return this.downloadId;
  }

  double getCreatedAtValue() {
    return createdAt;
  }
}
