/*
 * Plain holder for per-race counters, with health starting at 100.
 */
package Raldeno;

final class Stats
{
	
	public int coinCount = 0;
	public int bonusCount = 0;	
	public int timeBonus = 0;
	public int health = 100;

	public Stats() {}

}
