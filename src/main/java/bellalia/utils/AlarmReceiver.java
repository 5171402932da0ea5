/*
 * Relays an alarm broadcast to AlarmActivity. It copies the clockId, isWeekRepeat, clockType and
 * conflictType extras onto a new intent and starts the activity with them.
 */
package bellalia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver  extends BroadcastReceiver {  
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.e("AlarmReceiver", "AlarmReceiver=========");
    	
    	String clockId = intent.getStringExtra("clockId");
		int isWeekRepeat = intent.getIntExtra("isWeekRepeat", 0);
		int clockType = intent.getIntExtra("clockType", 0);
		int[] conflictType = intent.getIntArrayExtra("conflictType");
		
    	Intent i = new Intent(context, AlarmActivity.class);  
        i.putExtra("clockId", clockId);
        i.putExtra("isWeekRepeat", isWeekRepeat);
        i.putExtra("clockType", clockType);
        i.putExtra("conflictType", conflictType);
        // Required because startActivity is called from a receiver's context, not from an
        // Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        context.startActivity(i); 
    }
}
