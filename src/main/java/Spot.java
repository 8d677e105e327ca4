/**
 * Holds one spot's position and tick counter; the manager argument is unused.
 */
final class Spot 
{
	int x;
	int y;
	int ticks;
	
	Spot(SpotManager father,int ticks)
	{
		this.ticks=ticks;
	}
}
