package elnovia.com.qlifestyle;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import elnovia.com.qlifestyle.activity.DialogActivity;
import elnovia.com.qlifestyle.activity.SplashScreenActivity;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.UserActivity;

/**
 * The start: launches the app as the phone's launcher does, with the stand-in server, and prints each screen it
 * reaches with a screenshot under target/screens/. Not one of the tests: run it with
 * mvn -B test -Dtest=StartApp [-Dlogin=MEMBER -Dpassword=PASSWORD]
 * Given a member's login, it signs in through the Login screen, accepts the terms if asked, picks Hotel and
 * goes on to Home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Phone phone = new Phone();
    private int screens;

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The storage prompt: the user taps Allow.
        Activity screen = phone.allowStorage().launch(SplashScreenActivity.class, launcher);
        phone.wait(4500);
        show(screen);
        for (int waited = 0; waited < 15000 && !(screen instanceof UserActivity) && !screen.isFinishing(); waited += 500) {
            phone.wait(500);
        }
        screen = show(phone.follow());
        String login = System.getProperty("login");
        if (login == null || !(screen instanceof UserActivity)) {
            return;
        }
        phone.click(screen, login.contains("@") ? R.id.btnPC : R.id.btnIR);
        ((EditText) screen.findViewById(R.id.txtUsername)).setText(login);
        ((EditText) screen.findViewById(R.id.txtPassword)).setText(System.getProperty("password", ""));
        phone.click(screen, R.id.btnLogin);
        screen = showAll(screen);
        if (screen instanceof DialogActivity) {
            phone.click(screen, R.id.btnCheck);
            screen = showAll(screen);
        }
        TempActivity categories = phone.find(TempActivity.class);
        if (categories == null) {
            return;
        }
        phone.click(categories, R.id.btnHotel);
        screen = showAll(screen);
        if (screen instanceof DialogActivity) {
            phone.click(screen, R.id.btnCheck);
            showAll(screen);
        }
    }

    /** Shows every screen the app opened since, and returns the last (the one on top). */
    private Activity showAll(Activity current) throws Exception {
        Activity last = current;
        int before = phone.started.size();
        phone.follow();
        for (int i = before; i < phone.started.size(); i++) {
            last = show(phone.started.get(i).get());
        }
        return last;
    }

    private Activity show(Activity activity) throws Exception {
        if (activity == null) {
            System.out.println("No further screen.");
            return null;
        }
        phone.wait(1000);
        StringBuilder name = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.getClass().getName().startsWith("elnovia.")) {
                    name.append(" / ").append(fragment.getClass().getSimpleName());
                }
            }
        }
        File shot = phone.screenshot(activity, String.format("%02d-%s", ++screens, activity.getClass().getSimpleName()));
        System.out.println("Screen: " + name + "  (" + shot + ")");
        return activity;
    }
}
