/*
 * Lists one row per entry in electroActivity.sounds, labelled "PACK:1", "PACK:2" and so on, and
 * opens the pad screen for the tapped row. The pack number passed in the "name" extra is the row
 * position plus one, so it counts from 1.
 */
package valvovex.electrodrumpad;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class PackListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] packs = new String[electroActivity.sounds.size()];
        for (int i = 0; i < packs.length; i++) {
            packs[i] = "PACK:" + (i + 1);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, packs));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(this, electroActivity.class).putExtra("name", position + 1));
    }
}
