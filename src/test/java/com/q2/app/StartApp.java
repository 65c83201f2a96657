/*
 * Runs the app from launch to its login route under Robolectric and records each stage. start
 * launches the manifest's launcher activity, plays the page by fetching the loaded URL and firing
 * onPageFinished, and calls show after each stage. show renders the decor view, and draw walks the
 * tree depth-first, printing each visible view and painting it through fill and paint. BankServer
 * is stopped in finally.
 */
package com.q2.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.q2.app.core.online.WebFragment;
import com.samplebank.standin.BankServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command's launcher (README, "Start"): it plays Android's part and, where a page would
 * answer, the web page's, and no more. Robolectric creates the manifest's Application and runs its
 * onCreate; this starts the launcher activity as the home screen would, lets the main looper run,
 * fetches the page the web view loads from the stand-in server and reports it finished on its login
 * route (as the page's router would), and after each step prints the screen's views and saves a
 * picture of them as target/start-*.png (drawn from the views' own colours, images and texts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness.server();
        try {
            Application app = AppHarness.device();
            // Resolves the launcher the way the home screen would: the first activity in this
            // package that answers MAIN with LAUNCHER. get(0) throws if there is none, and
            // setClassName makes the intent explicit.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(app, launcher.activityInfo.name);
            System.out.println("Application: " + app.getClass().getName() + ", launcher activity: " + launcher.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
            // setup() takes the activity through create, start, resume and visible; the looper is
            // then drained so work the activity posted runs before the first picture.
            Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, "splash");

            WebView web = WebFragment.mWebView;
            String url = shadowOf(web).getLastLoadedUrl();
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream body = page.getInputStream()) {
                System.out.println("Web view loads " + url + ": HTTP " + page.getResponseCode() + ", "
                        + body.readAllBytes().length + " bytes");
            }
            // The client is whatever the app installed on the web view. Draining afterwards lets
            // work it posts finish before the login picture.
            shadowOf(web).getWebViewClient().onPageFinished(web, url + "#/login");
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, "login");
        } finally {
            BankServer.stop();
        }
    }

    private static void show(Activity activity, String step) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("--- screen: " + step);
        // BufferedImage rejects zero sizes, so a decor view not yet laid out still yields a 1x1
        // image.
        BufferedImage image = new BufferedImage(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        draw(root, g, 0, 0, "");
        g.dispose();
        File file = new File("target/start-" + step + ".png");
        ImageIO.write(image, "png", file);
        System.out.println("--- picture: " + file.getPath());
    }

    /**
     * x and y arrive as the parent's absolute position; each view adds its own left and top minus
     * the parent's scroll, so scrolled children shift with it. A view that is not VISIBLE is
     * skipped together with its subtree. Layers paint in order: background, image, web view box,
     * text, then children.
     */
    private static void draw(View view, Graphics2D g, int x, int y, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        x += view.getLeft() - (view.getParent() instanceof View ? ((View) view.getParent()).getScrollX() : 0);
        y += view.getTop() - (view.getParent() instanceof View ? ((View) view.getParent()).getScrollY() : 0);
        // Only positive ids are named; entryName falls back to the number for an id with no
        // resource entry.
        String id = view.getId() > 0 && view.getResources() != null ? "#" + entryName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String url = view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + url
                + " [" + x + "," + y + " " + view.getWidth() + "x" + view.getHeight() + "]");

        fill(view.getBackground(), g, x, y, view.getWidth(), view.getHeight());
        if (view instanceof ImageView) {
            fill(((ImageView) view).getDrawable(), g, x, y, view.getWidth(), view.getHeight());
        }
        if (view instanceof WebView) {
            g.setColor(new Color(0xEEEEEE));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
            g.setColor(Color.DARK_GRAY);
            g.drawString("Web page: " + ((WebView) view).getUrl(), x + 8, y + 20);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (view instanceof Button) {
                g.setColor(new Color(textView.getCurrentTextColor()));
                g.drawRect(x, y, view.getWidth() - 1, view.getHeight() - 1);
            }
            // An empty text with a hint shows the hint, as an empty field would.
            CharSequence shown = textView.getText().length() > 0 || textView.getHint() == null ? textView.getText() : textView.getHint();
            g.setColor(new Color(textView.getCurrentTextColor(), true));
            // getTextSize is in pixels; under the mdpi qualifier one dp is one pixel, so 16sp text
            // draws at 16 px.
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(textView.getTextSize())));
            int width = g.getFontMetrics().stringWidth(shown.toString());
            // Robolectric measures text narrower than it draws here: a view narrower than its text is
            // taken as centred on its own middle.
            int left = width > view.getWidth() ? x + (view.getWidth() - width) / 2 : x + view.getPaddingLeft();
            // getBaseline is -1 when the view has no layout yet; the text size is then used
            // instead, keeping the glyphs below the view's top edge.
            g.drawString(shown.toString(), left, y + Math.max(textView.getBaseline(), Math.round(textView.getTextSize())));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                draw(group.getChildAt(i), g, x, y, indent + "  ");
            }
        }
    }

    /**
     * getResourceEntryName throws a RuntimeException for an id without a resource entry.
     */
    private static String entryName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /**
     * Paints a drawable as one flat rectangle when a colour can be found. Containers such as state
     * lists give their current drawable, wrappers their inner one, and layer drawables their
     * lowest layer. At most four steps are taken, so a LayerDrawable whose first layer is an
     * InsetDrawable around a ColorDrawable paints on the third. Anything else is left unpainted.
     */
    private static void fill(Drawable drawable, Graphics2D g, int x, int y, int width, int height) {
        for (int depth = 0; depth < 4 && drawable != null; depth++) {
            if (drawable instanceof ColorDrawable) {
                paint(g, ((ColorDrawable) drawable).getColor(), x, y, width, height);
                return;
            } else if (drawable instanceof GradientDrawable) {
                // A gradient with no solid colour has a null colour list and paints nothing.
                if (((GradientDrawable) drawable).getColor() != null) {
                    paint(g, ((GradientDrawable) drawable).getColor().getDefaultColor(), x, y, width, height);
                }
                return;
            } else if (drawable instanceof DrawableContainer) {
                drawable = drawable.getCurrent();
            } else if (drawable instanceof DrawableWrapper) {
                drawable = ((DrawableWrapper) drawable).getDrawable();
            } else if (drawable instanceof LayerDrawable && ((LayerDrawable) drawable).getNumberOfLayers() > 0) {
                drawable = ((LayerDrawable) drawable).getDrawable(0);
            } else {
                return;
            }
        }
    }

    /**
     * The true flag reads the top byte as alpha, so a fully transparent colour leaves the area as
     * it was.
     */
    private static void paint(Graphics2D g, int color, int x, int y, int width, int height) {
        g.setColor(new Color(color, true));
        g.fillRect(x, y, width, height);
    }
}
