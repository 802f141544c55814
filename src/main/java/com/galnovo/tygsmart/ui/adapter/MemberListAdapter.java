/*
 * Shows two lists through one list view. Positions below the member count map to household
 * members, and the rest map to pending invitations, offset by that count. Both kinds share one row
 * layout. Member rows hide the row button. Invitation rows show it and forward a click to the
 * listener set through setOnInvitationAgainListener.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.AccountsAndInvites;
import com.galnovo.tygsmart.model.bean.SubAccount;

import java.util.List;

/** The household's members, then its pending invitations; an invitation's button invites again. */
public class MemberListAdapter extends BaseAdapter {
    public interface OnInvitationAgainListener {
        void onInvitationAgain(AccountsAndInvites.Invitations invitation);
    }

    private final Context context;
    private final List<SubAccount> members;
    private final List<AccountsAndInvites.Invitations> invitations;
    /**
     * Optional; null until setOnInvitationAgainListener is called.
     */
    private OnInvitationAgainListener listener;

    public MemberListAdapter(Context context, List<SubAccount> members, List<AccountsAndInvites.Invitations> invitations) {
        this.context = context;
        this.members = members;
        this.invitations = invitations;
    }

    public void setOnInvitationAgainListener(OnInvitationAgainListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return members.size() + invitations.size();
    }

    @Override
    public Object getItem(int position) {
        // Example: with 3 members and 2 invitations, position 4 returns invitations.get(1).
        return position < members.size() ? members.get(position) : invitations.get(position - members.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_row, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tips = (TextView) convertView.findViewById(R.id.tv_tips);
        View again = convertView.findViewById(R.id.item_id_btn);
        if (position < members.size()) {
            SubAccount member = members.get(position);
            name.setText(member.getSubAccount());
            tips.setText(member.getHouseholdAliasName());
            // Hidden explicitly because a recycled view may come from an invitation row whose
            // button was visible.
            again.setVisibility(View.GONE);
        } else {
            final AccountsAndInvites.Invitations invitation = invitations.get(position - members.size());
            name.setText(invitation.getPhone());
            tips.setText("已邀请");
            again.setVisibility(View.VISIBLE);
            // The listener is read at click time, so one set after binding still gets clicks; with
            // none set, a click does nothing.
            again.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onInvitationAgain(invitation);
                }
            });
        }
        return convertView;
    }
}
