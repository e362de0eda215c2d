/*
 * Collects and saves the signed-in user's dating profile: name, birth date, description, own
 * gender, gender of interest and up to ten photos. onCreate loads the user from UserDAO, prefills
 * the form for an existing profile, and wires the click listeners. A photo click stores its slot
 * number in ACTUAL_PICTURE and opens a gallery chooser. onActivityResult reads that slot back, and
 * encodeBitmapAndSaveToFirebase uploads the scaled image and keeps its download URL in the
 * matching photo field. On register, the form is checked, and age and sign are derived from the
 * dd/MM/yyyy birth date. createCard then looks up the sign in the "Signs" database node, stores
 * sign and affinities locally, sends a Card and the User to the server, and opens
 * NavigationActivity.
 */
package com.britelor.soulsapp.Activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.britelor.soulsapp.DAO.AffinityDAO;
import com.britelor.soulsapp.DAO.SignDAO;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.Affinity;
import com.britelor.soulsapp.Entity.Card;
import com.britelor.soulsapp.Entity.Sign;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.FirebaseQueries.QueryOnFirebase;
import com.britelor.soulsapp.Helpers.DatePickerHelper;
import com.britelor.soulsapp.Helpers.MaterialDialogHelper;
import com.britelor.soulsapp.R;
import com.britelor.soulsapp.Utils.GPSTracker;
import com.britelor.soulsapp.Utils.LocationPoint;
import com.britelor.soulsapp.Utils.MultiSelectionSpinner;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the multi-selection spinner listener only to satisfy the interface; both of its
 * callbacks are empty. The form's fields and the captured loggedUser are the state that listeners,
 * results and upload callbacks share.
 */
public class FormActivity extends AppCompatActivity implements MultiSelectionSpinner.OnMultipleItemsSelectedListener {
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult; each must
     * stay distinct so each result goes to its own branch.
     */
    private static final int VOICE_RESULT = 0;
    /**
     * The branch for this code expects a Bitmap in the result's "data" extra, not a content URI.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Used for the gallery ACTION_PICK launched from onLaunchCamera; its result carries a content
     * URI that is decoded in full.
     */
    private static final int TAKE_PICTURE = 2;
    /**
     * Set by the first back press and cleared by the second, which is the one that actually
     * leaves.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * True only when the starting intent had extra "lastActivity" equal to "login"; then the
     * leaving back press moves the task to the background instead of running the default back
     * handling.
     */
    boolean closeAfterBackClick = false;
    /**
     * Holds the extra photo slots 6 to 10; visible only when the user's isPremium string equals
     * "true".
     */
    public LinearLayout vipPhotosBox;
    private EditText datePicker;
    private EditText birthDate;
    private DatePickerHelper datepickerHelper;
    private UserDAO userDAO;
    private AffinityDAO affinityDAO;
    private SignDAO signDAO;
    private EditText name;
    private EditText description;
    private Calendar myCalendar;
    private int year;
    private int month;
    private int day;
    private DatePickerDialog.OnDateSetListener date;
    private FirebaseStorage storage;
    private FirebaseAuth auth;
    FormActivity context;
    private FirebaseAuth.AuthStateListener mAuthListener;
    LocationPoint location;
    GPSTracker gps;
    double latitude;
    double longitude;
    public Location userLocation;


    public Button registerButton; // TODO REFATORAR
    public ImageView userMainPhoto;
    public ImageView userPhoto1;
    public ImageView userPhoto2;
    public ImageView userPhoto3;
    public ImageView userPhoto4;
    public ImageView userPhoto6;
    public ImageView userPhoto7;
    public ImageView userPhoto8;
    public ImageView userPhoto9;
    public ImageView userPhoto10;
    /**
     * Slot chosen by the last thumbnail click: 0 for the main photo, 1 to 4 and 6 to 10 for the
     * others; there is no slot 5. onActivityResult picks the ImageView by it, and
     * encodeBitmapAndSaveToFirebase picks the storage file name by it, so it must not change
     * between the click and the picker result.
     */
    public int ACTUAL_PICTURE = 0;
    /**
     * Suffixes appended straight after the user's uid to name each slot's storage object, e.g.
     * slot 0 becomes "Users/" + uid + "main.jpg". Re-uploading a slot writes to the same name,
     * replacing the previous file.
     */
    public String MAIN_PHOTO = "main";
    public String FIRST_PHOTO = "first";
    public String SECOND_PHOTO = "second";
    public String THIRD_PHOTO = "third";
    public String FOURTH_PHOTO = "fourth";
    public String SIXTH_PHOTO = "sixth";
    public String SEVENTH_PHOTO = "seventh";
    public String EIGHTH_PHOTO = "octave";
    public String NINTH_PHOTO = "ninth";
    public String TENTH_PHOTO = "tenth";
    /**
     * Instance ID token read once in onCreate and written as FCM into both the Card and the User
     * when the profile is saved.
     */
    public String refreshedToken; // TODO REFATORAR
    /**
     * The "Me" pair records the user's own gender and the "Other" pair the gender of interest.
     */
    public CheckBox checkWomanMe; // TODO REFATORAR
    public CheckBox checkWomanOther; // TODO REFATORAR
    public CheckBox checkManMe; // TODO REFATORAR
    public CheckBox checkManOther;// TODO REFATORAR


    /**
     * Download URLs of the uploaded photos, one per slot; an empty string marks an empty slot.
     * They are filled by upload success callbacks or by fillFormWithUserData and copied into the
     * User and Card on save. An empty mainPhoto blocks saving.
     */
    public String mainPhoto;
    public String photo1;
    public String photo2;
    public String photo3;
    public String photo4;
    public String photo6;
    public String photo7;
    public String photo8;
    public String photo9;
    public String photo10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so anonymous listeners and upload callbacks can use the activity for toasts,
        // dialogs and Picasso.
        context = this;
        setContentView(R.layout.profile_form);
        auth = FirebaseAuth.getInstance();
        final Bundle extras = getIntent().getExtras();
        userMainPhoto = (ImageView) findViewById(R.id.user_main_photo);
        userPhoto1 = (ImageView) findViewById(R.id.user_photo_1);
        userPhoto2 = (ImageView) findViewById(R.id.user_photo_2);
        userPhoto3 = (ImageView) findViewById(R.id.user_photo_3);
        userPhoto4 = (ImageView) findViewById(R.id.user_photo_4);
        userPhoto6 = (ImageView) findViewById(R.id.user_photo_6);
        userPhoto7 = (ImageView) findViewById(R.id.user_photo_7);
        userPhoto8 = (ImageView) findViewById(R.id.user_photo_8);
        userPhoto9 = (ImageView) findViewById(R.id.user_photo_9);
        userPhoto10 = (ImageView) findViewById(R.id.user_photo_10);
        registerButton = (Button) findViewById(R.id.register_button);
        name = (EditText) findViewById(R.id.name);
        birthDate = (EditText) findViewById(R.id.birthDate);
        description = (EditText) findViewById(R.id.description);
        checkWomanMe = (CheckBox) findViewById(R.id.checkWomanMe);
        checkWomanOther = (CheckBox) findViewById(R.id.checkWomanOther);
        checkManMe = (CheckBox) findViewById(R.id.checkManMe);
        checkManOther = (CheckBox) findViewById(R.id.checkManOther);
        vipPhotosBox = (LinearLayout) findViewById(R.id.vip_photos_box);
        storage = FirebaseStorage.getInstance();

        // Checks whether the login screen opened this form; the result only changes what the
        // second back press does.
        if (extras != null && !extras.equals("") && extras.getString("lastActivity") != null && extras.getString("lastActivity").equals("login")) {
            this.closeAfterBackClick = true;
        }

        // Resetting every slot to "" lets the register check test mainPhoto with equals and makes
        // unused slots save as empty strings rather than null. fillFormWithUserData, called below,
        // may overwrite these.
        mainPhoto = "";
        photo1 = "";
        photo2 = "";
        photo3 = "";
        photo4 = "";
        photo6 = "";
        photo7 = "";
        photo8 = "";
        photo9 = "";
        photo10 = "";

        userDAO = new UserDAO(getApplicationContext());
        affinityDAO = new AffinityDAO(getApplicationContext());
        signDAO = new SignDAO(getApplicationContext());
        // Captured as final by every listener: the gender boxes change it on click, and register
        // fills in the rest before createCard sends it out.
        final User loggedUser = userDAO.getLoggedUser();
        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Only the exact string "true" shows the extra slots; null or any other value hides them.
        if (loggedUser.getIsPremium() != null && loggedUser.getIsPremium().equals("true")) {
            vipPhotosBox.setVisibility(View.VISIBLE);
        } else {
            vipPhotosBox.setVisibility(View.GONE);
        }

        // Prefills only when email, name and description are all non-null and non-empty.
        // fillFormWithUserData then calls methods on birthday, gender, favorite gender, isPremium,
        // the main photo URL and photo URLs 1 to 4, so those must be non-null for such a user.
        if (loggedUser.getEmail() != null && loggedUser.getName() != null && loggedUser.getDescription() != null && !loggedUser.getEmail().equals("")
                && !loggedUser.getName().equals("") && !loggedUser.getDescription().equals("")) {

            fillFormWithUserData(loggedUser);

        }

        // Sets gender to "Homem" on any click, even one that unchecks the box, and clears the
        // other box; so the last clicked box of the pair decides the saved gender.
        checkManMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loggedUser.setGender("Homem");
                checkWomanMe.setChecked(false);
            }
        });

        checkWomanMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loggedUser.setGender("Mulher");
                checkManMe.setChecked(false);
            }
        });


        // The "Other" boxes react to nothing on click; their checked state is read only at save
        // time by defineFavoriteGender.
        checkWomanOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        checkManOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Saving needs non-empty name, birth date and description, a non-empty gender on
        // loggedUser and an uploaded main photo. loggedUser.getGender() must be non-null here,
        // because equals is called on it.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (name.getText().toString().equals("") || birthDate.getText().toString().equals("")
                        || description.getText().toString().equals("") || loggedUser.getGender().equals("") ||
                        mainPhoto.equals("")) {

                    // Any missing field stops the save here and nothing is written.
                    Toast.makeText(context, "Preencha todos os campos", Toast.LENGTH_SHORT).show();

                } else {

                    // The label stays "Salvando..." while createCard runs asynchronously; nothing
                    // in this class resets it.
                    registerButton.setText("Salvando...");
                    String favoriteGender = defineFavoriteGender();
                    // Age and sign both parse the dd/MM/yyyy text that updateLabel or the prefill
                    // placed in the field.
                    int userAge = calculateAge(birthDate.getText().toString());
                    String sign = defineSign(birthDate.getText().toString());

                    loggedUser.setUserMainPhoto(mainPhoto);
                    loggedUser.setPhotoUrl1(photo1);
                    loggedUser.setPhotoUrl2(photo2);
                    loggedUser.setPhotoUrl3(photo3);
                    loggedUser.setPhotoUrl4(photo4);
                    loggedUser.setPhotoUrl6(photo6);
                    loggedUser.setPhotoUrl7(photo7);
                    loggedUser.setPhotoUrl8(photo8);
                    loggedUser.setPhotoUrl9(photo9);
                    loggedUser.setPhotoUrl10(photo10);

                    // Requires a signed-in Firebase user; id and email come from the auth session,
                    // not from the form.
                    loggedUser.setUserId(auth.getCurrentUser().getUid());
                    loggedUser.setName(name.getText().toString());
                    loggedUser.setDescription(description.getText().toString());
                    loggedUser.setAge(userAge);
                    loggedUser.setSign(sign);
                    loggedUser.setHasProfile(1);
                    loggedUser.setEmail(auth.getCurrentUser().getEmail());
                    loggedUser.setFavoriteGender(favoriteGender);
                    loggedUser.setBirthday(birthDate.getText().toString());

                    // Everything set above is sent only once createCard finds the sign in the
                    // database; if the lookup never matches, none of it is saved.
                    createCard(sign, loggedUser);
                }
            }

        });

        // Each thumbnail stores its slot number before the chooser opens, because the picker
        // result arrives later in onActivityResult with no slot information.
        userMainPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 0;
                onLaunchCamera(loggedUser);
            }
        });

        userPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 1;
                onLaunchCamera(loggedUser);
            }
        });

        userPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 2;
                onLaunchCamera(loggedUser);
            }
        });

        userPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 3;
                onLaunchCamera(loggedUser);
            }
        });

        userPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 4;
                onLaunchCamera(loggedUser);
            }
        });

        userPhoto6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 6;
                onLaunchCamera(loggedUser);
            }
        });

        userPhoto7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 7;
                onLaunchCamera(loggedUser);
            }
        });

        userPhoto8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 8;
                onLaunchCamera(loggedUser);
            }
        });

        userPhoto9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 9;
                onLaunchCamera(loggedUser);
            }
        });

        userPhoto10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTUAL_PICTURE = 10;
                onLaunchCamera(loggedUser);
            }
        });

        // This local calendar hides the field of the same name. It starts at the current date and
        // keeps the last picked date, so reopening the dialog starts on that date.
        final Calendar myCalendar = Calendar.getInstance();

        // Writes the picked year, month and day into the shared calendar, then updateLabel formats
        // it into the birth date field.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(myCalendar);
            }
        };

        // Each click opens a new dialog initialised from the shared calendar's current year, month
        // and day.
        birthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(FormActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    /**
     * Copies a stored profile into the form: text fields, photo URL fields and thumbnails, gender
     * boxes and gender-of-interest boxes. The photo fields it sets are the values later saved if
     * the user changes nothing.
     */
    private void fillFormWithUserData(User loggedUser) {

        name.setText(loggedUser.getName().toString());
        birthDate.setText(loggedUser.getBirthday().toString());
        description.setText(loggedUser.getDescription().toString());

        // Slots 1 to 4 are copied as stored, so a null from the User becomes a null field here.
        mainPhoto = loggedUser.getUserMainPhoto();
        photo1 = loggedUser.getPhotoUrl1();
        photo2 = loggedUser.getPhotoUrl2();
        photo3 = loggedUser.getPhotoUrl3();
        photo4 = loggedUser.getPhotoUrl4();


        // The main photo is loaded with no empty check, unlike the other slots.
        Picasso.with(context).load(loggedUser.getUserMainPhoto()).into(userMainPhoto);
        if (!loggedUser.getPhotoUrl1().equals("")) {

            Picasso.with(context).load(loggedUser.getPhotoUrl1()).into(userPhoto1);
        }

        if (!loggedUser.getPhotoUrl2().equals("")) {
            Picasso.with(context).load(loggedUser.getPhotoUrl2()).into(userPhoto2);
        }
        if (!loggedUser.getPhotoUrl3().equals("")) {
            Picasso.with(context).load(loggedUser.getPhotoUrl3()).into(userPhoto3);
        }
        if (!loggedUser.getPhotoUrl4().equals("")) {
            Picasso.with(context).load(loggedUser.getPhotoUrl4()).into(userPhoto4);
        }

        // Slots 6 to 10 are copied only for premium users. Otherwise they keep the "" set in
        // onCreate, so saving writes empty values for them. getIsPremium must be non-null here.
        if (loggedUser.getIsPremium().equals("true")) {


            photo6 = loggedUser.getPhotoUrl6();
            photo7 = loggedUser.getPhotoUrl7();
            photo8 = loggedUser.getPhotoUrl8();
            photo9 = loggedUser.getPhotoUrl9();
            photo10 = loggedUser.getPhotoUrl10();

            if (loggedUser.getPhotoUrl6() != null && !loggedUser.getPhotoUrl6().equals("")) {
                Picasso.with(context).load(loggedUser.getPhotoUrl6()).into(userPhoto6);
                userPhoto6.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            if (loggedUser.getPhotoUrl7() != null && !loggedUser.getPhotoUrl7().equals("")) {
                Picasso.with(context).load(loggedUser.getPhotoUrl7()).into(userPhoto7);
                userPhoto7.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
            if (loggedUser.getPhotoUrl8() != null && !loggedUser.getPhotoUrl8().equals("")) {
                Picasso.with(context).load(loggedUser.getPhotoUrl8()).into(userPhoto8);
                userPhoto8.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
            if (loggedUser.getPhotoUrl9() != null && !loggedUser.getPhotoUrl9().equals("")) {
                Picasso.with(context).load(loggedUser.getPhotoUrl9()).into(userPhoto9);
                userPhoto9.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
            if (loggedUser.getPhotoUrl10() != null && !loggedUser.getPhotoUrl10().equals("")) {
                Picasso.with(context).load(loggedUser.getPhotoUrl10()).into(userPhoto10);
                userPhoto10.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }

        }

        // Main and first four thumbnails get CENTER_CROP whether or not an image was loaded into
        // them.
        userMainPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        userPhoto1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        userPhoto2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        userPhoto3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        userPhoto4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Any stored gender other than "Homem" checks the woman box.
        if (loggedUser.getGender().equals("Homem")) {
            checkManMe.setChecked(true);
            checkWomanMe.setChecked(false);
        } else {
            checkManMe.setChecked(false);
            checkWomanMe.setChecked(true);
        }

        // Para os estilos de interesse, se tiver um é homem, se tiver dois os dois, se tiver uma mulher
        if (loggedUser.getFavoriteGender().split(",").length == 1) {
            // One entry: "Homem" or "Mulher" checks the matching box; any other single value
            // leaves both boxes as they were.
            if (loggedUser.getFavoriteGender().split(",")[0].equals("Homem")) {
                checkManOther.setChecked(true);
                checkWomanOther.setChecked(false);
            } else if (loggedUser.getFavoriteGender().split(",")[0].equals("Mulher")) {
                checkWomanOther.setChecked(true);
                checkManOther.setChecked(false);
            }
        } else if (loggedUser.getFavoriteGender().split(",").length == 2) {
            // defineFavoriteGender writes "Homem, Mulher" for both. Splitting on "," gives "Homem"
            // and " Mulher", two parts, so both boxes are checked without comparing the text or
            // its leading space.
            checkWomanOther.setChecked(true);
            checkManOther.setChecked(true);
        }
    }

    /**
     * Example: born 15 August of year Y, today in March of year Y+34. The year difference is 34,
     * and the birthday moved into this year lies after today, so the result is 33. On the birthday
     * itself the moved date is at midnight, earlier than now, so the full age counts.
     */
    private int calculateAge(String birthDate) {
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 31/02 rolls into
        // the next month instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        int age = 0;
        try {
            Date date = format.parse(birthDate);
            Calendar birth = Calendar.getInstance();
            birth.setTime(date);
            Calendar now = Calendar.getInstance();
            // Whole calendar years: one less while this year's birthday is still ahead. If
            // birthDate does not parse as dd/MM/yyyy, age stays 0.
            age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            birth.add(Calendar.YEAR, age);
            if (birth.after(now)) {
                age--;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    /**
     * Both "Other" boxes give "Homem, Mulher", only the woman box gives "Mulher", and any other
     * case, including neither box checked, gives "Homem". fillFormWithUserData reads this format
     * back.
     */
    private String defineFavoriteGender() {
        return checkWomanOther.isChecked() && checkManOther.isChecked() ? "Homem, Mulher" : checkWomanOther.isChecked() ? "Mulher" : "Homem";
    }

    /**
     * Finds the sign by name under "Signs", stores that sign and its twelve affinities locally,
     * and completes loggedUser with sign data, premium state and superSouls. It builds the Card
     * from the user and the photo fields, then sends card and user, updates the local user and
     * opens NavigationActivity. All of that runs inside the child listener, after this method has
     * returned.
     */
    private void createCard(String sign, final User loggedUser) {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final Card card = new Card();
        DatabaseReference dbRef = database.getReference("Signs");
        // The sign string comes from the app's string resources, so a match needs the database
        // "name" values to equal those resource strings exactly. The placeholder "age" from
        // defineSign matches none of them.
        Query usersByName = dbRef.orderByChild("name").equalTo(sign);

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // onChildAdded runs for the first sign whose "name" equals the computed sign, then the
        // listener is removed: it saves the profile and starts NavigationActivity once. If none
        // matches, nothing is saved and the button keeps the text "Salvando...".
        usersByName.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {
                usersByName.removeEventListener(this);
                // Maps each sign's resource name to a fixed child key under the matched sign's
                // "affinity" node; the lookups below use it to read affinities in a fixed sign
                // order.
                final Map<String, String> signBySignsPosition = new HashMap<String, String>() {{
                    put(getResources().getString(R.string.aries), "-KqXucY4EVn7ehqNKR2l");
                    put(getResources().getString(R.string.taurus), "-KqYB0DSP8t2Vwv8IdJw");
                    put(getResources().getString(R.string.gemini), "-KqYB1BtFQFkZYhJIm6F");
                    put(getResources().getString(R.string.cancer), "-KqYB1C-H5AmvnV9ThTU");
                    put(getResources().getString(R.string.leo), "-KqYB1C5-x4V4IIQPCdU");
                    put(getResources().getString(R.string.virgo), "-KqYB1CDmYAdX3n4EWRG");
                    put(getResources().getString(R.string.libra), "-KqYB1CLszGpQa8Ndzt1");
                    put(getResources().getString(R.string.scorpio), "-KqYB1rUjNzDmuA4RFdG");
                    put(getResources().getString(R.string.sagittarius), "-KqYB1rZsV3zf61yfUM-");
                    put(getResources().getString(R.string.capricorn), "-KqYB1rdmWUBOK67MDJY");
                    put(getResources().getString(R.string.aquarius), "-KqYB1riH60fbQH22aFb");
                    put(getResources().getString(R.string.pisces), "-KqYB2FDTiCafy7It5D0");
                }};

                List<Affinity> affinities = new ArrayList<Affinity>();
                // The matched sign is stored first; the sign id, icons and chat icon below are
                // then read back through signDAO.getLoggedUserSign.
                signDAO.insert(snapshot.getValue(Sign.class));

                // Twelve entries in order from aries to pisces. A key with no child under
                // "affinity" yields null from getValue, and that null is added to the list.
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.aries)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.taurus)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.gemini)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.cancer)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.leo)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.virgo)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.libra)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.scorpio)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.sagittarius)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.capricorn)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.aquarius)).toString()).getValue(Affinity.class));
                affinities.add(snapshot.child("affinity").child(signBySignsPosition.get(getResources().getString(R.string.pisces)).toString()).getValue(Affinity.class));

                // Clearing before inserting replaces the stored affinities instead of adding a
                // second set on each save.
                affinityDAO.clearAffinities();
                affinityDAO.insert(affinities);
                loggedUser.setSignId(signDAO.getLoggedUserSign().getId());
                loggedUser.setSignIcon(signDAO.getLoggedUserSign().getIconProfile());
                loggedUser.setTutorialDone(1);
                loggedUser.setSignIconName(signDAO.getLoggedUserSign().getIcon());

                //CRIANDO CARD
                card.setName(loggedUser.getName());
                card.setAge(loggedUser.getAge());
                card.setDescription(loggedUser.getDescription());
                card.setUserId(loggedUser.getUserId());
                card.setSignName(loggedUser.getSign());
                card.setSignIcon(signDAO.getLoggedUserSign().getIcon());
                card.setSignChatIcon(signDAO.getLoggedUserSign().getIconChat());
                card.setSignId(signDAO.getLoggedUserSign().getId());
                card.setGender(loggedUser.getGender());
                card.setMainPhoto(mainPhoto);
                card.setPhoto1(photo1);
                card.setPhoto2(photo2);
                card.setPhoto3(photo3);
                card.setPhoto4(photo4);
                card.setPhoto6(photo6);
                card.setPhoto7(photo7);
                card.setPhoto8(photo8);
                card.setPhoto9(photo9);
                card.setPhoto10(photo10);
                card.setFCM(refreshedToken);
                card.setSimpleSignIcon(signDAO.getLoggedUserSign().getIconProfile());

                loggedUser.setFCM(refreshedToken);
                // Null or "false" becomes "false" with card premium 0; any other value, e.g.
                // "yes", becomes "true" with card premium 1. The string check below then sets
                // superSouls to 3 or 10 on every save.
                if (loggedUser.getIsPremium() != null && !loggedUser.getIsPremium().equals("false")) {
                    loggedUser.setIsPremium("true");
                    card.setIsPremium(1);
                } else {
                    loggedUser.setIsPremium("false");
                    card.setIsPremium(0);
                }

                if (loggedUser.getIsPremium().equals("false")) {
                    loggedUser.setSuperSouls(3);
                } else {
                    loggedUser.setSuperSouls(10);
                }
                // Card and user go to the server before the local update, then navigation starts.
                // This activity is not finished here, so it stays on the back stack.
                QueryOnFirebase.sendCardToServer(card, loggedUser);
                QueryOnFirebase.sendUserToServer(loggedUser);
                userDAO.update(loggedUser);

                Intent navigation = new Intent(FormActivity.this, NavigationActivity.class);
                startActivity(navigation);

            }

            // The other child callbacks only log or do nothing; they take no part in saving.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d("Removed", dataSnapshot.getValue().toString());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                Log.d("Moved", "Moved");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("Cenceled", "Canceled");
            }
        });

    }

    /**
     * Takes the day before the first "/" and the two-digit month after it, and compares the day
     * with that month's cutoff. Example: "20/04/1995" has month "04" and day 20, which is not
     * below 20, so the result is taurus; "19/04" gives aries. A day that is not a number throws
     * NumberFormatException, and text without "/" throws on the index.
     */
    private String defineSign(String birthDate) {
        String sign = "age";
        String birthDay = birthDate.split("/")[0];

        int intDay = Integer.parseInt(birthDay);
        String birthMonth = birthDate.split("/")[1];
        // Months are compared as zero-padded strings, so "4" matches no branch; updateLabel's
        // dd/MM/yyyy pattern always gives two digits.
        if (birthMonth.equals("01")) {
            sign = intDay < 21 ? getResources().getString(R.string.capricorn) : getResources().getString(R.string.aquarius);
        } else if (birthMonth.equals("02")) {
            sign = intDay < 20 ? getResources().getString(R.string.aquarius) : getResources().getString(R.string.pisces);
        } else if (birthMonth.equals("03")) {
            sign = intDay < 21 ? getResources().getString(R.string.pisces) : getResources().getString(R.string.aries);
        } else if (birthMonth.equals("04")) {
            sign = intDay < 20 ? getResources().getString(R.string.aries) : getResources().getString(R.string.taurus);
        } else if (birthMonth.equals("05")) {
            sign = intDay < 21 ? getResources().getString(R.string.taurus) : getResources().getString(R.string.gemini);
        } else if (birthMonth.equals("06")) {
            sign = intDay < 21 ? getResources().getString(R.string.gemini) : getResources().getString(R.string.cancer);
        } else if (birthMonth.equals("07")) {
            sign = intDay < 22 ? getResources().getString(R.string.cancer) : getResources().getString(R.string.leo);
        } else if (birthMonth.equals("08")) {
            sign = intDay < 23 ? getResources().getString(R.string.leo) : getResources().getString(R.string.virgo);
        } else if (birthMonth.equals("09")) {
            sign = intDay < 23 ? getResources().getString(R.string.virgo) : getResources().getString(R.string.libra);
        } else if (birthMonth.equals("10")) {
            sign = intDay < 23 ? getResources().getString(R.string.libra) : getResources().getString(R.string.scorpio);
        } else if (birthMonth.equals("11")) {
            sign = intDay < 22 ? getResources().getString(R.string.scorpio) : getResources().getString(R.string.sagittarius);
        } else if (birthMonth.equals("12")) {
            sign = intDay < 22 ? getResources().getString(R.string.sagittarius) : getResources().getString(R.string.capricorn);
        } else {
            // An unmatched month only parses the text so a failure gets logged; the method still
            // returns "age".
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                dateFormat.parse(birthDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return sign;
    }

    /**
     * Writes the dd/MM/yyyy pattern that calculateAge and defineSign parse back.
     */
    private void updateLabel(Calendar myCalendar) {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        birthDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both spinner callbacks are empty; selections made through the interface change nothing in
     * this form.
     */
    @Override
    public void selectedIndices(List<Integer> indices) {
    }

    @Override
    public void selectedStrings(List<String> strings) {
    }

    /**
     * Shows a cancelable dialog with one button that launches the gallery picker for the slot
     * already stored in ACTUAL_PICTURE. Dismissing the dialog starts nothing and leaves that slot
     * unchanged.
     */
    public void onLaunchCamera(User loggedUser)
    {
        Intent takePictureIntent = new Intent();
        takePictureIntent.setType("image/*");
        takePictureIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent takePhotoFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        new MaterialDialog.Builder(context)
                .title("ESCOLHER IMAGEM...")
                .cancelable(true)
                .positiveText("Escolher da Galeria")
                .positiveColor(Color.BLACK)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        context.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), TAKE_PICTURE);

                    }
                })
                .show();

    }

    /**
     * resultCode is not checked; a cancelled pick returns no intent, and both branches skip a null
     * intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == TAKE_PICTURE) {
            if (imageReturnedIntent != null) {
                try {
                    // The full-size image is decoded from the returned content URI, which is why
                    // OutOfMemoryError is caught below alongside I/O errors.
                    final InputStream imageStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();

                    // Shows the bitmap in the slot's thumbnail at once, then uploads it. An
                    // ACTUAL_PICTURE value outside the listed slots matches no branch, so the
                    // image is neither shown nor uploaded.
                    if (ACTUAL_PICTURE == 0) {
                        userMainPhoto.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userMainPhoto, selectedImage, 0);
                    } else if (ACTUAL_PICTURE == 1) {
                        userPhoto1.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userPhoto1, selectedImage, 1);
                    } else if (ACTUAL_PICTURE == 2) {
                        userPhoto2.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userPhoto2, selectedImage, 2);
                    } else if (ACTUAL_PICTURE == 3) {
                        userPhoto3.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userPhoto3, selectedImage, 3);
                    } else if (ACTUAL_PICTURE == 4) {
                        userPhoto4.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userPhoto4, selectedImage, 4);
                    } else if (ACTUAL_PICTURE == 6) {
                        userPhoto6.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userPhoto6, selectedImage, 6);
                    } else if (ACTUAL_PICTURE == 7) {
                        userPhoto7.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userPhoto7, selectedImage, 7);
                    } else if (ACTUAL_PICTURE == 8) {
                        userPhoto8.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userPhoto8, selectedImage, 8);
                    } else if (ACTUAL_PICTURE == 9) {
                        userPhoto9.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userPhoto9, selectedImage, 9);
                    } else if (ACTUAL_PICTURE == 10) {
                        userPhoto10.setImageBitmap(selectedImage);
                        encodeBitmapAndSaveToFirebase(userPhoto10, selectedImage, 10);
                    }

                } catch (java.lang.OutOfMemoryError e) {
                    e.printStackTrace();

                    Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

        } else if (requestCode == SELECT_PICTURE && imageReturnedIntent!= null) {
            // Reads the small Bitmap that ACTION_IMAGE_CAPTURE returns in the "data" extra when no
            // output URI is given, and routes it by slot as above.
            Bundle extras = imageReturnedIntent.getExtras();
            if (extras != null) {
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                if (ACTUAL_PICTURE == 0) {
                    userMainPhoto.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userMainPhoto, imageBitmap, 0);
                } else if (ACTUAL_PICTURE == 1) {
                    userPhoto1.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userPhoto1, imageBitmap, 1);
                } else if (ACTUAL_PICTURE == 2) {
                    userPhoto2.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userPhoto2, imageBitmap, 2);
                } else if (ACTUAL_PICTURE == 3) {
                    userPhoto3.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userPhoto3, imageBitmap, 3);
                } else if (ACTUAL_PICTURE == 4) {
                    userPhoto4.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userPhoto4, imageBitmap, 4);
                } else if (ACTUAL_PICTURE == 6) {
                    userPhoto6.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userPhoto6, imageBitmap, 6);
                } else if (ACTUAL_PICTURE == 7) {
                    userPhoto7.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userPhoto7, imageBitmap, 7);
                } else if (ACTUAL_PICTURE == 8) {
                    userPhoto8.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userPhoto8, imageBitmap, 8);
                } else if (ACTUAL_PICTURE == 9) {
                    userPhoto9.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userPhoto9, imageBitmap, 9);
                } else if (ACTUAL_PICTURE == 10) {
                    userPhoto10.setImageBitmap(imageBitmap);
                    encodeBitmapAndSaveToFirebase(userPhoto10, imageBitmap, 10);
                }
            }

        }
    }

    /**
     * Scales the bitmap, JPEG-encodes it and uploads it. The storage name comes from
     * ACTUAL_PICTURE, while the URL field written on success comes from index, so callers pass the
     * same slot for both. The loading dialog is dismissed on failure, on success and on exception.
     */
    public void encodeBitmapAndSaveToFirebase(final ImageView imageView, Bitmap bitmap, final int index) {
        userDAO.getLoggedUser();
        MaterialDialogHelper materialDialogHelper = new MaterialDialogHelper();
        final MaterialDialog dialog = materialDialogHelper.createLoadingModal(context, R.layout.loading);

        try {

            // Every slot is stored under "Users/" in this bucket, with the uid and the slot suffix
            // in the file name.
            StorageReference storageRef = storage.getReferenceFromUrl("gs://YOUR_STORAGE_BUCKET/");
            StorageReference userPicturesRef = null;
            // A slot value outside the listed ones leaves userPicturesRef null, and putBytes then
            // throws; the catch below dismisses the dialog and shows a toast.
            if (ACTUAL_PICTURE == 0) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.MAIN_PHOTO + ".jpg");
            } else if (ACTUAL_PICTURE == 1) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.FIRST_PHOTO + ".jpg");
            } else if (ACTUAL_PICTURE == 2) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.SECOND_PHOTO + ".jpg");
            } else if (ACTUAL_PICTURE == 3) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.THIRD_PHOTO + ".jpg");
            } else if (ACTUAL_PICTURE == 4) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.FOURTH_PHOTO + ".jpg");
            } else if (ACTUAL_PICTURE == 6) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.SIXTH_PHOTO + ".jpg");
            } else if (ACTUAL_PICTURE == 7) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.SEVENTH_PHOTO + ".jpg");
            } else if (ACTUAL_PICTURE == 8) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.EIGHTH_PHOTO + ".jpg");
            } else if (ACTUAL_PICTURE == 9) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.NINTH_PHOTO + ".jpg");
            } else if (ACTUAL_PICTURE == 10) {
                userPicturesRef = storageRef.child("Users/" + auth.getCurrentUser().getUid() + this.TENTH_PHOTO + ".jpg");
            }

            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Fits the image into an 800 by 800 box while keeping its shape, enlarging small
            // images too. Example: 4000x3000 gives min(0.2, 0.267) = 0.2, so 800x600; 400x300
            // gives ratio 2, so also 800x600.
            float ratio = Math.min( (float) 800 / bitmap.getWidth(), (float) 800 / bitmap.getHeight());
            int width = Math.round(ratio * bitmap.getWidth());
            int height = Math.round(ratio * bitmap.getHeight());



            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

            // Quality 100 keeps maximum JPEG quality; the size is bounded only by the 800-pixel
            // scaling above.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] data = baos.toByteArray();


            // The upload runs asynchronously; until it succeeds, the slot's URL field keeps its
            // previous value, so saving during an upload sends the old URL, or fails the check if
            // there was no main photo yet.
            UploadTask uploadTask = userPicturesRef.putBytes(data);
            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    dialog.dismiss();
                    Toast.makeText(context, exception.toString(), Toast.LENGTH_LONG).show();
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    dialog.dismiss();
                    // Only this callback turns an upload into a saved URL; a failed upload leaves
                    // the field unchanged while the thumbnail already shows the new image.
                    Uri downloadUrl = taskSnapshot.getDownloadUrl();

                    if (index == 0) {
                        mainPhoto = downloadUrl.toString();
                        userMainPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (index == 1) {
                        photo1 = downloadUrl.toString();
                        userPhoto1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (index == 2) {
                        photo2 = downloadUrl.toString();
                        userPhoto2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (index == 3) {

                        photo3 = downloadUrl.toString();
                        userPhoto3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (index == 4) {
                        photo4 = downloadUrl.toString();
                        userPhoto4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (index == 6) {
                        photo6 = downloadUrl.toString();
                        userPhoto6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (index == 7) {
                        photo7 = downloadUrl.toString();
                        userPhoto7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (index == 8) {
                        photo8 = downloadUrl.toString();
                        userPhoto8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (index == 9) {
                        photo9 = downloadUrl.toString();
                        userPhoto9.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (index == 10) {

                        photo10 = downloadUrl.toString();
                        userPhoto10.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                }
            });

        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
            Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {

        // The first back press only sets the flag; the second one leaves and clears it. Both flags
        // belong to this instance of the activity.
        if (this.doubleBackToExitPressedOnce) {
            this.doubleBackToExitPressedOnce = false;
            // moveTaskToBack(true) sends the whole task to the background without finishing this
            // activity; otherwise the default back handling runs.
            if (closeAfterBackClick == true) {
                this.moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }

            return;
        }
        // The first press changes nothing visible; only the flag records it.
        this.doubleBackToExitPressedOnce = true;
    }

    /**
     * Inner, non-static date-picker dialog fragment, hence the lint suppression. It reads its
     * start date from the outer datepickerHelper fields, and writes the chosen date back there and
     * into the outer datePicker field. The birth date field uses its own DatePickerDialog in
     * onCreate instead.
     */
    @SuppressLint("ValidFragment")
    class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Starts on the date last stored in the helper fields, which onDateSet below updates.
            return new DatePickerDialog(getActivity(), this, datepickerHelper.YEAR, datepickerHelper.MONTH, datepickerHelper.DAY);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Stores the chosen values first, so the next dialog opens on them, then formats them
            // with formataData into the outer datePicker field.
            datepickerHelper.YEAR = year;
            datepickerHelper.MONTH = month;
            datepickerHelper.DAY = day;
            String data = datepickerHelper.formataData(datepickerHelper.YEAR, datepickerHelper.MONTH, datepickerHelper.DAY);
            datePicker.setText(data);
        }

        /**
         * Shows a new fragment instance under the tag "datePicker" using the activity's support
         * fragment manager.
         */
        public void showDatePickerDialog(View v) {
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getSupportFragmentManager(), "datePicker");
        }
    }

}
