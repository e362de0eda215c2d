/*
 * Runs the main card-swiping screen: on creation it loads the logged user from UserDAO, sets the
 * daily super-soul allowance, records the login in Firebase, and then either shows cards from the
 * locally stored sign affinities or downloads them first with searchSignInfo. onStart syncs the
 * subscription status through Checkout and pushes the device's last known location to local
 * storage and Firebase. Many fields are static so the static methods below can reach the swipe
 * view, the loaded user, the activity context and the JSON media type, which means onCreate must
 * run before any of them is called. newMatch shows the match popup.
 */
package com.britelor.soulsapp.Activities;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelor.soulsapp.R;
import com.britelor.soulsapp.Billing.CheckoutApplication;
import com.britelor.soulsapp.DAO.AffinityDAO;
import com.britelor.soulsapp.DAO.MatchDAO;
import com.britelor.soulsapp.DAO.SignDAO;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.Affinity;
import com.britelor.soulsapp.Entity.Card;
import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.Entity.Sign;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.FirebaseQueries.QueryOnFirebase;
import com.britelor.soulsapp.Helpers.Values;
import com.britelor.soulsapp.Utils.GPSTracker;
import com.britelor.soulsapp.Utils.LocationPoint;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;

public class NavigationActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final static int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Static so the static methods below can use them. They are assigned in onCreate, so the most
     * recently created activity owns them.
     */
    public static SwipePlaceHolderView mSwipeView;
    public static boolean isSuperSoul = false;
    public static TextView loadingText;
    /**
     * Assigned only in onCreate; sendNotification builds its request body with it.
     */
    public static MediaType JSON;
    public static ImageView userImage;
    /**
     * Flips on each back press; see onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Set by receiveCards to the user id of the last card received.
     */
    static String cardUserId;
    public static User loggedUser;
    public static UserDAO userDAO;
    public static Context context;
    static final int REQUEST_LOCATION = 199;
    public ActivityCheckout mCheckout;
    LocationManager mLocationManager;
    public Bundle extras;
    public AVLoadingIndicatorView avi;
    public SignDAO signDAO;
    public AffinityDAO affinityDAO;
    public List<Affinity> affinities;
    public Button configBtn;
    public Location userLocation;
    public Sign userSign;
    public Context mContext;
    public String refreshedToken;
    /**
     * Today's date as day/month/year without zero padding, compared with the user's stored last
     * login to decide whether the daily super souls reset.
     */
    String day;
    /**
     * Daily allowance passed to setLastLogin; it stays 0 when onCreate finds the last login is
     * already today.
     */
    int superSouls;
    LocationPoint gLocation;
    GoogleApiClient googleApiClient;
    LocationManager lm;
    GPSTracker gps;
    double latitude;
    double longitude;
    Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // The caller's "activity" extra picks the slide direction: coming from settings slides in
        // from the right, coming from messages from the left. Other or missing values keep the
        // default transition.
        if (extras != null && extras.getString("activity") != null) {
            if (extras.getString("activity").equals("settings")) {
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if (extras.getString("activity").equals("messages")) {
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        }
        setContentView(R.layout.navigation);
        userImage = (ImageView) findViewById(R.id.userImage);
        loadingText = (TextView) findViewById(R.id.loadingText);
        mSwipeView = (SwipePlaceHolderView) findViewById(R.id.swipeView);

        // mContext is the application context, used for getProfiles; context is the activity
        // itself, which newMatch needs to build a Dialog.
        mContext = getApplicationContext();
        context = this;
        JSON = MediaType.parse("application/json; charset=utf-8");
        userDAO = new UserDAO(this);
        loggedUser = userDAO.getLoggedUser();
        affinityDAO = new AffinityDAO(this);
        affinities = affinityDAO.getSignAffinities();
        signDAO = new SignDAO(this);
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Calendar.MONTH is zero-based, hence the +1: the fifth day of the third month gives
        // "5/3/" followed by the year. onStart rebuilds the same string.
        day = Calendar.getInstance().get(Calendar.DATE) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + Calendar.getInstance().get(Calendar.YEAR);

        Picasso.with(this).load(loggedUser.getUserMainPhoto()).placeholder(R.drawable.ic_logo_match).into(userImage);

        // A new activity starts with a null client, so this block runs once per instance;
        // onDestroy disconnects the client built here.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Updates every 30 s and never faster than every 5 s. The request only describes the
            // needed settings to checkLocationSettings.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi
                            .checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    // Only RESOLUTION_REQUIRED is handled: the system dialog is shown under
                    // request code 1000, and its outcome reaches onActivityResult, which ignores
                    // it. Other status codes, and a failure to send the intent, do nothing.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {

                                status.startResolutionForResult(
                                        NavigationActivity.this, 1000);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                    }
                }
            });
        }

        // The allowance is reset to 10 for premium users (isPremium non-null, non-empty and not
        // "false") or to 3 otherwise, but only when there is no recorded last login or it differs
        // from today. A user who already logged in today keeps the stored count.
        if (loggedUser.getLastLogin() != null && !loggedUser.getLastLogin().equals("")) {
            if (!loggedUser.getLastLogin().equals(day)) {
                if (loggedUser.getIsPremium() != null && !loggedUser.getIsPremium().equals("") && !loggedUser.getIsPremium().equals("false")) {
                    loggedUser.setSuperSouls(10);
                    superSouls = 10;
                } else {
                    loggedUser.setSuperSouls(3);
                    superSouls = 3;
                }
            }
        } else {
            if (loggedUser.getIsPremium() != null && !loggedUser.getIsPremium().equals("") && !loggedUser.getIsPremium().equals("false")) {
                loggedUser.setSuperSouls(10);
                superSouls = 10;
            } else {
                loggedUser.setSuperSouls(3);
                superSouls = 3;
            }
        }
        String gender, favorite;
        // Any gender other than "Homem" maps to "girl". For the favorite, "Homem" or any value
        // longer than six characters maps to "boy", and other values of six characters or fewer
        // map to "girl".
        if (loggedUser.getGender().equals("Homem")) {
            gender = "boy";
        } else {
            gender = "girl";
        }
        if (loggedUser.getFavoriteGender().length() <= 6 && !loggedUser.getFavoriteGender().equals("Homem")) {
            favorite = "girl";
        } else {
            favorite = "boy";
        }

        // Records today's login, the push token and the allowance before any cards are loaded.
        QueryOnFirebase.setLastLogin(loggedUser, refreshedToken, day, this, superSouls, gender, favorite);
        // An empty local affinity list means the sign data has not been cached yet; searchSignInfo
        // downloads it and then calls showCards itself.
        if (affinities.size() == 0) {
            searchSignInfo(loggedUser);
        } else {
            showCards(extras, affinities);
        }
    }

    /**
     * Receives the result of the purchase load started in onStart and syncs the premium flag and
     * the daily super souls with the active subscription.
     */
    private class InventoryCallback implements Inventory.Callback {

        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            final Inventory.Product product = products.get(ProductTypes.SUBSCRIPTION);

            // An unsupported subscription type leaves the user untouched.
            if (product.supported) {
                // The user is not premium unless one of these three subscription SKUs is
                // purchased. In this branch the local row is updated only when the allowance is
                // reset to 3, while the premium flag is sent to Firebase either way.
                if (!product.isPurchased("vip_6_meses") &&
                        !product.isPurchased("vip_3_meses") &&
                        !product.isPurchased("vip_1_mes")) {
                    loggedUser.setIsPremium("false");
                    if (loggedUser.getLastLogin() == null || !loggedUser.getLastLogin().equals(day)) {
                        loggedUser.setSuperSouls(3);
                        userDAO.update(loggedUser);
                        QueryOnFirebase.updateSuperSouls(loggedUser);
                    }
                    QueryOnFirebase.updatePremiumUser(loggedUser, "false");
                } else {
                    loggedUser.setIsPremium("true");
                    // Premium users get 10 super souls on the first run of a new day, and the
                    // local row is saved whether or not that reset happened.
                    if (!loggedUser.getLastLogin().equals(day)) {
                        loggedUser.setSuperSouls(10);
                        QueryOnFirebase.updateSuperSouls(loggedUser);
                    }
                    userDAO.update(loggedUser);
                    QueryOnFirebase.updatePremiumUser(loggedUser, "true");
                }
            }
        }

        void startAnim() {
            avi.show();
        }

        void stopAnim() {
            avi.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Recomputed because onStart can run on a later day than onCreate, for example when the
        // activity comes back from the background.
        day = Calendar.getInstance().get(Calendar.DATE) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + Calendar.getInstance().get(Calendar.YEAR);

        userDAO = new UserDAO(context);
        // Reloaded from UserDAO so the purchase callback and the location update work on the
        // current stored row.
        loggedUser = userDAO.getLoggedUser();

        final Billing billing = CheckoutApplication.get(this).getBilling();
        mCheckout = Checkout.forActivity(this, billing);
        // The checkout is started before purchases are loaded. The callback arrives asynchronously
        // and may run after getLastKnownLocation.
        mCheckout.start();
        mCheckout.loadInventory(Inventory.Request.create().loadAllPurchases(), new InventoryCallback());

        getLastKnownLocation(loggedUser);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200 is handled, the code that the location permission requests in this
        // class use. Other codes are ignored.
        switch (requestCode) {
            case 200:
                // After the grant this repeats the provider scan, and because of the bestLocation
                // == null guard the first enabled provider with a non-null last fix wins. Unlike
                // getLastKnownLocation, it sends the fix only to Firebase and not to UserDAO.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
                    List<String> providers = mLocationManager.getProviders(true);
                    Location bestLocation = null;
                    for (String provider : providers) {
                        if(bestLocation == null){
                            if(ActivityCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{permission.ACCESS_FINE_LOCATION}, 200);
                            }else {
                                Location l = mLocationManager.getLastKnownLocation(provider);
                                if (l == null) {
                                    continue;
                                }
                                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                                    bestLocation = l;
                                }
                            }
                        }
                    }
                    if(bestLocation != null){
                        QueryOnFirebase.setLocation(bestLocation.getLatitude(), bestLocation.getLongitude(), loggedUser);
                    }
                }
            break;
            default:
                break;
        }
    }

    /**
     * Pushes the device's last known position into the user row and Firebase. With no enabled
     * providers it asks for fine location permission instead, and onRequestPermissionsResult
     * continues under code 200.
     */
    private void getLastKnownLocation(User actualUser) {
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        if(providers.size() == 0){
                ActivityCompat.requestPermissions(this, new String[]{permission.ACCESS_FINE_LOCATION}, 200);
        }else {
            for (String provider : providers) {
                // When neither fine nor coarse location is granted, permission is requested on
                // each provider iteration, and bestLocation stays null, so nothing is saved.
                if(ActivityCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{permission.ACCESS_FINE_LOCATION}, 200);
                }else {
                    // Only the first provider that returns a non-null fix is used; once
                    // bestLocation is set, later providers are skipped.
                    if(bestLocation == null){
                        Location l = mLocationManager.getLastKnownLocation(provider);
                        if (l != null && (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy())) {
                            bestLocation = l;
                        }
                    }
                }
            }
            if (bestLocation != null) {
                actualUser.setLatitude(bestLocation.getLatitude());
                actualUser.setLongitude(bestLocation.getLongitude());
                userDAO.update(actualUser);
                QueryOnFirebase.setLocation(bestLocation.getLatitude(), bestLocation.getLongitude(), actualUser);
            }
        }
    }

    /**
     * Returns a LocationPoint from a last known fix, or null when no provider matches, permission
     * is missing or no fix exists. Providers are chosen by Criteria rather than by scanning the
     * provider list.
     */
    public LocationPoint getLocation() {
        LocationPoint tempLocation = null;

        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        String provider_info = locationManager.getBestProvider(criteria, true);

        // The same Criteria is reused with coarse accuracy, which gives a second provider choice
        // that may differ from the fine one.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String provider_info2 = locationManager.getBestProvider(criteria, true);

        if (provider_info2 != null) {
            if(ActivityCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                return tempLocation;
            }
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider_info2);

            if (lastKnownLocation != null) {
                double lat = lastKnownLocation.getLatitude();
                double lng = lastKnownLocation.getLongitude();
                tempLocation = new LocationPoint(lat, lng);
            }
        }
        // This is checked after the coarse provider, so a fix from the fine provider replaces the
        // coarse one whenever it exists.
        if (provider_info != null) {

            Location lastKnownLocation = locationManager.getLastKnownLocation(provider_info);


            if (lastKnownLocation != null) {

                double lat = lastKnownLocation.getLatitude();
                double lng = lastKnownLocation.getLongitude();
                tempLocation = new LocationPoint(lat, lng);

            }

        }
        return tempLocation;
    }

    /**
     * Stores the card's user id in cardUserId, then adds the card through a fresh instance.
     * populateCards relies on the static loggedUser, loadingText and userImage, so onCreate must
     * already have set them.
     */
    public static void receiveCards(Card card, Context context, SwipePlaceHolderView mSwipeView, User user, List<Affinity> loggedUserAffinities) {
        cardUserId = card.getUserId();
        NavigationActivity navigationActivity = new NavigationActivity();
        navigationActivity.populateCards(card, context, mSwipeView, user, loggedUserAffinities);
    }

    /**
     * Adds the cards in list order through one shared instance. An empty list adds nothing and
     * leaves the loading views visible.
     */
    public static void receiveAllCards(List<Card> cards, Context context, SwipePlaceHolderView mSwipeView, User user, List<Affinity> loggedUserAffinities) {
        NavigationActivity navigationActivity = new NavigationActivity();
        for (Iterator<Card> i = cards.iterator(); i.hasNext(); ) {
            navigationActivity.populateCards(i.next(), context, mSwipeView, user, loggedUserAffinities);
        }
    }

    /**
     * Hides the loading text and placeholder image on every call, then adds the card unless it
     * belongs to the logged user. The affinity shown on the card is looked up locally by the
     * card's sign name.
     */
    public void populateCards(Card card, Context context, SwipePlaceHolderView mSwipeView, User user, List<Affinity> loggedUserAffinities) {
        affinityDAO = new AffinityDAO(context);
        loadingText.setVisibility(View.GONE);
        userImage.setVisibility(View.GONE);
        if (!card.getUserId().equals(loggedUser.getUserId())) {
            Affinity affinity = affinityDAO.getAffinityByName(card.getSignName());
            mSwipeView.addView(new CardActivity(context, card, mSwipeView, user, affinity));
        }

    }

    /**
     * Finds the Signs entry whose name equals the user's sign, caches it and its twelve affinities
     * locally, then shows cards.
     */
    public void searchSignInfo(User user) {
        DatabaseReference firebaseDatabase = FirebaseDatabase.getInstance().getReference("Signs");
        Query query = firebaseDatabase.orderByChild("name").equalTo(user.getSign());
        // This single-value listener on the whole Signs node has empty callbacks; the work happens
        // in the child listener below.
        firebaseDatabase.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Removed on the first match, so only one Sign entry is processed even if several
                // share the name.
                query.removeEventListener(this);
                // Maps each localized sign name to the child key under the sign's affinity node;
                // the keys are used exactly as given.
                Map<String, String> signReference = new HashMap<String, String>() {
                    {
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
                    }
                };
                // Affinities are added in a fixed order from Aries to Pisces, one per sign.
                List<Affinity> affinities = new ArrayList<>();
                signDAO.insert(dataSnapshot.getValue(Sign.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.aries)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.taurus)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.gemini)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.cancer)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.leo)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.virgo)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.libra)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.scorpio)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.sagittarius)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.capricorn)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.aquarius)).toString()).getValue(Affinity.class));
                affinities.add(dataSnapshot.child("affinity").child(signReference.get(getResources().getString(R.string.pisces)).toString()).getValue(Affinity.class));

                // clearAffinities runs before insert, and showCards receives the list as read back
                // through getSignAffinities rather than the in-memory one.
                affinityDAO.clearAffinities();
                affinityDAO.insert(affinities);
                showCards(extras, affinityDAO.getSignAffinities());
            }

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
     * Reloads the user, handles a pending Super Soul push, sets up the swipe deck and its buttons,
     * then asks Firebase for profiles.
     */
    public void showCards(Bundle extras, List<Affinity> loggedUserAffinities) {
        loggedUser = userDAO.getLoggedUser();
        // When the screen is opened from a "Super Soul" push, the sending card is fetched with
        // findCard; a secondGender longer than six characters is replaced by "Homem".
        if (extras != null && extras.getString("messageType") != null) {
            if (extras.getString("messageType") != null && extras.getString("messageType").equals("Super Soul")) {
                if (extras.getString("secondGender") != null && extras.getString("secondGender").length() > 6) {
                    QueryOnFirebase.findCard(extras.getString("firstGender"), "Homem", extras.getString("cardId"), context);
                } else {
                    QueryOnFirebase.findCard(extras.getString("firstGender"), extras.getString("secondGender"), extras.getString("cardId"), context);
                }
            }
        }

        // Three cards are stacked visibly, and the swipe-in and swipe-out message layouts decorate
        // the card being swiped.
        mSwipeView.getBuilder()
                .setDisplayViewCount(3)
                .setSwipeDecor(new SwipeDecor()
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setSwipeInMsgLayoutId(R.layout.card_swipe_in_msg)
                        .setSwipeOutMsgLayoutId(R.layout.card_swipe_out_msg));

        findViewById(R.id.rejectBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSwipeView.doSwipe(false);
                    }
                });

        findViewById(R.id.acceptBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSwipeView.doSwipe(true);
                    }
                });
        // Same right swipe as acceptBtn, but the static isSuperSoul flag is raised first; no code
        // here lowers it again.
        findViewById(R.id.superSoul)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSuperSoul = true;
                        mSwipeView.doSwipe(true);
                    }
                });

        findViewById(R.id.configBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(NavigationActivity.this, SettingsActivity.class);
                        // The "activity" extra tells the next screen where it came from, the same
                        // key that onCreate here reads.
                        i.putExtra("activity", "navigation");
                        NavigationActivity.this.startActivity(i);
                    }
                });

        findViewById(R.id.messageBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(NavigationActivity.this, MessagesActivity.class);
                        i.putExtra("activity", "navigation");
                        NavigationActivity.this.overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_right);
                        NavigationActivity.this.startActivity(i);
                    }
                });

        // Uses the application context and the affinities passed in, which are either the cached
        // ones or those just saved by searchSignInfo.
        QueryOnFirebase.getProfiles(loggedUser, this.mContext, mSwipeView, loggedUserAffinities);
    }

    /**
     * Stores the liked card as a Match locally and in Firebase, then shows the match popup. When
     * match is true both sides liked each other; when false only the other user has, and the popup
     * offers to like back. A null card or user id does nothing.
     */
    public static void newMatch(final Card card, boolean match) {
        if (card != null && card.getUserId() != null) {
            UserDAO userDAO = new UserDAO(NavigationActivity.context);
            MatchDAO matchDAO = new MatchDAO(NavigationActivity.context);
            final User user = userDAO.getLoggedUser();

            Match m = new Match();
            m.setName(card.getName());
            m.setPhoto(card.getMainPhoto());
            m.setUserId(card.getUserId());
            m.setSignName(card.getSignName());
            m.setSignId(card.getSignId());
            m.setIsContact(0);
            m.setSignIcon(card.getSimpleSignIcon());
            // Cards without a chat icon reuse the simple sign icon.
            if (card.getSignChatIcon() != null) {
                m.setSignChatIcon(card.getSignChatIcon());
            } else {
                m.setSignChatIcon(card.getSimpleSignIcon());
            }
            QueryOnFirebase.setMatch(m, user);
            matchDAO.clearMatch();
            matchDAO.insert(m);

            // Built on the static context, which onCreate sets to the activity itself, because a
            // Dialog needs an activity window.
            final Dialog d = new Dialog(context);
            d.setContentView(R.layout.match_popup);

            Button stayButton = (Button) d.findViewById(R.id.stay_button);
            Button goneButton = (Button) d.findViewById(R.id.gone_button);
            TextView matchText = (TextView) d.findViewById(R.id.match_text);
            TextView signNameMe = (TextView) d.findViewById(R.id.sign_name_me);
            TextView signNameCrush = (TextView) d.findViewById(R.id.sign_name_crush);
            ImageView signIconMe = (ImageView) d.findViewById(R.id.sign_icon_me);
            ImageView signIconCrush = (ImageView) d.findViewById(R.id.sign_icon_crush);
            CircleImageView me = (CircleImageView) d.findViewById(R.id.profile_image_me);
            CircleImageView crush = (CircleImageView) d.findViewById(R.id.profile_image_crush);

            Glide.with(NavigationActivity.context).load(user.getUserMainPhoto()).into(me);
            Glide.with(NavigationActivity.context).load(card.getMainPhoto()).into(crush);
            signNameMe.setText(user.getSign());
            signNameCrush.setText(card.getSignName());
            Glide.with(NavigationActivity.context).load(user.getSignIcon()).into(signIconMe);
            Glide.with(NavigationActivity.context).load(card.getSimpleSignIcon()).into(signIconCrush);
            goneButton.setText("Continuar Navegando");
            goneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            if (match) {
                matchText.setText("Você e " + card.getName() + " gostaram um do outro!");
                stayButton.setText("Conversar Agora");
                stayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        Intent intent = new Intent(NavigationActivity.context, ChatActivity.class);
                        NavigationActivity.context.startActivity(intent);
                    }
                });
            } else {
                matchText.setText(card.getName() + " gostou de você!");
                stayButton.setText("Eu também gostei");
                // Liking back adds the card as a favorite before opening the chat.
                stayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QueryOnFirebase.addFavorite(card, user, NavigationActivity.context, false);
                        d.dismiss();
                        Intent intent = new Intent(NavigationActivity.context, ChatActivity.class);
                        NavigationActivity.context.startActivity(intent);
                    }
                });
            }

            d.show();
        }
    }

    public void reject() {
        mSwipeView.doSwipe(false);
    }

    public void accept() {
        mSwipeView.doSwipe(true);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onBackPressed() {

        // The first press only arms the flag. The second sends the task to the background without
        // finishing the activity and disarms the flag, so every other press exits.
        if (doubleBackToExitPressedOnce) {
            moveTaskToBack(true);
        }
        doubleBackToExitPressedOnce = !doubleBackToExitPressedOnce;
    }

    /**
     * Posts a push to the device with this FCM token; its body is "uid-gender-favoriteGender-text",
     * as MyFirebaseMessagingService reads it. A failure is only logged.
     */
    public static void sendNotification(String token, String title, String body) {
        try {
            // Builds the FCM message with the target token and a notification block holding the
            // title and body, and authorizes it with the server key from Values.
            JSONObject json = new JSONObject()
                    .put("to", token)
                    .put("notification", new JSONObject().put("title", title).put("body", body));
            Request request = new Request.Builder()
                    .url(Values.FCM_URL)
                    .header("Authorization", "key=" + Values.FCM_SERVER_KEY)
                    .post(RequestBody.create(JSON, json.toString()))
                    .build();
            // enqueue sends the request on OkHttp's background threads, so this method returns at
            // once and the callbacks do not run on the UI thread.
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("Push", "Push not sent", e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The response is closed to release its connection; its status code is not
                    // checked.
                    response.close();
                }
            });
        } catch (JSONException e) {
            Log.e("Push", "Push not built", e);
        }
    }

    /**
     * Reuses the loading text and the image view to tell the user that no cards are left.
     */
    public static void showNoCardsMessage(Context context, User user) {
        loadingText.setText(R.string.noCardsMessage);
        Picasso.with(context).load(R.drawable.id_no_cards).into(userImage);
    }

}
