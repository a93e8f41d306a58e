package app.preview;

import android.content.Context;
import android.widget.TextView;

import com.google.zxing.l_2;
import com.google.zxing.client.android.HttpHelper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import result.PreviewRequest;

/**
 * Try to fetch information about all the intermediate redirects that lead to the ultimate
 * destination of a URI.
 *
 */
final class RedirectFollowTask extends PreviewTask {

  private final String label;
  private final PreviewRequest source;

  RedirectFollowTask(TextView oneDView, PreviewRequest source, Context context) {
    super(oneDView);
    this.label = context.getString(l_2.p);
    this.source = source;
  }

  @Override
  @SuppressWarnings("checkstyle:magicnumber")
  void load() throws IOException {
    URI uri;
    try {
      uri = new URI(source.getUri());
    } catch (URISyntaxException use) {
      // Can't be followed easily if it's already broken.
      return;
    }

    // Caps the output at five hops, which also ends a redirect loop.
    final int desiredResultCount = 5;
    URI nextUri = HttpHelper.unredirect(uri);
    int count = 0;
    // The loop stops when unredirect returns the same URI, meaning no further redirect.
    // Post-increment allows counts 0 to 4, so five passes.
    while (count++ < desiredResultCount && !uri.equals(nextUri)) {
      URI finalUri = nextUri;
      // Each hop gets one line, linked to that hop's URI.
      append(source.getDisplayText(), null, new String[] { label + " : " + nextUri },
          finalUri.toString());
      uri = nextUri;
      nextUri = HttpHelper.unredirect(uri);
    }
  }
}
