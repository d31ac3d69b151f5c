package com.fenriza.ancientmystery;

import android.app.Activity;

import java.util.Random;

/**
 * Utilities class for random int fetching and ad showing.
 */
public class Utils  {
    public static final String TAG = "AM";
	/**
	 * Generates a random integer within the given range.
	 * @param min min range of random integer
	 * @param max max range of random integer
	 * @return random in range
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
	    int randomNum = rand.nextInt((max - min) + 1) + min;
	    return randomNum;
	}
	public static InstructionActivity instructionActivity;
	public Activity context = null;
	public static Utils shared;
	public static boolean videoseen;

    public static Utils getShared() {
        if(shared == null) {
            shared = new Utils();
            shared.starttimer();
        }
        return shared;
    }
	public void setContext(Activity c) {
		context = c;
	}

	public void showrevmobad() {
		if(context != null){
			if(!Settings.GetPremium(context)) {

			}
		}
	}
    public void initializeTimerTask() {}
    public void starttimer() {}
	public void showrevmobadbanner() {
		if(context != null){
			if(!Settings.GetPremium(context)){

			}
		}
	}
	public void hiderevmobadbanner() {}
	
	public static String PREMIUM_SKU = "com.fenriza.ancientmystery.premium";

	public static String base64EncodedPublicKey =
			"YOUR_BASE64_PUBLIC_KEY";

    public static String CB_AppId = "YOUR_CHARTBOOST_APP_ID";
    public static String CB_AppSign = "YOUR_CHARTBOOST_APP_SIGNATURE";

}
