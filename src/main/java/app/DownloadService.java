package app;

public class DownloadService extends com.app.download.DownloadService {
}
