/*
 * Shows MemberInfo entries as rows with the member id, the full name, and two actions. The mode
 * string, matched case-insensitively, decides what the copy view does. With "menu" it is labelled
 * "Edit Member Id" and opens UpdateMemberActivity with the id under the extra "id". With any other
 * mode it is labelled "Copy Member Id", puts the id on the clipboard and shows a "Copied" toast.
 * The edit view opens UpdateMemberActivity in every mode, and rows are reused through a holder
 * stored as the view tag.
 */
package com.solratro.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solratro.R;
import com.solratro.models.MemberInfo;
import com.solratro.utils.ToastHelper;

import java.util.ArrayList;

class MembersAdapter extends BaseAdapter {
    Context context;
    ArrayList<MemberInfo> members;
    /**
     * Must not be null, because getView and the copy click handler both call equalsIgnoreCase on
     * it.
     */
    String mode;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    MembersViewHolder holder;

    public MembersAdapter(Context context, ArrayList<MemberInfo> members, String mode) {
        this.members = members;
        this.context = context;
        this.mode = mode;
        holder = new MembersViewHolder();
    }

    @Override
    public int getCount() {
        return members.size();
    }
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing false attaches nothing to the parent yet; the list adds the returned view
            // itself.
            convertView = inflater.inflate(R.layout.membersadapter_laout, parent, false);
            holder = new MembersViewHolder();
            holder.username = convertView.findViewById(R.id.username);
            holder.memberId = convertView.findViewById(R.id.member_id);
            holder.copy = convertView.findViewById(R.id.copy);
            holder.edit = convertView.findViewById(R.id.textview_edit);
            convertView.setTag(holder);
        } else {
            holder = (MembersViewHolder) convertView.getTag();
        }

        holder.memberId.setText(members.get(position).memberId);
        // Surname comes first and is separated from the name by one space, so surname "A" and name
        // "B" display as "A B".
        holder.username.setText(members.get(position).surname + " " + members.get(position).name);
        // Both branches set the label, so a reused row never keeps text from an earlier bind.
        if (mode.equalsIgnoreCase("menu")) {
            holder.copy.setText("Edit Member Id");
        } else {
            holder.copy.setText("Copy Member Id");
        }
        // A new listener is set on every bind, replacing the old one, so a reused row acts on the
        // position it currently shows.
        holder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode.equalsIgnoreCase("menu")) {
                    Intent intent = new Intent(context, UpdateMemberActivity.class);
                    intent.putExtra("id",members.get(position).memberId);
                    context.startActivity(intent);
                }else{
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // "label" is only the clip's description; the clipboard text is the member id.
                    ClipData clip = ClipData.newPlainText("label", members.get(position).memberId);
                    clipboard.setPrimaryClip(clip);
                    ToastHelper.show(context,"Copied", -1, 0, 0);
                }

            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the member at click time using the position captured when the row was
                // bound.
                Intent intent = new Intent(context, UpdateMemberActivity.class);
                intent.putExtra("id",members.get(position).memberId);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class MembersViewHolder {
        TextView username;
        TextView copy;
        TextView edit;
        TextView memberId;

    }
}
