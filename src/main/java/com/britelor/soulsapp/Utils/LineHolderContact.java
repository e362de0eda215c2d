/*
 * Holds one contacts-list row and turns a tap on it into an opened chat. The constructor looks up
 * each view once. The adapter fills them on every bind, so a click always sees the data of the row
 * currently shown. On click, a Match is rebuilt from the text stored in the row's views, not from
 * the adapter's list. The DAO's current match is cleared and this one is inserted, then
 * ChatActivity is started. Nothing about the match travels in the Intent itself, only through the
 * DAO.
 */
package com.britelor.soulsapp.Utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelor.soulsapp.Activities.ChatActivity;
import com.britelor.soulsapp.DAO.MatchDAO;
import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LineHolderContact extends RecyclerView.ViewHolder implements View.OnClickListener{

    public Context aContext;

    public CircleImageView contactPhoto;
    public ImageView contactSignIcon;

    /**
     * contactId, contactSignId, contactSignIconUrl and contactPhotoUrl exist to carry values for
     * onClick, filled by LineAdapterContact.
     */
    public TextView contactName, contactSignName, contactMessage, contactMessageHour, contactId, contactSignId, contactSignIconUrl, contactPhotoUrl;

    public MatchDAO matchDAO;

    public LineHolderContact(View itemView, Context context) {
        super(itemView);
        this.contactPhoto = (CircleImageView) itemView.findViewById(R.id.contact_photo);
        this.contactSignIcon = (ImageView) itemView.findViewById(R.id.contact_sign_icon);
        this.contactName = (TextView) itemView.findViewById(R.id.contact_name);
        this.contactSignName = (TextView) itemView.findViewById(R.id.contact_sign_name);

        this.contactMessage = (TextView) itemView.findViewById(R.id.contact_message);
        this.contactMessageHour = (TextView) itemView.findViewById(R.id.contact_message_hour);

        this.contactId = (TextView) itemView.findViewById(R.id.contact_id);
        this.contactSignId = (TextView) itemView.findViewById(R.id.contact_sign_id);
        this.contactSignIconUrl = (TextView) itemView.findViewById(R.id.contact_sign_icon_url);
        this.contactPhotoUrl = (TextView) itemView.findViewById(R.id.contact_photo_url);

        this.aContext = context;
        // The listener covers the whole row, not any single child view.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        matchDAO = new MatchDAO(aContext);
        Match match = new Match();
        // Only sign name, sign id, sign icon, name, user id and photo are copied. The last message
        // and its time are left out of the stored Match.
        match.setSignName(contactSignName.getText().toString());
        match.setSignId(contactSignId.getText().toString());
        // This is whichever URL the adapter chose, the chat icon or the plain sign icon, stored
        // under the sign icon field.
        match.setSignIcon(contactSignIconUrl.getText().toString());
        match.setName(contactName.getText().toString());
        match.setUserId(contactId.getText().toString());
        match.setPhoto(contactPhotoUrl.getText().toString());
        // Clearing runs before insert, so this match is the last thing written before ChatActivity
        // starts.
        matchDAO.clearMatch();
        matchDAO.insert(match);

        Intent intent = new Intent(aContext, ChatActivity.class);
        // Needed because aContext is whatever context the adapter was given. Starting an activity
        // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aContext.startActivity(intent);

    }


}
