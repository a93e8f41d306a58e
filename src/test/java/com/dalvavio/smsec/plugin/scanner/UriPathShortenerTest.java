package com.dalvavio.smsec.plugin.scanner;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriPathShortenerTest {

    @Test
    public void rootPathIsShortened() {
        assertEquals(" ... ", UriPathShortener.shortenUriPath(Uri.parse("file:///")));
    }
}
