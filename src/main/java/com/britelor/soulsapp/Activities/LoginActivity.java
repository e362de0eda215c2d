/*
 * Checks the login fields, signs in through Firebase Auth, and then reads the user's node once to
 * decide the next screen. The steps run strictly in order: signIn, the auth callback, loadUser,
 * the single read, replacing the local row, then starting the next activity. Any failure before
 * the read ends in a toast and the user stays on this screen.
 */
package com.britelor.soulsapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.Helpers.Values;
import com.britelor.soulsapp.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Signs in with e-mail and password, keeps the user as the one local row and opens
 * NavigationActivity when the user has a profile, else FormActivity.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * The DAO is created once in onCreate and reused by loadUser.
     */
    private EditText email;
    private EditText password;
    private UserDAO userDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        userDAO = new UserDAO(this);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is trimmed but the password is not, so spaces in the password count.
                signIn(email.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    private void signIn(String mail, String pass) {
        // Empty fields are checked first, so an empty e-mail gets "fill all fields" rather than
        // "invalid e-mail".
        if (mail.equals("") || pass.equals("")) {
            Toast.makeText(this, "Preencha todos os campos", Toast.LENGTH_SHORT).show();
        } else if (!Values.EMAIL_ADDRESS_PATTERN.matcher(mail).matches()) {
            Toast.makeText(this, "E-mail inválido", Toast.LENGTH_SHORT).show();
        } else {
            final FirebaseAuth auth = FirebaseAuth.getInstance();
            // Passing the activity ties the listener to its lifecycle, so it is removed when the
            // activity stops.
            auth.signInWithEmailAndPassword(mail, pass).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // A successful sign-in means getCurrentUser returns the account just
                        // signed in.
                        loadUser(auth.getCurrentUser());
                    } else {
                        Toast.makeText(LoginActivity.this, "E-mail ou senha incorretos", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The server's copy of the user wins; a new account starts as a user with its uid and e-mail,
     * not premium.
     */
    private void loadUser(final FirebaseUser account) {
        // A single-value read fetches Users/<uid> once and then detaches.
        FirebaseDatabase.getInstance().getReference("Users").child(account.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // getValue returns null when no node exists, which is how a brand-new
                        // account is detected.
                        User user = dataSnapshot.getValue(User.class);
                        if (user == null) {
                            user = new User();
                            user.setUserId(account.getUid());
                            user.setEmail(account.getEmail());
                            user.setIsPremium("false");
                        }
                        // The tutorial flag is carried over from the current local row. It must be
                        // read before clearUsers, which would drop it.
                        user.setTutorialDone(userDAO.getLoggedUser().getTutorialDone());
                        // Clearing before insert leaves exactly one local user row, the one just
                        // loaded.
                        userDAO.clearUsers();
                        userDAO.insert(user);

                        Intent next;
                        // Only hasProfile 1 goes to NavigationActivity. Any other value goes to
                        // the profile form.
                        if (user.getHasProfile() == 1) {
                            next = new Intent(LoginActivity.this, NavigationActivity.class);
                        } else {
                            next = new Intent(LoginActivity.this, FormActivity.class);
                            // Passes "login" under lastActivity for FormActivity to read.
                            next.putExtra("lastActivity", "login");
                        }
                        startActivity(next);
                        // Finishing removes the login screen, so Back from the next screen does
                        // not return here.
                        finish();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }
}
