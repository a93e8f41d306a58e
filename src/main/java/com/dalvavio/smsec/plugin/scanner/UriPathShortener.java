/*
 * Turns file paths into shorter display strings: shortenUriPath keeps leading directories plus a
 * tail of the file name, and abbreviatePath keeps leading fragments and shrinks later ones.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.net.Uri;

public class UriPathShortener {

    /**
     * Returns null for a null URI or path. For example, /a/b/report.pdf keeps three fragments and
     * the last six characters, giving /a/b/ ... rt.pdf.
     */
    public static String shortenUriPath(Uri uri){

        if((uri != null) && (uri.getPath() != null)) {
            StringBuilder sb = new StringBuilder();

            String[] fragments = uri.getPath().split("/");
            // A bare / splits into no fragments, so a single empty fragment keeps the
            // last-fragment index valid and the result is just ' ... '.
            if (fragments.length == 0) fragments = new String[]{""};

            int maxParent = 5;
            int maxParentFragments = Math.min(maxParent, fragments.length - 1);

            for (int i = 0; i < maxParentFragments; i++) {
                sb.append(fragments[i]);
                sb.append("/");
            }
            sb.append(" ... ");

            int maxFileLength = 6;
            int length = Math.min(Math.min(maxFileLength, fragments[fragments.length - 1].length() / 2 + 1), fragments[fragments.length - 1].length());
            sb.append(fragments[fragments.length - 1].substring(fragments[fragments.length - 1].length() - length));

            return sb.toString();
        }else{
            return null;
        }
    }

    /**
     * Path must not be null. For example, /a/b/c/d/e/folder/file.txt becomes
     * /a/b/c/d/e/f...r/f...t, because fragments after the first five shrink unless they are
     * shorter than three characters.
     */
    public static String abbreviatePath(String path) {
        StringBuilder sb = new StringBuilder();

        String[] fragments = path.split("/");

        int maxParent = 5;
        int maxParentFragments = Math.min(maxParent, fragments.length - 1);

        int i = 0;
        for (String f : fragments) {
            if (i < maxParentFragments) {
                sb.append(f);
            } else {
                if (f.length() < 3) {
                    sb.append(f);
                } else {
                    sb.append(f.charAt(0));
                    sb.append("...");
                    sb.append(f.charAt(f.length() - 1));
                }
            }
            if (++i < fragments.length) sb.append("/");
        }

        return sb.toString();
    }
}
