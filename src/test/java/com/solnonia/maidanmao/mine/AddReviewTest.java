/*
 * Tests the review-writing screen together with the image picker and photo viewer it launches,
 * with a user logged in before each test. setUp writes twelve files to a temporary folder and
 * serves their paths through MediaImages, registered under the media store authority, so the
 * picker reads them as the phone's pictures. Read-storage permission is granted so that the query
 * is allowed. pick and bringBack carry a selection across screens by hand: the add tile's
 * start-for-result intent is replayed into a real picker, and the picker's result is fed back to
 * the review screen with receiveResult. After a submit, tests read the stored review from the test
 * server to check each field that was sent.
 */
package com.solnonia.maidanmao.mine;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnonia.imagepacker.LocalImageActivity;
import com.solnonia.imagepacker.PhotoViewActivity;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.mine.order.AddDpActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a review with stars and photos; the image picker and the photo viewer it opens. */
@RunWith(RobolectricTestRunner.class)
public class AddReviewTest {

    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Holds the picture files and deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store: the pictures on the phone, newest first. */
    public static class MediaImages extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates and the test share one list;
         * setUp clears it because static state outlives a test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has only the DATA column and one row per path in list order, whatever
            // projection, selection or sort order is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns data; getType, insert, delete and update return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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

    @Before
    public void setUp() throws IOException {
        BackendRule.logIn();
        MediaImages.paths.clear();
        // photo1.jpg to photo11.jpg, 1000 bytes each, well under the size limit.
        for (int i = 1; i <= 11; i++) MediaImages.paths.add(picture("photo" + i + ".jpg", 1000).getPath());
        // a 3 MB picture: over the 2 MB limit the review screen sets
        MediaImages.paths.add(2, picture("big.jpg", 3 * 1024 * 1024).getPath());
        // After big.jpg is inserted at index 2 the list has 12 entries: positions 0 and 1 are
        // photo1 and photo2, position 2 is big.jpg, and positions 3 to 11 are photo3 to photo11.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        // Without this grant the picker would not be allowed to read external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Only the file's path and its size in bytes matter to the screens; size is what the 2 MB
     * check reads.
     */
    private File picture(String name, int size) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Sends the reviewed item's id, its type and a courier id; courier "0" is the case in which
     * the courier row is hidden.
     */
    private static ActivityController<AddDpActivity> review(String id, String type, String courier) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDpActivity.class);
        intent.putExtra("intent_id", id);
        intent.putExtra("intent_type", type);
        intent.putExtra("intent_courier_id", courier);
        return Robolectric.buildActivity(AddDpActivity.class, intent).setup();
    }

    /** Taps the grid's last tile (the add tile), picks the pictures at these positions in the picker, and brings the result back. */
    private static LocalImageActivity pick(AddDpActivity screen, int... positions) {
        RecyclerView tiles = (RecyclerView) screen.findViewById(R.id.images);
        // The adapter's last position is always the add tile, which sits after any picked photos.
        Rows.at(tiles, tiles.getAdapter().getItemCount() - 1).performClick();
        // The screen starts the picker for a result, so the request is taken from the for-result
        // queue and replayed into a real picker.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LocalImageActivity.class.getName(), request.getComponent().getClassName());
        LocalImageActivity picker = Robolectric.buildActivity(LocalImageActivity.class, request).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.image_grid);
        // Taps each grid position, passing the position as the item id as well; no view is given.
        for (int p : positions) grid.performItemClick(null, p, p);
        return picker;
    }

    private static void bringBack(AddDpActivity screen, LocalImageActivity picker) {
        // The picker must have finished, through its finish button, before its result code and
        // data can be read.
        assertTrue(picker.isFinishing());
        Intent request = new Intent(screen, LocalImageActivity.class);
        // A request aimed at LocalImageActivity lets receiveResult match it to the screen's
        // pending request and pass it the picker's result code and data.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The add tile shows the add-photo picture, not the cart icon. */
    @Test
    public void addTileShowsTheAddPhotoPicture() {
        try (ActivityController<AddDpActivity> c = review("4", "order_item", "2")) {
            ImageView tile = (ImageView) Rows.at((RecyclerView) c.get().findViewById(R.id.images), 0);
            // Glide loads the tile's image off the main flow, so the test polls until a drawable
            // is set.
            BackendRule.idleUntil(() -> tile.getDrawable() != null);
            Bitmap shown = ((GlideBitmapDrawable) tile.getDrawable().getCurrent()).getBitmap();
            Bitmap addPhoto = BitmapFactory.decodeResource(c.get().getResources(), R.mipmap.ic_add_photo);
            // Glide may hand back its cached copy, a shade off the picture
            int want = addPhoto.getPixel(24, 24), got = shown.getPixel(24, 24);
            // Compares one pixel at (24, 24), allowing each colour channel to differ by up to 4.
            assertTrue(Integer.toHexString(got), Math.abs(Color.red(want) - Color.red(got)) <= 4
                    && Math.abs(Color.green(want) - Color.green(got)) <= 4 && Math.abs(Color.blue(want) - Color.blue(got)) <= 4);
        }
    }

    @Test
    public void reviewWithStarsTextAndPhotosIsStoredForTheOrderItem() {
        try (ActivityController<AddDpActivity> c = review("4", "order_item", "2")) {
            AddDpActivity screen = c.get();
            ((AppCompatRatingBar) screen.findViewById(R.id.score)).setRating(4);
            ((AppCompatRatingBar) screen.findViewById(R.id.delivery_score)).setRating(5);
            ((AppCompatRatingBar) screen.findViewById(R.id.delivery_speed_score)).setRating(3);
            ((EditText) screen.findViewById(R.id.discuss_content)).setText("锅底很香，送得也快");

            // Positions 0 and 1 are photo1 and photo2; the finish label shows the picked count
            // against the limit of 9.
            LocalImageActivity picker = pick(screen, 0, 1);
            assertEquals("完成(2/9)", ((TextView) picker.findViewById(R.id.finish)).getText().toString());
            picker.findViewById(R.id.finish).performClick();
            bringBack(screen, picker);
            RecyclerView tiles = (RecyclerView) screen.findViewById(R.id.images);
            // With two photos picked, the adapter holds three tiles: the two photos followed by
            // the add tile.
            assertEquals("two photos and the add tile", 3, tiles.getAdapter().getItemCount());

            // a photo tile opens the viewer on that photo
            Rows.at(tiles, 1).performClick();
            Intent viewer = shadowOf(screen).getNextStartedActivity();
            assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
            try (ActivityController<PhotoViewActivity> photos = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup()) {
                ViewPager pager = (ViewPager) photos.get().findViewById(R.id.photo_pager);
                // Tile 1 opens the viewer on the second photo; the pager counts from 0 while the
                // label counts from 1, so item 1 shows "2/2".
                assertEquals(1, pager.getCurrentItem());
                assertEquals("2/2", ((TextView) photos.get().findViewById(R.id.photo_index)).getText().toString());
                pager.setCurrentItem(0);
                // The label follows the pager when the page changes.
                assertEquals("1/2", ((TextView) photos.get().findViewById(R.id.photo_index)).getText().toString());
            }

            Rows.tap(screen.findViewById(R.id.submit));
            // The success toast arrives after the server replies; the screen then finishes.
            BackendRule.idleUntil(() -> "点评成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(screen.isFinishing());
        }
        // The server links order 4's first item to the new review through its dp_id field.
        JsonObject item = backend.server.store.find("orders", "id", "4").getAsJsonArray("order_item").get(0).getAsJsonObject();
        JsonObject stored = backend.server.store.find("reviews", "id", Store.str(item, "dp_id"));
        assertEquals("2", Store.str(stored, "target_id"));
        // Stars are stored as strings: 4 for the goods, 5 for the courier and 3 for speed,
        // matching the ratings set above.
        assertEquals("4", Store.str(stored, "point"));
        assertEquals("锅底很香，送得也快", Store.str(stored, "content"));
        assertEquals("5", Store.str(stored, "courier_point"));
        assertEquals("3", Store.str(stored, "speed_point"));
        // One stored image entry per picked photo.
        assertEquals(2, ((JsonArray) stored.get("images")).size());
    }

    @Test
    public void pickerKeepsTheLimitsAndReturnsTheTickedPaths() {
        try (ActivityController<AddDpActivity> c = review("4", "order_item", "2")) {
            // Position 2 is big.jpg at 3 MB, so it is refused with the size toast and stays
            // unticked.
            LocalImageActivity picker = pick(c.get(), 2);
            assertEquals("图片不能超过2M", ShadowToast.getTextOfLatestToast());
            GridView grid = (GridView) picker.findViewById(R.id.image_grid);
            // Ticks positions 0, 1 and 3 to 9, which reaches the limit of 9; positions 10 and 11
            // are refused with the limit toast.
            for (int p = 0; p < 12; p++) {
                if (p != 2) grid.performItemClick(null, p, p);
            }
            assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
            assertEquals("完成(9/9)", ((TextView) picker.findViewById(R.id.finish)).getText().toString());
            // ticking again unticks
            grid.performItemClick(null, 0, 0);
            // Unticking position 0 frees one place: 8/9.
            assertEquals("完成(8/9)", ((TextView) picker.findViewById(R.id.finish)).getText().toString());
            Rows.settle();
            // The first visible tile is unticked and the second still ticked.
            assertFalse(((CheckBox) grid.getChildAt(0).findViewById(R.id.check)).isChecked());
            assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.check)).isChecked());
            picker.findViewById(R.id.finish).performClick();
            List<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("data");
            assertEquals(8, paths.size());
            // photo1 at position 0 was unticked, so the first returned path is position 1's,
            // photo2.
            assertEquals(MediaImages.paths.get(1), paths.get(0));
            bringBack(c.get(), picker);

            // opening the picker again starts from what is picked
            LocalImageActivity again = pick(c.get());
            // The reopened picker starts at 8/9, so the review screen hands the paths it already
            // holds back to the picker.
            assertEquals("完成(8/9)", ((TextView) again.findViewById(R.id.finish)).getText().toString());
        }
    }

    @Test
    public void starsAreRequiredAndTheServerRefusesASecondReview() {
        try (ActivityController<AddDpActivity> c = review("4", "order_item", "2")) {
            AddDpActivity screen = c.get();
            // The goods rating is checked first; an empty submit gives its toast before the
            // courier rating is checked.
            Rows.tap(screen.findViewById(R.id.submit));
            assertEquals("请给商品打个分", ShadowToast.getTextOfLatestToast());
            ((AppCompatRatingBar) screen.findViewById(R.id.score)).setRating(5);
            Rows.tap(screen.findViewById(R.id.submit));
            // With a courier id of "2" the courier rating is also required.
            assertEquals("请给快递员打个分", ShadowToast.getTextOfLatestToast());
        }
        try (ActivityController<AddDpActivity> c = review("9", "order_item", "0")) {
            AddDpActivity screen = c.get();
            // Courier "0" hides the courier row, so the goods rating alone is enough to submit.
            assertEquals(android.view.View.GONE, screen.findViewById(R.id.courier_layer).getVisibility());
            ((AppCompatRatingBar) screen.findViewById(R.id.score)).setRating(5);
            Rows.tap(screen.findViewById(R.id.submit));
            // Item 9 already has a review on the server, so the server refuses it and the refusal
            // arrives as a toast.
            BackendRule.idleUntil(() -> "您已点评过该商品".equals(ShadowToast.getTextOfLatestToast()));
            // After the refusal the screen stays open.
            assertFalse(screen.isFinishing());
        }
    }
}
