/*
 * Checks that both ways the app loads pictures, ImageManager (Volley) and ImageUtils (Universal
 * Image Loader), put a picture fetched over HTTP into an ImageView. Before each test a JDK
 * HttpServer on a free loopback port answers every path with the same 8x6 PNG, and after each test
 * it is stopped. Each test starts a load and then waitFor polls, running Robolectric's main
 * looper, until the view holds a bitmap with that 4:3 shape.
 */
package com.dorbeza;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dorbeza.chat.ImageUtils;
import com.dorbeza.net.ImageManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The image libraries (Volley, Universal Image Loader) through the app's own loaders, from a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
    private HttpServer server;
    private String base;

    @Before
    public void servePng() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which base reads back once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so avatar.png and photo.png get the same body.
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // Passing body.length fixes the response length before the bytes are written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    /** Waits until the view shows the served 8x6 picture, maybe scaled (the placeholders are square). */
    private static void waitFor(ImageView view) throws InterruptedException {
        // At most 500 rounds, each sleeping 20 ms so loader threads can work and then running 20
        // ms of main-looper time so their posted callbacks reach the view.
        for (int i = 0; i < 500 && !served(view); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(served(view));
    }

    private static boolean served(ImageView view) {
        // Width * 3 == height * 4 also accepts a scaled copy: 8x6 gives 24 == 24, while a square
        // placeholder such as 8x8 gives 24 against 32.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() * 3
                        == ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() * 4;
    }

    @Test
    public void volleyShowsAnAvatarFromTheServer() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageManager.load(base + "avatar.png", ImageManager.createImageListener(view, null, null));
        waitFor(view);
    }

    @Test
    public void universalImageLoaderShowsAChatPhoto() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageUtils.display(view, base + "photo.png");
        waitFor(view);
    }
}
