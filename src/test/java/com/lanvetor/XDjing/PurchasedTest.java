/*
 * Robolectric tests of the app after a purchase. Before each test the main screen starts, a bought
 * subscription is reported, and a fake MediaStore provider is registered that lists three device
 * tracks; one of them points at a notes.txt path that is never created. The tests check the
 * purchase flag, the ad status and the hidden remove-ads button. They also check that My Music
 * sorts, searches and picks device tracks, and shows the permission text when storage access is
 * denied.
 */
package com.lanvetor.XDjing;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvetor.XDjing.Activitys.MainActivity;
import com.lanvetor.XDjing.Activitys.SoundsActivity;
import com.lanvetor.XDjing.Ecosystems.PreferencesHelper;
import com.obrinex.sadmanager.AdStatusHandler;
import com.obrinex.sadmanager.support.SAdManagerStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lanvetor.XDjing.Screens.recording;
import static com.lanvetor.XDjing.Screens.row;
import static com.lanvetor.XDjing.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a purchase opens: the app after the store reports a bought subscription.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class PurchasedTest {

    /** The device's music as MediaStore lists it: title, artist, album, duration, path. */
    public static class DeviceMusic extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rows are added as they are, so they only line up if the caller asks for columns in
            // the order title, artist, album, duration, path.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor with the requested columns.
            if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) return cursor;
            // sortOrder must be one projected column, optionally followed by " ASC". Its position
            // in the projection picks the field to sort by.
            int column = Arrays.asList(projection).indexOf(sortOrder.replace(" ASC", ""));
            List<Object[]> sorted = new ArrayList<>(rows);
            // Column 3 holds durations as strings and is compared as numbers, so "10000" comes
            // after "9000". Every other column compares as case-sensitive text.
            sorted.sort((a, b) -> column == 3 ? Long.compare(Long.parseLong((String) a[3]), Long.parseLong((String) b[3]))
                    : ((String) a[column]).compareTo((String) b[column]));
            for (Object[] row : sorted) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The other provider operations do nothing; the tests only query.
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
    }

    @Before
    public void buy() throws Exception {
        // The main screen is started before Purchases.buy reports the purchase.
        Screens.startMain();
        Purchases.buy();
        DeviceMusic.rows.clear();
        File beat = recording("beat", R.raw.default_0);
        File song = recording("song", R.raw.default_1);
        File notes = new File(beat.getParentFile(), "notes.txt");
        DeviceMusic.rows.add(new Object[]{"Zebra", "Alpha", "Album", "9000", song.getPath()});
        DeviceMusic.rows.add(new Object[]{"Apple", "Omega", "Album", "3000", beat.getPath()});
        DeviceMusic.rows.add(new Object[]{"Notes", "Nobody", "Album", "1000", notes.getPath()});
        // Registered under MediaStore's authority, so queries to that authority reach DeviceMusic.
        Robolectric.setupContentProvider(DeviceMusic.class, MediaStore.AUTHORITY);
    }

    private List<String> titles(SoundsActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.sound_table);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(activity, R.id.sound_table, i).findViewById(R.id.title_text_view)).getText().toString());
        }
        return titles;
    }

    @Test
    public void purchaseHidesNoAdsAndTurnsAdsOff() {
        assertTrue(PreferencesHelper.Companion.getInstance(Screens.app()).isPurchase());
        // A purchase must switch the ad status to Nothing, the state where no ads show.
        assertEquals(SAdManagerStatus.Nothing, AdStatusHandler.getAdStatus().getValue());
        ActivityController<MainActivity> main = Screens.startMain();
        settle();
        // A main screen started after the purchase hides the remove-ads button as INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.no_ads_btn).getVisibility());
    }

    @Test
    public void myMusicListsDeviceMusicSortedAndSearchable() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SoundsActivity activity = Robolectric.buildActivity(SoundsActivity.class).setup().get();
        activity.findViewById(R.id.btn_my_music).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sort_view).getVisibility());
        // The Notes row never appears in any list checked. Zebra before Apple matches artist order
        // (Alpha before Omega), while both sort buttons below put Apple first, as both title order
        // and duration order do.
        assertEquals(Arrays.asList("Zebra", "Apple"), titles(activity));
        Screens.byName(activity, "sort_btn_1").performClick();
        settle();
        assertEquals(Arrays.asList("Apple", "Zebra"), titles(activity));
        Screens.byName(activity, "sort_btn_2").performClick();
        settle();
        assertEquals(Arrays.asList("Apple", "Zebra"), titles(activity));
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("omega", false);
        settle();
        assertEquals(Arrays.asList("Apple"), titles(activity));
        row(activity, R.id.sound_table, 0).performClick();
        // Picking a row finishes the picker activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myMusicWithoutPermissionShowsPermissionText() {
        SoundsActivity activity = Robolectric.buildActivity(SoundsActivity.class).setup().get();
        activity.findViewById(R.id.btn_my_music).performClick();
        // No permission is granted in this test, and a denied result is passed in directly.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(activity.getString(R.string.permission).toUpperCase(),
                ((TextView) activity.findViewById(R.id.empty_text)).getText().toString().toUpperCase());
        // The permission text shows in the empty view, and no device track is listed.
        assertFalse(titles(activity).contains("Apple"));
    }
}
