/*
 * Tests PickerMediaActivity, which lists images from MediaStore, lets the user check rows within a
 * minimum and maximum, and returns the chosen MediaModels as its result. open registers a
 * ContentProvider under the "media" authority that answers the image query with the first count
 * paths of IMAGES. It then grants MANAGE_EXTERNAL_STORAGE, builds the picker with a
 * PickerMediaParameter and waits until the adapter holds count items. setUp adds an external dir
 * and sets the all-files app op to MODE_DEFAULT. The no-access test skips open, so no permission
 * is granted.
 */
package com.bg.table.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bg.table.excel.activity.PickerMediaActivity;
import com.bg.table.excel.entity.MediaModel;
import com.bg.table.excel.entity.PickerMediaParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaTest {
    /**
     * Paths returned by the fake provider; index i is list position i, and each picked result is
     * checked against it.
     */
    private static final String[] IMAGES = {"/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png", "/sdcard/DCIM/c.png"};

    @Before
    public void setUp() throws Exception {
        // Clears shared static state before the storage setup below.
        TestSupport.reset();
        // A device has external storage; Android's storage-manager check reads its first folder.
        ShadowEnvironment.addExternalDir("sdcard");
        // All-files access follows the permission grant, as before the user has chosen.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    @Test
    public void pickingTwoImagesAndConfirmingReturnsThem() {
        // Two images, at least one and at most nine may be picked.
        PickerMediaActivity picker = open(2, 1, 9);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        // Each tap on a row toggles its checkbox.
        row(list, 0).performClick();
        row(list, 1).performClick();
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_item)).isChecked());
        picker.findViewById(R.id.top_bar_right_text).performClick();
        // Confirming finishes with result code 1000 and puts the picked list under the same
        // "PickerMediaOptions" key the picker was started with. Here the taps went in list order,
        // so the paths come back as IMAGES[0] and IMAGES[1].
        assertEquals(1000, shadowOf(picker).getResultCode());
        ArrayList<MediaModel> picked = shadowOf(picker).getResultIntent()
                .getParcelableArrayListExtra("PickerMediaOptions");
        assertEquals(2, picked.size());
        assertEquals(IMAGES[0], picked.get(0).getPath());
        assertEquals(IMAGES[1], picked.get(1).getPath());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickCountIsHeldBetweenMinAndMax() {
        // Three images, with min and max both 2, so exactly two picks are allowed.
        PickerMediaActivity picker = open(3, 2, 2);
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        row(list, 0).performClick();
        picker.findViewById(R.id.top_bar_right_text).performClick();
        // One pick is below the minimum of 2: a tip dialog shows, the picker stays open and no
        // result is set.
        assertEquals("最少2张图片", TestSupport.tip());
        assertFalse(picker.isFinishing());
        // RESULT_CANCELED is the activity's default result code when none has been set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        row(list, 1).performClick();
        row(list, 2).performClick();
        // A third pick would make 3, above the maximum of 2, so the tip shows and that checkbox
        // stays unchecked.
        assertEquals("最多2张图片", TestSupport.tip());
        assertFalse(((CheckBox) row(list, 2).findViewById(R.id.cb_item)).isChecked());
    }

    @Test
    public void withoutStorageAccessTheEmptyViewOffersToGrantIt() {
        // Built without open, so no permission is granted and no provider is registered; the empty
        // view shows a grant button.
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, options(1, 1)).setup().get();
        TextView grant = picker.findViewById(com.qmuiteam.qmui.R.id.empty_view_button);
        assertEquals("去授权", grant.getText().toString());
        grant.performClick();
        Intent settings = shadowOf(picker).getNextStartedActivity();
        // The grant button opens the system page for all-files access.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
    }

    /** Puts the first {@code count} images in MediaStore, grants storage and opens the picker. */
    private PickerMediaActivity open(int count, int min, int max) {
        // Binds the provider to the "media" authority, which MediaStore content URIs use.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The picker must query external images and no other table.
                assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uri);
                // The cursor takes whatever columns the picker asks for.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (int i = 0; i < count; i++) {
                    // Each row gives one value; MatrixCursor rejects a row whose length differs
                    // from the column count, so the query is expected to project exactly one
                    // column.
                    cursor.addRow(new Object[]{IMAGES[i]});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // Type lookups and writes get null or 0; the tests read only through query.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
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
        });
        // Granted after the provider is in place and before the picker is built, so its first load
        // finds both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, options(min, max)).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        // await keeps running the looper, so loading that is handed back to the main thread is
        // seen.
        TestSupport.await(() -> list.getAdapter().getItemCount() == count);
        return picker;
    }

    private static Intent options(int min, int max) {
        // The extra is read by the picker on start; min and max become the pick limits checked
        // above.
        return new Intent(RuntimeEnvironment.getApplication(), PickerMediaActivity.class)
                .putExtra("PickerMediaOptions", new PickerMediaParameter(1, min, max));
    }

    private static android.view.View row(RecyclerView list, int position) {
        // Idles first so pending adapter updates and layout are done before looking up the row's
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
