/*
 * Binds each SoundSaved to a row with a title, a play/pause button and a delete button, and drives
 * a single MediaPlayer shared by all rows. currentIndex records which row owns that player, or -1
 * when none does. getView combines it with isPlaying to choose the pause or play icon, so each
 * change of player state is followed by notifyDataSetChanged. Deleting asks for confirmation, then
 * removes the file and the list entry and releases the player.
 */
package valvovex.electrodrumpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SongListAdapter extends BaseAdapter{

	Activity activity;
   LayoutInflater inflater;
   List<MusicListActivity.SoundSaved> objects;
   int imageResourceId;
     
	MediaPlayer mMediaPlayer;
	
	/**
	 * -1 means no row owns the player.
	 */
	int currentIndex=-1;
	
	
	SongListAdapter(Activity a, List<MusicListActivity.SoundSaved> objects) {
	    this.activity=a;
	    this.objects=objects;
	    imageResourceId=0;
	   
	    inflater = activity.getLayoutInflater();
	    
	
	    
	   }

	   public int getCount() {
	    return objects.size();
	   }

	   public MusicListActivity.SoundSaved getItem(int position) {
	    return objects.get(position);
	   }

	   public long getItemId(int position) {
	    // Every row reports id 0.
	    return 0L;
	   }

	   @Override
	   public View getView(final int position, View convertView, ViewGroup parent) {
	    
	    
	    
	    // Rows are recycled, so a reused view may still carry another position's icon and
	    // listeners; every field and listener is therefore set again below.
	    if (convertView == null) {
	      convertView = inflater.inflate(R.layout.row_list_item, parent, false);
	     
	    }
	   
	    
	    
	    
	    
	    TextView dTitle = (TextView) convertView.findViewById(R.id.tv_row_title);
	    dTitle.setText(objects.get(position).songName);
	    
	    
	   
	    
	    ImageButton btn=(ImageButton) convertView.findViewById(R.id.ib_item_play);
	    
	    // For example, if row 2 is playing, only row 2 shows pause; a paused player and every
	    // other row show play.
	    btn.setImageResource(currentIndex==position && mMediaPlayer!=null && mMediaPlayer.isPlaying() ? R.drawable.pause_selector : R.drawable.play_list_selector);
	    btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				
				 try {
					 playSong(position);
					 // Redraws all rows, because pressing one row can stop the track of another.
					 notifyDataSetChanged();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	    
	    convertView.findViewById(R.id.ib_item_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteItem(position);
			}
		});
	    
	    return convertView;
	   }
   
    private void playSong(int index) throws IllegalArgumentException, IllegalStateException, IOException{
    	
	    	String path=objects.get(index).songPath;
	    
	    // Pressing the same row while its player exists toggles between pause and resume instead
	    // of reloading the file.
	    if (index==currentIndex && mMediaPlayer!=null) {
		    if (index==currentIndex && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}else {
				mMediaPlayer.start();
			}
		}else {
			
			
			
			
			
			// Switching to another row stops and frees the old player before a new one is built,
			// so at most one track plays.
			if (index!=currentIndex && mMediaPlayer!=null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.reset();
			    mMediaPlayer.release();
			    mMediaPlayer=null;
			}
			 if (mMediaPlayer==null) {
				mMediaPlayer=new MediaPlayer();
				mMediaPlayer.setDataSource(path);
				// prepare blocks the calling thread, here the UI thread, until the file is ready;
				// a bad path or format surfaces as an exception caught in the click handler.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				currentIndex=index;
				// When the track ends, the player is freed and currentIndex is reset, so the row
				// goes back to the play icon.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						mMediaPlayer.release();
					    mMediaPlayer=null;
					    currentIndex=-1;
					    notifyDataSetChanged();
					}
				});
	        }
			
			
		}
    	
    }
    
    
    private void deleteItem(final int cIndex) {
		// Ignores stale positions; for example, cIndex 3 with only 3 items returns at once.
		if (objects==null || objects.size()==0 ||
				cIndex<0 || cIndex>objects.size()-1) {
			return;
		}
		final File mfile=new File(objects.get(cIndex).songPath);
		// If the file is already gone, no dialog appears and the row stays.
		if (mfile.exists()) {
			final AlertDialog.Builder builder=new AlertDialog.Builder(    Utils.getDialogTheme(activity));
			builder.setMessage("Record will be deleted and canbot be restored");
	        builder.setPositiveButton("Yes,delete record",new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                // The list entry is removed only when the file was actually deleted; stopMusic
	                // then releases the player, whichever row it was playing.
	                if (mfile.delete()) {
	                	objects.remove(cIndex);
	                	notifyDataSetChanged();
	                	Toast.makeText(activity, "File deleted successfully",Toast.LENGTH_SHORT).show();
	                	stopMusic();
					}
	            }
	        });
	        builder.setNegativeButton("Cancel", null);
	        activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					builder.create().show();
				}
			});
		}
	}
    
	/**
	 * Does nothing when no player exists; also called from the activity's onDestroy.
	 */
	public void stopMusic() {
		if (mMediaPlayer!=null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
	}
    
 }
