package app;

public class SplashActivity extends com.app.download.SplashActivity {
}
