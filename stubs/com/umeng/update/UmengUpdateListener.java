package com.umeng.update;

/** Part of the Umeng update-check stand-in: told the result of a check. */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
