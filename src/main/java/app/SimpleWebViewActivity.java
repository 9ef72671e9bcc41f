package app;

public class SimpleWebViewActivity extends com.app.download.WebViewActivity {
}
