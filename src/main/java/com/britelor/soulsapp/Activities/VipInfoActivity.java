/*
 * Shows the VIP information screen and routes the user onward. Creating the screen inflates the
 * layout, loads the logged-in user through UserDAO and wires the confirm button to open VIPPlans.
 * The action bar's up arrow leads to SettingsActivity. A static helper lets other code write a
 * changed user back through a fresh UserDAO without holding this activity.
 */
package com.britelor.soulsapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.solovyev.android.checkout.ActivityCheckout;

public class VipInfoActivity extends AppCompatActivity {

    public User loggedUser;
    public Button confirmButton;
    public CircleImageView userMainPhoto;
    public ImageView userSignIc;
    public TextView userName;
    public TextView userAge;
    public TextView userEmail;
    public TextView userSignName;
    public CheckBox genderB;
    public CheckBox genderG;
    public ActivityCheckout mCheckout;
    private Context mContext;
    public UserDAO userDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.vip_info);

        getIntent().getExtras();

        this.confirmButton = (Button) findViewById(R.id.vip_confirm_button);

        userDAO = new UserDAO(this);

        // Read once at creation; nothing else in this class reloads it.
        loggedUser = userDAO.getLoggedUser();

        this.mContext = this.getApplicationContext();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigation = new Intent(VipInfoActivity.this,VIPPlans.class);
                navigation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(navigation);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue;

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up is handled by explicitly starting SettingsActivity. With CLEAR_TOP, if a
                // SettingsActivity is already in the task, the activities above it, this one
                // included, are closed instead of a new copy being stacked.
                Intent settings = new Intent(this,SettingsActivity.class);
                settings.putExtra("activity","navigation");
                settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settings);

                retValue = true;
                break;

            // Any other item falls to the default handling, whose result is returned unchanged.
            default: retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    /**
     * Static, so callers without this activity can persist a user; each call builds its own
     * UserDAO from the given context.
     */
    public static void updateUser(User loggedUser, Context context)
    {
        UserDAO userDAO = new UserDAO(context);
        userDAO.update(loggedUser);
    }
}
