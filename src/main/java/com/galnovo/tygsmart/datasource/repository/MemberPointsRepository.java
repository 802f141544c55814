/*
 * Keeps one MemberPoints value in a process-wide singleton. save replaces it, and get returns
 * whatever was stored last, or null before any save.
 */
package com.galnovo.tygsmart.datasource.repository;

import com.galnovo.tygsmart.datasource.model.MemberPoints;

/** The member's points as last fetched after sign-in. */
public class MemberPointsRepository {
    private static final MemberPointsRepository INSTANCE = new MemberPointsRepository();
    private MemberPoints points;

    public static MemberPointsRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Both methods synchronize on the single instance, so a reader on another thread sees the
     * latest saved reference.
     */
    public synchronized void save(MemberPoints points) {
        this.points = points;
    }

    public synchronized MemberPoints get() {
        return points;
    }
}
