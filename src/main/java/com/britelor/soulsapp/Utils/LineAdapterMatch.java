/*
 * Shows the user's matches as rows in the match list, built from a caller-supplied list of Match
 * objects. Binding fills the visible name, sign and photo. It also writes the user id, sign id,
 * photo URL and chosen sign icon URL into text views. LineHolderMatch.onClick reads those views to
 * rebuild the Match when the row is tapped. Unlike the contacts adapter, no last message or time
 * is shown.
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

public class LineAdapterMatch extends RecyclerView.Adapter<LineHolderMatch> {

    private final List<Match> userMatches;
    public Context context;

    public String matchId;

    public LineAdapterMatch(List<Match> matches, Context context) {
        this.userMatches = matches;
        this.context = context;
    }


    @Override
    public LineHolderMatch onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.match_list, parent, false);
        // The adapter's context is passed on so the holder can start ChatActivity with it.
        return new LineHolderMatch(view, context);
    }

    @Override
    public void onBindViewHolder(LineHolderMatch holder, int position) {

        holder.crushName.setText(userMatches.get(position).getName());

        // The id fields written here are what LineHolderMatch.onClick reads back. Leaving one
        // unset would store an empty value.
        holder.crushId.setText(userMatches.get(position).getUserId());

        holder.crushSignId.setText(userMatches.get(position).getSignId());

        holder.crushSignName.setText(userMatches.get(position).getSignName());

        holder.crushPhotoUrl.setText(userMatches.get(position).getPhoto());
        Picasso.with(context).load(userMatches.get(position).getPhoto()).into(holder.crushPhoto);

        // The chat icon is used when it is non-null and non-empty, otherwise the plain sign icon.
        // Both the image and crushSignIconUrl get the same URL.
        if(userMatches.get(position).getSignChatIcon() != null && !userMatches.get(position).getSignChatIcon().equals("")){
            holder.crushSignIconUrl.setText(userMatches.get(position).getSignChatIcon());
            // crushSign is the view the holder found under R.id.user_sign_icon.
            Picasso.with(context).load(userMatches.get(position).getSignChatIcon()).into(holder.crushSign);
        } else {
            holder.crushSignIconUrl.setText(userMatches.get(position).getSignIcon());
            Picasso.with(context).load(userMatches.get(position).getSignIcon()).into(holder.crushSign);
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list rather than crashing.
        return (userMatches != null ? userMatches.size() : 0);
    }
}
