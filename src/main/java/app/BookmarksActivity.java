package app;

public class BookmarksActivity extends com.app.download.BookmarksActivity {
}
