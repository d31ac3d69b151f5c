package com.fenriza.ancientmystery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Cave screen whose hint, stone, gift and pyramid are chosen from the saved progress counter and
 * rank once, in onCreate, and are not re-evaluated while the screen stays open.
 */
public class CaveActivity extends Activity
{
	ImageView stonebtn, panel_close, buttonimage, desc_text, gift, hinttext, piramid, ring, helmet, spear, wings;
	RelativeLayout btn_panel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cave);
		
		gift = findViewById(R.id.gift);
		hinttext = findViewById(R.id.texthint);
		piramid=findViewById(R.id.piramid);
		helmet=findViewById(R.id.helmet);
		stonebtn=findViewById(R.id.stonebtn);
		ring=findViewById(R.id.ring);
		spear=findViewById(R.id.spear);
		wings=findViewById(R.id.wings);
		buttonimage = findViewById(R.id.buttonimage);
		desc_text = findViewById(R.id.desc_image);
		panel_close=findViewById(R.id.closebtn);
		
		btn_panel=findViewById(R.id.btnpanel);
		// The stone panel starts hidden and is shown only by tapping the stone.
		btn_panel.setVisibility(View.INVISIBLE);		
		
		Button back=findViewById(R.id.cave_back_btn);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
				// Called right after finish() so the back animation replaces the default exit
				// transition.
				overridePendingTransition(R.anim.back1,R.anim.back2);
			}
		});
		
		piramid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				piramidPressed(v);
			}
		});
		
		helmet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				helmetPressed(v);
			}
		});
		
		stonebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stonePressed(v);
			}
		});
		
		ring.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ringPressed(v);
			}
		});
		
		spear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spearPressed(v);
			}
		});
		
		panel_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stoneclosePressed(v);
			}
		});
		
		wings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wingsPressed(v);
			}
		});
		
		// Each counter value shows its own item: 1 the hint text, 5 or 6 the stone, 8 the gift,
		// above 8 the pyramid.
		int counter=Settings.GetCounter(this);
		int rank = Settings.GetRank(this);
		
		if(counter==1) hinttext.setVisibility(View.VISIBLE);
		else hinttext.setVisibility(View.INVISIBLE);
		
		if(counter==5 || counter==6) stonebtn.setVisibility(View.VISIBLE);
		else stonebtn.setVisibility(View.INVISIBLE);
		
		if(counter==8) gift.setVisibility(View.VISIBLE);
		else gift.setVisibility(View.INVISIBLE);
		
		// A rank of 1 shows the pyramid whatever the counter is.
		if(counter>8 || rank==1) piramid.setVisibility(View.VISIBLE);
		else piramid.setVisibility(View.INVISIBLE);
		
		// Show each collected relic only once its riddle is unlocked
		if(Settings.GetRiddleUnlocked(this, GamePlayActivity.SPEAR_OF_CLARITY, 0))
		{
			spear.setVisibility(View.VISIBLE);
		}
		else
		{
			spear.setVisibility(View.INVISIBLE);
		}
		
		if(Settings.GetRiddleUnlocked(this, GamePlayActivity.RING_OF_TIME, 0))
		{
			ring.setVisibility(View.VISIBLE);
		}
		else
		{
			ring.setVisibility(View.INVISIBLE);
		}
		
		if(Settings.GetRiddleUnlocked(this, GamePlayActivity.WINGS_OF_VIGOUR, 0))
		{
			wings.setVisibility(View.VISIBLE);
		}
		else
		{
			wings.setVisibility(View.INVISIBLE);
		}
		
		if(Settings.GetRiddleUnlocked(this, GamePlayActivity.CROWN_OF_BIRTH, 0))
		{
			helmet.setVisibility(View.VISIBLE);
		}
		else
		{
			helmet.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
    public void onBackPressed() {
			finish();
			
			overridePendingTransition(R.anim.back1,R.anim.back2);
    }

	void piramidPressed(View view)
	{
	}
	
	void helmetPressed(View view)
	{
		// Every relic tap swaps the one shared description image, so the last relic tapped wins.
		desc_text.setImageDrawable(getResources().getDrawable(R.drawable.crown_text));
	}
	
	void wingsPressed(View view)
	{
		desc_text.setImageDrawable(getResources().getDrawable(R.drawable.wings_text));
	}
	
	void ringPressed(View view)
	{
		desc_text.setImageDrawable(getResources().getDrawable(R.drawable.ring_text));
	}
	
	void spearPressed(View view)
	{
		desc_text.setImageDrawable(getResources().getDrawable(R.drawable.spear_text));
	}
	
	void stonePressed(View view)
	{
		btn_panel.setVisibility(View.VISIBLE);
	}
	
	void stoneclosePressed(View view)
	{
		// Stores 6 whatever the counter was. Because onCreate shows the stone for 5 or 6, the
		// stone stays tappable on later visits, while the hint (1) and gift (8) stay hidden.
		Settings.SetCounter(this, 6);
		btn_panel.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Makes this activity the context the shared Utils uses before sound resumes.
		Utils.getShared().setContext(this);
		SoundEngine.resumeallsounds();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Pairs with resumeallsounds in onResume so music stops while the screen is hidden.
		SoundEngine.pauseallsounds();
	}
}
