package baseui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.R;

/**
 * Shows one server message, as ShowMsgBoxHandlerBase hands it over in the extras "title", "text"
 * and "url" (optional), under the screen title and icon that the subclass gives. Each display is
 * marked through markDisplayed.
 */
public abstract class BaseMessageActivity extends AppCompatActivity {

    public abstract int getIconResId();

    public abstract String getTitleText();

    public abstract void markDisplayed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_box_activity);
        setTitle(getTitleText());
        ((ImageView) findViewById(R.id.message_box_icon)).setImageResource(getIconResId());
        ((TextView) findViewById(R.id.message_box_message_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.message_box_message_text)).setText(getIntent().getStringExtra("text"));
        String url = getIntent().getStringExtra("url");
        TextView urlView = findViewById(R.id.message_box_message_url);
        urlView.setText(url);
        urlView.setVisibility(url != null ? View.VISIBLE : View.GONE);
        markDisplayed();
    }
}
