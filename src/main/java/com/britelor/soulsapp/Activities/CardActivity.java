/*
 * Binds one Card to the card_view layout for the SwipePlaceHolderView library. The library fills
 * the @View fields from the layout, calls @Resolve to show the card's data, and calls @SwipeIn or
 * @SwipeOut by swipe direction. Context, card, logged user and affinity all come in through the
 * constructor; the class holds no other state. onSwipeIn reads and clears the static flag
 * NavigationActivity.isSuperSoul, so that flag affects a single swipe only.
 */
package com.britelor.soulsapp.Activities;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.Affinity;
import com.britelor.soulsapp.Entity.Card;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.FirebaseQueries.QueryOnFirebase;
import com.britelor.soulsapp.R;
import com.britelor.soulsapp.Utils.AffinitiesValuesIcon;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.squareup.picasso.Picasso;

/**
 * One swipe card: name and age, main photo, sign icon and the affinity between the two signs.
 * Swiped in, the user likes the card's owner; a Super Soul also spends one and pushes it to them.
 */
@Layout(R.layout.card_view)
public class CardActivity {

    @View(R.id.card_photo)
    private ImageView cardPhoto;

    @View(R.id.card_name_age)
    private TextView cardNameAge;

    @View(R.id.card_sign_icon)
    private ImageView cardSignIcon;

    @View(R.id.card_affinity_icon)
    private ImageView cardAffinityIcon;

    private Context mContext;
    private Card mCard;
    private User mUser;
    private Affinity mAffinity;

    /**
     * Card, affinity and context must be non-null: onResolved and onSwipeIn use them without
     * checks.
     */
    public CardActivity(Context context, Card card, SwipePlaceHolderView swipeView, User user, Affinity affinity) {
        mContext = context;
        mCard = card;
        mUser = user;
        mAffinity = affinity;
    }

    @Resolve
    private void onResolved() {
        // Picasso loads the image in the background and sets it when it arrives, so the card can
        // show before its photo does.
        Picasso.with(mContext).load(mCard.getMainPhoto()).into(cardPhoto);
        // Shown as "name, age", for example "name, 27".
        cardNameAge.setText(mCard.getName() + ", " + mCard.getAge());
        Picasso.with(mContext).load(mCard.getSignIcon()).into(cardSignIcon);
        // Only the values 2 to 5 have an icon.
        String icon = null;
        // A value such as 1 or 6 matches no case, so icon stays null, nothing is loaded and the
        // affinity view keeps its layout default.
        switch (mAffinity.getValue()) {
            case 2: icon = AffinitiesValuesIcon.getIconTwo(); break;
            case 3: icon = AffinitiesValuesIcon.getIconThree(); break;
            case 4: icon = AffinitiesValuesIcon.getIconFour(); break;
            case 5: icon = AffinitiesValuesIcon.getIconFive(); break;
        }
        if (icon != null) {
            Picasso.with(mContext).load(icon).into(cardAffinityIcon);
        }
    }

    @SwipeIn
    private void onSwipeIn() {
        // The flag is cleared before the balance check, so it covers this one swipe even when no
        // Super Souls are left.
        if (NavigationActivity.isSuperSoul) {
            NavigationActivity.isSuperSoul = false;
            UserDAO userDAO = new UserDAO(mContext);
            User me = userDAO.getLoggedUser();
            // Only a positive balance is spent. With 1 left it becomes 0 in the local row (update)
            // and on the server (updateSuperSouls), and then the push is sent to the card's FCM
            // token.
            if (me.getSuperSouls() > 0) {
                me.setSuperSouls(me.getSuperSouls() - 1);
                userDAO.update(me);
                QueryOnFirebase.updateSuperSouls(me);
                // The body is userId-gender-favoriteGender-name plus the text, joined by dashes.
                NavigationActivity.sendNotification(mCard.getFCM(), "Super Soul", me.getUserId() + "-" + me.getGender()
                        + "-" + me.getFavoriteGender() + "-" + me.getName() + " enviou uma Super Soul para você!");
            } else {
                Toast.makeText(mContext, "Você não tem mais Super Souls hoje", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on every swipe-in, with or without a Super Soul, and after that branch has
        // finished.
        QueryOnFirebase.addFavorite(mCard, mUser, mContext, true);
    }

    /** The card just goes. */
    @SwipeOut
    private void onSwipeOut() {
    }
}
