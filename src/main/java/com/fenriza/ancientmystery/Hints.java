package com.fenriza.ancientmystery;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows one of two bundled HTML hint pages, chosen by the int extra TYPE.
 */
public class Hints extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hints);

		// The caller must supply extras, because getExtras() returns null when none are set. A
		// missing TYPE key reads as 0.
		Bundle values = getIntent().getExtras();
		int type = values.getInt("TYPE");
		
		Button back = findViewById(R.id.deeper_further_back_btn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
				overridePendingTransition(R.anim.back1, R.anim.back2);
			}
		});

		// Block clicks and text selection in the hint page
		findViewById(R.id.webView).setClickable(false);
		findViewById(R.id.webView).setOnLongClickListener(new View.OnLongClickListener() {            
			    // Returning true consumes the long press, so no selection menu appears.
			    @Override            
			    public boolean onLongClick(View v) 
			    {                
			        return true;            
			    }
		});
		findViewById(R.id.webView).setLongClickable(false);

		
		// Only 1 picks the first page. Every other value, 0 included, shows the second.
		if (type == 1) {
			// The panel and the WebView get the same colour so the page blends in while it loads.
			findViewById(R.id.bgpanel).setBackgroundColor(Color.argb(255, 84, 141, 212));
			findViewById(R.id.webView).setBackgroundColor(Color.argb(255, 84, 141, 212));
			((TextView) findViewById(R.id.header)).setText(getResources().getString(R.string.hint1_title));
			((WebView)findViewById(R.id.webView)).loadUrl("file:///android_asset/Hints_Updated_1.htm");
		} 
		else
		{
			findViewById(R.id.bgpanel).setBackgroundColor(Color.argb(255, 146, 208, 80));
			findViewById(R.id.webView).setBackgroundColor(Color.argb(255, 146, 208, 80));
			((TextView) findViewById(R.id.header)).setText(getResources().getString(R.string.hint2_title));
			((WebView)findViewById(R.id.webView)).loadUrl("file:///android_asset/Hints_Updated_2.htm");
		}

	}

	@Override
	public void onBackPressed() {

		finish();

		overridePendingTransition(R.anim.back1, R.anim.back2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.getShared().setContext(this);
		SoundEngine.resumeallsounds();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundEngine.pauseallsounds();
	}
}
