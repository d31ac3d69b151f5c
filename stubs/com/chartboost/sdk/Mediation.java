// Stand-in for the Chartboost ads SDK: mediation details of an ad (the game passes none).
package com.chartboost.sdk;

public class Mediation {
}
