/*
 * Holds one match-list row and opens a chat when it is tapped. The constructor finds the row's
 * views once, and LineAdapterMatch fills them on each bind. onClick builds a Match from the text
 * currently in those views, clears the MatchDAO and inserts that Match, then starts ChatActivity
 * in a new task. The only hand-off to ChatActivity is through the DAO. Clicks only read view text,
 * so the holder keeps no reference to the adapter's list.
 */
package com.britelor.soulsapp.Utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelor.soulsapp.Activities.ChatActivity;
import com.britelor.soulsapp.DAO.MatchDAO;
import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LineHolderMatch extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context aContext;

    /**
     * crushId, crushSignId, crushSignIconUrl and crushPhotoUrl hold the values onClick needs,
     * written by the adapter.
     */
    public TextView crushName, crushId, crushSignId, crushSignName, crushSignIconUrl, crushPhotoUrl;
    public CircleImageView crushPhoto;
    public ImageView crushSign;
    public ImageButton crushSignIcon;

    public MatchDAO matchDAO;

    public LineHolderMatch(View itemView, Context context) {
        super(itemView);

        this.crushName = (TextView) itemView.findViewById(R.id.crush_name);
        this.crushId = (TextView) itemView.findViewById(R.id.crush_id);
        this.crushSignId = (TextView) itemView.findViewById(R.id.crush_sign_id);
        this.crushSignName = (TextView) itemView.findViewById(R.id.crush_sign_name);
        this.crushPhoto = (CircleImageView) itemView.findViewById(R.id.crush_photo);
        this.crushPhotoUrl = (TextView) itemView.findViewById(R.id.crush_photo_url);
        this.crushSignIconUrl = (TextView) itemView.findViewById(R.id.crush_sign_icon_url);
        this.aContext = context;
        // The listener is attached before crushSign is looked up. This order has no effect,
        // because clicks can only arrive after construction.
        itemView.setOnClickListener(this);
        // crushSign is looked up under R.id.user_sign_icon, the view the adapter loads the sign
        // image into.
        this.crushSign = (ImageView) itemView.findViewById(R.id.user_sign_icon);

    }

    @Override
    public void onClick(View view) {

        matchDAO = new MatchDAO(aContext);
        Match match = new Match();
        match.setSignName(crushSignName.getText().toString());
        match.setSignId(crushSignId.getText().toString());
        // crushSignIconUrl holds the icon URL the adapter actually displayed, chat icon or sign
        // icon.
        match.setSignIcon(crushSignIconUrl.getText().toString());
        match.setName(crushName.getText().toString());
        match.setUserId(crushId.getText().toString());
        match.setPhoto(crushPhotoUrl.getText().toString());
        // The DAO is cleared and then holds only this match when ChatActivity launches.
        matchDAO.clearMatch();
        matchDAO.insert(match);

        Intent intent = new Intent(aContext, ChatActivity.class);
        // aContext may not be an Activity, and without this flag startActivity from such a context
        // fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aContext.startActivity(intent);

    }


}
