package com.umeng.update;

/** Part of the Umeng update-check stand-in: details of a newer version (there never is one). */
public class UpdateResponse {
}
