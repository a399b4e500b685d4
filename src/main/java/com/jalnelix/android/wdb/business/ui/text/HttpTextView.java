package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.nav.Nav;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that turns the web addresses in its text into links. A link shows the link text when
 * one is set (for example "网页链接"), else the address itself; a tap opens the address through
 * Nav.
 */
public class HttpTextView extends TextView {

    private static final Pattern URL_PATTERN =
            Pattern.compile("(https?://|www\\.)[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");

    private String linkUrlText;

    public HttpTextView(Context context) {
        super(context);
    }

    /**
     * The text shown in place of each address; empty shows the addresses themselves.
     */
    public void setLinkUrlText(String linkUrlText) {
        this.linkUrlText = linkUrlText;
    }

    /**
     * Shows the text with its web addresses as clickable links.
     */
    public void setUrlText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = URL_PATTERN.matcher(text);
        List<int[]> matches = new ArrayList<>();
        while (matcher.find()) {
            matches.add(new int[]{matcher.start(), matcher.end()});
        }
        // Replaced from the end, so the offsets of the earlier matches stay right.
        for (int i = matches.size() - 1; i >= 0; i--) {
            int start = matches.get(i)[0];
            int end = matches.get(i)[1];
            String url = text.subSequence(start, end).toString();
            if (!TextUtils.isEmpty(linkUrlText)) {
                builder.replace(start, end, linkUrlText);
                end = start + linkUrlText.length();
            }
            builder.setSpan(new UrlSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!matches.isEmpty()) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(builder);
    }

    /**
     * Whether the string holds a web address.
     */
    public boolean hasMatchUrl(String url) {
        return !TextUtils.isEmpty(url) && URL_PATTERN.matcher(url).find();
    }

    private static class UrlSpan extends ClickableSpan {
        private final String url;

        UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Nav.from(widget.getContext()).toUri(url.startsWith("www.") ? "http://" + url : url);
        }
    }
}
