package com.yl.lib.privacy_proxy;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Replacement of PrivacySentry's privacy-proxy PrivacyProxyResolver (a public library no registry
 * here serves): its Proxy (a Kotlin object with static methods there) calls the system method it
 * stands for.
 */
public class PrivacyProxyResolver {

    public static class Proxy {

        public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }
}
