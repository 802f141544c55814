package com.galnovo.tygsmart;

/** The signed-in account's role in its household (3: a tenant's role, which may not change the talkback settings). */
public class AccountRole {
    public static int role;
}
