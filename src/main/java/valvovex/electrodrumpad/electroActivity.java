/*
 * Turns the screen into twelve touch pads in four rows of three, each playing one sample of a
 * chosen sound pack while held, plus a button that records the microphone to a file. onCreate
 * reads the pack number from the launching intent, builds the pads and creates the SoundPool.
 * onResume starts LoadSoundsTask while nothing has loaded; the task queues the pack's twelve
 * samples and then wires the record and play buttons. Pad touches go through playSound and
 * stopSound, which share streamIds and soundID by pad index 0 to 11, and the loaded flag gates
 * playback.
 */
package valvovex.electrodrumpad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class electroActivity extends Activity{

     /**
      * True only between a successful MediaRecorder start in start() and the release in stop();
      * the record button and onStop both read it to pick start or stop.
      */
     boolean isRecording=false;
     /**
      * Set by the load-complete listener as soon as any one sample reports completion, whatever
      * its status; until then playSound does nothing and onResume keeps launching the loader.
      */
     boolean loaded=false;
    /**
     * Absolute path of the current recording, rebuilt on each start() with a fresh timestamp so
     * earlier files are not overwritten.
     */
    private String outputFile = null;
     boolean plays=false;
    ImageButton previusBtn,nextBtn;
    /**
     * Pad labels by position 0 to 2 within a row; each row gets its own array, so setText3[2]
     * labels the third pad of row three as PAD:9.
     */
    private String[] setText1 = {"PAD:1","PAD:2","PAD:3"};
    private String[] setText2 = {"PAD:4","PAD:5","PAD:6"};
    private String[] setText3 = {"PAD:7","PAD:8","PAD:9"};
    private String[] setText4 = {"PAD:10","PAD:11","PAD:12"};
    AudioManager audioManager;

    /**
     * Live SoundPool stream per pad, indexed like soundID; -1 marks a pad with no stream, which
     * stopSound restores on release.
     */
    int[] streamIds = new int[]{-1, -1, -1,-1, -1, -1,-1, -1, -1,-1, -1, -1};

    private LinearLayout linRoot1,linRoot2,linRoot3,linRoot4;

    private SoundPool soundPool;
    private MediaRecorder myRecorder;
    /**
     * Sample IDs returned by SoundPool.load, one per pad, filled by loadSounds in pack order.
     */
    private int[] soundID;
    ImageButton recording;
    /**
     * pack is the zero-based index into sounds; first and end bound the slice of the pack loaded,
     * and end minus first must not exceed the 12 slots of soundID.
     */
    private int pack,first,end;

    /**
     * Each entry is one pack of twelve raw resource IDs, and the entry's index is the value stored
     * in pack.
     */
    static List<Integer[]> sounds = new ArrayList<Integer[]>();

    static Integer[] soundPack1=new Integer[]{
            R.raw.edp_01_chords,
            R.raw.edp_02_chords,
            R.raw.edp_03_chords,
            R.raw.edp_04_chords,
            R.raw.edp_05_chords,

            R.raw.edp_06_pluck,

            R.raw.edp_07_bass,
            R.raw.edp_08_fx,
            R.raw.edp_09_vocals,

            R.raw.edp_10_kick,
            R.raw.edp_11_hat,
            R.raw.edp_12_clap
    };
    static Integer[] soundPack2=new Integer[]{
            R.raw.a_3,
            R.raw.a_4,
            R.raw.a_5,
            R.raw.a_6,

            R.raw.a_1,
            R.raw.a_2,

            R.raw.a_7,
            R.raw.a_8,
            R.raw.a_9,

            R.raw.a_10,
            R.raw.a_11,
            R.raw.a_12
    };
    static Integer[] soundPack3=new Integer[]{
            R.raw.b_1,
            R.raw.b_10,
            R.raw.b_11,
            R.raw.b_12,
            R.raw.b_2,
            R.raw.b_3,
            R.raw.b_4,
            R.raw.b_5,
            R.raw.b_6,
            R.raw.b_7,
            R.raw.b_8,
            R.raw.b_9
    };
    static Integer[] soundPack4=new Integer[]{
            R.raw.tdp_01_leads,
            R.raw.tdp_02_leads,

            R.raw.tdp_03_melody,
            R.raw.tdp_04_strings,
            R.raw.tdp_05_strings,

            R.raw.tdp_06_voice,
            R.raw.tdp_07_melody,
            R.raw.tdp_08_hats,

            R.raw.tdp_09_gunshot,
            R.raw.tdp_10_subkick,
            R.raw.tdp_11_yeah,
            R.raw.tdp_12_snare
    };
    static Integer[] soundPack5=new Integer[]{
            R.raw.nhp_01_bandcut,
            R.raw.nhp_02_bandcut,
            R.raw.nhp_03_bandcut,
            R.raw.nhp_04_strings,
            R.raw.nhp_05_strings,
            R.raw.nhp_06_vocal,
            R.raw.nhp_07_chords,
            R.raw.nhp_08_chords,
            R.raw.nhp_09_fill,
            R.raw.nhp_10_kick,
            R.raw.nhp_11_clsdhat,
            R.raw.nhp_12_snare
    };
    static Integer[] soundPack6=new Integer[]{
            R.raw.ewig_01_chords,
            R.raw.ewig_02_chords,
            R.raw.ewig_03_chords,
            R.raw.ewig_04_vocal,
            R.raw.ewig_05_autobss,
            R.raw.ewig_06_glidebss,
            R.raw.ewig_07_reesebss,
            R.raw.ewig_08_autobss,
            R.raw.ewig_09_fallbss,
            R.raw.ewig_10_kick,
            R.raw.ewig_11_hihat,
            R.raw.ewig_12_snare
    };
    static Integer[] soundPack7=new Integer[]{
            R.raw.night_city_beat_a_lead_01,
            R.raw.night_city_beat_a_lead_02,
            R.raw.night_city_beat_a_lead_03,
            R.raw.night_city_beat_a_lead_04,
            R.raw.night_city_beat_a_bass_01,
            R.raw.night_city_beat_a_bass_02,
            R.raw.night_city_beat_a_bass_03,
            R.raw.night_city_beat_a_kick_01,
            R.raw.night_city_beat_a_one_shot_01,
            R.raw.night_city_beat_a_rev_hat_01,
            R.raw.night_city_beat_a_snare_01,
            R.raw.night_city_beat_a_sweep_01
    };

    static{
        // Clearing before adding keeps the list at exactly seven packs in this order, so pack
        // index 0 is soundPack1 and 6 is soundPack7.
        sounds.clear();
        sounds.add(soundPack1);
        sounds.add(soundPack2);
        sounds.add(soundPack3);
        sounds.add(soundPack4);
        sounds.add(soundPack5);
        sounds.add(soundPack6);
        sounds.add(soundPack7);
    }

    MediaPlayer mMediaPlayer;

    @Override
    protected void onStop() {
        // Ending an active recording when the screen is no longer visible finalises the file and
        // frees the microphone; stop ignores its View argument, so null is passed.
        if (isRecording == true && myRecorder != null) {
            stop(null);
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    public void onDestroy() {
        // The pool holds all decoded samples, so releasing it here frees that memory; nulling it
        // keeps later code from using a released pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens here rather than in onCreate, and only while no sample has reported
        // completion yet.
        if (loaded == false) {
            new LoadSoundsTask().execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electro);

        Intent intent = getIntent();

        first = 0;
        end = 12;
        // The "name" extra is a one-based pack number, defaulting to 1, so 1 becomes index 0; a
        // value outside 1 to 7 makes sounds.get throw in loadSounds.
        pack = intent.getIntExtra("name",1) - 1;
       recording = (ImageButton) findViewById(R.id.recording);

        // Pads are built before the SoundPool exists, which is fine because their listeners only
        // touch the pool once loaded is true.
        init();

        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // The builder path sets game usage attributes; older systems use the legacy constructor on
        // the music stream; both allow up to 50 overlapping streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.soundPool = new SoundPool.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_GAME).build())
                    .setMaxStreams(50)
                    .build();
        } else {
            this.soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
        }

        soundID = new int[12];
    }

    /**
     * Pausing the pad's previous stream first keeps at most one live stream per pad when it is
     * struck again. Volume scales the music-stream level by 12: at level 5 of 15 it is 12 * 5 / 15
     * = 4.0. The loop argument 1 asks SoundPool to repeat the sample once, so a held pad plays it
     * twice unless released.
     */
    private void playSound(int pad) {
        if (loaded == true) {
            soundPool.pause(streamIds[pad]);
            float actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = 12 * actVolume / maxVolume;
            streamIds[pad] = soundPool.play(soundID[pad], volume, volume, 1, 1, 1f);
            plays = true;
        }
    }

    /**
     * Releasing a pad silences it at once rather than letting the sample finish, and the -1 marks
     * the pad idle.
     */
    private void stopSound(int pad) {
        soundPool.pause(streamIds[pad]);
        streamIds[pad] = -1;
    }

    private void init() {

        linRoot1 = (LinearLayout) findViewById(R.id.line1);
        linRoot2 = (LinearLayout) findViewById(R.id.line2);
        linRoot3 = (LinearLayout) findViewById(R.id.line3);
        linRoot4 = (LinearLayout) findViewById(R.id.line4);
        // Each pass adds one pad to every row, so after three passes each row holds positions 0, 1
        // and 2 in order.
        for(int i=0;i<3;i++)
        {
            addBoxView1(i);
            addBoxView2(i);
            addBoxView3(i);
            addBoxView4(i);
        }
    }

    /**
     * Row one maps position straight to pad index 0 to 2; rows two to four add 3, 6 and 9, so the
     * third pad of row four is index 11.
     */
    private void addBoxView1(final int pos) {

        View viewItem = getLayoutInflater().inflate(R.layout.item_box, null);

        final ImageButton  btn = (ImageButton) viewItem.findViewById(R.id.note);

        TextView txt = (TextView) viewItem.findViewById(R.id.note_text);
        txt.setText(setText1[pos]);
        btn.setImageResource(R.drawable.pad_selector);

        btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    playSound(pos);
                    btn.setImageResource(R.drawable.pad_pressed_btn);


                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    stopSound(pos);
                    btn.setImageResource(R.drawable.pad_selector);


                }
                // Returning false leaves the event unconsumed, so the ImageButton still runs its
                // own touch handling after the sound starts or stops.
                return false;
            }
        });


        // Width 0 with weight 1 splits the row evenly among its three pads.
        linRoot1.addView(viewItem, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void addBoxView2(final int pos) {

        View viewItem = getLayoutInflater().inflate(R.layout.item_box, null);

        final ImageButton btn = (ImageButton) viewItem.findViewById(R.id.note);
        btn.setImageResource(R.drawable.pad_selector);

        TextView txt = (TextView) viewItem.findViewById(R.id.note_text);
        txt.setText(setText2[pos]);
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    // Offset 3 maps this row to pads 3 to 5, matching labels PAD:4 to PAD:6 and
                    // pack entries 3 to 5.
                    playSound(pos+3);
                    btn.setImageResource(R.drawable.pad_pressed_btn);

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    stopSound(pos+3);
                    btn.setImageResource(R.drawable.pad_selector);

                }
                return false;

            }
        });

        linRoot2.addView(viewItem, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void addBoxView3(final int pos) {

        View viewItem = getLayoutInflater().inflate(R.layout.item_box, null);

        final ImageButton btn = (ImageButton) viewItem.findViewById(R.id.note);
        btn.setImageResource(R.drawable.pad_selector);

        TextView txt = (TextView) viewItem.findViewById(R.id.note_text);
        txt.setText(setText3[pos]);

        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    // Offset 6 maps this row to pads 6 to 8.
                    playSound(pos+6);
                    btn.setImageResource(R.drawable.pad_pressed_btn);

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    stopSound(pos+6);
                    btn.setImageResource(R.drawable.pad_selector);

                }
                return false;
            }
        });

        linRoot3.addView(viewItem, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void addBoxView4(final int pos) {

        View viewItem = getLayoutInflater().inflate(R.layout.item_box, null);

        final ImageButton btn = (ImageButton) viewItem.findViewById(R.id.note);
        TextView txt = (TextView) viewItem.findViewById(R.id.note_text);
        txt.setText(setText4[pos]);
        btn.setImageResource(R.drawable.pad_selector);

        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    // Offset 9 maps this row to pads 9 to 11, the last slots of soundID and
                    // streamIds.
                    playSound(pos+9);
                    btn.setImageResource(R.drawable.pad_pressed_btn);

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    stopSound(pos+9);
                    btn.setImageResource(R.drawable.pad_selector);

                }
                return false;
            }
        });

        linRoot4.addView(viewItem, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the dialog
     * covers loading and the buttons are wired only afterwards.
     */
    class LoadSoundsTask extends AsyncTask<String, Integer, Boolean> {

        private ProgressDialog pd = null;
        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
            // the loads are being queued.
            pd = ProgressDialog.show(Utils.getDialogTheme(electroActivity.this), "Dubstap", "Loading sounds...Please wait...", true, false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // The record and play buttons stay inert until this point, since they have no
            // listeners before it.
            setButtonListeners();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The listener is registered before any load call so no completion callback is missed.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    loaded = true;
                }
            });
            loadSounds();
            return true;
        }
    }

    private void loadSounds() {

        int soundIndex = 0;
        for (int i = first; i < end; i++) {
            // SoundPool.load returns a sample ID immediately and decodes later, so the task can
            // finish and close its dialog before the samples are playable; soundIndex starts at 0
            // so the slice from first always fills soundID from its start.
            soundID[soundIndex++] = soundPool.load(this, sounds.get(pack)[i], 7);
        }

    }
    private void setButtonListeners() {


        recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same button toggles: the first press starts recording, the next stops it,
                // driven only by isRecording.
                if (isRecording == false) {
                    start(v);
                } else if (isRecording == true)
                    stop(v);

            }
        });

        final ImageButton play = (ImageButton)findViewById(R.id.play);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button opens the list screen; recording state is left untouched here.
                startActivity(new Intent(electroActivity.this,MusicListActivity.class));

            }
        });

    }

    private void start(View v) {

        try {
            // Recording requires mounted external storage; otherwise the user gets a toast and
            // nothing else changes.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment.getExternalStorageDirectory(), "/ElectroPad/Audio/");
                if (!file.exists()) {
                    file.mkdirs();
                }

                    String mBaseFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ElectroPad/Audio/";
                    // The file name is "ElectroPad" followed by the current time in milliseconds,
                    // under ElectroPad/Audio on external storage.
                    outputFile = new File(mBaseFolderPath, "ElectroPad" + System.currentTimeMillis() + ".mp3").getAbsolutePath();

                // MediaRecorder needs this order: source, output format, encoder, output file,
                // prepare, then start; calling these out of order throws IllegalStateException.
                myRecorder = new MediaRecorder();
                myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                myRecorder.setOutputFile(outputFile);
                myRecorder.prepare();
                myRecorder.start();
                // Set only after start succeeds, so a failure leaves the flag false and the button
                // image unchanged.
                isRecording = true;

                recording.setBackgroundResource(R.drawable.record_active_btn);
                Toast.makeText(getApplicationContext(), "Start recording...", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), "No Storage", Toast.LENGTH_LONG).show();
            }
        } catch (IllegalStateException e) {
            // start:it is called before prepare()
            // prepare: it is called after start() or before setOutputFormat()
            e.printStackTrace();
        } catch (IOException e) {
            // prepare() fails
            e.printStackTrace();
        }
    }

    private void stop(View v) {
        try {
            // stop throws a RuntimeException when no valid audio was captured, which is caught
            // below.
            myRecorder.stop();

            Toast.makeText(getApplicationContext(), "Save your recording file...", Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {

            //  it is called before start()
            e.printStackTrace();
        } catch (RuntimeException e) {

            // no valid audio/video data has been received
            e.printStackTrace();
        } finally {
            // Runs on every path, so the recorder is always released and the button returns to its
            // idle image, ready for a fresh start.
            myRecorder.release();
            myRecorder = null;

            isRecording = false;

            recording.setBackgroundResource(R.drawable.record_btn);
        }
    }
    @Override
    public void onBackPressed() {

        // Default handling finishes the activity, which leads to onStop ending any recording and
        // onDestroy releasing the pool.
        super.onBackPressed();
    }

}
