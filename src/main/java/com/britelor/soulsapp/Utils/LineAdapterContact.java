/*
 * Shows the user's matches as rows in the contacts list, one row per Match. Each row shows the
 * photo, name, sign, last message and its time. The row also writes the user id, sign id, photo
 * URL and chosen sign icon URL into its own text views. LineHolderContact.onClick later reads
 * these views back to rebuild the Match, so anything a click needs must be written here. When a
 * recycled holder is bound again, every field is overwritten for the new position, so no data
 * carries over from the row it showed before.
 */
package com.britelor.soulsapp.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LineAdapterContact extends RecyclerView.Adapter<LineHolderContact> {

    /**
     * Kept as the caller's own list, not a copy, so the rows always reflect that list's current
     * contents.
     */
    private final List<Match> userMatches;
    public Context context;
    public String matchId;

    public LineAdapterContact(List<Match> matches, Context context) {
        this.userMatches = matches;
        this.context = context;
    }

    @Override
    public LineHolderContact onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.contacts_list, parent, false);
        // The holder gets the context passed to this adapter, not the parent's, because it uses
        // that context to build the DAO and start ChatActivity.
        return new LineHolderContact(view, context);
    }

    @Override
    public void onBindViewHolder(LineHolderContact holder, int position) {

        // Picasso fetches the image in the background and fills the view when it arrives.
        Picasso.with(context).load(userMatches.get(position).getPhoto()).into(holder.contactPhoto);


        holder.contactName.setText(userMatches.get(position).getName());
        holder.contactSignName.setText(userMatches.get(position).getSignName());

        holder.contactMessage.setText(userMatches.get(position).getLastMessage());
        holder.contactMessageHour.setText(userMatches.get(position).getLastMessageHour());

        // These three views carry the ids and photo URL that the click handler copies into the
        // Match it stores.
        holder.contactId.setText(userMatches.get(position).getUserId());

        holder.contactSignId.setText(userMatches.get(position).getSignId());

        holder.contactPhotoUrl.setText(userMatches.get(position).getPhoto());

        // A non-null, non-empty chat icon wins. An icon of null or "" falls back to the plain sign
        // icon. The same URL goes into contactSignIconUrl, so the click stores the icon that is
        // actually shown.
        if(userMatches.get(position).getSignChatIcon() != null && !userMatches.get(position).getSignChatIcon().equals("")){
            holder.contactSignIconUrl.setText(userMatches.get(position).getSignChatIcon());
            Picasso.with(context).load(userMatches.get(position).getSignChatIcon()).into(holder.contactSignIcon);
        } else {
            holder.contactSignIconUrl.setText(userMatches.get(position).getSignIcon());
            Picasso.with(context).load(userMatches.get(position).getSignIcon()).into(holder.contactSignIcon);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (userMatches != null ? userMatches.size() : 0);
    }
}
