package com.dorbeza.console;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

/**
 * The start: runs the app inside Robolectric from its launch intent, as a text console. A person types
 * what they would tap and type, one command a line on standard input, and reads each screen as text.
 * This class does the system's part: the back stack, activity results, the main looper and background
 * work, and shows toasts, dialogs and notifications. Started by main through JUnit, so that Robolectric
 * sets up the app (the manifest's application) as it does for a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Console.ParceledResult.class, qualifiers = "zh-rCN")
public class Console {

    /**
     * A finishing activity's result leaves it as the system sends it, parceled at finish(): what the
     * activity does to the result's objects afterwards (the photo chooser clears its list) is not seen.
     */
    @Implements(Activity.class)
    public static class ParceledResult extends ShadowActivity {
        @Implementation
        @Override
        protected void finish() {
            if (getResultIntent() != null) {
                Parcel parcel = Parcel.obtain();
                getResultIntent().writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                setResult(getResultCode(), Intent.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            }
            super.finish();
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One screen of the back stack: an activity of the app, or another app's (camera, gallery...). */
    private static class Entry {
        Intent intent;
        ActivityController<? extends Activity> controller;
        Activity activity;
        Entry caller;
        /** The intent the caller started for its result (a screen that forwards its result hands on its own). */
        Intent requested;
        int requestCode = -1;
        /** Stopped, or never started (finished in onCreate). */
        boolean stopped;
        int resultCode;
        Intent resultData;
        /** Finished screens whose results wait for this one to come back. */
        final List<Entry> results = new ArrayList<>();

        String name() {
            return activity != null ? activity.getClass().getSimpleName()
                    : "external " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "");
        }
    }

    /** A command that can't be carried out; its message is printed. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final PrintStream out = System.out;
    private final List<Entry> stack = new ArrayList<>();
    private Application app;
    /** Any activity: its shadow reads the activities the app started. */
    private Activity any;
    private Entry shownScreen;
    private View shownWindow;
    private int shownToasts;
    private final Set<Notification> shownNotifications = new HashSet<>();

    @Test
    public void run() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock reads the date, not 1970
        app = RuntimeEnvironment.getApplication();
        installCameraAndGallery();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String pictures = System.getProperty("feeling.pictures");
        if (pictures != null) {
            copyTree(new File(pictures).toPath(),
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath());
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        attempt(() -> launch(launch, null, -1));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (echo) {
                out.println("> " + line);
            }
            if (line.equals("quit")) {
                break;
            }
            String command = line;
            attempt(() -> command(command));
        }
    }

    /** Runs one step, then the system's part, and tells what changed. */
    private void attempt(Runnable step) {
        guard(step);
        guard(this::settle);
        guard(this::report);
    }

    /** A refused command is said; a crash of the app is printed (its trace on standard error), and the console goes on. */
    private void guard(Runnable part) {
        try {
            part.run();
        } catch (Refused e) {
            out.println(e.getMessage());
        } catch (Throwable e) {
            out.println("crash: " + e);
            e.printStackTrace();
        }
    }

    private void command(String line) {
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "screen":
                printScreen();
                break;
            case "tap":
            case "longtap":
                click(find(rest), words[0].equals("longtap"));
                break;
            case "type":
                String[] field = rest.split("\\s+", 2);
                type(field[0], field.length > 1 ? field[1] : "");
                break;
            case "item":
            case "longitem":
                if (words.length != 3) {
                    throw new Refused("usage: " + words[0] + " <list-id-name> <n>");
                }
                item(words[1], number(words[2]), words[0].equals("longitem"));
                break;
            case "dialog":
                dialog(rest);
                break;
            case "back":
                back();
                break;
            case "hold":
                int cut = rest.lastIndexOf(' ');
                if (cut < 0) {
                    throw new Refused("usage: hold <id|text> <ms>");
                }
                hold(find(rest.substring(0, cut).trim()), number(rest.substring(cut + 1)));
                break;
            case "blow":
                // The microphone stand-in (ShadowMicrophone) hears a blow for that many ms of the clock.
                System.setProperty("feeling.blow", String.valueOf(SystemClock.uptimeMillis() + number(rest)));
                break;
            case "network":
                network(rest);
                break;
            case "wait":
                shadowMainLooper().idleFor(Duration.ofMillis(number(rest)));
                break;
            case "pick":
                pick(rest);
                break;
            case "start":
                start(words);
                break;
            default:
                throw new Refused("unknown command: " + words[0]);
        }
    }

    private static int number(String word) {
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new Refused("not a number: " + word);
        }
    }

    // ---- the system's part

    /** A device has a camera and a gallery: the app offers them only when some activity handles them. */
    private void installCameraAndGallery() throws Exception {
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        ComponentName gallery = new ComponentName("com.android.gallery", "com.android.gallery.Gallery");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addAction(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, pick);
    }

    /** The device's photos: the files of a folder of this machine, copied into the picture folder. */
    private static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * The media store as far as the framework calls it (Robolectric has none): for an app of target SDK
     * below 30 the framework scans a file handed to the camera and hands on the content Uri this gives,
     * which names the file. Its image table is the image files of the device's DCIM and Pictures folders,
     * oldest first; an inserted image becomes a new file in Pictures.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM,
                    MediaStore.Files.getContentUri("external").buildUpon().appendQueryParameter("path", path).build());
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            List<File> images = new ArrayList<>();
            for (String folder : new String[] {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
                try (Stream<Path> files = Files.walk(Environment.getExternalStoragePublicDirectory(folder).toPath())) {
                    files.map(Path::toFile).filter(file -> file.getName().matches("(?i).*\\.(jpe?g|png)")).forEach(images::add);
                } catch (IOException e) {
                    // No such folder: no images in it.
                }
            }
            images.sort(Comparator.comparingLong(File::lastModified));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File image : images) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns._ID: row[i] = cursor.getCount() + 1; break;
                        case MediaStore.MediaColumns.DATA: row[i] = image.getPath(); break;
                        case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: row[i] = image.getParentFile().getName(); break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getQueryParameter("path")), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            File file = new File(folder, name + ".jpg");
            for (int i = 1; file.exists(); i++) {
                file = new File(folder, name + "_" + i + ".jpg");
            }
            folder.mkdirs();
            return MediaStore.Files.getContentUri("external").buildUpon().appendQueryParameter("path", file.getPath()).build();
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Runs the main looper until the app is quiet: no message due, no background thread at work (waiting
     * at most 10 s, and at most 1 s for a sleeping one), every started activity shown and every finished
     * one closed.
     */
    private void settle() {
        long start = System.currentTimeMillis();
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < start + 10000; ) {
            shadowMainLooper().idle();
            // The scroll step of a frame: a view scrolled by its Scroller (a pager's smooth scroll) moves with the clock.
            windows().forEach(Console::computeScroll);
            if (follow() | reap()) {
                quiet = 0;
            } else if (shadowMainLooper().isIdle() && !busy(System.currentTimeMillis() < start + 1000)) {
                quiet++;
                LockSupport.parkNanos(5000000);
            } else {
                quiet = 0;
                LockSupport.parkNanos(10000000);
            }
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** True while a thread other than this one runs Java code, or sleeps; one blocked in I/O or waiting is idle. */
    private static boolean busy(boolean sleeping) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            StackTraceElement[] stack = thread.getStackTrace();
            if (thread != Thread.currentThread() && stack.length > 0 && (thread.getState() == Thread.State.RUNNABLE
                    ? !stack[0].isNativeMethod() : sleeping && stack[0].getClassName().equals("java.lang.Thread")
                    && stack[0].getMethodName().startsWith("sleep"))) {
                return true;
            }
        }
        return false;
    }

    /** Starts each activity the app asked for; the foreground one is the caller. */
    private boolean follow() {
        boolean started = false;
        for (IntentForResult next; any != null && (next = shadowOf(any).getNextStartedActivityForResult()) != null; ) {
            launch(next.intent, top(), next.requestCode);
            started = true;
        }
        return started;
    }

    /** Opens the screen an intent names on top of the stack; another app's screen waits for pick or back. */
    private void launch(Intent intent, Entry caller, int requestCode) {
        String className = null;
        if (intent.getComponent() != null) {
            if (intent.getComponent().getPackageName().equals(app.getPackageName())) {
                className = intent.getComponent().getClassName();
            }
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                className = info.activityInfo.name;
            }
        }
        Class<? extends Activity> type = null;
        if (className != null) {
            try {
                type = Class.forName(className).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new Refused("no activity class " + className);
            }
        }
        if (type != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity != null && stack.get(i).activity.getClass() == type) {
                    for (Entry cleared : stack.subList(i, stack.size())) {
                        if (cleared.activity != null) {
                            cleared.activity.finish();
                        }
                    }
                    break;
                }
            }
        }
        Entry entry = new Entry();
        entry.intent = intent;
        entry.caller = caller;
        entry.requested = intent;
        entry.requestCode = requestCode;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && caller != null) {
            // The caller's result goes to its own caller from this screen instead.
            entry.caller = caller.caller;
            entry.requested = caller.requested;
            entry.requestCode = caller.requestCode;
            caller.requestCode = -1;
        }
        Entry below = top();
        if (below != null && below.activity != null && !below.stopped) {
            below.controller.pause();
        }
        if (type != null) {
            entry.controller = Robolectric.buildActivity(type, intent);
            entry.activity = entry.controller.get();
            any = entry.activity;
        }
        stack.add(entry);
        if (type != null) {
            entry.controller.create();
            // One that finishes in onCreate goes to onDestroy without start and resume (reap closes it).
            entry.stopped = entry.activity.isFinishing();
            if (!entry.stopped) {
                entry.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            }
        }
        if (below != null && below.activity != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Closes every activity that has finished. */
    private boolean reap() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.activity != null && entry.activity.isFinishing()) {
                close(entry, shadowOf(entry.activity).getResultCode(), shadowOf(entry.activity).getResultIntent());
                closed = true;
                break; // what the screen below started on its result opens before the next one closes
            }
        }
        return closed;
    }

    /** Takes a screen off the stack: its result goes to its caller, and the screen below comes back. */
    private void close(Entry entry, int resultCode, Intent resultData) {
        boolean wasTop = entry == top();
        if (wasTop && entry.activity != null && !entry.stopped) {
            entry.controller.pause();
        }
        stack.remove(entry);
        if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
            entry.resultCode = resultCode;
            entry.resultData = resultData;
            entry.caller.results.add(entry);
        }
        Entry back = top();
        if (wasTop && back != null && back.activity != null && !back.activity.isFinishing()) {
            back.controller.restart();
            for (Entry finished : back.results) {
                shadowOf(back.activity).receiveResult(finished.requested, finished.resultCode, finished.resultData);
            }
            back.results.clear();
            if (back.activity.isFinishing()) { // one that finishes on its result is not resumed (reap closes it)
                back.controller.stop();
            } else {
                back.controller.resume();
                back.stopped = false;
            }
        }
        if (entry.activity != null) {
            if (!entry.stopped) {
                entry.controller.stop();
            }
            entry.controller.destroy();
        }
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    // ---- what the person sees

    /** The windows of the foreground activity, its own first, then its dialogs and pop-ups. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Entry top = top();
        if (top == null || top.activity == null) {
            return windows;
        }
        View decor = top.activity.getWindow().getDecorView();
        windows.add(decor);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Object token = ((WindowManager.LayoutParams) root.getLayoutParams()).token;
            if (root != decor && root.isShown() && token != null
                    && (token == top.activity.getWindow().getAttributes().token || token == decor.getWindowToken())) {
                windows.add(root);
            }
        }
        return windows;
    }

    private View topWindow() {
        List<View> windows = windows();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    private static Dialog dialogOf(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == window) {
                return dialog;
            }
        }
        return null;
    }

    /** What a person sees of a view or window root's content. */
    private static View content(View root) {
        View content = root.findViewById(android.R.id.content);
        return content != null ? content : root;
    }

    /** Shown on screen: visible up to the window, and not on an off-screen page of a ViewPager. */
    private static boolean visible(View view) {
        if (!view.isShown()) {
            return false;
        }
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof ViewPager && !((ViewPager.LayoutParams) v.getLayoutParams()).isDecor
                    && v.getLeft() != ((View) v.getParent()).getScrollX()) {
                return false;
            }
        }
        return true;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            Resources resources = view.getResources();
            String name = resources.getResourceEntryName(view.getId());
            return resources.getResourcePackageName(view.getId()).equals("android") ? "android:" + name : name;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The text a person reads on a view: its text, else its hint, else its description. */
    private static String label(View view) {
        CharSequence text = null;
        if (view instanceof WebView) {
            text = ((WebView) view).getUrl();
        } else if (view.getParent() instanceof NumberPicker) { // Robolectric's picker keeps its displayed values aside
            text = shown((NumberPicker) view.getParent(), ((NumberPicker) view.getParent()).getValue());
        } else if (view instanceof TextView) {
            text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
        }
        if (text == null || text.length() == 0) {
            text = view.getContentDescription();
        }
        return text == null || text.length() == 0 ? null : text.toString().replace("\n", "\\n");
    }

    /** The text a number picker shows for a value. */
    private static String shown(NumberPicker picker, int value) {
        String[] values = picker.getDisplayedValues();
        return values != null ? values[value - picker.getMinValue()] : String.valueOf(value);
    }

    /** The list position of a row of a list, or -1. */
    private static int position(View view) {
        if (view.getParent() instanceof AdapterView) {
            return ((AdapterView<?>) view.getParent()).getPositionForView(view);
        }
        if (view.getParent() instanceof RecyclerView) {
            return ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
        }
        return -1;
    }

    private void printScreen() {
        Entry top = top();
        out.println("screen: " + (top == null ? "(none)" : top.name()));
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) {
                out.println(describe(windows.get(i)));
            }
            printTree(content(windows.get(i)), 1, false);
        }
    }

    private void printTree(View view, int depth, boolean self) {
        if (!visible(view)) {
            return;
        }
        if (self) {
            StringBuilder line = new StringBuilder("  ".repeat(depth));
            int position = position(view);
            if (position >= 0) {
                line.append('[').append(position).append("] ");
            }
            line.append(view.getClass().getSimpleName());
            String id = idName(view);
            if (id != null) {
                line.append(' ').append(id);
            }
            String label = label(view);
            if (label != null) {
                boolean hint = view instanceof TextView && ((TextView) view).getText().length() == 0
                        && !TextUtils.isEmpty(((TextView) view).getHint());
                line.append(hint ? " hint \"" : " \"").append(label).append('"');
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                line.append(" checked");
            }
            if (view.isSelected()) {
                line.append(" selected");
            }
            if (!view.isEnabled()) {
                line.append(" disabled");
            }
            out.println(line);
            depth++;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), depth, true);
            }
        }
    }

    /** A dialog or pop-up on one line: its title and texts in order, list rows as #n, buttons in brackets. */
    private String describe(View window) {
        List<String> parts = new ArrayList<>();
        collectLabels(content(window), parts);
        Dialog dialog = dialogOf(window);
        CharSequence title = dialog == null ? null : ((ShadowDialog) Shadow.extract(dialog)).getTitle();
        if (title != null && title.length() > 0 && !parts.contains(title.toString())) {
            parts.add(0, title.toString());
        }
        return (dialog != null ? "dialog: " : "popup: ") + String.join(" | ", parts);
    }

    private static void collectLabels(View view, List<String> parts) {
        if (!visible(view)) {
            return;
        }
        String label = label(view);
        if (label != null) {
            int position = -1;
            for (View v = view; v != null && position < 0; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                position = position(v);
            }
            parts.add(position >= 0 ? "#" + position + " " + label : view.isClickable() ? "[" + label + "]" : label);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLabels(((ViewGroup) view).getChildAt(i), parts);
            }
        }
    }

    /** After each command: a new screen, new toasts, a new dialog or pop-up, new notifications. */
    private void report() {
        Entry top = top();
        if (top != shownScreen) {
            shownScreen = top;
            out.println("screen: " + (top == null ? "(none)" : top.name()));
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; shownToasts < toasts.size(); shownToasts++) {
            Toast toast = toasts.get(shownToasts);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            if (text == null && toast.getView() != null) {
                List<String> parts = new ArrayList<>();
                collectLabels(toast.getView(), parts);
                text = String.join(" | ", parts);
            }
            out.println("toast: " + text);
        }
        View window = topWindow();
        if (window == null || top.activity.getWindow().getDecorView() == window) {
            window = null;
        }
        if (window != shownWindow) {
            out.println(window != null ? describe(window) : shownWindow != null && dialogOf(shownWindow) != null ? "dialog closed" : "popup closed");
            shownWindow = window;
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (shownNotifications.add(notification)) {
                out.println("notification: " + (notification.tickerText != null ? notification.tickerText + " | " : "")
                        + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    // ---- what the person does

    /**
     * The shown view with this id name, else this text (exact, then contained), in the top window; a window that
     * can't take focus (the error bubble under a field) lets fingers and keys reach the windows below it.
     */
    private View find(String key) {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            throw new Refused("no screen");
        }
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (int pass = 0; pass < 3; pass++) {
                View view = find(content(windows.get(i)), key, pass);
                if (view != null) {
                    return view;
                }
            }
            if ((((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                break;
            }
        }
        throw new Refused("no view: " + key);
    }

    private static View find(View view, String key, int pass) {
        if (!visible(view)) {
            return null;
        }
        String id = idName(view);
        String label = label(view);
        if (pass == 0 ? id != null && (id.equals(key) || id.equals("android:" + key))
                : label != null && (pass == 1 ? label.equals(key) : label.contains(key))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the view: the view or its nearest clickable parent gets the click, or the list row it is in. */
    private void click(View view, boolean longPress) {
        for (int i = 0; view instanceof ViewPager && i < ((ViewPager) view).getChildCount(); i++) {
            View page = ((ViewPager) view).getChildAt(i); // a finger on a pager lands on the page shown
            if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor && visible(page)) {
                view = page;
            }
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (longPress ? v.isLongClickable() : v.isClickable()) {
                if (!v.isEnabled()) {
                    throw new Refused("disabled: " + label(view));
                }
                if (longPress) {
                    v.performLongClick();
                } else {
                    v.performClick();
                }
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                clickItem((AdapterView<?>) v.getParent(), position(v), longPress);
                return;
            }
        }
        throw new Refused("not clickable: " + label(view));
    }

    private void clickItem(AdapterView<?> list, int n, boolean longPress) {
        if (list.getAdapter() == null || n >= list.getAdapter().getCount()) {
            throw new Refused("no item " + n);
        }
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(n, null, list);
        }
        long id = list.getAdapter().getItemId(n);
        View clickable = clickableIn(row);
        if (!longPress && list.getOnItemClickListener() == null && clickable != null) {
            // A finger on a row whose content takes clicks (a photo cell) clicks that content.
            clickable.performClick();
        } else if (!longPress) {
            list.performItemClick(row, n, id);
        } else if (list.getOnItemLongClickListener() == null
                || !list.getOnItemLongClickListener().onItemLongClick(list, row, n, id)) {
            throw new Refused("no long-press action on item " + n);
        }
    }

    private static View clickableIn(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.isClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View clickable = clickableIn(((ViewGroup) view).getChildAt(i));
            if (clickable != null) {
                return clickable;
            }
        }
        return null;
    }

    private void item(String key, int n, boolean longPress) {
        View view = find(key);
        if (view instanceof AdapterView) {
            clickItem((AdapterView<?>) view, n, longPress);
        } else if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            int last = pager.getAdapter().getCount() - 1;
            pager.setCurrentItem(Math.min(n, last), false);
            if (n > last && pager.beginFakeDrag()) { // past the last page: from it, a swipe that goes nowhere
                pager.fakeDragBy(-pager.getWidth() / 2f);
                pager.endFakeDrag();
            }
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(n);
            shadowMainLooper().idle();
            View row = ((RecyclerView) view).getLayoutManager().findViewByPosition(n);
            if (row == null) {
                throw new Refused("no item " + n);
            }
            click(row, longPress);
        } else {
            throw new Refused("not a list: " + key);
        }
    }

    /**
     * A finger down on the middle of the view, held while ms pass, then lifted at the same point: ms of the clock
     * (as wait), and as many of real time, since the app times a hold by System.currentTimeMillis.
     */
    private void hold(View view, int ms) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        LockSupport.parkNanos(ms * 1000000L);
        shadowMainLooper().idleFor(Duration.ofMillis(ms));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types into a field; text ending in \n then presses the keyboard's action key. */
    private void type(String key, String text) {
        View view = find(key);
        NumberPicker picker = (NumberPicker) (view instanceof NumberPicker ? view
                : view.getParent() instanceof NumberPicker ? view.getParent() : null);
        if (picker != null) { // turns the wheel to the value with that text, as a finger would
            for (int v = picker.getMinValue(); v <= picker.getMaxValue(); v++) {
                if (text.equals(shown(picker, v))) {
                    ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                            ReflectionHelpers.ClassParameter.from(int.class, v),
                            ReflectionHelpers.ClassParameter.from(boolean.class, true));
                    return;
                }
            }
            throw new Refused("no value " + text + " in " + key);
        }
        if (!(view instanceof TextView) || !view.isEnabled()) {
            throw new Refused("can't type into " + key);
        }
        TextView field = (TextView) view;
        boolean enter = text.endsWith("\\n");
        field.requestFocus();
        field.setText(enter ? text.substring(0, text.length() - 2) : text);
        if (enter) {
            int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        }
    }

    /** Clicks a button or list item of the showing dialog, by its text or the item's number. */
    private void dialog(String key) {
        View window = topWindow();
        Dialog dialog = window == null ? null : dialogOf(window);
        if (dialog == null) {
            throw new Refused("no dialog");
        }
        if (key.matches("\\d+")) {
            AdapterView<?> list = firstList(content(window));
            if (list == null) {
                throw new Refused("no list in the dialog");
            }
            clickItem(list, Integer.parseInt(key), false);
        } else {
            // A clickable view of that text first: the dialog's title may carry the same text (拉黑 | … | [拉黑]).
            View button = button(content(window), key);
            click(button != null ? button : find(key), false);
        }
    }

    private static View button(View view, String key) {
        if (view.isClickable() && visible(view) && key.equals(label(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AdapterView<?> firstList(View view) {
        if (view instanceof AdapterView && visible(view)) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> list = firstList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The back key goes to the top window: a dialog or pop-up closes, an activity goes back. */
    private void back() {
        Entry top = top();
        if (top == null) {
            throw new Refused("no screen");
        }
        if (top.activity == null) {
            close(top, Activity.RESULT_CANCELED, null);
            return;
        }
        View window = topWindow();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** What the device's ConnectivityManager reports: off, every network is down; on, the active one is up. */
    private void network(String state) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (state.equals("off")) {
            for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
                shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            }
        } else if (state.equals("on")) {
            shadowOf(connectivity.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.CONNECTED);
        } else {
            throw new Refused("usage: network off|on");
        }
    }

    /** Answers the waiting camera (the photo is written where it asked) or gallery with an image file. */
    private void pick(String path) {
        Entry top = top();
        String action = top == null || top.activity != null ? null : top.intent.getAction();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && !Intent.ACTION_PICK.equals(action)
                && !Intent.ACTION_GET_CONTENT.equals(action)) {
            throw new Refused("no camera or gallery is waiting");
        }
        File file = new File(path).getAbsoluteFile();
        if (!file.isFile()) {
            throw new Refused("no file " + path);
        }
        Intent data = new Intent();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Uri output = top.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) {
                data.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
            } else {
                String target = "file".equals(output.getScheme()) ? output.getPath() : output.getQueryParameter("path");
                if (target == null) {
                    throw new Refused("can't write " + output);
                }
                try {
                    Files.copy(file.toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new Refused("can't write " + target + ": " + e);
                }
            }
        } else {
            data.setData(Uri.fromFile(file));
        }
        close(top, Activity.RESULT_OK, data);
    }

    /** Opens a declared activity directly, with extras key=value (ints and booleans as such, else strings; "quoted" stays a string). */
    private void start(String[] words) {
        if (words.length < 2) {
            throw new Refused("start what?");
        }
        ActivityInfo[] activities;
        try {
            activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        String name = words[1];
        Intent intent = null;
        for (ActivityInfo activity : activities) {
            if (activity.name.equals(name) || activity.name.endsWith(name.startsWith(".") ? name : "." + name)) {
                intent = new Intent().setClassName(app, activity.name);
            }
        }
        if (intent == null) {
            throw new Refused("no declared activity " + name);
        }
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            if (pair.length < 2) {
                throw new Refused("not key=value: " + words[i]);
            } else if (pair[1].length() > 1 && pair[1].startsWith("\"") && pair[1].endsWith("\"")) {
                intent.putExtra(pair[0], pair[1].substring(1, pair[1].length() - 1));
            } else if (pair[1].matches("-?\\d{1,9}")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        launch(intent, top(), -1);
    }
}
