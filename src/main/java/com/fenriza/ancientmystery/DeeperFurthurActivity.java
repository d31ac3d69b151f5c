package com.fenriza.ancientmystery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Story screen that reveals panels according to which riddles are unlocked and offers a button
 * into gameplay.
 */
public class DeeperFurthurActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deeper_further);
		
		Button back=findViewById(R.id.deeper_further_back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
				overridePendingTransition(R.anim.back1,R.anim.back2);
			}
		});
		
		final LinearLayout panel1=findViewById(R.id.panel1);
		final LinearLayout panel2=findViewById(R.id.panel2);
		final LinearLayout panel3=findViewById(R.id.panel3);
		final LinearLayout panel4=findViewById(R.id.panel4);
		final  ImageView btn=findViewById(R.id.go_btn);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DeeperFurthurActivity.this, GamePlayActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_out_right,R.anim.slide_in_left);
				
				// Stops this screen's looping track before the gameplay music starts, so the two
				// never overlap.
				SoundEngine.stopallsounds();
				
				// Start the gameplay music after the transition
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Runs 1000 ms after the tap, after finish() below has already run, and
						// still passes this activity as the context.
						SoundEngine.playsound(DeeperFurthurActivity.this, R.raw.souja, true);
					}
				}, 1000);
				
				// Takes this screen off the back stack, so leaving gameplay does not return here.
				finish();
			}
		});
		
		panel2.setVisibility(View.GONE);
		panel3.setVisibility(View.GONE);
		panel4.setVisibility(View.GONE);
		btn.setVisibility(View.VISIBLE);
	
		// Reveal one more panel for each riddle solved
		if (!Settings.GetRiddleUnlocked(this, GamePlayActivity.PLANET, 1))
		{
			// The first riddle still locked decides the layout, so later checks are reached only
			// when every earlier one is unlocked. The button image changes with the stage.
			panel1.setVisibility(View.VISIBLE);
			panel2.setVisibility(View.GONE);
			panel3.setVisibility(View.GONE);
			panel4.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
			btn.setImageResource(R.drawable.image14);
		}
		else if (!Settings.GetRiddleUnlocked(this, GamePlayActivity.TREE, 0))
		{
			panel1.setVisibility(View.VISIBLE);
			panel2.setVisibility(View.VISIBLE);
			panel3.setVisibility(View.GONE);
			panel4.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
			btn.setImageResource(R.drawable.image15);
		}
		else if (!Settings.GetRiddleUnlocked(this, GamePlayActivity.PORTAL_OF_LIGHT, 0))
		{
			panel1.setVisibility(View.VISIBLE);
			panel2.setVisibility(View.VISIBLE);
			panel3.setVisibility(View.VISIBLE);
			panel4.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
			btn.setImageResource(R.drawable.image16);
		}
		else
		{
			panel1.setVisibility(View.VISIBLE);
			panel2.setVisibility(View.VISIBLE);
			panel3.setVisibility(View.VISIBLE);
			panel4.setVisibility(View.VISIBLE);
			// With all three unlocked the button is removed, so gameplay cannot be started from
			// this screen.
			btn.setVisibility(View.GONE);
		}
		
		// Restarts the music on every create, replacing whatever was playing.
		SoundEngine.stopallsounds();
		SoundEngine.playsound(this, R.raw.secretlove, true);
	}
	
	@Override
    public void onBackPressed() {
			finish();
			
			overridePendingTransition(R.anim.back1,R.anim.back2);
    }

	@Override
	protected void onResume() 
	{
		super.onResume();
		Utils.getShared().setContext(this);
		// The banner is requested on every resume, not only the first.
		Utils.getShared().showrevmobadbanner();
		SoundEngine.resumeallsounds();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		SoundEngine.pauseallsounds();
	}
	
}
