package app;

public class SillyTopActivity extends com.app.download.TopActivity {
}
