/*
 * Robolectric tests that drive the pad screen, the pack launcher and the recordings list through
 * their views, reading private fields by reflection where no view exposes the state. Pad tests
 * build electroActivity with a pack number in the "name" extra, address pads by a number from 1 to
 * 12, and tell the shadow SoundPool that a sound has loaded before they expect it to play.
 * Recording tests check the MediaRecorder shadow's state and the toasts shown. Recordings-list
 * tests create empty files under ElectroPad/Audio, build MusicListActivity, wait for its worker
 * thread and then idle the main looper so the files found reach the adapter.
 */
package valvovex.electrodrumpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ElectroPadTest {

    /**
     * The recorder must write here, and record() creates test files here for the list to find.
     */
    private final File audio = new File(Environment.getExternalStorageDirectory(), "ElectroPad/Audio");

    @Before
    public void setUp() {
        // the sounds load in the task's background, run here in place
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Storage counts as mounted by default; the no-storage test sets it unmounted again before
        // it builds the activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // ---- the pad screen

    private static ActivityController<electroActivity> pads(Intent intent) {
        // setup() runs create, start, resume and visible; idling the main looper then runs work
        // posted back to the UI thread before any assertion.
        ActivityController<electroActivity> controller = Robolectric.buildActivity(electroActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static electroActivity pads(int pack) {
        return pads(new Intent().putExtra("name", pack)).get();
    }

    /**
     * Maps a pad number to a row and column, with three pads in each of four lines: for k = 5,
     * (5-1)/3 = 1 picks line2 and (5-1)%3 = 1 picks its second child.
     */
    private static View pad(electroActivity activity, int k) {
        int[] lines = {R.id.line1, R.id.line2, R.id.line3, R.id.line4};
        ViewGroup line = activity.findViewById(lines[(k - 1) / 3]);
        return line.getChildAt((k - 1) % 3);
    }

    private static void touch(View view, int action) {
        // The touch goes to the pad's note child, because the tests expect that view to react to
        // down and up events.
        view.findViewById(R.id.note).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static SoundPool soundPool(electroActivity activity) {
        // The activity has no accessor for its pool, so the field is read by name.
        return ReflectionHelpers.getField(activity, "soundPool");
    }

    @Test
    public void padsAreLabelledAndPlayTheirPacksSoundOnceLoaded() {
        // In pack 3, pad 5 is expected to use R.raw.b_2.
        electroActivity activity = pads(3);
        for (int k = 1; k <= 12; k++) {
            assertEquals("PAD:" + k, ((TextView) pad(activity, k).findViewById(R.id.note_text)).getText().toString());
        }

        touch(pad(activity, 5), MotionEvent.ACTION_DOWN);
        // A touch before the pool reports the sound as loaded must not play it.
        assertFalse(shadowOf(soundPool(activity)).wasResourcePlayed(R.raw.b_2));

        shadowOf(soundPool(activity)).notifyResourceLoaded(R.raw.b_2, true);
        touch(pad(activity, 5), MotionEvent.ACTION_DOWN);
        assertTrue(shadowOf(soundPool(activity)).wasResourcePlayed(R.raw.b_2));
        // The stream id is kept at index k-1, here 4 for pad 5, while the pad is held down.
        assertTrue(activity.streamIds[4] != -1);

        touch(pad(activity, 5), MotionEvent.ACTION_UP);
        // Lifting the finger puts the slot back to -1.
        assertEquals(-1, activity.streamIds[4]);
    }

    @Test
    public void recordButtonRecordsIntoElectroPadAudioThenSaves() {
        electroActivity activity = pads(1);
        // The first click starts a recording and a second click on the same button stops it.
        activity.findViewById(R.id.recording).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "myRecorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        File output = new File(shadow.getOutputPath());
        assertEquals(audio.getAbsolutePath(), output.getParent());
        // The file name is "ElectroPad", then digits, then ".mp3".
        assertTrue(output.getName().matches("ElectroPad\\d+\\.mp3"));
        assertEquals("Start recording...", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.recording).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertEquals("Save your recording file...", ShadowToast.getTextOfLatestToast());

        // stopped before any audio came: the device's stop throws, the recorder is still let go
        activity.findViewById(R.id.recording).performClick();
        // This recorder's stop throws, standing in for a recorder stopped before it captured any
        // audio.
        MediaRecorder empty = new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }
        };
        // Swapping it into the field makes the next click stop this recorder and not the one the
        // activity started.
        ReflectionHelpers.setField(activity, "myRecorder", empty);
        activity.findViewById(R.id.recording).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(empty).getState());
        assertFalse(activity.isRecording);
        // A later click still starts a new recording, so the failed stop did not leave the
        // recording flag set.
        activity.findViewById(R.id.recording).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf((MediaRecorder) ReflectionHelpers.getField(activity, "myRecorder")).getState());
    }

    @Test
    public void recordWithoutStorageSaysSoAndRecordsNothing() {
        // The state must change before the activity is built, which is why this comes before
        // pads().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        electroActivity activity = pads(1);
        activity.findViewById(R.id.recording).performClick();
        assertEquals("No Storage", ShadowToast.getTextOfLatestToast());
        // The recorder field stays null, so no recorder was ever created.
        assertNull(ReflectionHelpers.getField(activity, "myRecorder"));
    }

    @Test
    public void leavingThePadScreenStopsTheRecorder() {
        ActivityController<electroActivity> controller = pads(new Intent().putExtra("name", 1));
        controller.get().findViewById(R.id.recording).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(controller.get(), "myRecorder");
        // Pausing and then stopping the pad screen must release a running recorder.
        controller.pause().stop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void playButtonOpensTheRecordings() {
        electroActivity activity = pads(1);
        activity.findViewById(R.id.play).performClick();
        assertEquals(MusicListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherStartsThePadsWithTheChosenPack() {
        ListView packs = Robolectric.setupActivity(PackListActivity.class).getListView();
        // The row count follows electroActivity.sounds.size(), so these tests expect seven packs.
        assertEquals(7, packs.getCount());
        assertEquals("PACK:3", packs.getItemAtPosition(2));
        // Clicking position 2 should pass pack number 3, one more than the position.
        packs.performItemClick(packs.getAdapter().getView(2, null, packs), 2, 2);

        Intent started = shadowOf((PackListActivity) packs.getContext()).getNextStartedActivity();
        assertEquals(electroActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("name", 0));

        // The launcher's own intent is reused to build the pad screen, so the extra it carries is
        // the one being tested.
        electroActivity activity = pads(started).get();
        shadowOf(soundPool(activity)).notifyResourceLoaded(R.raw.b_1, true);
        touch(pad(activity, 1), MotionEvent.ACTION_DOWN);
        assertTrue(shadowOf(soundPool(activity)).wasResourcePlayed(R.raw.b_1));
    }

    // ---- the recordings list

    private static MusicListActivity recordings() throws InterruptedException {
        // Only create() runs at first, so the state can be checked before the list is attached to
        // a visible window.
        ActivityController<MusicListActivity> controller = Robolectric.buildActivity(MusicListActivity.class).create();
        ((Thread) ReflectionHelpers.getField(controller.get(), "mThread")).join();
        // the files found reach the list's rows on the UI thread only, never under its layout
        assertEquals(0, songs(controller.get()).getCount());
        // The remaining lifecycle steps and the looper idle let the posted results fill the
        // adapter.
        MusicListActivity activity = controller.start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SongListAdapter songs(MusicListActivity activity) {
        // The rows are read through the adapter behind listView1, cast to SongListAdapter.
        return (SongListAdapter) ((ListView) activity.findViewById(R.id.listView1)).getAdapter();
    }

    private File record(String name) throws Exception {
        audio.mkdirs();
        File file = new File(audio, name);
        // createNewFile returns false if the name already exists, and the assertion fails in that
        // case.
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void listsOnlyTheRecordingsAndShowsNofileWithoutThem() throws Exception {
        // With no files in the folder, the nofile view must be visible.
        MusicListActivity empty = recordings();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nofile).getVisibility());

        record("one.mp3");
        record("two.ogg");
        record("three.3gp");
        // The .txt file must be left out, while the .mp3, .ogg and .3gp files must be listed.
        record("notes.txt");
        // A new activity is built so that its scan sees the files just created.
        MusicListActivity activity = recordings();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < songs(activity).getCount(); i++) {
            names.add(songs(activity).getItem(i).songName);
        }
        // The names are sorted because the test does not rely on the order in which files are
        // listed.
        Collections.sort(names);
        assertEquals(List.of("one.mp3", "three.3gp", "two.ogg"), names);
        assertEquals(View.GONE, activity.findViewById(R.id.nofile).getVisibility());
    }

    @Test
    public void rowPlaysPausesAndResumesItsRecording() throws Exception {
        File file = record("one.mp3");
        // The shadow player needs media info for this path; it is given a duration of 1000 ms and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicListActivity activity = recordings();
        SongListAdapter adapter = songs(activity);
        // A row built with no view to recycle and no parent is enough to reach its buttons.
        View row = adapter.getView(0, null, null);

        row.findViewById(R.id.ib_item_play).performClick();
        MediaPlayer player = adapter.mMediaPlayer;
        assertTrue(player.isPlaying());
        // The row is rebound through getView so its play button shows the icon for the current
        // state.
        row = adapter.getView(0, row, null);
        ImageButton play = row.findViewById(R.id.ib_item_play);
        assertEquals(R.drawable.pause_selector, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        // A second tap on the same row pauses the player and does not stop it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        row = adapter.getView(0, row, null);
        assertEquals(R.drawable.play_list_selector, shadowOf(((ImageButton) row.findViewById(R.id.ib_item_play)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.ib_item_play).performClick();
        // The third tap resumes the same player, so no new player is created.
        assertSame(player, adapter.mMediaPlayer);
        assertTrue(player.isPlaying());
    }

    private static void deleteAndAnswer(SongListAdapter adapter, int button) {
        // Tapping delete on the first row opens a dialog; idling lets the dialog appear before its
        // button is read.
        adapter.getView(0, null, null).findViewById(R.id.ib_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling again runs whatever the chosen button triggered before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAsksThenDeletesOrKeeps() throws Exception {
        File file = record("one.mp3");
        MusicListActivity activity = recordings();
        SongListAdapter adapter = songs(activity);

        // The negative answer keeps both the file and its row.
        deleteAndAnswer(adapter, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertEquals(1, adapter.getCount());

        // The positive answer removes the file from storage and its row from the adapter, and
        // shows a toast.
        deleteAndAnswer(adapter, AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, adapter.getCount());
        assertEquals("File deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheList() throws Exception {
        MusicListActivity activity = recordings();
        // The back button finishes the list screen.
        activity.findViewById(R.id.ib_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
