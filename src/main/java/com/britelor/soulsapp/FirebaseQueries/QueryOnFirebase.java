/*
 * Static helpers that read and write the app's Firebase Realtime Database under the Users, Cards
 * and Matches nodes. A user's card lives at Cards/{own gender}/{sought gender}/{userId}, so card
 * writes derive both path segments from the user's gender fields. A user who seeks both genders
 * gets a copy under each branch. Reads are asynchronous: each method attaches a listener and
 * returns at once. Results reach static methods of the activities from the listener callbacks, and
 * some listeners fire once while others stay attached and fire on every change.
 */
package com.britelor.soulsapp.FirebaseQueries;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.britelor.soulsapp.Activities.ChatActivity;
import com.britelor.soulsapp.Activities.MessagesActivity;
import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.Activities.SettingsActivity;
import com.britelor.soulsapp.Activities.VipInfoActivity;
import com.britelor.soulsapp.Entity.Affinity;
import com.britelor.soulsapp.Entity.Card;
import com.britelor.soulsapp.Entity.Contact;
import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.Entity.Profile;
import com.britelor.soulsapp.Entity.User;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mindorks.placeholderview.SwipePlaceHolderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state of its own; every method fetches FirebaseDatabase.getInstance() itself, so the
 * methods can be called independently and in any order.
 */
public class QueryOnFirebase {

    /**
     * Replaces the whole Users/{userId} node with the serialized user, so fields absent from the
     * object are dropped; a null or empty id skips the write.
     */
    public static void sendUserToServer(User user) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        if (user.getUserId()!=null && !user.getUserId().equals("")) {
            reference.child(user.getUserId()).setValue(user);
        }
    }

    /**
     * Merges isPremium and the matching superSouls allowance into the user's node with
     * updateChildren, so other fields stay. Only the exact text "true" counts as premium and gives
     * 10 superSouls; any other text gives 3. The write is not awaited: the activity refresh runs
     * right away with loggedUser as passed. "vip" selects VipInfoActivity, and anything else
     * selects SettingsActivity.
     */
    public static void setPremium (User loggedUser, String val, Context context, String activity) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        DatabaseReference usersRef = reference.child(loggedUser.getUserId());
        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("isPremium", val);
        if (val.equals("true")) {
            taskMap.put("superSouls", 10);
        } else {
            taskMap.put("superSouls", 3);
        }
        usersRef.updateChildren(taskMap);
        if (activity.equals("vip")) {
            VipInfoActivity.updateUser(loggedUser,context);
        } else {
            SettingsActivity.updateUser(loggedUser,context);
        }
    }

    /**
     * Records the card's user under the logged user's favorites, then reads once whether the
     * card's user has already favorited the logged user. Example: A favorites B, writing
     * Users/A/favorites/B = B, then reads Users/B/favorites/A. If B had earlier favorited A, that
     * entry holds A, and with validateMatch set NavigationActivity.newMatch is told of the match.
     */
    public static void addFavorite(Card card, User loggedUser, Context context, boolean validateMatch) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        reference.child(loggedUser.getUserId()).child("favorites").child(card.getUserId()).setValue(card.getUserId());
        Query favoritesQuery = reference.child(card.getUserId()).child("favorites").child(loggedUser.getUserId());
        favoritesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The reverse entry stores the id as its own value, so a missing entry reads as
                // null and raises no match.
                String cardUserId = dataSnapshot.getValue(String.class);
                if (cardUserId !=null && validateMatch) {
                    NavigationActivity.newMatch(card, true);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("Cenceled", "Canceled");
            }
        });
    }



    /**
     * Writes the card in the Cards/{gender}/{sought gender}/{userId} layout that getProfiles
     * queries. A gender text of five letters, such as "Homem", maps to boy and anything else to
     * girl. A favorite gender longer than six letters means both, so the card is written under
     * both the boy and the girl branch.
     */
    public static void sendCardToServer(Card card, User user) {
        String gender, favoriteGender="";
        boolean both = false;
        // Gender values are told apart by the length of their text
        if (user.getGender().length() == 5) {
            gender = "boy";
        } else gender = "girl";
        if (user.getFavoriteGender().length() > 6) {
            both = true;
        } else if (user.getFavoriteGender().length() == 5){
            favoriteGender = "boy";
        } else favoriteGender = "girl";
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Cards");
        // Without an id the card has no key of its own, so nothing is written.
        if (card.getUserId()!=null&& !card.getUserId().equals("")) {
            if (both) {
                reference.child(gender).child("boy").child(card.getUserId()).setValue(card);
                reference.child(gender).child("girl").child(card.getUserId()).setValue(card);
            } else {
                reference.child(gender).child(favoriteGender).child(card.getUserId()).setValue(card);
            }
        }
    }

    /**
     * Finds cards whose owner's gender matches the user's favorite and who seek the user's gender,
     * so it reads Cards/{favorite}/{myGender} filtered by age. An age limit of 0 counts as unset
     * and falls back to 18 or 60. Cards reach NavigationActivity from the listeners, after this
     * method has returned.
     */
    public static List<Profile> getProfiles(User user, final Context context, final SwipePlaceHolderView mSwipeView, final List<Affinity> loggedUserAffinities) {
        List<Profile> profileList = new ArrayList<>();
        final List<Card> cardList = new ArrayList<>();
        int maximumAge = 60, minimumAge = 18;
        final String myGender;
        if (user.getMaximumAge()!= 0) {
            maximumAge = user.getMaximumAge();
        }
        if (user.getMinimumAge()!= 0) {
            minimumAge = user.getMinimumAge();
        }
        String favoriteGender = "";
        boolean both = false;
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Cards");
        // Here the favorite gender is matched by exact text: "Homem" gives boy, "Mulher" gives
        // girl, and any other value is treated as both.
        if (user.getFavoriteGender().equals("Homem")) {
            favoriteGender = "boy";
        } else if (user.getFavoriteGender().equals("Mulher")) {
            favoriteGender = "girl";
        } else {
            both = true;
        }
        // Any gender text other than "Mulher" counts as boy.
        if (user.getGender().equals("Mulher")) {
            myGender = "girl";
        } else  myGender = "boy";
        // For both, the two branches are read one after another, with the girl query started
        // inside the boy query's callback. This way the shared cards list holds both sets before
        // the single empty-or-not decision is made.
        if (both) {
            final int finalMinimumAge = minimumAge;
            final int finalMaximumAge = maximumAge;
            // orderByChild with startAt and endAt keeps cards whose age lies in the inclusive
            // range; with the defaults that is 18 to 60.
            Query profilesQuery = reference.child("boy").child(myGender).orderByChild("age").startAt(finalMinimumAge).endAt(finalMaximumAge);
            profilesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    final List<Card> cards = new ArrayList<>();
                    for (DataSnapshot ds: dataSnapshot.getChildren()) {
                        cards.add(ds.getValue(Card.class));
                    }
                    Query profilesQuery = reference.child("girl").child(myGender).orderByChild("age").startAt(finalMinimumAge).endAt(finalMaximumAge);
                    profilesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot ds: dataSnapshot.getChildren()) {
                                cards.add(ds.getValue(Card.class));
                            }
                            // An empty result is only known once both reads are in, so the
                            // no-cards message is decided here rather than per branch.
                            if (cards.size() == 0) {
                                NavigationActivity.showNoCardsMessage(context,user);
                            } else {
                                NavigationActivity.receiveAllCards(cards,context,mSwipeView,user,loggedUserAffinities);
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        } else {
            // With a single sought gender, cards are handed over one at a time as they arrive
            // instead of as one list.
            Query profilesQuery = reference.child(favoriteGender).child(myGender).orderByChild("age").startAt(minimumAge).endAt(maximumAge);
            reference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

            // onChildAdded fires once for each card already in range and again for any card added
            // later while the listener is attached. Each card is passed to NavigationActivity
            // immediately.
            profilesQuery.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    Card card = dataSnapshot.getValue(Card.class);
                    cardList.add(card);
                    NavigationActivity.receiveCards(card, context, mSwipeView, user, loggedUserAffinities);
                }

                // Changed and removed cards are only logged; cards already handed to the swipe
                // view stay there.
                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    Log.d("Removed", dataSnapshot.getValue().toString());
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
            // A separate one-shot read of the same query decides the empty case, because the child
            // listener gets no call at all when no card matches.
            profilesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.getChildrenCount() == 0) {
                        NavigationActivity.showNoCardsMessage(context,user);
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
        return profileList;
    }

    /**
     * Stores the match under Matches/{userId}/{match user id}, replacing any earlier entry for
     * that pair; a null or empty user id skips the write.
     */
    public static void setMatch (Match match, User user){
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Matches");
        if (user.getUserId()!=null&&!user.getUserId().equals("")) {
            reference.child(user.getUserId()).child(match.getUserId()).setValue(match);
        }
    }

    /**
     * Keeps listening to the user's matches whose isContact equals 1. It rebuilds the list from
     * scratch and hands it to MessagesActivity on every change, including when the list is empty.
     */
    public static void getMatches(User user, final Context context, final RecyclerView mRecyclerView, final RecyclerView cRecyclerView) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Matches");
        Query matchesQuery = reference.child(user.getUserId()).orderByChild("isContact").equalTo(1);
        // addValueEventListener delivers the current result at once and then again after each
        // change under the queried entries.
        matchesQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Match> matchList = new ArrayList<>();
                for (DataSnapshot ds: dataSnapshot.getChildren()) {
                    matchList.add(ds.getValue(Match.class));
                }
                MessagesActivity.receiveMatches(matchList,context,user,mRecyclerView,cRecyclerView);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Works like getMatches but selects isContact equal to 0. Both listeners stay attached, and
     * each passes the same two RecyclerViews on, so either list can refresh independently.
     */
    public static void getContacts(User user, final Context context, final RecyclerView mRecyclerView, final RecyclerView cRecyclerView) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Matches");
        Query matchesQuery = reference.child(user.getUserId()).orderByChild("isContact").equalTo(0);
        matchesQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Match> contactList = new ArrayList<>();
                for (DataSnapshot ds: dataSnapshot.getChildren()) {
                    contactList.add(ds.getValue(Match.class));
                }
                MessagesActivity.receiveContacts(contactList,context,user,mRecyclerView,cRecyclerView);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public static void createContact(String senderId, String receiverId, Contact contact) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Contacts");

    }

    /**
     * Merges latitude and longitude into the user's node and into each copy of the user's card in
     * the Cards/{gender}/{sought gender}/{userId} layout. Favorite gender is matched by exact
     * text, and anything other than "Homem" or "Mulher" updates both the boy and girl copies. A
     * null user id skips every write.
     */
    public static void setLocation(double Alat, double Alon, User user) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference userReference = database.getReference("Users");
        DatabaseReference cardsReference = database.getReference("Cards");
        String favoriteGender = "boy", gender = "boy";
        boolean both = false;
        if (user.getFavoriteGender().equals("Homem")) {
            favoriteGender = "boy";
        } else if (user.getFavoriteGender().equals("Mulher")) {
            favoriteGender = "girl";
        } else both = true;
        if (user.getGender().equals("Mulher")) {
            gender = "girl";
        }
        if(user.getUserId()!=null){
            DatabaseReference usersRef = userReference.child(user.getUserId());
            // cardRef2 stays null unless the user seeks both genders, and it is only used in that
            // branch.
            DatabaseReference cardRef2 = null;
            DatabaseReference cardRef1;
            if (both) {
                cardRef1 = cardsReference.child(gender).child("boy").child(user.getUserId());
                cardRef2 = cardsReference.child(gender).child("girl").child(user.getUserId());
            } else {
                cardRef1 = cardsReference.child(gender).child(favoriteGender).child(user.getUserId());
            }
            Map<String, Object> taskMap = new HashMap<String, Object>();
            Map<String, Object> taskMapCards = new HashMap<String, Object>();
            taskMap.put("latitude", Alat);
            taskMap.put("longitude", Alon);
            usersRef.updateChildren(taskMap);
            if (both) {
                taskMapCards.put("latitude", Alat);
                taskMapCards.put("longitude", Alon);
                cardRef1.updateChildren(taskMapCards);
                cardRef2.updateChildren(taskMapCards);
            } else {
                taskMapCards.put("latitude", Alat);
                taskMapCards.put("longitude", Alon);
                cardRef1.updateChildren(taskMapCards);
            }
        }
    }

    /**
     * Merges the push token, last login text and superSouls count into the user's node. The token
     * goes under both the FCM and fcm keys, and findCardUserFCM reads it back through User.getFCM.
     * The card path takes gender and favoriteGender as ready-made path segments instead of
     * deriving them from the user.
     */
    public static void setLastLogin(User user, String token, String lastLogin, Context context,int superSouls, String gender, String favoriteGender) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference userReference = database.getReference("Users");
        DatabaseReference cardsReference = database.getReference("Cards");
        DatabaseReference cardRef1;
        if(user.getUserId()!=null){
            DatabaseReference usersRef = userReference.child(user.getUserId());
            cardRef1 = cardsReference.child(gender).child(favoriteGender).child(user.getUserId());
            Map<String, Object> taskMap = new HashMap<>();
            Map<String, Object> taskMapCards = new HashMap<>();
            taskMap.put("FCM", token);
            taskMap.put("fcm", token);
            taskMap.put("lastLogin", lastLogin);
            taskMap.put("superSouls", superSouls);
            usersRef.updateChildren(taskMap);
            cardRef1.updateChildren(taskMapCards);
        }
    }

    /**
     * Pushes the user's in-memory superSouls count to the server without touching other fields, so
     * the local object must already hold the new count.
     */
    public static void updateSuperSouls (User user) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        DatabaseReference usersRef = reference.child(user.getUserId());
        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("superSouls", user.getSuperSouls());
        usersRef.updateChildren(taskMap);
    }

    /**
     * Builds the card path straight from the text values: "Homem" maps to boy and anything else to
     * girl, for both segments. The card is read once and passed to NavigationActivity.newMatch
     * with false. If nothing is stored at that path, the card arrives as null.
     */
    public static void findCard(String myGender, String favoriteGender, String userId, final Context context) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Cards");
        Query matchesQuery;
        if (myGender.equals("Homem")) {
            if (favoriteGender.equals("Homem")) {
                matchesQuery = reference.child("boy").child("boy").child(userId);
            } else matchesQuery = reference.child("boy").child("girl").child(userId);
        } else {
            if (favoriteGender.equals("Homem")) {
                matchesQuery = reference.child("girl").child("boy").child(userId);
            } else matchesQuery = reference.child("girl").child("girl").child(userId);
        }
        matchesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Card card = dataSnapshot.getValue(Card.class);
                NavigationActivity.newMatch(card, false);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Keeps listening to the user's node and copies its token into the static
     * ChatActivity.cardUserFCM on each change, so the chat sees the latest token for as long as
     * the listener stays attached.
     */
    public static void findCardUserFCM(String userId) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        Query matchesQuery = reference.child(userId);
        matchesQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                ChatActivity.cardUserFCM = user.getFCM();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Sets isPremium on the user node as the given text, and on the card as a number. "false" or
     * "0" gives a card value of 0 and 3 superSouls; anything else gives 1 and 10. Example: "1"
     * gives card isPremium 1 and superSouls 10. The card path uses boy unless the text is exactly
     * "Mulher". A favorite gender longer than six letters adds the girl copy, the boy copy having
     * been covered by the first card write.
     */
    public static void updatePremiumUser(User user, String isPremium) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String favoriteGender="boy",gender="boy";
        if (user.getFavoriteGender().equals("Mulher")) {
            favoriteGender = "girl";
        }
        if (user.getGender().equals("Mulher")){
            gender = "girl";
        }
        DatabaseReference userReference = database.getReference("Users");
        DatabaseReference cardsReference = database.getReference("Cards");
        // getUserId is dereferenced without a null check, so the user must already have an id
        // here.
        if (!user.getUserId().equals("")) {
            Map<String, Object> taskMap = new HashMap<>();
            Map<String, Object> taskMapCard = new HashMap<>();
            taskMap.put("isPremium", isPremium);
            if (isPremium.equals("false") || isPremium.equals("0")) {
                taskMapCard.put("isPremium", 0);
                taskMap.put("superSouls", 3);
            } else {
                taskMapCard.put("isPremium", 1);
                taskMap.put("superSouls", 10);
            }
            DatabaseReference usersRef = userReference.child(user.getUserId());
            DatabaseReference cardsRef = cardsReference.child(gender).child(favoriteGender).child(user.getUserId());
            usersRef.updateChildren(taskMap);
            cardsRef.updateChildren(taskMapCard);
            if (user.getFavoriteGender().length() > 6) {
                cardsReference.child(gender).child("girl").child(user.getUserId()).updateChildren(taskMapCard);
            }
        }
    }

    /**
     * Collects only the flagged settings into one merge map and writes them in a single
     * updateChildren call, leaving unflagged fields untouched.
     */
    public static void changeUserConfig(boolean favGender, boolean changeDistance, boolean changeAge, User loggedUser) {
        DatabaseReference userReference = FirebaseDatabase.getInstance().getReference("Users");
        Map<String, Object> taskMap = new HashMap<>();
        if (changeDistance) {
            taskMap.put("distance", loggedUser.getDistance());
        }
        if (changeAge) {
            taskMap.put("minimumAge", loggedUser.getMinimumAge());
            taskMap.put("maximumAge", loggedUser.getMaximumAge());
        }
        if (favGender) {
            taskMap.put("favoriteGender", loggedUser.getFavoriteGender());
        }
        DatabaseReference usersRef = userReference.child(loggedUser.getUserId());
        usersRef.updateChildren(taskMap);
    }

    /**
     * Reads the single Matches/{loggedUserId}/{cardUserId} entry once and opens the chat through
     * MessagesActivity; an absent entry arrives there as null.
     */
    public static void findMatch(String loggedUserId, String cardUserId, final Context context) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Matches");
        Query matchesQuery = reference.child(loggedUserId).child(cardUserId);
        matchesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Match match = dataSnapshot.getValue(Match.class);
                MessagesActivity.openChat(match, context);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads the matched user's full node once and passes it, together with the match, to
     * ChatActivity.openProfile.
     */
    public static void getUserToOpenProfile(final Context context, Match match) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        Query userQuery = reference.child(match.getUserId());
        userQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                ChatActivity.openProfile(user, context, match);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


}
