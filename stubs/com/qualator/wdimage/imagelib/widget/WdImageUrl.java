// Replacement for the image library (com.qualator.wdimage.imagelib), which can't be had.
// A picture url and the size its path names. Rule: the size is the last "<width>x<height>" in the
// url's path (decimal numbers joined by a lowercase x, not part of longer numbers), e.g.
// "https://img.example/pic/800x600/a.jpg" or ".../a_800x600.jpg" give 800 wide and 600 high; the
// query is not read. Without it both sizes are -1. The final uri is the one fetched: the url with
// blanks trimmed and a scheme-less "//host/..." given "https:".
package com.qualator.wdimage.imagelib.widget;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WdImageUrl {
    private static final Pattern SIZE = Pattern.compile("(?<![0-9])([0-9]{1,5})x([0-9]{1,5})(?![0-9])");
    private final Uri uri;
    private int width = -1;
    private int height = -1;

    private WdImageUrl(Uri uri) {
        this.uri = uri;
        String path = uri == null ? null : uri.getPath();
        if (path != null) {
            Matcher matcher = SIZE.matcher(path);
            while (matcher.find()) {
                width = Integer.parseInt(matcher.group(1));
                height = Integer.parseInt(matcher.group(2));
            }
        }
    }

    public static WdImageUrl from(String url) {
        return new WdImageUrl(url == null ? null : Uri.parse(url.trim()));
    }

    public static WdImageUrl from(Uri uri) {
        return uri == null ? new WdImageUrl(null) : from(uri.toString());
    }

    public int getWidthInPath() {
        return width;
    }

    public int getHeightInPath() {
        return height;
    }

    /**
     * Width divided by height as named in the path (the aspect ratio a drawee takes), else def.
     */
    public float getRatioInPath(float def) {
        return width > 0 && height > 0 ? width * 1f / height : def;
    }

    public Uri getFinalUri() {
        if (uri != null && uri.getScheme() == null && uri.toString().startsWith("//")) {
            return Uri.parse("https:" + uri);
        }
        return uri;
    }
}
