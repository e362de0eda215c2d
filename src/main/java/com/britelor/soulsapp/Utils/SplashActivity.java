/*
 * Shows the splash layout, waits six seconds, then routes to IntroActivity on the first run or
 * LoginActivity after that. The logged user is read once in onCreate and reused when the delay
 * ends. On the first run, the tutorial flag is saved as done before leaving.
 */
package com.britelor.soulsapp.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.britelor.soulsapp.Activities.LoginActivity;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.R;

public class SplashActivity extends Activity implements Runnable {


    public UserDAO userDAO;
    public User user;
    /**
     * Created with the activity on the main thread, so it posts run() to the main looper.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        userDAO = new UserDAO(this);

        user = userDAO.getLoggedUser();

        // run() fires 6000 ms (6 s) later on this thread's looper, unless the screen is closed first.
        handler.postDelayed(this, 6000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback stops run() from starting another screen after this one is
        // gone.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {

        // A tutorial flag of 0 means the tutorial has not run yet. Any other value goes to login.
        if(user.getTutorialDone() == 0){
            user.setTutorialDone(1);
            // The flag is saved before leaving, so the next launch goes straight to LoginActivity.
            userDAO.insert(user);

            startActivity(new Intent(SplashActivity.this, IntroActivity.class));
            // finish() takes the splash off the back stack, so Back does not return to it.
            finish();

        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    }

}
