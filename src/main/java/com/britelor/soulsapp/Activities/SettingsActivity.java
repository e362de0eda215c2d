/*
 * Edits the logged user's search settings. onCreate copies the local user into two gender boxes
 * and three number fields. save rebuilds the favourite-gender string, reads the numbers, and works
 * out which of three groups changed before overwriting the user. It then saves locally and passes
 * the three change flags with the user to changeUserConfig.
 */
package com.britelor.soulsapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.FirebaseQueries.QueryOnFirebase;
import com.britelor.soulsapp.R;

/**
 * The user's search settings: favourite genders, distance and age range. Saved locally and on the
 * server; also leads to VipInfoActivity.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Read once in onCreate. save edits this same object and writes it back.
     */
    private UserDAO userDAO;
    private User loggedUser;
    private CheckBox checkManOther;
    private CheckBox checkWomanOther;
    private EditText distance;
    private EditText minimumAge;
    private EditText maximumAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        checkManOther = (CheckBox) findViewById(R.id.checkManOther);
        checkWomanOther = (CheckBox) findViewById(R.id.checkWomanOther);
        distance = (EditText) findViewById(R.id.distance);
        minimumAge = (EditText) findViewById(R.id.minimumAge);
        maximumAge = (EditText) findViewById(R.id.maximumAge);

        userDAO = new UserDAO(this);
        loggedUser = userDAO.getLoggedUser();
        // contains lets "Homem, Mulher" tick both boxes.
        checkManOther.setChecked(loggedUser.getFavoriteGender().contains("Homem"));
        checkWomanOther.setChecked(loggedUser.getFavoriteGender().contains("Mulher"));
        distance.setText(String.valueOf(loggedUser.getDistance()));
        minimumAge.setText(String.valueOf(loggedUser.getMinimumAge()));
        maximumAge.setText(String.valueOf(loggedUser.getMaximumAge()));

        findViewById(R.id.settings_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        findViewById(R.id.settings_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, VipInfoActivity.class));
            }
        });
    }

    private void save() {
        // Same rule as FormActivity: both boxes give "Homem, Mulher", only the woman box "Mulher".
        String favoriteGender = checkWomanOther.isChecked() && checkManOther.isChecked() ? "Homem, Mulher" : checkWomanOther.isChecked() ? "Mulher" : "Homem";
        // Text that is not an int, such as "12a" or a number beyond int range, makes parseInt
        // throw.
        int newDistance = number(distance);
        int newMinimumAge = number(minimumAge);
        int newMaximumAge = number(maximumAge);
        // The change flags must be worked out before the setters below replace the old values. For
        // example, distance 50 becoming 30 gives changeDistance true.
        boolean favGender = !favoriteGender.equals(loggedUser.getFavoriteGender());
        boolean changeDistance = newDistance != loggedUser.getDistance();
        boolean changeAge = newMinimumAge != loggedUser.getMinimumAge() || newMaximumAge != loggedUser.getMaximumAge();

        loggedUser.setFavoriteGender(favoriteGender);
        loggedUser.setDistance(newDistance);
        loggedUser.setMinimumAge(newMinimumAge);
        loggedUser.setMaximumAge(newMaximumAge);
        // The local row is updated first, then the server.
        userDAO.update(loggedUser);
        QueryOnFirebase.changeUserConfig(favGender, changeDistance, changeAge, loggedUser);
        Toast.makeText(this, "Configurações salvas", Toast.LENGTH_SHORT).show();
    }

    /** An empty field counts as 0, which the card search reads as "no limit". */
    private static int number(EditText field) {
        // Trimmed, so a field holding only spaces also gives 0.
        String text = field.getText().toString().trim();
        return text.equals("") ? 0 : Integer.parseInt(text);
    }

    @Override
    public void onBackPressed() {
        // Same Back behaviour as MessagesActivity, tagged "settings".
        Intent navigation = new Intent(this, NavigationActivity.class);
        navigation.putExtra("activity", "settings");
        startActivity(navigation);
        finish();
    }

    /** Saves the user locally, as VipInfoActivity.updateUser does. */
    public static void updateUser(User loggedUser, Context context) {
        VipInfoActivity.updateUser(loggedUser, context);
    }
}
