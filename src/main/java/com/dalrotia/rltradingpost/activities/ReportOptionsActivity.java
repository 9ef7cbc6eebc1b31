package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;

/**
 * Contains options for the received intent to report a user. If an option is chosen, a {@link SubmitReportActivity} will
 * be opened.
 */

public class ReportOptionsActivity extends AppCompatActivity {

  // Indexed by the numeric tag of each report option button
  private static final String[] REPORT_OPTIONS = {
      "Attempted in-game scam",
      "Sent link(s) to phishing sites",
      "Abusive/offensive language",
      "Offered item duplication",
      "Spam",
      "Other" };

  private String username, conversationId, tradeListingId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_options);
    setupToolbar();
    username = getIntent().getStringExtra("EXTRA_USERNAME");
    conversationId = getIntent().getStringExtra("EXTRA_CONVERSATION_ID");
    tradeListingId = getIntent().getStringExtra("EXTRA_TRADE_LISTING_ID");

    TextView tv_whatsWrong = findViewById(R.id.tv_whatsWrong);
    if (conversationId != null) {
      tv_whatsWrong.setText(getString(R.string.whats_wrong_with_conversation));
    } else if (tradeListingId != null) {
      tv_whatsWrong.setText(getString(R.string.whats_wrong_with_trade_listing));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    finish();
  }

  /* Click Handlers */

  /**
   * Captures which button was clicked and passes it on to SubmitReportActivity to pick up on.
   * @param view The button clicked.
   */
  public void selectReportType_onClick(View view) {
    Button buttonClicked = (Button) view;
    int buttonIndex = Integer.parseInt((String) view.getTag());
    Intent intent = new Intent(this, SubmitReportActivity.class);
    intent.putExtra("EXTRA_USERNAME", username);
    intent.putExtra("EXTRA_CONVERSATION_ID", conversationId);
    intent.putExtra("EXTRA_TRADE_LISTING_ID", tradeListingId);
    intent.putExtra("EXTRA_REPORT_CATEGORY", REPORT_OPTIONS[buttonIndex]);
    intent.putExtra("EXTRA_TRANSLATED_REPORT_CATEGORY", buttonClicked.getText().toString());
    startActivityForResult(intent, 0);
  }

  public void cancelButton_onClick(View view) {
    finish();
  }

  private void setupToolbar() {
    MaterialToolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(view -> onBackPressed());
  }

}
