package app.preview;

import android.widget.TextView;

import com.google.zxing.client.android.HttpHelper;

import text.TextSnippets;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import result.PreviewRequest;

/**
 * Downloads the contents of the URL and looks for an HTML &lt;title&gt; tag, and uses that as text.
 *
 */
final class TitleFetchTask extends PreviewTask {

  /**
   * Captures the text after <title> up to the next '<'. Matching is case-sensitive, so an
   * upper-case <TITLE> is not found.
   */
  private static final Pattern TITLE_PATTERN = Pattern.compile("<title>([^<]+)");

  private final String url;

  TitleFetchTask(TextView oneDView, PreviewRequest request) {
    super(oneDView);
    this.url = request.getUri();
  }

  @Override
  void load() {
    CharSequence contents;
    try {
      // At most 4096 characters are read, so a title placed later in the page is missed.
      contents = HttpHelper.downloadViaHttp(url, HttpHelper.ContentType.HTML, 4096);
    } catch (IOException ioe) {
      // A failed download shows nothing and reports no error.
      return;
    }

    if (contents != null && contents.length() > 0) {
      Matcher m = TITLE_PATTERN.matcher(contents);
      if (m.find()) {
        String title = m.group(1);
        if (title != null && !title.isEmpty()) {
          String titleText = TextSnippets.fromHtml(title, 0).toString();
          // Truncate long titles to 100 characters.
          if (titleText.length() > 100) {
            // A 150-character title becomes its first 100 characters plus "...", 103 in total.
            titleText = titleText.substring(0, 100) + "...";
          }
          append(url, null, new String[] {titleText}, url);
        }
      }
    }
  }
}
