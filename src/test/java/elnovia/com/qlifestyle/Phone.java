package elnovia.com.qlifestyle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.tempurary.TempActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.PrefUtils;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import se.walkercrou.places.GooglePlaces;
import server.StandInServer;

/**
 * Plays the phone for the tests and the start: starts the stand-in server afresh, launches activities as
 * the system would, follows the activities the app starts, lets time pass on the main looper, and takes
 * screenshots.
 */
public class Phone {

    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public final StandInServer server;

    /**
     * A fresh process: no member and no preferences held in memory from an earlier test. The app's network
     * calls run on the calling thread and their answers are handed on at once.
     */
    public Phone() {
        CacheUser.setUserInfo(null);
        try {
            Field preferences = PrefUtils.class.getDeclaredField("prefUtils");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StandInServer.stop();
        server = StandInServer.start();
        GooglePlaces.API_URL_FORMAT_STRING = StandInServer.PLACES_URL_FORMAT;
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public rx.Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
    }

    /**
     * From now on the app's network calls wait until the returned scheduler's triggerActions(), and
     * their answers until the next idle(), so a test can act, for example leave the screen, while a
     * request is in flight. An exception that an answer throws on the main looper fails the test, as
     * it ends the app on a phone.
     */
    public TestScheduler holdNetwork() {
        TestScheduler network = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
        return network;
    }

    /** Lets the requests that holdNetwork held go, and hands on their answers. */
    public void answer(TestScheduler network) {
        network.triggerActions();
        idle();
    }

    /** Opens the side menu on that screen, taps the row and follows to the page it opens. */
    public Activity menu(Activity screen, int row) {
        click(screen, R.id.ivMenu);
        click(screen, row);
        return follow();
    }

    /** The user taps Allow on the storage permission prompt. */
    public Phone allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this;
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Opens, in order, the activities the app has started, and returns the last one (null when it started none). */
    @SuppressWarnings("unchecked")
    public Activity follow() {
        Activity last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                continue;
            }
            try {
                last = launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return last;
    }

    /** The activity of that class opened last. */
    public <T extends Activity> T find(Class<T> activityClass) {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (activityClass.isInstance(started.get(i).get())) {
                return activityClass.cast(started.get(i).get());
            }
        }
        return null;
    }

    /** Opens the Login screen as the splash does, signs in through its fields and button, and follows to the next screen. */
    public Activity login(String username, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
        intent.putExtra("FRAGMENT_CLASS_NAME_START", "LoginFragment");
        UserActivity login = launch(UserActivity.class, intent);
        click(login, username.contains("@") ? R.id.btnPC : R.id.btnIR);
        ((EditText) login.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        click(login, R.id.btnLogin);
        return follow();
    }

    /** Signs in, taps a category (R.id.btnHotel, btnCar or btnActivity) and follows to Home. */
    public ProductActivity home(String username, String password, int category) {
        login(username, password);
        click(find(TempActivity.class), category);
        follow();
        return find(ProductActivity.class);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets millis pass, on the clock and on the app's own threads, handing on what they post. */
    public void wait(int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits, up to 5 s, for the app's own threads to bring about what done tells. */
    public void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            wait(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("not done after 5 s");
        }
    }

    /**
     * The user pulls the layout down from its top and lets go; then the app's 500 ms delay passes. The
     * library tells the app from the spinner's View.onAnimationEnd, which a drawn frame calls and
     * Robolectric's animation does not, so it is called here.
     */
    public void pull(SwipeRefreshLayout swipe) throws Exception {
        long down = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, x, 610, 0));
        if (!swipe.isRefreshing()) {
            throw new AssertionError("the pull started no refresh");
        }
        wait(500);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof ImageView) {
                end.invoke(swipe.getChildAt(i));
            }
        }
        wait(600);
    }

    public void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    /** Draws the activity's window into target/screens/name.png. */
    public File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
