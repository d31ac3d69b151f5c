/*
 * Runs the main puzzle screen. setuppoints scales hand-placed outlines from a 1130 by 638 design
 * grid to the display. onTouchEvent sends each tap to the handler of the first outline that
 * contains it, and that handler picks a riddle step from the progress counter and rank stored
 * through Settings. Riddles open as dialogs built by showriddlequestion, and their typed or keypad
 * answers go to checkanswer, which stores the step as unlocked, advances the counter and, for the
 * first volcano step, the rank. Later steps also need stored flags checked by
 * conditionNotMetForRiddleID, and the background drawable is re-chosen from the same counter and
 * gate flag in several places. showad may show an interstitial on entry, on leaving and after
 * every recognised tap, with a chance that grows with the counter.
 */
package com.fenriza.ancientmystery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import java.util.Arrays;
import java.util.List;

// Main gameplay screen. Touch areas on the background image are polygons
// that open the riddles.
public class GamePlayActivity extends Activity {
	
	/**
	 * Full-screen image whose background drawable shows the scene state; its foreground is cleared
	 * in onCreate so only the background is visible.
	 */
	ImageView bg;
	/**
	 * Created once in onCreate with the "gameplay" location and empty callbacks; onStart and
	 * onResume ask it to cache, and showad shows it only when isCached reports true.
	 */
	Interstitial chartboostInterstitial;
	/**
	 * Tap areas in screen pixels, filled by setuppoints from onCreate; they are null until then,
	 * and onTouchEvent calls contains on each of them without a null check, so setuppoints must
	 * run before any touch is handled.
	 */
	Polygon mountain_poly = null;
	Polygon volcano_poly = null;
	Polygon river_poly = null;
	Polygon tree_poly = null;
	Polygon stones_poly = null;
	Polygon sun_poly = null;
	Polygon cave_poly = null;
	Polygon stars_poly = null;
	Polygon rock_poly = null;
	Polygon man_poly = null;
	Polygon mammoth_poly = null;
	Polygon teleport_poly = null;
	
	/**
	 * Riddle IDs used as keys for Settings.GetRiddleUnlocked and SetRiddleUnlocked and to pick an
	 * answer array in getAnswer. IDs 10 to 13 name artifacts and in this class appear only as
	 * prerequisite keys in conditionNotMetForRiddleID.
	 */
	public static int SUN = 0;
	public static int RIVER = 1;
	public static int MOUNTAIN = 2;
	public static int STONE = 3;
	public static int PLANET = 4;
	public static int VOLCANO = 5;
	public static int MAMMOTH = 6;
	public static int WALL_ENGRAVING = 7;
	public static int TREE = 8;
	public static int PORTAL_OF_LIGHT = 9;
	public static int RING_OF_TIME = 10;
	public static int SPEAR_OF_CLARITY = 11;
	public static int CROWN_OF_BIRTH = 12;
	public static int WINGS_OF_VIGOUR = 13;
		
	/**
	 * Success texts indexed by the index_for_msg argument each handler passes, not by riddle ID;
	 * sunPressed, for example, passes 0 for its first step and 6 for its second. checkanswer uses
	 * the last entry for the second engraving step, so that text must stay last, and keypad
	 * answers ignore this array.
	 */
	private String[] correctAnswers = new String[] {
			"Correct \u2013 Go ahead and start exploring.\n",
			"Correct. You are done here.",
			"Correct. You are done here.",
			"That's right!! Come back when you\u2019re more experienced", 
			"Correct \u2013 You have earned a magical stone which comes from another world. Refine it with Fire.",
			"Correct ! So much meaning contained in that word (mercury).. Your stone contains a Knowledge Key. You can now go on as a scholar to further uncover hidden mysteries.",
			"You\u2019ve got light! Talk to the river now\u2026 Maybe you can understand what he says\u2026 A certain science might be of help.\n",
			"Yes\u2026 Water is my soul\u2026 Water is my element. Speak to the Mountain Next. Enjoy life\u2019s amazing flow. \n\nNote: You can now enter the area of hidden secrets.\n",
			"Yes that\u2019s it\u2026 It was ciphered. Now go to the sacred stones\u2026 and remember that they are my sons and speak my language.",
			"The early age of civilization. You remembered the cipher \u2013 SMART. Look at the sky now\u2026 The distant planets carry important secrets. You will get your first great artifact if you succeed.",
			"YES! I am Saturn\u2026 Take my glorious ring: The Ring of Time. Check your cave. Pay attention to the code on the ring.", 
			"Yes. Eight. Reality is complex, and simply looking at parts isn\u2019t always enough. You are worthy of my gift: The Wings of Vigor \u2013 They\u2019re already in your cave. Fly to new worlds of knowledge. Go hunt now.",
			"Yes. 36 days. You have a sharp mind, and you will receive the Spear of Clarity. Go to the symbols engraved on the rocks.", 
			"Correct. The Sumerians who lived in Mesopotamia (Iraq) did it.", 
			"",
			"You are now the master of this world\u2026 You know the elements and what\u2019s behind them\u2026  You have unlocked the portal of light. Go through it, it can show you infinite amazing worlds\u2026", 
			"You have discovered the hidden mystery. Man will always have imagination to escape the material world. Imagination will create new worlds, all so rich and amazing. Keep on Learning and Imagining!\nBonus: The \u2018Deeper & Further\u2019 section is now completely Unlocked if you have the Full Version and You can reset the game to replay it from start, or for another user.\n\nCongratulations... Always Imagine.",
			"Yes\u2026 You\u2019ve solved this ancient mystery. A large part of your quest is finished, and you are coming closer to revealing the truth. Beyond the material is Creation, and you have received a token: The Crown of Birth. You are ready to try the Tree of Knowledge!"
			
	};

	/**
	 * Failure texts with the same indices as correctAnswers, e.g. index 3 follows a wrong first
	 * Stones answer and the last entry a wrong second engraving step. Both arrays hold 18 entries;
	 * checkanswer compares index_for_msg against length and leaves the message empty when the
	 * index is at or past the end.
	 */
	private String[] incorrectAnswers = new String[] {			
			"That wasn\u2019t correct. Remember to use lower case letters.\n",
			"That answer is not correct.",
			"That answer is not correct.",
			"That answer is not correct.",
			"That answer is not correct.",
			"That answer is not correct.",
			"No\u2026 That\u2019s not it. Think more\u2026 Remember to break",
			"That\u2019s not it\u2026 Keep on trying",
			"Seems you are not ready to climb higher\u2026 Don\u2019t despair",
			"No. That\u2019s not it", "No. That\u2019s not me.", 
			"No. Count again", 
			"No\u2026 Get your numbers right.", 
			"No\u2026 Try another country.", 
			"",  
			"No. That\u2019s not our philosopher.", 
			"No. That\u2019s not it. Be more creative.", 
			"No. Keep on trying."
		};
	
	/**
	 * Whether the portal area responds; onResume rebuilds it from the stored TREE step-0 flag and
	 * checkanswer sets it as soon as the tree riddle is solved. teleportPressed and the background
	 * choices read it.
	 */
	boolean isGateEnabled = false;
	/**
	 * Set in onResume when the first planet step is solved while the counter is still below 9.
	 */
	boolean isRockEnabled = false;
	/**
	 * Makes the entry ad run only on the first onResume of this activity instance, not on later
	 * resumes such as coming back from the cave screen.
	 */
	boolean loaded = false;
	
	/**
	 * Expected answers per riddle, indexed by result_index, the step of that riddle. checkanswer
	 * compares them exactly and case-sensitively with the trimmed input, so every entry must be in
	 * the form the player is asked to type. Mountain step 1 is the four-digit keypad code.
	 */
	private String [] SUN_ANSWERS = {"two", "three"};
	private String [] RIVER_ANSWERS = {"two", "water"};
	private String [] MOUNTAIN_ANSWERS = {"seven", "1809", "zdwhu"};
	private String [] STONE_ANSWERS = {"earth", "qhrolwklf"};
	private String [] PLANET_ANSWERS = {"six", "saturn"};
	private String [] VOLCANO_ANSWERS = {"mercury", "eight"};
	private String [] MAMMOTH_ANSWERS = {"thirty six"};
	private String [] WALL_ENGRAVING_ANSWERS = {"iraq", "cradle"};
	private String [] TREE_ANSWERS = {"heraclitus"};
	private String [] PORTAL_OF_LIGHT_ANSWERS = {"imagination"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the interstitial, wires the back button and computes the tap areas; the
		// background set here is replaced in onResume, which runs after onCreate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_play);
		
		
		// setup chart boost
		chartboostInterstitial = new Interstitial("gameplay", new InterstitialCallback(){
			@Override
		    public void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError) {
		    }

		    @Override
		    public void onAdRequestedToShow(ShowEvent showEvent) {}

		    @Override
		    public void onAdShown(ShowEvent showEvent, ShowError showError) {
		    }

		    @Override
		    public void onAdClicked(ClickEvent clickEvent, ClickError clickError) {}

		    @Override
		    public void onAdDismiss(DismissEvent event) {

		    }
			@Override
			public void onImpressionRecorded(ImpressionEvent event) {
				
			}},
			null);
		
		bg = findViewById(R.id.game_play_img);
		// Clears the foreground so the background drawables chosen below and in onResume are what
		// the player sees.
		bg.setImageResource(android.R.color.transparent);
		
		Button backButton = findViewById(R.id.game_play_back_btn);
        // Same sequence as onBackPressed: a possible ad, then finish with the reverse transition.
        backButton.setOnClickListener (new Button.OnClickListener() {
				public void onClick(View v) {
		        	showad(true);
		    		finish ();
		    		overridePendingTransition(R.anim.back1, R.anim.back2);
				}
			});
		
        bg.setBackgroundResource(R.drawable.bg_gate_light);

	    // Must stay in onCreate, before any touch arrives, because onTouchEvent dereferences every
	    // polygon.
	    setuppoints ();
		}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Registers this activity with the shared Utils on every resume, before showad can call
		// its ad method.
		Utils.getShared().setContext(GamePlayActivity.this);
		
		// onStart has just requested a cache too; this repeats the request only when no ad is
		// cached yet.
		if(!chartboostInterstitial.isCached())
		{
			chartboostInterstitial.cache();
		}


		int counter = Settings.GetCounter(this);
		// The scene is rebuilt from stored state on each resume: plain scene first, gate scene if
		// the tree is solved, and at counter 4 a lit variant with or without the gate.
		bg.setBackgroundResource(R.drawable.bg);
		
		// Reset before the check so the flag reflects only the stored TREE flag, since
		// addGateIfTreeIsUnlocked can only set it.
		isGateEnabled = false;
		addGateIfTreeIsUnlocked();
		
		boolean riddle4Solved = Settings.GetRiddleUnlocked(this, PLANET, 0);
		
		// E.g. first planet step solved with counter 8 sets the flag; at counter 9 or more it is
		// left as it was.
		if (riddle4Solved && counter < 9) {
			isRockEnabled = true;
		}
		
		// Counter 4 is the keypad stage entered from rockPressed; the lit scene marks it until the
		// keypad code is solved.
		if (counter == 4) {
			if (isGateEnabled) {
				bg.setBackgroundResource(R.drawable.bg_gate_light);
			} else {
				bg.setBackgroundResource(R.drawable.bg_light);
			}
		}
		
		// Paired with pauseallsounds in onPause.
		SoundEngine.resumeallsounds();
		// loaded is per instance, so a new GamePlayActivity shows the entry ad again.
		if (!loaded) {
			loaded = true;
			showad(true);
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		SoundEngine.pauseallsounds();
	}

	/**
	 * Reads the stored TREE step-0 flag; when set it switches to the gate scene and enables the
	 * portal, but it never clears the flag, so callers reset isGateEnabled first as onResume does.
	 */
	void addGateIfTreeIsUnlocked() {
		if (Settings.GetRiddleUnlocked(this, TREE, 0)) {
			bg.setBackgroundResource(R.drawable.bg_gate);
			isGateEnabled = true;
		}
	}
	
	/**
	 * Read, increment and write of the stored progress counter that every press handler uses to
	 * pick its step. checkanswer calls it once per correct answer, except the second engraving
	 * step which returns first; e.g. solving the river at counter 2 stores 3.
	 */
	void inc_counter() {
		int counter = Settings.GetCounter(this);
		counter++;
		Settings.SetCounter (this, counter);
	}

	/**
	 * Same pattern for rank; only the first volcano step calls it, raising rank from 0 to 1, which
	 * opens every handler gated on rank.
	 */
	void inc_rank() {
		int rank = Settings.GetRank(this);
		rank++;
		Settings.SetRank (this, rank);
	}
	
	/**
	 * Maps a riddle ID and step to the expected answer with separate ifs, at most one of which
	 * matches. An ID without an array, such as 10 to 13, gives null, which checkanswer treats as
	 * wrong and showriddlequestion as not yet solved. result_index must lie inside the chosen
	 * array, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	String getAnswer(int riddleID, int result_index)
	{
		String answer = null;
		if (riddleID == SUN) {
			answer = SUN_ANSWERS[result_index];
		} 
		
		if (riddleID == RIVER) {
			answer = RIVER_ANSWERS[result_index];
		} 
		
		if (riddleID == MOUNTAIN) {
			answer = MOUNTAIN_ANSWERS[result_index];
		} 
		
		if (riddleID == STONE) {
			answer = STONE_ANSWERS[result_index];
		} 

		if (riddleID == PLANET) {
			answer = PLANET_ANSWERS[result_index];
		} 

		if (riddleID == VOLCANO) {
			answer = VOLCANO_ANSWERS[result_index];
		} 

		if (riddleID == MAMMOTH) {
			answer = MAMMOTH_ANSWERS[result_index];
		} 

		if (riddleID == WALL_ENGRAVING) {
			answer = WALL_ENGRAVING_ANSWERS[result_index]; 
		}

		if (riddleID == TREE) {
			answer = TREE_ANSWERS[result_index]; 
		}

		if (riddleID == PORTAL_OF_LIGHT) {
			answer = PORTAL_OF_LIGHT_ANSWERS[result_index]; 
		}
		
		return answer;
	}
	
	/**
	 * Judges the answer in the dialog view v, which is the riddle_popup inflated by
	 * showriddlequestion, so the IDs looked up here must exist in that layout. On success it
	 * stores the step flag, shows the reply and advances the counter; on failure it only shows a
	 * message.
	 */
	void checkanswer(View v, String title, int riddleID, int result_index, boolean showKeypad, int index_for_msg)
	{
		// show correct/incorrect message ... mark done or not as done
		String correct_answer = getAnswer(riddleID, result_index);
		
		EditText text = v.findViewById(R.id.editText);
		// Trimmed but not lower-cased: " earth " matches STONE_ANSWERS[0], while "Earth" does not.
		String answer = text.getText().toString().trim();
				
		// In keypad mode the text field is ignored and the answer is rebuilt from the four button
		// labels.
		if (showKeypad) {
			Button btn1 = v.findViewById(R.id.button1);
			Button btn2 = v.findViewById(R.id.button2);
			Button btn3 = v.findViewById(R.id.button3);
			Button btn4 = v.findViewById(R.id.button4);
			
			int button1Value = Integer.parseInt(btn1.getText().toString());
			int button2Value = Integer.parseInt(btn2.getText().toString());
			int button3Value = Integer.parseInt(btn3.getText().toString());
			int button4Value = Integer.parseInt(btn4.getText().toString());

			// Digits are joined without separators: buttons 1, 8, 0, 9 give "1809", which equals
			// MOUNTAIN_ANSWERS[1]. Each label holds a single digit, so the result always has four
			// characters.
			answer = String.format("%d%d%d%d", button1Value, button2Value, button3Value, button4Value);
		}
		
		String msg_text = "";
		// A null expected answer never matches, so an ID without answers always ends in the
		// wrong-answer branch.
		if (correct_answer != null && correct_answer.equals(answer)) {
			// Second engraving step: shows the final message and stores both steps as solved, so
			// stonesPressed goes back to step 0. It returns before inc_counter, so this step
			// leaves the counter unchanged.
			if (riddleID == WALL_ENGRAVING && result_index == 1) {
				showriddlemessage(title, correctAnswers[correctAnswers.length - 1]);
				Settings.SetRiddleUnlocked(this, riddleID, result_index - 1);
				Settings.SetRiddleUnlocked(this, riddleID, result_index);
				return;
			} else if (riddleID == WALL_ENGRAVING && result_index == 0) {
				if (index_for_msg < correctAnswers.length) {
					msg_text = correctAnswers[index_for_msg];
				}
				showriddlemessageContinue(title, msg_text);			
				Settings.SetRiddleUnlocked(this, riddleID, result_index);
			} else {
				// Shows the gate at once instead of waiting for onResume, so the portal area
				// responds on the very next tap.
				if (riddleID == TREE) {
					bg.setBackgroundResource(R.drawable.bg_gate);
					isGateEnabled = true;
				}
				
				// Keypad success replaces both title and text; callers pass -1 as index_for_msg in
				// keypad mode, which is never used here.
				if (showKeypad) {
					msg_text = "You found the Secret Code!";
					title = "The Light";
				} else if (index_for_msg < correctAnswers.length) {
					msg_text = correctAnswers[index_for_msg];
				}
				
				showriddlemessage(title, msg_text);
				Settings.SetRiddleUnlocked(this, riddleID, result_index);
			}
			
			inc_counter();
			
			// Only the first volcano step raises rank; at that point the counter has just gone
			// from 8 to 9.
			if (riddleID == VOLCANO && result_index == 0) {
				inc_rank();
			}
		} else {
			// A wrong second engraving step shows the last failure text and returns, skipping the
			// lookup by index_for_msg.
			if (riddleID == WALL_ENGRAVING && result_index == 1) {
				showriddlemessage(title, incorrectAnswers[incorrectAnswers.length - 1]);
				return;
			}
			
			// Keypad failure uses its own title and text; no flag or counter changes on any wrong
			// answer.
			if (showKeypad) {
				msg_text = "That is not the Secret Code";
				title = "The Light";
			} else if (index_for_msg < incorrectAnswers.length) {
				msg_text = incorrectAnswers[index_for_msg];
			}

			showriddlemessage(title, msg_text);				
		}
	}
	
	/**
	 * Colours the indicator by how many leading digits match 1, 8, 0, 9: wrong first digit gives
	 * black and white, only the first right gives red, the first two orange, the first three
	 * yellow, all four green. E.g. 1, 8, 5, 7 gives orange; digits after the first mismatch are
	 * never examined.
	 */
	void spinnerselected(View v) {
		ImageView circleView = v.findViewById(R.id.circleview);
		Button btn1 = v.findViewById(R.id.button1);
		Button btn2 = v.findViewById(R.id.button2);
		Button btn3 = v.findViewById(R.id.button3);
		Button btn4 = v.findViewById(R.id.button4);

		int button1Value = Integer.parseInt(btn1.getText().toString());
		int button2Value = Integer.parseInt(btn2.getText().toString());
		int button3Value = Integer.parseInt(btn3.getText().toString());
		int button4Value = Integer.parseInt(btn4.getText().toString());

		if (button1Value == 1) {
			if (button2Value == 8) {
				if (button3Value == 0) {
					if (button4Value == 9) {
						circleView.setImageResource(R.drawable.green_circle);
					} else {
						circleView.setImageResource(R.drawable.yellow_circle);						
					}
				} else {
					circleView.setImageResource(R.drawable.orange_circle);
				}
			} else {
				circleView.setImageResource(R.drawable.red_circle);
			}
		} else {
			circleView.setImageResource(R.drawable.bw_circle);
		}
	}

	/**
	 * Returns true, after showing the player why, when the stored prerequisite flag for the riddle
	 * is missing, and every caller returns at once on true. Only PLANET, VOLCANO, MAMMOTH,
	 * WALL_ENGRAVING and TREE have a branch; any other ID gives false.
	 */
	boolean conditionNotMetForRiddleID(int riddleID, String title) {
		if (riddleID == PLANET) {
			// The second planet step needs the second Stones step (STONE, step 1) stored as
			// solved.
			boolean conditionMet = Settings.GetRiddleUnlocked(this, STONE, 1);
			if (!conditionMet) {
				showriddlemessage(title, "Talk to the stones First!");
				return true;
			}
		} else if (riddleID == VOLCANO) {
			boolean conditionMet = Settings.GetRiddleUnlocked(this, RING_OF_TIME, 0);
			if (!conditionMet) {
				showriddlemessage(title, "You can\u2019t come to the mountain of fire without the magical ring.");
				return true;
			}
		} else if (riddleID == MAMMOTH) {
			boolean conditionMet = Settings.GetRiddleUnlocked(this, WINGS_OF_VIGOUR, 0);
			if (!conditionMet) {
				showriddlemessage(title, "First get the Fiery Wings.");
				return true;
			}
		} else if (riddleID == WALL_ENGRAVING) {
			boolean conditionMet = Settings.GetRiddleUnlocked(this, SPEAR_OF_CLARITY, 0);
			if (!conditionMet) {
				showriddlemessage(title, "You need the Spear of Clarity to be able to solve this one.");
				return true;
			}
		} else if (riddleID == TREE) {
			boolean conditionMet = Settings.GetRiddleUnlocked(this, CROWN_OF_BIRTH, 0);
			if (!conditionMet) {
				showriddlemessage(title, "You are not ready.. You need artifacts that represent all the elements. Try the uncovering the truth carved on stone.");
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Like showriddlemessage, but its Continue button opens the second engraving question with the
	 * same title; checkanswer shows it only after the first engraving step succeeds.
	 */
	void showriddlemessageContinue(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);		
		builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				String[] questions = getResources().getStringArray(R.array.WALL_ENGRAVING_QUESTIONS);
				
				// -1 means no picture; message index 13 is not used for step 1, because
				// checkanswer takes the last entries of both text arrays there.
				showriddlequestion(title, questions[1], WALL_ENGRAVING, 1, -1, false, 13);
			}
		});
		
		builder.show();
	}

	/**
	 * Plain notice whose Ok button only dismisses; it changes no state.
	 */
	void showriddlemessage(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);		
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		builder.show();
	}
	
	/**
	 * Builds one dialog from riddle_popup for both answer modes: a text field, or four digit
	 * buttons with drop-down lists when showKeypad is true. Okay passes the inflated view and all
	 * arguments on to checkanswer.
	 */
	void showriddlequestion(String title, String msg, int riddleID, int result_index, int imageID, boolean showKeypad, int index_for_msg) {
		// After the counter passes 8, a text riddle already solved shows its answer instead of
		// asking again; e.g. counter 9 with SUN step 0 stored shows "two". Keypad riddles and IDs
		// without answers are always asked.
		if (!showKeypad && Settings.GetRiddleUnlocked(this, riddleID, result_index) && Settings.GetCounter(this) > 8) {
			String correct_answer =  getAnswer(riddleID, result_index);
			if (correct_answer != null) {
				msg = String.format("You've solved my challenge. The answer was \"%s\".", correct_answer);
				showriddlemessage(title, msg);
				return;
			}
		}
		
		final View v;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		LayoutInflater inflater = GamePlayActivity.this.getLayoutInflater();
		// Inflated without a parent because the dialog takes the view; the listeners below capture
		// v to find the buttons again.
		v = inflater.inflate(R.layout.riddle_popup, null);
		
		final EditText text = v.findViewById(R.id.editText);
		final TextView textView = v.findViewById(R.id.textView);
		final ImageView qImage = v.findViewById(R.id.imageView);
		final ImageView circleView = v.findViewById(R.id.circleview);
		final RelativeLayout sliderView = v.findViewById(R.id.sliderview);
		
        final Button btn1 = v.findViewById(R.id.button1);
        final Button btn2 = v.findViewById(R.id.button2);
        final Button btn3 = v.findViewById(R.id.button3);
        final Button btn4 = v.findViewById(R.id.button4);
        
        final ListView lv1 = v.findViewById(R.id.listView1);
        final ListView lv2 = v.findViewById(R.id.listView2);
        final ListView lv3 = v.findViewById(R.id.listView3);
        final ListView lv4 = v.findViewById(R.id.listView4);
        
        
        // Each button can only take a value from its own list. Any keypad code must use a first
        // digit from data1, a second from data2 and so on, or it cannot be entered; 1, 8, 0, 9 are all
        // present. parseInt on the button text relies on these lists holding digits only.
        List<String> data1 = Arrays.asList("0", "1", "2");
        List<String> data2 = Arrays.asList("2", "7", "3", "8", "5");
        List<String> data3 = Arrays.asList("9", "5", "0", "6", "8", "7", "1");
        List<String> data4 = Arrays.asList("7", "2", "1", "9", "5", "4", "8", "3", "6");
        
		// Four adapters over the same cell layout, one per digit column.
		int layoutID = R.layout.dropdownlistviewcell;
		ArrayAdapter adapter1 = new ArrayAdapter(this,
				layoutID, data1);
		lv1.setAdapter(adapter1);
		
		ArrayAdapter adapter2 = new ArrayAdapter(this,
				layoutID, data2);
		lv2.setAdapter(adapter2);

		ArrayAdapter adapter3 = new ArrayAdapter(this,
				layoutID, data3);
		lv3.setAdapter(adapter3);

		ArrayAdapter adapter4 = new ArrayAdapter(this,
				layoutID, data4);
		lv4.setAdapter(adapter4);

		// Picking an entry writes that digit to its button, recolours the indicator from all four
		// buttons and closes the list; the other three columns behave the same way.
		lv1.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				   btn1.setText(data1.get(position));
				   spinnerselected(v);
				   lv1.setVisibility(View.INVISIBLE);
			}
		});

		lv2.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				   btn2.setText(data2.get(position));
				   spinnerselected(v);
				   lv2.setVisibility(View.INVISIBLE);
			}
		});

		lv3.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			   btn3.setText(data3.get(position));
			   spinnerselected(v);
			   lv3.setVisibility(View.INVISIBLE);
			}
		});

		lv4.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			   btn4.setText(data4.get(position));
			   spinnerselected(v);
			   lv4.setVisibility(View.INVISIBLE);
			}
		});
		

		// Opening one column's list hides the other three, so at most one list is visible at a
		// time.
		View.OnClickListener onClickDropdown = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        lv1.setVisibility(View.VISIBLE);
		        lv2.setVisibility(View.INVISIBLE);
		        lv3.setVisibility(View.INVISIBLE);
		        lv4.setVisibility(View.INVISIBLE);
			}
		};
		btn1.setOnClickListener(onClickDropdown);
		
		
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        lv1.setVisibility(View.INVISIBLE);
		        lv2.setVisibility(View.VISIBLE);
		        lv3.setVisibility(View.INVISIBLE);
		        lv4.setVisibility(View.INVISIBLE);
			}
		});
        
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        lv1.setVisibility(View.INVISIBLE);
		        lv2.setVisibility(View.INVISIBLE);
		        lv3.setVisibility(View.VISIBLE);
		        lv4.setVisibility(View.INVISIBLE);
			}
		});

		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        lv1.setVisibility(View.INVISIBLE);
		        lv2.setVisibility(View.INVISIBLE);
		        lv3.setVisibility(View.INVISIBLE);
		        lv4.setVisibility(View.VISIBLE);
			}
		});
		
		
        // Initial code 0, 2, 9, 7: each label is the first entry of its list, so every button
        // starts on a valid digit and parseInt succeeds even if the player never opens a list.
        btn4.setText("7");
        btn3.setText("9");
        btn2.setText("2");
        btn1.setText("0");
		
        
        // Callers pass -1 for no picture; any non-negative value is used as a drawable ID.
        if (imageID >= 0) {
        	qImage.setVisibility(View.VISIBLE);
        	qImage.setImageResource(imageID);
        }
        
        // The keypad area is hidden unless showKeypad is true, which also hides the question text
        // and input; the question is then visible only as the title, as mountainPressed arranges.
        sliderView.setVisibility(View.GONE);
        textView.setText(msg);
        
		builder.setView(v);
		if (showKeypad) {
			textView.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			sliderView.setVisibility(View.VISIBLE);
		} 

		builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					checkanswer(v, title, riddleID, result_index, showKeypad, index_for_msg);				
			}
		});
		
		// Only text riddles get Cancel; the keypad dialog offers Okay alone, which always submits
		// the current digits.
		if (!showKeypad) {
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});			
		}
		
		builder.show();
		
		// Each opened question stops other sounds and starts the enigma track; onPause and
		// onResume handle pausing and resuming.
		SoundEngine.stopallsounds ();
		SoundEngine.playsound (GamePlayActivity.this, R.raw.enigma, true);
	}

	/**
	 * Each block lists outline points in a 1130 by 638 design space with the origin at its centre
	 * and y pointing up, then maps them to pixels with x' = (x + 565) / sx and y' = (319 - y) /
	 * sy. Example on a 2260 by 1276 display: sx = sy = 0.5, so (0, 0) maps to (1130, 638), the
	 * screen centre, and (-565, 319) maps to (0, 0), the top-left corner.
	 */
	void setuppoints () {
	    DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
	    // The full display size is used and the two axes scale separately, so the outlines stretch
	    // with the display's aspect ratio.
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    
	    float sx = 1130.0f/width;
	    float sy = 638.0f/height;
	    
	    {
	    	PolyPoint ary[] = new PolyPoint[13];
	    	
	    	ary[0] = new PolyPoint (536.0f, 231.5f);
	    	ary[1] = new PolyPoint (481.5f, 173.4f);
	    	ary[2] = new PolyPoint (363.9f, 97.4f);
	    	ary[3] = new PolyPoint (217.5f, 65.9f);
	    	ary[4] = new PolyPoint (130.4f, 51.5f);
	    	ary[5] = new PolyPoint (211, -9.4f);
	    	ary[6] = new PolyPoint (295.6f, -49.2f);
	    	ary[7] = new PolyPoint (377.7f, -92.4f);
	    	ary[8] = new PolyPoint (428.6f, -121.3f);
	    	ary[9] = new PolyPoint (478.1f, -121.3f);
	    	ary[10] = new PolyPoint (531.0f, -118.9f);
	    	ary[11] = new PolyPoint (558.9f, -113.6f);
	    	ary[12] = new PolyPoint (561.3f, 155.1f);
	    
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				// Same transform in every block: shift to a top-left origin, flip y, then divide
				// by the scale factor.
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			mountain_poly = p1.build ();
	    }

	    {
	    	PolyPoint ary[] = new PolyPoint[22];

			ary[0] = new PolyPoint (-2.4f, 203.9f);
			ary[1] = new PolyPoint (-70.2f, 256f);
			ary[2] = new PolyPoint (-134.1f, 269.7f);
			ary[3] = new PolyPoint (-207.3f, 245.6f);
			ary[4] = new PolyPoint (-221.1f, 203.2f);
			ary[5] = new PolyPoint (-209.7f, 129.5f);
			ary[6] = new PolyPoint (-190.1f, 77.9f);
			ary[7] = new PolyPoint (-184.2f, 49.7f);
			ary[8] = new PolyPoint (-208.6f, -12.7f);
			ary[9] = new PolyPoint (-237.1f, -68.7f);
			ary[10] = new PolyPoint (-287.8f, -107.6f);
			ary[11] = new PolyPoint (-329, -134.1f);
			ary[12] = new PolyPoint (-283.5f, -162.7f);
			ary[13] = new PolyPoint (-194.9f, -166.7f);
			ary[14] = new PolyPoint (-105.4f, -162.3f);
			ary[15] = new PolyPoint (-21.9f, -148.7f);
			ary[16] = new PolyPoint (65.2f, -135.5f);
			ary[17] = new PolyPoint (124.8f, -97.6f);
			ary[18] = new PolyPoint (161f, -87.3f);
			ary[19] = new PolyPoint (73.1f, -19.6f);
			ary[20] = new PolyPoint (9.8f, 44.3f);
			ary[21] = new PolyPoint (0.5f, 128.4f);
	        
	    	
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			volcano_poly = p1.build ();
	    }
	    
	    {	    
	    	PolyPoint ary[] = new PolyPoint[27];
	        
	        
			ary [0] = new PolyPoint (134.4f, 1.8f);
			ary [1] = new PolyPoint (157.5f, -30.1f);
			ary [2] = new PolyPoint (191.4f, -60.1f);
			ary [3] = new PolyPoint (190.5f, -85.4f);
			ary [4] = new PolyPoint (151.3f, -111f);
			ary [5] = new PolyPoint (102.7f, -140.5f);
			ary [6] = new PolyPoint (88.1f, -172.3f);
			ary [7] = new PolyPoint (83.7f, -210.1f);
			ary [8] = new PolyPoint (93f, -234.2f);
			ary [9] = new PolyPoint (25.7f, -243.9f);
			ary [10] = new PolyPoint (-65.6f, -245.4f);
			ary [11] = new PolyPoint (-142.2f, -251.3f);
			ary [12] = new PolyPoint (-220.7f, -262.6f);
			ary [13] = new PolyPoint (-208.6f, -273.8f);
			ary [14] = new PolyPoint (-104.4f, -286.1f);
			ary [15] = new PolyPoint (67.6f, -285.3f);
			ary [16] = new PolyPoint (237.1f, -283.8f);
			ary [17] = new PolyPoint (301.1f, -286.7f);
			ary [18] = new PolyPoint (462.8f, -280.3f);
			ary [19] = new PolyPoint (348.8f, -252.3f);
			ary [20] = new PolyPoint (178.9f, -254.8f);
			ary [21] = new PolyPoint (148.9f, -222.9f);
			ary [22] = new PolyPoint (166.2f, -159.1f);
			ary [23] = new PolyPoint (192.1f, -117.4f);
			ary [24] = new PolyPoint (213.2f, -88.2f);
			ary [25] = new PolyPoint (207f, -59.3f);
			ary [26] = new PolyPoint (135.9f, 3.1f);

	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			river_poly = p1.build ();
	    }
	    
	    {	    
	        
	    	PolyPoint ary[] = new PolyPoint[22];
	        
			ary[0] = new PolyPoint (-194.4f, 40.8f);
			ary[1] = new PolyPoint (-257.8f, 91.9f);
			ary[2] = new PolyPoint (-354.5f, 142.6f);
			ary[3] = new PolyPoint (-462.7f, 156.8f);
			ary[4] = new PolyPoint (-539.7f, 124f);
			ary[5] = new PolyPoint (-565.1f, 82.8f);
			ary[6] = new PolyPoint (-550.5f, 7.9f);
			ary[7] = new PolyPoint (-488.1f, -30.9f);
			ary[8] = new PolyPoint (-425.6f, -51.4f);
			ary[9] = new PolyPoint (-441.4f, -115.7f);
			ary[10] = new PolyPoint (-482.1f, -152.4f);
			ary[11] = new PolyPoint (-510.6f, -165.7f);
			ary[12] = new PolyPoint (-454.2f, -200.8f);
			ary[13] = new PolyPoint (-408.7f, -215.5f);
			ary[14] = new PolyPoint (-346.2f, -222.9f);
			ary[15] = new PolyPoint (-373.7f, -191f);
			ary[16] = new PolyPoint (-409.6f, -136f);
			ary[17] = new PolyPoint (-399.3f, -105.6f);
			ary[18] = new PolyPoint (-361.4f, -70.2f);
			ary[19] = new PolyPoint (-310.3f, -85.5f);
			ary[20] = new PolyPoint (-233f, -65f);
			ary[21] = new PolyPoint (-198.6f, -10f);
	        
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			tree_poly = p1.build ();
	    }
	    
	    {
	        
	    	PolyPoint ary[] = new PolyPoint[13];
	        ary[0] = new PolyPoint (-58.5f, -202.2f);
	        ary[1] = new PolyPoint (-83.6f, -187.7f);
	        ary[2] = new PolyPoint (-127f, -187.7f);
	        ary[3] = new PolyPoint (-178.7f, -185.7f);
	        ary[4] = new PolyPoint (-222.9f, -186.7f);
	        ary[5] = new PolyPoint (-199.6f, -204.8f);
	        ary[6] = new PolyPoint (-185.7f, -216.2f);
	        ary[7] = new PolyPoint (-161.1f, -233.2f);
	        ary[8] = new PolyPoint (-123.9f, -243.7f);
	        ary[9] = new PolyPoint (-82.2f, -243.7f);
	        ary[10] = new PolyPoint (-42.9f, -242f);
	        ary[11] = new PolyPoint (-28.4f, -233.3f);
	        ary[12] = new PolyPoint (-24.2f, -222.6f);
	        
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			stones_poly = p1.build ();
			
	    }
	    
	    {	    
	    	PolyPoint ary[] = new PolyPoint[10];
	    
	        ary[0] = new PolyPoint (263.1f, 287.1f);
	        ary[1] = new PolyPoint (229.3f, 264.5f);
	        ary[2] = new PolyPoint (207.2f, 214.3f);
	        ary[3] = new PolyPoint (243.1f, 170.2f);
	        ary[4] = new PolyPoint (243.1f, 170.2f);
	        ary[5] = new PolyPoint (309f, 154f);
	        ary[6] = new PolyPoint (366.9f, 182.5f);
	        ary[7] = new PolyPoint (400.4f, 220.8f);
	        ary[8] = new PolyPoint (390.1f, 275.3f);
	        ary[9] = new PolyPoint (342.4f, 304.7f);
	    
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			sun_poly = p1.build ();
	    }
	    
	    {
	        
	    	PolyPoint ary[] = new PolyPoint[8];
	        
	        ary[0] = new PolyPoint (425.5f, -92f);
	        ary[1] = new PolyPoint (389.7f, -111.7f);
	        ary[2] = new PolyPoint (386.7f, -146.9f);
	        ary[3] = new PolyPoint (419.7f, -175.4f);
	        ary[4] = new PolyPoint (486.9f, -166.1f);
	        ary[5] = new PolyPoint (519.7f, -147.4f);
	        ary[6] = new PolyPoint (504f, -110.2f);
	        ary[7] = new PolyPoint (465.7f, -91.5f);
	        
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			cave_poly = p1.build ();
			
	    }

	    {
	        
	    	PolyPoint ary[] = new PolyPoint[8];
	        
	        ary[0] = new PolyPoint (-458.7f, 316.9f);
	        ary[1] = new PolyPoint (-461.7f, 292.5f);
	        ary[2] = new PolyPoint (-473.4f, 267.9f);
	        ary[3] = new PolyPoint (-514.2f, 252.2f);
	        ary[4] = new PolyPoint (-550.5f, 244.8f);
	        ary[5] = new PolyPoint (-565.1f, 246.3f);
	        ary[6] = new PolyPoint (-562.7f, 315.7f);
	        ary[7] = new PolyPoint (-464.1f, 317f);
	        
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			stars_poly = p1.build ();
	    }
	    
	    {
	        
	    	PolyPoint ary[] = new PolyPoint[10];
	        
	        ary[0] = new PolyPoint (-26.7f, -217.5f);
	        ary[1] = new PolyPoint (17f, -217.6f);
	        ary[2] = new PolyPoint (74.3f, -217.2f);
	        ary[3] = new PolyPoint (71.9f, -202.8f);
	        ary[4] = new PolyPoint (38.5f, -174.3f);
	        ary[5] = new PolyPoint (-0.1f, -157.6f);
	        ary[6] = new PolyPoint (-57.3f, -156.6f);
	        ary[7] = new PolyPoint (-81.9f, -171.1f);
	        ary[8] = new PolyPoint (-96f, -187.4f);
	        ary[9] = new PolyPoint (-58.2f, -205.1f);
	        
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			rock_poly = p1.build ();
	    }
	    
	    {
	        
	    	PolyPoint ary[] = new PolyPoint[10];
	        
	    	ary[0] = new PolyPoint (-169.5f, -208.5f);
	    	ary[1] = new PolyPoint (-191.5f, -224.7f);
	    	ary[2] = new PolyPoint (-204.8f, -246.8f);
	    	ary[3] = new PolyPoint (-196.5f, -284.2f);
	    	ary[4] = new PolyPoint (-201.9f, -312.6f);
	    	ary[5] = new PolyPoint (-181.2f, -310.1f);
	    	ary[6] = new PolyPoint (-144.9f, -314.2f);
	    	ary[7] = new PolyPoint (-126.7f, -314.2f);
	    	ary[8] = new PolyPoint (-144.7f, -266.6f);
	    	ary[9] = new PolyPoint (-134.9f, -242.7f);
	    	
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			man_poly = p1.build ();
	    }

	    {
	        
	    	PolyPoint ary[] = new PolyPoint[9];
	        
	        ary[0] = new PolyPoint (104.9f, -255.8f);
	        ary[1] = new PolyPoint (91.7f, -276.8f);
	        ary[2] = new PolyPoint (78.4f, -288.6f);
	        ary[3] = new PolyPoint (101f, -300.9f);
	        ary[4] = new PolyPoint (118.6f, -306.8f);
	        ary[5] = new PolyPoint (141.2f, -306.8f);
	        ary[6] = new PolyPoint (151f, -290.1f);
	        ary[7] = new PolyPoint (153.4f, -273f);
	        ary[8] = new PolyPoint (132.8f, -257f);
	        
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			mammoth_poly = p1.build();
	    }

	    
	    {
	        
	    	PolyPoint ary[] = new PolyPoint[8];
	        
	    	ary[0] = new PolyPoint (-561.5f, 261.7f);
	    	ary[1] = new PolyPoint (-538.5f, 270.5f);
	    	ary[2] = new PolyPoint (-467.7f, 267.7f);
	    	ary[3] = new PolyPoint (-435.8f, 234.9f);
	    	ary[4] = new PolyPoint (-435.8f, 197.1f);
	    	ary[5] = new PolyPoint (-478.5f, 178f);
	    	ary[6] = new PolyPoint (-522.7f, 161.7f);
	    	ary[7] = new PolyPoint (-561.9f, 173f);
	    	
	    	PolyPoint fp[] = new PolyPoint [ary.length];
	        		        
	    	Polygon.Builder p1 = Polygon.Builder();
			for (int i = 0; i < ary.length; i++) {
				fp[i] = new PolyPoint ((ary[i].x+565.0f)/sx, (319.0f-ary[i].y)/sy);
				
			    p1.addVertex(fp[i]);
			}
			// The teleport outline is always tested, but teleportPressed returns at once while the
			// gate is off, so such a tap still counts as a hit in onTouchEvent and can still
			// trigger showad.
			teleport_poly = p1.build();
	    }

	}
	

	/**
	 * Handles only ACTION_DOWN. The first outline containing the point wins, so where outlines
	 * overlap the earlier test decides; a point inside both the rock and stones outlines would
	 * open rockPressed. Every matched area is followed by showad(false), and the event is consumed
	 * on every down, even when no area matches.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw event coordinates are compared directly with the pixel outlines built in
			// setuppoints, with no further scaling.
			PolyPoint point = new PolyPoint (event.getX(), event.getY());
				
			if (mammoth_poly.contains (point)) {
				mammothPressed ();
				showad(false);
			} else if (rock_poly.contains(point)) {
				rockPressed();
				showad(false);
			} else if (man_poly.contains(point)) {
				manPressed();
				showad(false);
			} else if (cave_poly.contains(point)) {
				cavePressed();
				showad(false);
			} else if (stones_poly.contains(point)) {
				stonesPressed();
				showad(false);
			} else if (stars_poly.contains(point)) {
				starsPressed();
				showad(false);
			} else if (teleport_poly.contains(point)) {
				teleportPressed();
				showad(false);
			} else if (tree_poly.contains(point)) {
				treePressed();
				showad(false);
			} else if (sun_poly.contains(point)) {
				sunPressed();
				showad(false);
			} else if (river_poly.contains(point)) {
				riverPressed();
				showad(false);
			} else if (volcano_poly.contains(point)) {
				volcanoPressed();
				showad(false);
			} else if (mountain_poly.contains(point)) {
				mountainPressed();
				showad(false);
			}
			
			// After any handler, from counter 5 on the plain or gate scene replaces the lit one;
			// at counter 4 or below the drawable stays, which keeps the light set by rockPressed.
			int counter = Settings.GetCounter(this);
			if (counter > 4) {
				if (isGateEnabled) {
					bg.setBackgroundResource(R.drawable.bg_gate);
				} else {
					bg.setBackgroundResource(R.drawable.bg);			
				}
			}
			
	        return true;
	    }
	    return super.onTouchEvent(event);
	}

	/**
	 * Does nothing for premium players; otherwise draws a random number, compares it with a chance
	 * that depends on the counter, and picks an ad source.
	 */
	void showad(boolean addRevAd) {
		if (Settings.GetPremium(this)) {
			return;
		}
		
		// The chance grows with progress: counter up to 3 gives 5, up to 7 gives 20, up to 11
		// gives 30, and above that the default 50.
		int percentage = 50;
		int counter = Settings.GetCounter(this);
		if (counter <= 3) {
			percentage = 5;
		} else if (counter <= 7) {
			percentage = 20;
		} else if (counter <= 11) {
			percentage = 30;
		}
		
		int bot = 400;
		int top = 500;
		// Subtracting bot shifts the draw to start at 0, so a draw between 400 and 500 lies in 0
		// to 100. Example: counter 5 gives 20, and a draw of 415 gives 15, so an ad is shown.
		int random = Utils.randInt(bot, top) - bot;
		Log.d("PC", String.valueOf(counter));
		Log.d("P", String.valueOf(percentage));
		Log.d("RANDOM", String.valueOf(random));
		
		if (random <= percentage) {
			// Show the ad
			if (addRevAd) {
				int revmobOrChartboost = Utils.randInt(0, 1);
				if (revmobOrChartboost == 1) {
					Utils.getShared().showrevmobad();
				} else {
					if(chartboostInterstitial.isCached())
					{
						chartboostInterstitial.show();
					}
					else
					{
						chartboostInterstitial.cache();
						Utils.getShared().showrevmobad();
					}				
				}
			} else {
				if(chartboostInterstitial.isCached())
				{
					chartboostInterstitial.show();
				}
				else
				{
					chartboostInterstitial.cache();
					Utils.getShared().showrevmobad();
				}				
			}
		}
			
	}
	
	@Override
	public void onBackPressed() {
    	showad(true);
		
		finish ();
		overridePendingTransition(R.anim.back1, R.anim.back2);

	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Requests an ad on every start; onResume repeats the request only when nothing is cached.
		chartboostInterstitial.cache();
	}

	
	/**
	 * Picks the mountain's step from counter, then rank: counter 0 refuses, 1 asks step 0, 4 opens
	 * the keypad for step 1, rank 0 refuses, otherwise step 2. The tests run in that order, so
	 * counter 9 with rank 1 reaches step 2, and counter 4 opens the keypad whatever the rank.
	 */
	void mountainPressed() {
		
		int counter = Settings.GetCounter(this);
		int rank = Settings.GetRank(this);
		
		String[] questions = getResources().getStringArray(R.array.MOUNTAIN_QUESTIONS);
		
		if (counter == 0) {
			showriddlemessage("The Mountain", "First you must talk to sun.");
		} else if (counter == 1) {
			showriddlequestion("The Mountain", questions[0], MOUNTAIN, 0, -1, false, 1);
		} else if (counter == 4) {
			String q = questions[1];
			// The keypad hides the question text, so the question is shown as the title
			showriddlequestion(q, q, MOUNTAIN, 1, -1, true, -1);
		} else if (rank == 0) {
			showriddlemessage("The Mountain", "You will surely come back when you\u2019ve learned more.");
		} else {
			if (conditionNotMetForRiddleID(MOUNTAIN, "The Mountain")) {
				return;
			}
			showriddlequestion("The Mountain", questions[2], MOUNTAIN, 2, -1, false, 8);
		}

	}
	
	void volcanoPressed() {
		
		int counter = Settings.GetCounter(this);
		
		String[] questions = getResources().getStringArray(R.array.VOLCANO_QUESTIONS);
		
		// Counter 8 is reached by solving the first planet step; solving this volcano step then
		// raises the rank.
		if (counter < 8) {
			showriddlemessage("The Volcano", "I see nothing of value in your hand.");
		} else if (counter == 8) {
			showriddlequestion("The Volcano", questions[0], VOLCANO, 0, -1, false, 5);
		} else {
			if (conditionNotMetForRiddleID(VOLCANO, "The Volcano")) {
				return;
			}
			// The second step needs the Ring of Time flag and shows the volcano picture with the
			// question.
			showriddlequestion("The Volcano", questions[1], VOLCANO, 1, R.drawable.volcano, false, 11);
		}
	}
	
	void riverPressed() {
		
		int counter = Settings.GetCounter(this);
		int rank = Settings.GetRank(this);
		
		String[] questions = getResources().getStringArray(R.array.RIVER_QUESTIONS);
		
		// The river asks its first step only at counter 2, i.e. right after the mountain's first
		// step; at counter 3 or more it refuses until rank rises.
		if (counter <= 1) {
			showriddlemessage("The River", "You didn\u2019t go to the mountain yet?");
		} else if (counter == 2) {
			showriddlequestion("The River", questions[0], RIVER, 0, R.drawable.subtraction, false, 2);
		} else if (rank == 0) {
			showriddlemessage("The River", "We will meet again later, for now not much can be said.");
		} else {
			if (conditionNotMetForRiddleID(RIVER, "The River")) {
				return;
			}
			showriddlequestion("The River", questions[1], RIVER, 1, -1, false, 7);
		}
	}
	
	/**
	 * Counter 0 is the starting state, so the sun asks first; later, until the rank rises, it only
	 * refuses, and its second step uses message index 6.
	 */
	void sunPressed() {
		
		int counter = Settings.GetCounter(this);
		int rank = Settings.GetRank(this);
		
		String[] questions = getResources().getStringArray(R.array.SUN_QUESTIONS);
		
		if (counter == 0) {
			showriddlequestion("The Sun", questions[0], SUN, 0, -1, false, 0);
		} else if (rank == 0) {
			showriddlemessage("The Sun", "We will meet again when you learn more, after you have the Knowledge Key.");
		} else {
			if (conditionNotMetForRiddleID(SUN, "The Sun")) {
				return;
			}
			showriddlequestion("The Sun", questions[1], SUN, 1, -1, false, 6);
		}

	}
	
	/**
	 * Needs rank 1 and the Crown of Birth flag; solving it enables the gate in checkanswer, which
	 * opens the portal.
	 */
	void treePressed() {
		
		int rank = Settings.GetRank(this);
		
		String[] questions = getResources().getStringArray(R.array.TREE_QUESTIONS);
		
		if (rank < 1) {
			showriddlemessage("The Tree of Knowledge", "Come back when you\u2019re more experienced.");
		} else {
			if (conditionNotMetForRiddleID(TREE, "The Tree of Knowledge")) {
				return;
			}
			showriddlequestion("The Tree of Knowledge", questions[0], TREE, 0, -1, false, 15);
		}
	}
	
	void starsPressed() {
		
		int counter = Settings.GetCounter(this);
		int rank = Settings.GetRank(this);
		
		String[] questions = getResources().getStringArray(R.array.PLANET_QUESTIONS);
		
		if (counter < 7) {
			showriddlemessage("The Distant Lights", "You souldn't be here just yet");
		} else if (counter == 7) {
			showriddlequestion("The Distant Lights", questions[0], PLANET, 0, R.drawable.table, false, 4);
		} else if (counter > 7 && rank == 0) {
			showriddlemessage("The Distant Lights", "Take your stone to the volcano");
		} else {
			if (conditionNotMetForRiddleID(PLANET, "The Distant Lights")) {
				return;
			}
			showriddlequestion("The Distant Lights", questions[1], PLANET, 1, -1, false, 10);
		}
	}
	
	/**
	 * Both engraving steps pass message index 13 from here; checkanswer uses other entries for
	 * step 1.
	 */
	void stonesPressed() {
		
		int rank = Settings.GetRank(this);
		
		String[] questions = getResources().getStringArray(R.array.WALL_ENGRAVING_QUESTIONS);
		
		if (rank < 1) {
			showriddlemessage("The Engraving", "Come back when you\u2019re more experienced.");
		} else {
			// Once the first step is solved, the stones ask the second until it is solved too.
			int step = Settings.GetRiddleUnlocked(this, WALL_ENGRAVING, 0) && !Settings.GetRiddleUnlocked(this, WALL_ENGRAVING, 1) ? 1 : 0;
			if (conditionNotMetForRiddleID(WALL_ENGRAVING, "The Engraving")) {
				return;
			}
			showriddlequestion("The Engraving", questions[step], WALL_ENGRAVING, step, -1, false, 13);
		}
	}
	
	/**
	 * Drives several early stages: counter 3 moves on to the keypad stage without a riddle, 4 and
	 * 5 only send messages, 6 asks step 0, and once the rank rises step 1 is asked.
	 */
	void rockPressed() {
		
		int counter = Settings.GetCounter(this);
		int rank = Settings.GetRank(this);
		
		String[] questions = getResources().getStringArray(R.array.STONE_QUESTIONS);
		
		if (counter <= 2) {
			showriddlemessage("The Stones", "Shouldn\u2019t you be at the river?");
		} else if (counter == 3) {
			showriddlemessage("The Stones", 
					"hmm ... You don\u2019t have a crystal. Crystals are nice, don\u2019t you think? \n"+
					"What a beautiful light on the mountain top."
					);
			// Writes counter 4 directly, not through inc_counter, and switches to the lit scene;
			// onResume shows the lit scene again at counter 4, and onTouchEvent keeps it until the
			// counter passes 4.
			bg.setBackgroundResource(R.drawable.bg_light);			
			Settings.SetCounter(this, 4);			
		} else if (counter == 4) {
			showriddlemessage("The Stones", "You're still here?");
		} else if (counter == 5) {
			showriddlemessage("The Stones", "Go Get the Code!");
		} else if (counter == 6) {
			showriddlequestion("The Stones", questions[0], STONE, 0, -1, false, 3);
		} else if (rank < 1) {
			showriddlemessage("The Stones", "Venture more\u2026 and Come back when you\u2019re more experienced.");
		} else {
			if (conditionNotMetForRiddleID(STONE, "The Stones")) {
				return;
			}
			showriddlequestion("The Stones", questions[1], STONE, 1, -1, false, 9);
		}
	}
	
	/**
	 * Needs rank 1 and the Wings of Vigour flag; its one step uses message index 12.
	 */
	void mammothPressed() {
		
		int rank = Settings.GetRank(this);
		
		String[] questions = getResources().getStringArray(R.array.MAMMOTH_QUESTIONS);
		
		if (rank < 1) {
			showriddlemessage("The Mammoth", "Come back when you\u2019re more experienced");
		} else {
			if (conditionNotMetForRiddleID(MAMMOTH, "The Mammoth")) {
				return;
			}
			showriddlequestion("The Mammoth", questions[0], MAMMOTH, 0, -1, false, 12);
		}
	}
	
	/**
	 * Taps are silently ignored until the gate is enabled. PORTAL_OF_LIGHT has no branch in
	 * conditionNotMetForRiddleID, so the check returns false and the question always follows.
	 */
	void teleportPressed() {
		if (!isGateEnabled) {
			return;
		}
		
		String[] questions = getResources().getStringArray(R.array.PORTAL_OF_LIGHT_QUESTIONS);
		
		if (conditionNotMetForRiddleID(PORTAL_OF_LIGHT, "The Portal Of Light")) {
			return;
		}
		showriddlequestion("The Portal Of Light", questions[0], PORTAL_OF_LIGHT, 0, -1, false, 16);
	}
	
	/**
	 * Opens CaveActivity on top of this screen without finishing it; coming back triggers
	 * onResume, which rebuilds the background and registers this activity with Utils again.
	 */
	void cavePressed() {		
		startActivity(new Intent(GamePlayActivity.this, CaveActivity.class));
		
    	 overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

	}
	
	/**
	 * A tap in the man's outline opens nothing, but onTouchEvent still calls showad(false) and
	 * refreshes the background.
	 */
	void manPressed() {
	}

	
	
}
