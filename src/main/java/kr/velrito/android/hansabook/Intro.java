/*
 * Shows the intro screen over a drawable background, then goes to the login screen.
 * SyncTaskManager receives one task that only sleeps for a second and returns null, and another
 * task that opens LoginActivity and closes this one.
 */
package kr.velrito.android.hansabook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kr.velrito.android.hansabook.commons.SyncTaskManager;
import kr.velrito.android.hansabook.commons.Utils;

public class Intro extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        Utils.setContentBackgroundDrawable(this, R.drawable.icon_intro_2x, findViewById(R.id.intro_LinearLayout));

        Utils.log("-------------------------------------------------------------------- app new start --------------------------------------------------------------------");
        
        new SyncTaskManager(this, new SyncTaskManager.ThreadTask() {
            @Override
            public Object startLogicTask() {
                try {
                    // This sleep is the whole intro delay; the null result is not used.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Utils.ePrintStackTrace(e);
                }
                return null;
            }
        }, new SyncTaskManager.HandlerTask() {
            @Override
            public void startHandlerTask(Object rtnObj) {
                // Skips navigation if the activity is already closing, for example when the user
                // left during the delay.
                if(!isFinishing()) {
                    Intent intent = new Intent(Intro.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Finishing takes the intro off the back stack, so Back from login does not
                    // return here.
                    finish();
                }
            }
        }).start(false);
    }
}
