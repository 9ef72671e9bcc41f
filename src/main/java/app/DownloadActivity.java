package app;

public class DownloadActivity extends com.app.download.DownloadActivity {
}
