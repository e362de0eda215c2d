package com.britelor.soulsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingServiceStandIn;
import com.britelor.soulsapp.Activities.LoginActivity;
import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.Entity.Card;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.FirebaseQueries.QueryOnFirebase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the host does around the app under Robolectric: a fresh process's stand-ins, the billing
 * service where Checkout binds, Picasso kept off the network, and the main looper run.
 */
public class Host {

    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String stand : new String[]{"com.google.firebase.database.FirebaseDatabase",
                "com.google.firebase.auth.FirebaseAuth", "com.google.firebase.iid.FirebaseInstanceId",
                "com.google.firebase.storage.FirebaseStorage"}) {
            setStatic(Class.forName(stand), "instance", null);
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingServiceStandIn());
        setStatic(Picasso.class, "singleton", new Picasso.Builder(app).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                throw new IOException("No network here: " + uri);
            }

            @Override
            public void shutdown() {
            }
        }).build());
        return app;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds; background work (billing) may take a moment. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("Timed out");
    }

    /** Starts the activity that this one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** An account whose profile is on the server, as the profile form leaves it. */
    public static User member(String email, String name, String gender, String favoriteGender, int age) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "segredo");
        User user = new User();
        user.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        user.setEmail(email);
        user.setName(name);
        user.setGender(gender);
        user.setFavoriteGender(favoriteGender);
        user.setAge(age);
        user.setBirthday("01/04/2000");
        user.setSign("Áries");
        user.setDescription("Oi");
        user.setHasProfile(1);
        user.setMinimumAge(18);
        user.setMaximumAge(30);
        user.setUserMainPhoto(PHOTO);
        user.setSignIcon(PHOTO);
        user.setFCM("token" + name);
        QueryOnFirebase.sendUserToServer(user);
        Card card = new Card();
        card.setUserId(user.getUserId());
        card.setName(name);
        card.setAge(age);
        card.setGender(gender);
        card.setMainPhoto(PHOTO);
        card.setSignName("Áries");
        card.setSignIcon(PHOTO);
        card.setSimpleSignIcon(PHOTO);
        card.setFCM(user.getFCM());
        QueryOnFirebase.sendCardToServer(card, user);
        return user;
    }

    /** Signs in as this member and waits for the start's subscription check and the cards. */
    public static NavigationActivity cards(String email) throws Exception {
        NavigationActivity navigation = login(email);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        until(() -> "false".equals(read("Users/" + uid).child("isPremium").getValue()));
        return navigation;
    }

    /** A match made through the popup: other already liked me, and I accept their card. */
    public static NavigationActivity match(User me, User other) {
        FirebaseDatabase.getInstance().getReference("Users").child(other.getUserId()).child("favorites")
                .child(me.getUserId()).setValue(me.getUserId());
        try {
            NavigationActivity navigation = cards(me.getEmail());
            until(() -> shown(navigation).size() == 1);
            navigation.findViewById(R.id.acceptBtn).performClick();
            until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            return navigation;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The names on the cards the swipe view shows, the top one first. */
    public static List<String> shown(NavigationActivity navigation) {
        List<String> names = new ArrayList<>();
        ViewGroup swipe = (ViewGroup) navigation.findViewById(R.id.swipeView);
        for (int i = swipe.getChildCount() - 1; i >= 0; i--) {
            names.add(((TextView) swipe.getChildAt(i).findViewById(R.id.card_name_age)).getText().toString());
        }
        return names;
    }

    public static final String PHOTO = "android.resource://com.britelor.soulsapp/drawable/ic_logo_match";

    /** Signs in through the login screen and starts the screen it opens. */
    public static <T extends Activity> T login(String email) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.email)).setText(email);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText("segredo");
        login.findViewById(R.id.login_button).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** What the server holds at path, read as the app reads it. */
    public static DataSnapshot read(String path) {
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        until(() -> read[0] != null);
        return read[0];
    }

    /** Changes one value on the server, as another device would, and lets the listeners run. */
    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        until(() -> true);
    }

    /** Lets time pass on the main looper (the splash waits 6 s). */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
