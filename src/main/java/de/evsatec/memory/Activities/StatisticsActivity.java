/*
 * Lists the saved game statistics for one difficulty, chosen by the static difficultyIsHard flag
 * that callers set before starting it, and adds that difficulty to the title text from the layout.
 */
package de.evsatec.memory.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.evsatec.memory.R;
import de.evsatec.memory.Utilities.Statistics;

public class StatisticsActivity extends Activity {

    /**
     * Static, so it keeps its last value across launches; each caller has to set it before
     * starting this activity, or the previous difficulty is shown.
     */
    public static boolean difficultyIsHard = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        TextView tv = findViewById(R.id.textView);
        ListView lv = findViewById(R.id.listView);
        String str;
        if (difficultyIsHard){
            str = tv.getText().toString() + " || Hard";
        }else{
            str = tv.getText().toString() + " || Easy";
        }
        tv.setText(str);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,R.layout.listview_item, Statistics.getStats(difficultyIsHard));
        lv.setAdapter(arrayAdapter);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,MainActivity.class));
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }
}
