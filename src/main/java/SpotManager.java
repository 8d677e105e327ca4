/*
 * Keeps four spots at fixed starting points. Each update call moves a spot to a random place once
 * its counter reaches 6.
 */
import java.util.Random;

public final class SpotManager {
	Spot[] spots = new Spot[4];
	private Random random;
	
	SpotManager()
	{
		for(int i=0;i<4;i++)
            spots[i]=new Spot(this, i + 3);
		
		random=new Random();
		this.spots[0].x=19;
		this.spots[0].y=121;
		this.spots[1].x=44;
		this.spots[1].y=97;
		this.spots[2].x=85;
		this.spots[2].y=101;
		this.spots[3].x=59;
		this.spots[3].y=134;
	}
	
	public final void update()
	{
		for(int i=0;i<4;i++)
		{
			if(this.spots[i].ticks>=6)
			{
				// nextInt() % 110 lies in -109..109, so x falls in 11..229 and y in 136..204.
				this.spots[i].x=(120 + this.random.nextInt() % 110);
                this.spots[i].y=(170 + this.random.nextInt() % 35);
                this.spots[i].ticks = 0;
			}
			else
			{
				this.spots[i].ticks += 1;
			}
		}
	}
}
