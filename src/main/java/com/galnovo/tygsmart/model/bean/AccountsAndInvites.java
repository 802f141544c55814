/*
 * Holds a list response of sub-accounts, taken from ListResponseJson with SubAccount as its
 * element type, plus a separate list of invitation records. The only behaviour beyond plain
 * getters and setters is Invitations.toString, which prints all four invitation fields.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ListResponseJson;

import java.util.List;

public class AccountsAndInvites extends ListResponseJson<SubAccount> {
    /**
     * Stays null until setInvitationList runs, so a caller that walks the list must check for null
     * first.
     */
    private List<Invitations> invitationList;

    public List<Invitations> getInvitationList() {
        return invitationList;
    }

    public void setInvitationList(List<Invitations> invitationList) {
        this.invitationList = invitationList;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * AccountsAndInvites instance. Its four string fields are split, with one declared before the
     * accessors and three after them.
     */
    public class Invitations {
        @Override
        public String toString() {
            // Builds a one-line text of all four fields, each value in quotes. A null field prints
            // as the word null inside the quotes.
            return "Invitations{" +
                    "accountIdentity='" + accountIdentity + '\'' +
                    ", aliasName='" + aliasName + '\'' +
                    ", phone='" + phone + '\'' +
                    ", invitationState='" + invitationState + '\'' +
                    '}';
        }

        private String invitationState;

        public String getAccountIdentity() {
            return accountIdentity;
        }

        public void setAccountIdentity(String accountIdentity) {
            this.accountIdentity = accountIdentity;
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getInvitationState() {
            return invitationState;
        }

        public void setInvitationState(String invitationState) {
            this.invitationState = invitationState;
        }

        private String accountIdentity;
        private String aliasName;
        private String phone;

    }
}
