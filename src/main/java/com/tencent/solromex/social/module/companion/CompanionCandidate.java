/*
 * Holds one recommended companion's uid, server detail, cached user info and tag names, plus a
 * per-instance serial number; equality and hashing use only the uid.
 */
package com.tencent.solromex.social.module.companion;

import androidx.annotation.Nullable;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;

import solromex.Recommend;

import java.util.List;
import java.util.Objects;

public class CompanionCandidate {
    private static long nextSerialId = 0;

    private long serialId;
    public long uid;
    public Recommend.RecommendCompanionDetail detail;
    public AllUserInfoModel userInfo;
    public List<String> tags;

    public CompanionCandidate() {
        // Each new instance takes the next counter value, so serial ids differ per process while
        // candidates with equal uids stay equal.
        serialId = nextSerialId++;
    }

    public long getSerialId() {
        return serialId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CompanionCandidate) {
            return ((CompanionCandidate) obj).uid == this.uid;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid);
    }
}
