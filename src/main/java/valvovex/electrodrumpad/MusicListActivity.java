/*
 * Shows a full-screen list of the audio recordings stored in the ElectroPad/Audio folder on
 * external storage. onCreate binds an initially empty list to a SongListAdapter, then loadingSongs
 * scans the folder on a background thread and hands the matches back to the UI thread. That step
 * refills the shared list and tells the adapter to redraw. onDestroy stops any playback the
 * adapter started and interrupts the scan thread if it is still alive.
 */
package valvovex.electrodrumpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicListActivity extends Activity {
	
    private static int API=android.os.Build.VERSION.SDK_INT;
    
    private File mDirectory;
    
  
    
    /**
     * The adapter keeps a reference to this same list, so refilling or removing entries here or
     * there changes what the ListView shows.
     */
    private List<SoundSaved> mSavedSounds=new ArrayList<MusicListActivity.SoundSaved>();
    
    private ListView myListView;
    private SongListAdapter adapter;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
    ImageButton rateButton;
    ImageButton shareButton;
    ImageView backButton;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.listvrecord);
        
       
        
        backButton=(ImageView) findViewById(R.id.ib_back);
        
        myListView = (ListView) findViewById(R.id.listView1);
        TextView tv=(TextView) findViewById(R.id.nofile);
        
        // The "nofile" text is shown whenever the adapter has no items; on API levels below
        // Honeycomb this step is skipped.
        if(API>=android.os.Build.VERSION_CODES.HONEYCOMB)
        myListView.setEmptyView(tv);
        
        
        adapter = new SongListAdapter(MusicListActivity.this,mSavedSounds);
        myListView.setAdapter(adapter);
        
        // Must run after the adapter is created and set, because the scan's UI-thread step calls
        // adapter.notifyDataSetChanged.
        loadingSongs();
        
        init();
        
        
       }
    
	@Override
	protected void onDestroy() {
		// Releases the adapter's player so audio does not keep playing after the screen is closed.
		try {
			if (adapter!=null) {
				adapter.stopMusic();
			}
			if (mThread!=null && mThread.isAlive()) {
				mThread.interrupt();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
    
    private Thread mThread;
    public void loadingSongs() {
        
		mThread =new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					// A missing folder is created first; if that fails, the readability or
					// directory check below throws and the list stays empty.
					mDirectory=new File(Environment.getExternalStorageDirectory()+"/ElectroPad/Audio/");
					if(! mDirectory.exists()) {
				 		mDirectory.mkdirs();
				 	}
					if (!mDirectory.canRead()) {
		                throw new Exception("Can't read this path");
		            }
		            //Check the specified path is a folder
		            if (!mDirectory.isDirectory()) {
		                throw new Exception("Path is a not a directory");
		            }
					
					File[] allFiles=mDirectory.listFiles();
					final List<SoundSaved> found=new ArrayList<SoundSaved>();
					for(int i=0;i<allFiles.length;i++){
						String newpath=allFiles[i].getAbsolutePath();
						// Matches the substring anywhere in the absolute path rather than only the
						// suffix, so a name like "take.mp3.txt" is also listed.
						if(newpath.contains(".mp3") || newpath.contains(".ogg") || newpath.contains(".3gp")){
							SoundSaved sound=new SoundSaved();
							sound.songName=allFiles[i].getName();
							sound.songPath=newpath;
							found.add(sound);
						}
					}
					// The order from listFiles is not defined by the platform, so reversing it
					// does not by itself give newest-first.
					Collections.reverse(found);
					// The list and notifyDataSetChanged must be touched on the UI thread, so
					// results are collected in a local list and swapped in there.
					runOnUiThread(new Runnable() {
						public void run() {
							mSavedSounds.clear();
							mSavedSounds.addAll(found);
							adapter.notifyDataSetChanged();
						}
					});
					
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		mThread.start();
    }
    
   private void init(){
    backButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	}
  /**
   * Holds one row: the name shown in the list and the absolute path used for playback and
   * deletion.
   */
  public class SoundSaved{
	  public String songName;
	  public String songPath;
  }


@Override
public void onBackPressed() {
	finish();
}

    
    
   
}
