package info.slice82cut.soediv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.LaunchTest;

import com.config.remote.LockedConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the app under Robolectric as its launcher icon does and prints the top screen.
 * Run: mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("Launcher:    " + launcher.getComponent().getClassName());
		LaunchTest.server = new LockedConfigServer(0);
		try {
			System.out.println("Unlock config stand-in: http://" + LaunchTest.server.getHost() + "/boot");
			Intent next = LaunchTest.launch();
			System.out.println("Splash -> " + next.getComponent().getClassName());
			Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(main, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("Top screen (" + activity.getTitle() + ")");
			Menu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			activity.onPrepareOptionsMenu(menu);
			System.out.println("  menu items: " + menu.size());
			for (int i = 0; i < menu.size(); i++) {
				System.out.println("  menu: " + menu.getItem(i).getTitle());
			}
			print(activity.getWindow().getDecorView(), "  ");
		} finally {
			LaunchTest.server.stop();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof EditText) {
			System.out.println(indent + "field " + id + ": \"" + ((EditText) view).getText() + "\"");
		} else if (view instanceof TextView && (view.isClickable() || ((TextView) view).length() > 0)) {
			System.out.println(indent + (view.isClickable() ? "button " : "text ") + id + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
