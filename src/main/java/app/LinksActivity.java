package app;

public class LinksActivity extends com.app.download.LinkSelectionActivity {
}
