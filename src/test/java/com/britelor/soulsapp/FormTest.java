/*
 * Robolectric tests that drive FormActivity as a user would and check what reaches the server and
 * the local DAOs. setUp resets the process through Host.start and signs in through the login
 * screen, which opens the form; save() clicks register and then starts whatever activity the form
 * launched. The tests cover a full profile with a photo pick and the date picker, refusal when a
 * field is missing, and the date cutoffs for sign and age.
 */
package com.britelor.soulsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.britelor.soulsapp.Activities.FormActivity;
import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.DAO.AffinityDAO;
import com.britelor.soulsapp.DAO.SignDAO;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.google.firebase.database.DataSnapshot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormTest {

    private FormActivity form;

    @Before
    public void setUp() throws Exception {
        // Host.start must run before login so each test begins with cleared Firebase singletons,
        // the billing service binding and an offline Picasso.
        Host.start();
        // login returns whatever screen the login opens; this assignment fails with a cast error
        // if that is not the form.
        form = Host.login("joao@souls.example");
    }

    private void text(int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /** Saves the form and waits for the sign lookup to open the cards. */
    private Activity save() throws Exception {
        form.findViewById(R.id.register_button).performClick();
        // Saving finishes only after asynchronous work, hence the wait; peek leaves the intent in
        // place so Host.next can consume it.
        Host.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        return Host.next(form);
    }

    /** A photo from the gallery, the date picker and the fields make a profile on both sides. */
    @Test
    public void savesProfileEndToEnd() throws Exception {
        // A real 40x30 PNG is registered for the picked URI, so the form has actual image bytes to
        // read from the gallery result.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        form.findViewById(R.id.user_main_photo).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The form shows a dialog while it handles the picked image; waiting for it to close makes
        // sure the photo is ready before saving.
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        form.findViewById(R.id.birthDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 is January and the field must read 21/01/1995.
        picker.updateDate(1995, 0, 21);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // until(() -> true) runs the main looper once so the date listener's update is applied
        // before the field is read.
        Host.until(() -> true);
        assertEquals("21/01/1995", ((EditText) form.findViewById(R.id.birthDate)).getText().toString());

        text(R.id.name, "João");
        text(R.id.description, "Gosto de astronomia");
        // checkManMe is clicked and checkWomanOther is set directly; with these choices the saved
        // card is expected under Cards/boy/girl below.
        form.findViewById(R.id.checkManMe).performClick();
        ((CheckBox) form.findViewById(R.id.checkWomanOther)).setChecked(true);
        assertEquals(NavigationActivity.class, save().getClass());

        User me = new UserDAO(form).getLoggedUser();
        DataSnapshot user = Host.read("Users/" + me.getUserId());
        String photo = user.child("userMainPhoto").getValue(String.class);
        assertTrue(photo, photo.startsWith("file:") && photo.endsWith("main.jpg"));
        assertEquals("Aquário", user.child("sign").getValue());
        assertEquals(me.getAge(), (int) user.child("age").getValue(Integer.class));
        // The age is compared with the server value rather than a fixed number because it depends
        // on today's date, so here only a lower bound is checked.
        assertTrue(me.getAge() >= 31);
        DataSnapshot card = Host.read("Cards/boy/girl/" + me.getUserId());
        assertEquals(photo, card.child("mainPhoto").getValue());
        assertEquals("Aquário", card.child("signName").getValue());
        assertEquals("Aquário", new SignDAO(form).getLoggedUserSign().getName());
        // Saving also fills the local sign and affinity tables; 12 affinity rows are expected
        // afterwards.
        assertEquals(12, new AffinityDAO(form).getSignAffinities().size());

        // A new FormActivity started with no intent shows the saved values, proving the profile is
        // read back into the form on a fresh start.
        FormActivity reopened = Robolectric.buildActivity(FormActivity.class).setup().get();
        assertEquals("João", ((EditText) reopened.findViewById(R.id.name)).getText().toString());
        assertEquals("21/01/1995", ((EditText) reopened.findViewById(R.id.birthDate)).getText().toString());
        assertTrue(((CheckBox) reopened.findViewById(R.id.checkManMe)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.checkWomanOther)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.checkManOther)).isChecked());
    }

    /** A missing field (here the photo) writes nothing. */
    @Test
    public void missingFieldIsRefused() throws Exception {
        text(R.id.name, "João");
        text(R.id.birthDate, "21/01/1995");
        text(R.id.description, "Oi");
        form.findViewById(R.id.checkManMe).performClick();
        form.findViewById(R.id.register_button).performClick();
        // The toast is checked right after the click, before the looper runs, so the refusal
        // happens synchronously.
        assertEquals("Preencha todos os campos", ShadowToast.getTextOfLatestToast());
        Host.until(() -> true);
        assertNull(shadowOf(form).getNextStartedActivity());
        // A null Users node means no user record was written at all.
        assertNull(Host.read("Users").getValue());
    }

    /** The sign changes on the day the code splits each month, and age counts calendar years. */
    @Test
    public void signAndAgeRules() throws Exception {
        // The photo is set straight on the field, skipping the gallery flow, so only the birthday
        // changes between saves.
        form.mainPhoto = Host.PHOTO;
        text(R.id.name, "João");
        text(R.id.description, "Oi");
        form.findViewById(R.id.checkManMe).performClick();
        // The pairs sit on each side of the monthly split: 20 January stays Capricórnio, 21
        // January is Aquário, 21 December is Sagitário and 22 December is Capricórnio.
        String[][] cases = {{"20/01/2000", "Capricórnio"}, {"21/01/2000", "Aquário"},
                {"21/12/2000", "Sagitário"}, {"22/12/2000", "Capricórnio"}};
        for (String[] c : cases) {
            text(R.id.birthDate, c[0]);
            // Each pass runs the whole save on the same form, so the logged user is overwritten
            // every time.
            save();
            assertEquals(c[0], c[1], new UserDAO(form).getLoggedUser().getSign());
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd/MM/yyyy");
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -20);
        // 20 years back plus one day leaves the 20th birthday still to come, so the age must be
        // 19; taking the day away below makes it today and the age 20.
        birth.add(Calendar.DATE, 1);
        text(R.id.birthDate, format.format(birth.getTime()));
        save();
        assertEquals(19, new UserDAO(form).getLoggedUser().getAge());
        birth.add(Calendar.DATE, -1);
        text(R.id.birthDate, format.format(birth.getTime()));
        save();
        assertEquals(20, new UserDAO(form).getLoggedUser().getAge());
    }
}
