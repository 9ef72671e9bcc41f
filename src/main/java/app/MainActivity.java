package app;

public class MainActivity extends com.app.download.MainActivity {
}
