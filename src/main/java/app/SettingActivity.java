package app;

public class SettingActivity extends com.app.download.SettingsActivity {
}
