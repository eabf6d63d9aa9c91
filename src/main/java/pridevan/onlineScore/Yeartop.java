/*
 * Sets only the inherited period field; everything else comes from Daytop.
 */
package pridevan.onlineScore;

/**
 * Year's top scores screen: Daytop's list, fetched for the period "year".
 */
public class Yeartop extends Daytop {
	public Yeartop() {
		period = "year";
	}
}
