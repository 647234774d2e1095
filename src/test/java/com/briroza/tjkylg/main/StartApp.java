/*
 * Opens MainActivity under Robolectric with native graphics and waits, through the inherited
 * waitFor, until the home fragment's data and pictures have arrived, then saves the window as a
 * PNG. It then scrolls the home list down, waits for the first tab page to fill and saves a second
 * PNG; blank counts pictures still missing and show renders and prints the screen.
 */
package com.briroza.tjkylg.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briroza.tjkylg.main.activity.MainActivity;
import com.briroza.tjkylg.main.fragment.HomeFragment;
import com.briroza.tjkylg.main.fragment.HomePageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start, not a test: the home screen against the shop API stand-in, printed and saved as target/home*.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first attached fragment is taken as the home screen, so the cast throws if another
        // fragment is added ahead of it.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> home.hotAdapter.getItemCount() > 0 && home.sectionAdapter.getItemCount() > 0
                && home.bannerUrls != null && !home.searchHint.startsWith("复制"));
        View screen = activity.getWindow().getDecorView();
        // Rows arriving does not mean their images have loaded, so this wait holds until blank
        // finds no visible ImageView with neither drawable nor background.
        waitFor(() -> blank(screen) == 0);
        show(activity, "target/home.png");
        // RecyclerView stops the scroll at the list's end, so 10000 px just means as far down as
        // it goes, bringing the tab pages into view.
        home.mRecyclerView.scrollBy(0, 10000);
        waitFor(() -> ((HomePageFragment) home.pageFragments.get(0)).adapter.getItemCount() > 0 && blank(screen) == 0);
        show(activity, "target/home-tabs.png");
    }

    /** The shown images that have no picture yet. */
    static int blank(View view) {
        // A hidden or gone view counts 0 and its children are not visited, since nothing under it
        // can be seen.
        if (view.getVisibility() != View.VISIBLE)
            return 0;
        int blank = view instanceof ImageView && ((ImageView) view).getDrawable() == null
                && view.getBackground() == null ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            blank += blank(((ViewGroup) view).getChildAt(i));
        return blank;
    }

    static void show(MainActivity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Measuring and laying out by hand at exactly 1080×1920 fixes the window's size before
        // drawing, so the bitmap is filled edge to edge and every screenshot has the same size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen shows:\n" + texts(screen) + "Screenshot: " + file);
    }
}
