/*
 * Drives the publish screens end to end under Robolectric against the server that StandIn.reset()
 * returns. Each test first calls Screens.signIn and registers Media as the MediaStore provider, so
 * files that gallery() and camera() create can be found by the app's pickers. Picture works and
 * dynamics get their pictures through pickPhotos, which hands PhotoSelectorActivity's result back
 * to the screen. Video works get a faked ACTION_PICK result that carries either a Media item Uri
 * or a file Uri. After the publish tap a test waits for the screen to finish, reads the newest
 * Work or Dynamic from server.store, and fetches the uploaded bytes to check them. The refusal
 * tests check the notice or toast text and the request log, and refusedOnce takes the signed-in
 * user out of the store for a single attempt.
 */
package com.renlevio.onenotice.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevio.onenotice.R;
import com.renlevio.onenotice.Screens;
import com.renlevio.onenotice.StandIn;
import com.renlevio.onenotice.activity.details.MoreDynamicActivity;
import com.renlevio.onenotice.activity.details.ProductListActivity;
import com.renlevio.onenotice.manager.UserManager;
import com.renlevio.onenotice.module.LabelDataModel;
import com.renlevio.onenotice.module.hotmodel.HotDynamicModel;
import com.renlevio.onenotice.module.hotmodel.HotProductModel;
import com.renlevio.onenotice.socket.manager.SocketThreadManager;
import com.talretix.photoselector.activity.PhotoSelectorActivity;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Publishing: what to publish, picture and video works, dynamics, and the checks the screens make. Pictures and
// videos are files in the camera folder that MediaStore lists (Media below); the system video picker is played by
// its result intent.
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    private StandInServer server;
    private Media mMedia;

    @Before
    public void setUp() throws Exception {
        // Every assertion below reads this server's store or request log, so each test keeps the
        // instance it gets here.
        server = StandIn.reset();
        // UserManager is reached through getInstance(), so a user from an earlier test could
        // remain; it is cleared before signing in again.
        UserManager.getInstance().removeUser();
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries to this Media
        // instance, and gallery() and the video test add their rows to this same instance.
        mMedia = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The publish requests must run as an account the store knows; the checks below expect
        // userid 1.
        Screens.signIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // The socket manager is released after each test so the next test does not start with it
        // still held.
        SocketThreadManager.sharedInstance().releaseInstance();
    }

    // MediaStore as these tests need it: the files the test put on the device, each under its own content Uri
    public static class Media extends ContentProvider {
        /**
         * Entry i of mRows and entry i of mPaths describe the same file, so the two lists must
         * always grow together, as add() makes them.
         */
        private final List<Uri[]> mRows = new ArrayList<>();   // {collection, item}
        private final List<String> mPaths = new ArrayList<>();

        Uri add(Uri collection, File file) {
            // The item id is the row count plus one, so the first file added gets /1 and the
            // second gets /2, whatever collection each was added under.
            Uri item = ContentUris.withAppendedId(collection, mRows.size() + 1);
            mRows.add(new Uri[]{collection, item});
            mPaths.add(file.getPath());
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has only the DATA column, whatever projection is asked for, and the app
            // reads each file's path from it.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (int i = 0; i < mRows.size(); i++) {
                // A query on a collection Uri returns every file added under it, in the order they
                // were added; a query on an item Uri returns only that file; a Uri that was never
                // added returns an empty cursor.
                if (uri.equals(mRows.get(i)[0]) || uri.equals(mRows.get(i)[1])) {
                    cursor.addRow(new Object[]{mPaths.get(i)});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing, so the app can only read the rows that the
            // tests add.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // a file in the camera folder
    private static File camera(String name) {
        // Files go under DCIM in external storage; mkdirs does nothing when the folder exists, and
        // the returned File is not created until something writes to it.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        return new File(dir, name);
    }

    // JPEGs of 2000x1500 in the gallery, readable by the app
    private List<String> gallery(int count) throws Exception {
        // Without this grant the app's selector would have no permission to list the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A 2000-pixel width lets the tests check that the uploaded JPEG is 1000 wide, half of
            // the source.
            Bitmap bitmap = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
            // The red part grows with i, so each picture is different: i=0 gives rgb(0,120,200)
            // and i=1 gives rgb(40,120,200).
            bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
            File f = camera("p" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Files are added under the images collection in creation order, so the selector's
            // first items are p0, p1 and so on.
            mMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, f);
            paths.add(f.getPath());
        }
        return paths;
    }

    // the add tile opens PhotoSelectorActivity; the first `count` pictures are ticked and confirmed
    private void pickPhotos(Activity screen, int count) throws Exception {
        // The add tile is always the last child of the grid, after any picture tiles.
        GridView grid = screen.findViewById(R.id.add_image_gv);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.add_image).performClick();
        PhotoSelectorActivity selector = Screens.next(screen, PhotoSelectorActivity.class);
        GridView photos = selector.findViewById(R.id.activity_photo_selector_gv);
        for (int i = 0; i < count; i++) {
            // Positions 0 to count-1 are ticked, so the first `count` gallery pictures are chosen
            // in order.
            photos.performItemClick(null, i, i);
        }
        selector.findViewById(R.id.activity_photo_selector_ok_btn).performClick();
        // The OK button must finish the selector; only after that are its result code and intent
        // final.
        assertTrue(selector.isFinishing());
        // The result is handed back with the selector's own start intent as the request, the way
        // the system would return it to the screen.
        shadowOf(screen).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    // NewProductActivity as PublishActivity's choice dialog opens it (witch 1 pictures, 2 video)
    private NewProductActivity newProduct(int witch) {
        // "witch" is used as it is spelled; publishOffersPicturesOrVideoUnderToday shows that the
        // video choice leads to the layout with newproduct_fl visible and no picture grid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductActivity.class).putExtra("witch", witch);
        return Robolectric.buildActivity(NewProductActivity.class, intent).setup().get();
    }

    // the topic menu lists the work topics (labels of type 5); the one named is picked
    private void pickTopic(NewProductActivity product, String name) throws Exception {
        product.findViewById(R.id.select_topic_iv).performClick();
        // The topics appear in a popup window, so the grid is found in the latest popup's content
        // view and not in the activity.
        GridView topics = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.actor_job_select_gv);
        // The adapter is set only after the labels arrive, so the test waits up to 5 s for it.
        assertTrue(StandIn.await(() -> topics.getAdapter() != null, 5000));
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            // Every item whose lablename matches is clicked; if none matches, the assertion below
            // fails.
            if (name.equals(((LabelDataModel) topics.getAdapter().getItem(i)).lablename)) {
                topics.performItemClick(null, i, i);
            }
        }
        assertEquals(name, ((TextView) product.findViewById(R.id.publish_newproduct_topic_tv)).getText().toString());
    }

    // the bytes served back at an uploaded URL
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads the whole body 8 KB at a time until read() returns -1.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static String noticeText() {
        // After a failed check, the notice is the latest dialog shown, so this must be read before
        // any other dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.dialog_custom_image_notice_tv)).getText().toString();
    }

    private static void type(EditText et, String text) {
        et.setText(text);
        // The cursor is put at the end so that an insert at the selection end appends, which
        // descriptionStopsAtHundred depends on.
        et.setSelection(text.length());
    }

    @Test
    public void publishOffersPicturesOrVideoUnderToday() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_image_play).performClick();
        PublishActivity publish = Screens.next(home, PublishActivity.class);
        // The date is computed in GMT+8 so it matches what the screen shows, whatever the test
        // machine's zone is.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        assertEquals("" + c.get(Calendar.DAY_OF_MONTH), ((TextView) publish.findViewById(R.id.publish_day_tv)).getText().toString());
        // The month is zero-based and padded to two digits: index 2 becomes "03", followed by the
        // four-digit year.
        assertEquals(String.format("%02d/%d", c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR)),
                ((TextView) publish.findViewById(R.id.publish_year_tv)).getText().toString());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the seven-character
        // string, and Sunday takes its first character.
        assertEquals("星期" + "天一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1),
                ((TextView) publish.findViewById(R.id.publish_week_tv)).getText().toString());

        publish.findViewById(R.id.publish_newproduct_iv).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("选择图片", ((TextView) choice.findViewById(R.id.dialog_custom_choice_tv1)).getText().toString());
        assertEquals("选择视频", ((TextView) choice.findViewById(R.id.dialog_custom_choice_tv2)).getText().toString());
        // The second choice must open the video layout: the video frame is visible and the picture
        // grid is gone.
        Screens.clickInDialog(R.id.dialog_custom_choice_tv2);
        NewProductActivity product = Screens.next(publish, NewProductActivity.class);
        assertEquals(View.VISIBLE, product.findViewById(R.id.newproduct_fl).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.add_image_gv).getVisibility());
    }

    @Test
    public void publishPictureWork() throws Exception {
        // Three pictures exist but only two are picked, so the check shows that only the ticked
        // ones are uploaded.
        List<String> paths = gallery(3);
        NewProductActivity product = newProduct(1);
        pickTopic(product, "街拍");
        type(product.findViewById(R.id.publish_newproduct_description_et), "海边的一组街拍");
        pickPhotos(product, 2);
        // The screen's result list holds the picked paths in tick order: p0, then p1.
        assertEquals(paths.subList(0, 2), product.result);
        product.findViewById(R.id.publish_newproduct_tv).performClick();
        // Compressing and uploading both pictures can take time, hence the 20 s limit for the
        // screen to close.
        assertTrue(StandIn.await(product::isFinishing, 20000));

        // The work just published is the last one the store added.
        Store.Work w = server.store.works.get(server.store.works.size() - 1);
        assertEquals(1, w.userid);
        assertEquals("街拍", w.title);
        assertEquals("海边的一组街拍", w.content);
        assertEquals(22, w.lableid);
        // Picture works are stored with filetype 0, while the video work below has 1.
        assertEquals(0, w.filetype);
        // The uploaded picture URLs are joined with ';', one URL for each picked picture.
        String[] urls = w.worksurl.split(";");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(url, url.startsWith("http://api.server.example:9999/files/"));
            byte[] jpeg = fetch(url);
            assertEquals(1000, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());   // Luban halved it
        }
        // After publishing, the product list is started and the new work heads it.
        ProductListActivity list = Screens.next(product, ProductListActivity.class);
        ListView lv = list.findViewById(R.id.product_show_lv);
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() > 0, 5000));
        assertEquals(w.id, ((HotProductModel) lv.getAdapter().getItem(0)).id);
        // the hot feed leads with it
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView hot = home.findViewById(R.id.hot_fragment_ptrlv);
        assertTrue(StandIn.await(() -> hot.getAdapter().getCount() > hot.getHeaderViewsCount(), 5000));
        // The first item after the list headers is the new work.
        assertEquals(w.id, ((HotProductModel) hot.getItemAtPosition(hot.getHeaderViewsCount())).id);
    }

    @Test
    public void publishVideoWork() throws Exception {
        // a real clip: a magenta frame, then a green one
        File file = camera("v.mp4");
        // 25 frames per second, with one frame encoded per colour, gives a two-frame clip.
        AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(file, 25);
        for (int rgb : new int[]{0xFF00FF, 0x00FF00}) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
            encoder.encodeImage(image);
        }
        encoder.finish();
        // The file's bytes are kept so the uploaded video can be compared with them byte for byte.
        byte[] video = Files.readAllBytes(file.toPath());
        // The item Uri given here is what the faked picker result returns, so the app resolves it
        // to the file's path through Media.query.
        Uri picked = mMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        // A magenta bitmap is registered as the clip's frame; the thumbnail and the cover are
        // checked against it below.
        frame.eraseColor(Color.MAGENTA);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame);   // Robolectric's getFrameAtTime() asks for 1 µs

        NewProductActivity product = newProduct(2);
        pickTopic(product, "舞蹈");
        type(product.findViewById(R.id.publish_newproduct_description_et), "一段舞");
        product.findViewById(R.id.newproduct_fl).performClick();
        // The tap on the video frame must start an ACTION_PICK intent; it is answered with the
        // item Uri.
        Intent pick = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(product).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The preview's background bitmap must be exactly the registered frame.
        assertTrue(frame.sameAs(((BitmapDrawable) product.findViewById(R.id.newproduct_iv).getBackground()).getBitmap()));   // its first frame
        product.findViewById(R.id.publish_newproduct_tv).performClick();
        assertTrue(StandIn.await(product::isFinishing, 20000));

        Store.Work w = server.store.works.get(server.store.works.size() - 1);
        assertEquals(1, w.filetype);
        assertEquals("舞蹈", w.title);
        assertEquals(24, w.lableid);
        // The video upload must be the clip file unchanged.
        assertArrayEquals(video, fetch(w.videourl));
        // the cover is the clip's first frame
        BufferedImage cover = ImageIO.read(new ByteArrayInputStream(fetch(w.worksurl)));
        // The cover keeps the registered frame's width of 64.
        assertEquals(64, cover.getWidth());
        int first = cover.getRGB(32, 24);
        // The limits leave room for compression: magenta means red and blue near 255 and green
        // near 0, and the middle pixel (32,24) is checked.
        assertTrue(Integer.toHexString(first), Color.red(first) > 230 && Color.green(first) < 25 && Color.blue(first) > 230);
        ProductListActivity list = Screens.next(product, ProductListActivity.class);
        ListView lv = list.findViewById(R.id.product_show_lv);
        assertTrue(StandIn.await(() -> lv.getAdapter().getCount() > 0, 5000));
        assertEquals(w.id, ((HotProductModel) lv.getAdapter().getItem(0)).id);
    }

    @Test
    public void publishDynamic() throws Exception {
        // The dynamic publish picks from these two pictures.
        gallery(2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_image_play).performClick();
        PublishActivity publish = Screens.next(home, PublishActivity.class);
        // The new-dynamic button on the publish screen opens NewDynamicActivity.
        publish.findViewById(R.id.publish_newdynamic_iv).performClick();
        NewDynamicActivity dynamic = Screens.next(publish, NewDynamicActivity.class);
        type(dynamic.findViewById(R.id.publish_mydescrption_et), "今天去拍了外景");
        pickPhotos(dynamic, 2);
        dynamic.findViewById(R.id.publish_newdynamic_tv).performClick();
        assertTrue(StandIn.await(dynamic::isFinishing, 20000));

        Store.Dynamic d = server.store.dynamics.get(server.store.dynamics.size() - 1);
        assertEquals(1, d.userid);
        assertEquals("今天去拍了外景", d.dynamic);
        // Two pictures were ticked, so there are two URLs; the second is fetched to check that it
        // was halved too.
        String[] urls = d.dynamicurl.split(";");
        assertEquals(2, urls.length);
        byte[] jpeg = fetch(urls[1]);
        assertEquals(1000, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        // After publishing, the user's dynamic list is started and the new dynamic heads it.
        MoreDynamicActivity more = Screens.next(dynamic, MoreDynamicActivity.class);
        GridView mine = more.findViewById(R.id.personal_dynamic_gv);
        assertTrue(StandIn.await(() -> mine.getAdapter().getCount() > 0, 5000));
        assertEquals(d.id, ((HotDynamicModel) mine.getAdapter().getItem(0)).id);
        // the dynamic feed leads with it
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView feed = again.findViewById(R.id.fragment_dynamic_gv);
        assertTrue(StandIn.await(() -> feed.getAdapter().getCount() > 0, 5000));
        assertEquals(d.id, ((HotDynamicModel) feed.getAdapter().getItem(0)).id);
    }

    @Test
    public void pictureWorkNeedsTopic() throws Exception {
        gallery(1);
        NewProductActivity product = newProduct(1);
        pickPhotos(product, 1);
        // No topic was picked, so the tap must stop at the topic check.
        product.findViewById(R.id.publish_newproduct_tv).performClick();
        assertEquals("请输入作品主题", noticeText());
        // No upload request was logged, so the check runs before any file is sent.
        assertNull(server.lastRequest("/media/upload"));
    }

    @Test
    public void dynamicNeedsPhoto() throws Exception {
        NewDynamicActivity dynamic = Robolectric.buildActivity(NewDynamicActivity.class).setup().get();
        type(dynamic.findViewById(R.id.publish_mydescrption_et), "没有图");
        // No picture was picked, so the tap must stop at the picture check.
        dynamic.findViewById(R.id.publish_newdynamic_tv).performClick();
        assertEquals("请添加图片！", noticeText());
        // The add-dynamic request was never sent.
        assertNull(server.lastRequest("/star/user/addDynamicInfo"));
    }

    // typing past 100 characters takes the last one back
    @Test
    public void descriptionStopsAtHundred() throws Exception {
        NewProductActivity product = newProduct(1);
        EditText desc = product.findViewById(R.id.publish_newproduct_description_et);
        // A string of 100 copies of one character is exactly the limit.
        String hundred = new String(new char[100]).replace('\0', '字');
        type(desc, hundred);
        // One more character is inserted at the cursor, as a keystroke would add it.
        desc.getText().insert(desc.getSelectionEnd(), "多");
        // The text is back to the 100 characters, so the extra character was removed.
        assertEquals(hundred, desc.getText().toString());
        // The counter shows that no characters are left.
        assertEquals("还能输入0字", ((TextView) product.findViewById(R.id.edit_num)).getText().toString());
    }

    @Test
    public void videoOverHundredMegabytesRefused() throws Exception {
        File big = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 100 × 1024 × 1024 + 1 = 104857601 bytes, one byte over the limit.
            f.setLength(100 * 1024 * 1024 + 1);   // sparse: no disk used
        }
        NewProductActivity product = newProduct(2);
        pickTopic(product, "舞蹈");
        product.findViewById(R.id.newproduct_fl).performClick();
        Intent pick = shadowOf(product).getNextStartedActivity();
        // The picker result carries a plain file Uri here and does not go through Media.
        shadowOf(product).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        product.findViewById(R.id.publish_newproduct_tv).performClick();
        assertEquals("抱歉，视频超过100M！", noticeText());
        // The size is refused before any upload request is made.
        assertNull(server.lastRequest("/media/upload"));
    }

    // the server no longer knows the signed-in account while `publish` runs: the progress closes with its message
    private void refusedOnce(Activity screen, int publish) throws Exception {
        // Removing user 1 from the store makes the server refuse the signed-in account until the
        // user is added back below.
        Store.User me = server.store.user(1);
        server.store.users.remove(me);
        screen.findViewById(publish).performClick();
        // The progress dialog is the latest one right after the tap, so it is taken before
        // anything else can show.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The progress must close on the refusal, even though uploads may run first.
        assertTrue(StandIn.await(() -> !progress.isShowing(), 20000));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The user is put back so the retry in the caller can succeed.
        server.store.users.add(me);
    }

    // the second picture's tile is taken off with its minus
    private static void dropSecondPhoto(Activity screen) {
        GridView grid = screen.findViewById(R.id.add_image_gv);
        // Child 1 is the second picture's tile; its del_image view removes that picture.
        grid.getChildAt(1).findViewById(R.id.del_image).performClick();
        // The main looper is idled so the grid lays out again before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());   // one picture and the add tile
    }

    @Test
    public void dynamicRefusedThenPublishedWithFewerPictures() throws Exception {
        gallery(2);
        NewDynamicActivity dynamic = Robolectric.buildActivity(NewDynamicActivity.class).setup().get();
        pickPhotos(dynamic, 2);
        // The first attempt is refused while two pictures are picked.
        refusedOnce(dynamic, R.id.publish_newdynamic_tv);
        // One picture is removed before the retry.
        dropSecondPhoto(dynamic);
        dynamic.findViewById(R.id.publish_newdynamic_tv).performClick();
        assertTrue(StandIn.await(dynamic::isFinishing, 20000));
        Store.Dynamic d = server.store.dynamics.get(server.store.dynamics.size() - 1);
        // The retry publishes only the one remaining picture.
        assertEquals(1, d.dynamicurl.split(";").length);
        // Three uploads are counted over both attempts, with one picture left for the second
        // attempt.
        assertEquals(3, server.store.uploads.size());
    }

    @Test
    public void pictureWorkRefusedThenPublishedWithFewerPictures() throws Exception {
        gallery(2);
        NewProductActivity product = newProduct(1);
        pickTopic(product, "街拍");
        pickPhotos(product, 2);
        refusedOnce(product, R.id.publish_newproduct_tv);
        dropSecondPhoto(product);
        product.findViewById(R.id.publish_newproduct_tv).performClick();
        assertTrue(StandIn.await(product::isFinishing, 20000));
        Store.Work w = server.store.works.get(server.store.works.size() - 1);
        assertEquals(1, w.worksurl.split(";").length);
        assertEquals(3, server.store.uploads.size());
    }

    @Test
    public void videoWorkRefusedClosesTheProgress() throws Exception {
        File clip = camera("v.mp4");
        AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(clip, 25);
        // A single all-black frame is enough for a video to pick.
        encoder.encodeImage(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB));
        encoder.finish();
        NewProductActivity product = newProduct(2);
        pickTopic(product, "舞蹈");
        product.findViewById(R.id.newproduct_fl).performClick();
        Intent pick = shadowOf(product).getNextStartedActivity();
        // A file Uri picks the clip directly.
        shadowOf(product).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        refusedOnce(product, R.id.publish_newproduct_tv);
        // After the refusal the screen stays open so the user can try again.
        assertFalse(product.isFinishing());
    }
}
