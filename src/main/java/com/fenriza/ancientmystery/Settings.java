package com.fenriza.ancientmystery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class Settings {
	/**
	 * Saves the current user's premium / nonpremium status.
	 * @param context android context
	 * @param ispremium premium status
	 */
	public static void SetPremium(Activity context, boolean ispremium) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = sp.edit();   
        edit.putBoolean("PREMIUM", ispremium);
        edit.commit();
	}

	/**
	 * Fetches premium or nonpremium status of the current user.
	 * @param context android context
	 * @return premium status
	 */
	public static boolean GetPremium(Activity context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean ispremium = sp.getBoolean("PREMIUM", false);
        return ispremium; 
	}

	/**
	 * Saves whether or not the user has opted for sound mute
	 * @param context android context
	 * @param ismute user sound choice
	 */
	public static void SetisMute(Activity context, boolean ismute) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = sp.edit();   
        edit.putBoolean("MUTE", ismute);
        edit.commit();
	}

	/**
	 * Fetches whether or not the user has opted for sound mute
	 * @param context android context
	 * @return sound choice of user
	 */
	public static boolean isMute(Activity context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean ismute = sp.getBoolean("MUTE", false);
        return ismute; 
	}
	/**
	 * Saves the counter.
	 * @param context android context
	 * @param counter counter value to save
	 */
	public static void SetCounter(Activity context, int counter) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = sp.edit();   
        edit.putInt("COUNTER", counter);
        edit.commit();
	}
	/**
	 * Fetches saved counter.
	 * @param context android context
	 * @return saved counter, 0 if none
	 */
	public static int GetCounter(Activity context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        int counter = sp.getInt("COUNTER", 0);
        return counter; 
	}
	/**
	 * Sets last achieved rank of the user.
	 * @param context android context
	 * @param rank rank to save
	 */
	public static void SetRank(Activity context, int rank) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = sp.edit();   
        edit.putInt("RANK", rank);
        edit.commit();
	}
	/**
	 * Fetches last achieved rank of the user.
	 * @param context android context
	 * @return rank
	 */
	public static int GetRank(Activity context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        int rank = sp.getInt("RANK", 0);
        return rank; 
	}

	/**
     * Unlocks a riddle of given index under given group of riddles for the user.
     * Some riddles also unlock the first riddle of a related group.
     * @param context android context
     * @param group      group of the riddle
     * @param index      index of the riddle
     */

    public static void SetRiddleUnlocked(Activity context, int group, int index) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("R_"+String.valueOf(group)+"_"+String.valueOf(index), true);
        if(group == GamePlayActivity.PLANET && index > 0) {
        	edit.putBoolean("R_"+String.valueOf(GamePlayActivity.RING_OF_TIME)+"_"+String.valueOf(0), true);
        }
        if(group == GamePlayActivity.VOLCANO && index > 0) {
        	edit.putBoolean("R_"+String.valueOf(GamePlayActivity.WINGS_OF_VIGOUR)+"_"+String.valueOf(0), true);
        }
        if(group == GamePlayActivity.MAMMOTH && index >= 0) {
        	edit.putBoolean("R_"+String.valueOf(GamePlayActivity.SPEAR_OF_CLARITY)+"_"+String.valueOf(0), true);
        }
        if(group == GamePlayActivity.WALL_ENGRAVING && index > 0) {
        	edit.putBoolean("R_"+String.valueOf(GamePlayActivity.CROWN_OF_BIRTH)+"_"+String.valueOf(0), true);
        }

        edit.commit();
    }

    /**
     * Fetches whether a riddle of given index under given group of riddles is unlocked for the user.
     * @param context android context
     * @param group      group of the riddle
     * @param index      index of the riddle
     */

    public static boolean GetRiddleUnlocked(Activity context, int group, int index) {

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            boolean opened = sp.getBoolean("R_"+String.valueOf(group)+"_"+String.valueOf(index), false);
            return opened;
    }
	/**
	 * Clears all saved settings for user except the premium status. Be VERY sure of what to do before you call this.
	 * @param context android context
	 */
	public static void clearSettings(Activity context) {
	    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	    SharedPreferences.Editor editor = sp.edit();
	    Map<String, ?> preferences = sp.getAll();
	    for(String s : preferences.keySet()) {
	    	if(!s.equals("PREMIUM")) {
	    		editor.remove(s);
	    	}
	    }
	    editor.commit();
	}
	
}
